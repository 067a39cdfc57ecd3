/*
 * Gathers app-wide helpers into one singleton: a star-rating dialog, a written-feedback dialog,
 * share and mail intents, and small typed wrappers around SharedPreferences. The rating dialog
 * sends ratings of 4 or 5 into the Play in-app review flow and lower ratings to a thank-you toast.
 * On a non-zero rating it records the rated flag and can finish the calling activity once that
 * path ends. Most flags, counters and the selected language index live in a preferences file named
 * after the package, while the screen-capture grant is kept in a separate file. The stored
 * language index is a position in the list built by getLanguageList, so that list's order has to
 * stay stable.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.dravelor.videorecorder.supportrecorder.editor.databinding.DialogFeedbackBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.DialogRatingBinding
import com.dravelor.videorecorder.supportrecorder.editor.model.Guide
import com.dravelor.videorecorder.supportrecorder.editor.model.Language
import java.net.URISyntaxException
import java.util.regex.Pattern

object Common {
    /**
     * Declared as var, so any caller can replace the address at runtime.
     */
    var PRIVACY_POLICY_URL: String = "https://app-policy.example/policy"

    /**
     * On API 33 (TIRAMISU) and later this returns true without any check; on older versions it
     * only reports whether WRITE_EXTERNAL_STORAGE is granted and never requests it.
     */
    fun checkStoragePermissions(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            true
        } else ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The shared text ends with a store link built from this app's package name. Any exception
     * from starting the intent, such as no app handling ACTION_SEND, is caught, and the share then
     * does nothing.
     */
    fun shareApp(activity: Activity) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + activity.packageName
            )
            intent.type = "text/plain"
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * finishApp decides whether each exit path closes the activity; dismissListener is attached
     * only after the dialog is shown.
     */
    fun showRatingDialog(activity: Activity, finishApp: Boolean, dismissListener: DialogInterface.OnDismissListener?) {
        // Shared by the bar listener and the button handler; the button re-reads the bar, so this
        // only holds the last value either saw.
        var rating = 0
        val binding: DialogRatingBinding = DialogRatingBinding.inflate(activity.layoutInflater)
        val dialogRating = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Starts at five stars, so the button works without touching the bar; the change listener
        // is registered afterwards and so does not run for this initial value.
        binding.ratingView.rating = 5f
        // Each whole-star value selects a mood image; for example a rating of 2.5 truncates to 2
        // and picks ic_rating_2. Only 0 (a cleared bar) switches the button to the unrated
        // background.
        binding.ratingView.setOnRatingBarChangeListener { _, rate, _ ->
            rating = rate.toInt()
            when (rating) {
                5 -> {
                    binding.ivMood.setImageResource(R.drawable.ic_rating_5)
                    binding.btnRate.setBackgroundResource(R.drawable.bg_btn_next)
                }

                4 -> {
                    binding.ivMood.setImageResource(R.drawable.ic_rating_4)
                    binding.btnRate.setBackgroundResource(R.drawable.bg_btn_next)
                }

                3 -> {
                    binding.ivMood.setImageResource(R.drawable.ic_rating_3)
                    binding.btnRate.setBackgroundResource(R.drawable.bg_btn_next)
                }

                2 -> {
                    binding.ivMood.setImageResource(R.drawable.ic_rating_2)
                    binding.btnRate.setBackgroundResource(R.drawable.bg_btn_next)
                }

                1 -> {
                    binding.ivMood.setImageResource(R.drawable.ic_rating_1)
                    binding.btnRate.setBackgroundResource(R.drawable.bg_btn_next)
                }

                else -> {
                    binding.ivMood.setImageResource(R.drawable.ic_rating_0)
                    binding.btnRate.setBackgroundResource(R.drawable.bg_btn_unrated)
                }
            }
        }

        binding.btnRate.setOnClickListener {
            // Reads the bar directly and ignores taps while it is 0, which leaves the dialog open.
            rating = binding.ratingView.rating.toInt()
            if (rating != 0) {
                dialogRating.dismiss()
                // The rated flag is saved before branching, so it stays set even if the review
                // flow later fails.
                saveIsRated(activity, true)
                // Ratings 1 to 3 only get a toast; 4 and 5 go to execInAppReview, which finishes
                // the activity itself.
                if (rating < 4) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.rate_thanks),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    execInAppReview(activity, finishApp)
                }
                // With 4 or 5 stars the review flow finishes the activity once it is done.
                if (finishApp && rating < 4) {
                    activity.finish()
                }
            }
        }

        binding.tvNotNow.setOnClickListener {
            dialogRating.dismiss()
            if (finishApp) {
                activity.finish()
            }
        }

        // Tapping the full-screen root view behaves the same as tvNotNow.
        binding.root.setOnClickListener {
            dialogRating.dismiss()
            if (finishApp) {
                activity.finish()
            }
        }

        // The window fills its parent with a transparent background, is centered, and uses
        // DetailAnimation for its transitions.
        dialogRating.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes?.apply {
                windowAnimations = R.style.DetailAnimation
                gravity = Gravity.CENTER
            }
            // Assigning attributes back calls Window.setAttributes, which applies the edited
            // layout params; changing the returned object alone does not update the window.
            attributes = attributes
        }

        dialogRating.show()
        // The listener is set after show() but before any user-driven dismissal can run, so it
        // still sees every later dismiss.
        dialogRating.setOnDismissListener(dismissListener)
    }

    /**
     * Opens a mail chooser with the star string from getRate in the body; if no app can handle it,
     * the ActivityNotFoundException is swallowed and nothing happens.
     */
    private fun execSendFeedback(activity: Activity, rate: Int) {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "message/rfc822"
        i.putExtra(
            Intent.EXTRA_EMAIL, arrayOf("review@recorder.example\n")
        )
        i.putExtra(
            Intent.EXTRA_SUBJECT, "Review for " + "\"" + "Screen Recorder" + "\"" + " App"
        )
        i.putExtra(Intent.EXTRA_TEXT, "Name App: Screen Recorder\nRate:" + getRate(rate) + "\nContent:")
        try {
            activity.startActivity(
                Intent.createChooser(
                    i, "Send mail..."
                )
            )
        } catch (ex: ActivityNotFoundException) {
        }
    }

    // One star per rating point
    private fun getRate(rate: Int): String {
        // For rate 3 the loop appends three stars; for 0 or a negative value the range 1..rate is
        // empty, so an empty string is returned.
        var strRat = ""
        for (i in 1..rate) {
            strRat += "⭐"
        }
        return strRat
    }

    /**
     * Both steps are asynchronous Play tasks, so the activity is finished only from their
     * completion callbacks, never synchronously.
     */
    private fun execInAppReview(activity: Activity, finishApp: Boolean) {
        val manager = ReviewManagerFactory.create(activity)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        // On success the review UI is launched and the activity finishes after that flow
        // completes; on failure it finishes at once when finishApp is true.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo: ReviewInfo = task.result
                Log.e("ReviewInfo", "" + reviewInfo)
                val flow: Task<Void> = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { task ->
                    Log.e("ReviewSucces", "" + task)
                    if (finishApp) activity.finish()
                }
                // Runs right after launching, before the review flow completes, repeating the flag
                // already saved in the button handler.
                saveIsRated(activity, true)
            } else {
                task.exception?.printStackTrace()
                if (finishApp) activity.finish()
            }
        }
    }

    /**
     * Send with empty text shows a toast and keeps the dialog open; non-empty text dismisses it
     * and opens a mail chooser with the text as the body.
     */
    fun showFeedbackDialog(activity: Activity) {
        val binding: DialogFeedbackBinding = DialogFeedbackBinding.inflate(activity.layoutInflater)
        val dialogFeedback = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        binding.btnSend.setOnClickListener {
            // Only emptiness is checked, so text made only of spaces still gets sent.
            if (binding.edtFeedback.text.toString().isNotEmpty()) {
                dialogFeedback.dismiss()
                val i = Intent(Intent.ACTION_SEND)
                i.type = "message/rfc822"
                i.putExtra(
                    Intent.EXTRA_EMAIL, arrayOf("feedback@recorder.example")
                )
                i.putExtra(
                    Intent.EXTRA_SUBJECT, "Feedback for " + "\"" + "Screen Recorder" + "\"" + " App"
                )
                i.putExtra(Intent.EXTRA_TEXT, binding.edtFeedback.text.toString())
                try {
                    activity.startActivity(
                        Intent.createChooser(
                            i, "Send mail..."
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                }
            } else {
                Toast.makeText(
                    activity, activity.getString(R.string.content_cannot_blank), Toast.LENGTH_SHORT
                ).show()
            }
        }

        binding.btnDismiss.setOnClickListener { dialogFeedback.dismiss() }
        binding.root.setOnClickListener { dialogFeedback.dismiss() }

        dialogFeedback.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes?.apply {
                windowAnimations = R.style.DetailAnimation
                gravity = Gravity.CENTER
            }
            attributes = attributes
        }
        dialogFeedback.show()
    }

    /**
     * The result Intent is serialized as an intent-scheme URI string in the separate PREFS_NAME
     * file, and apply() writes it asynchronously. KEY_SCREEN_CAPTURE_REQUESTED is set here but not
     * read by getSavedScreenCaptureData.
     */
    fun saveScreenCaptureRequested(context: Context, resultCode: Int, data: Intent) {
        val prefs: SharedPreferences = context.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("KEY_SCREEN_CAPTURE_REQUESTED", true)
        editor.putInt("KEY_RESULT_CODE", resultCode)
        editor.putString("KEY_RESULT_DATA", data.toUri(Intent.URI_INTENT_SCHEME))
        editor.apply()
    }

    /**
     * Rebuilds the pair stored by saveScreenCaptureRequested. It returns null when there is no
     * data string or the code is RESULT_CANCELED. parseUri may throw URISyntaxException, which is
     * declared for Java callers.
     */
    @Throws(URISyntaxException::class)
    fun getSavedScreenCaptureData(context: Context): Pair<Int, Intent>? {
        val prefs: SharedPreferences = context.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE)
        // A stored code of RESULT_CANCELED (0) is treated the same as no stored code.
        val resultCode = prefs.getInt("KEY_RESULT_CODE", Activity.RESULT_CANCELED)
        val dataUri = prefs.getString("KEY_RESULT_DATA", null)
        if (resultCode != Activity.RESULT_CANCELED && dataUri != null) {
            val resultData = Intent.parseUri(dataUri, Intent.URI_INTENT_SCHEME)
            return Pair(resultCode, resultData)
        }
        return null
    }
    /**
     * getIsRated reads the same key and defaults to false until this stores a value.
     */
    fun saveIsRated(context: Context, isRate: Boolean) {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean("KEY_IS_RATE", isRate).apply()
    }

    fun getIsRated(context: Context): Boolean {
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getBoolean("KEY_IS_RATE", false)
    }

    /**
     * The default 3 is the English entry in getLanguageList (0 es, 1 in, 2 hi, 3 en).
     */
    fun getLanguagePosition(context: Context): Int {
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getInt("KEY_LANGUAGE_POSITION", 3)
    }

    fun setIsBound(context: Context, isBound: Boolean) {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean("KEY_IsBound", isBound).apply()
    }

    fun getIsBound(mContext: Context): Boolean {
        return mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            .getBoolean("KEY_IsBound", false)
    }

    fun setLanguagePosition(context: Context, position: Int) {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putInt("KEY_LANGUAGE_POSITION", position).apply()
    }

    fun setFirstOpen(context: Context, open: Boolean) {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean("KEY_FIRST_OPEN", open).apply()
    }

    /**
     * Defaults to true, so an install that never called setFirstOpen reads as a first open.
     */
    fun getFirstOpen(mContext: Context): Boolean {
        return mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            .getBoolean("KEY_FIRST_OPEN", true)
    }

    fun setFirstIntro(context: Context, firstOpenIntro: Boolean) {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean("KEY_FIRST_INTRO", firstOpenIntro).apply()
    }

    /**
     * Unlike the first-open and first-guide flags, this defaults to false until setFirstIntro
     * stores a value.
     */
    fun getFirstIntro(mContext: Context): Boolean {
        return mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            .getBoolean("KEY_FIRST_INTRO", false)
    }

    fun setFirstGuide(context: Context, firstGuide: Boolean) {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean("KEY_FIRST_GUIDE", firstGuide).apply()
    }

    fun getFirstGuide(mContext: Context): Boolean {
        return mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            .getBoolean("KEY_FIRST_GUIDE", true)
    }

    /**
     * Read-modify-write: a missing key reads as 0, so the first call stores 1. Because of the
     * in-memory cache behind apply(), getViewVideoCounts sees the new value immediately.
     */
    fun setViewVideoCounts(mContext: Context) {
        val pref = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
        val count = pref.getInt("COUNT_VIEW_VIDEO", 0)
        pref.edit().putInt("COUNT_VIEW_VIDEO", count + 1).apply()
    }

    fun getViewVideoCounts(mContext: Context): Int {
        return mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            .getInt("COUNT_VIEW_VIDEO", 0)
    }

    /**
     * Same increment pattern as setViewVideoCounts, kept under COUNT_CLICK_GALLERY.
     */
    fun setClickGalleryCounts(context: Context) {
        val pref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val count = pref.getInt("COUNT_CLICK_GALLERY", 0)
        pref.edit().putInt("COUNT_CLICK_GALLERY", count + 1).apply()
    }

    fun clickGalleryCounts(context: Context): Int {
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getInt("COUNT_CLICK_GALLERY", 0)
    }

    /**
     * Same increment pattern, kept under COUNT_FINISH_APP and read by finishAppCounts.
     */
    fun setFinishAppCounts(context: Context) {
        val pref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val count = pref.getInt("COUNT_FINISH_APP", 0)
        pref.edit().putInt("COUNT_FINISH_APP", count + 1).apply()
    }

    fun finishAppCounts(context: Context): Int {
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getInt("COUNT_FINISH_APP", 0)
    }

    /**
     * Builds four pages in fixed order, each pairing a drawable with its step text in the
     * context's current locale.
     */
    fun getGuideList(context: Context): ArrayList<Guide> {
        val guides = ArrayList<Guide>()
        val step1 = context.getString(R.string.step_1_click_on_the_record_screen_button)
        guides.add(Guide(R.drawable.img_guide_1, step1))
        val step2 = context.getString(R.string.step_2)
        guides.add(Guide(R.drawable.img_guide_2, step2))
        val step3 = context.getString(R.string.step_3)
        guides.add(Guide(R.drawable.img_guide_3, step3))
        val step4 = context.getString(R.string.step_4)
        guides.add(Guide(R.drawable.img_guide_4, step4))
        return guides
    }

    /**
     * List positions are what setLanguagePosition stores, so new rows belong at the end to keep
     * saved indexes valid. Both Portuguese rows share "pt" and both Chinese rows share "zh", so
     * only the position tells those pairs apart.
     */
    fun getLanguageList(context: Context): ArrayList<Language> {
        val languageList = ArrayList<Language>()
        languageList.add(Language(R.drawable.ic_spainish_flag, "España", "es"))
        languageList.add(Language(R.drawable.ic_indonesian_flag, "Bahasa Indonesia", "in"))
        languageList.add(Language(R.drawable.ic_hindi_flag, "हिंदी", "hi"))
        languageList.add(Language(R.drawable.ic_english_flag, "English", "en"))
        languageList.add(Language(R.drawable.ic_portuguese_flag, "Português (Portugal)", "pt"))
        languageList.add(Language(R.drawable.ic_brazil_flag, "Português (Brazil)", "pt"))
        languageList.add(Language(R.drawable.ic_french_flag, "France", "fr"))
        languageList.add(Language(R.drawable.ic_chinese1_flag, "中国（简体）", "zh"))
        languageList.add(Language(R.drawable.ic_chinese1_flag, "中國（繁體）", "zh"))
        languageList.add(Language(R.drawable.ic_german_flag, "Deutsch", "de"))
        languageList.add(Language(R.drawable.ic_arap_flag, "العربية", "ar"))
        languageList.add(Language(R.drawable.ic_bengal_flag, "Bengal", "bn"))
        languageList.add(Language(R.drawable.ic_russian_flag, "Русский", "ru"))
        languageList.add(Language(R.drawable.ic_japan1_flag, "日本語", "ja"))
        languageList.add(Language(R.drawable.ic_turke_flag, "Türkiye", "tr"))
        languageList.add(Language(R.drawable.ic_korean_flag, "한국어", "ko"))

        return languageList
    }

    /**
     * True only if the whole name is one or more letters, digits, underscores or hyphens. For
     * example, "clip_01-a" passes, "clip 01.mp4" fails on the space and the dot, and an empty name
     * fails because of the +.
     */
    fun isValidFileName(fileName: String?): Boolean {
        // Regular expression to match only letters, numbers, underscores, and hyphens
        val regex = "^[A-Za-z0-9_-]+$"
        return Pattern.matches(regex, fileName)
    }


}
