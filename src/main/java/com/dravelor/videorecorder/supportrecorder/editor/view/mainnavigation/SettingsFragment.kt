/*
 * Settings screen that loads saved recording preferences from SettingsSharedPrefs into switches,
 * sliders and labels, then writes each user change straight back to SettingsSharedPrefs.
 * onCreateView inflates the binding, fills every view through the set* methods, and only then
 * attaches the listeners, so filling the views does not re-save values or open permission prompts.
 * The choice dialogs map between list positions and stored values through the tables on
 * SettingsSharedPrefs using indexOfValue and valueAt. The screen also runs the side navigation
 * drawer, a native ad slot and an interstitial ad shown before leaving through the menu button.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.mainnavigation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.IconUtil
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs
import com.dravelor.videorecorder.supportrecorder.editor.databinding.FragmentSettingsBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.hideKeyboard
import com.dravelor.videorecorder.supportrecorder.editor.showMessage
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.LanguageActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import yuku.ambilwarna.AmbilWarnaDialog

class SettingsFragment : Fragment() {

    /**
     * Assigned in onCreateView; every set*, show* and listener method reads it, so none of them
     * may run before the view is created.
     */
    private lateinit var binding: FragmentSettingsBinding

    /**
     * Opens the system overlay-permission page. The result is ignored; checkDrawOverlayPermission
     * checks Settings.canDrawOverlays again each time it runs. Launchers are fields because the
     * Activity Result API requires registration before the fragment is started.
     */
    private val requestDrawOverlayPermission =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> }

    /**
     * A denial only shows a message. The camera switch stays on and the saved preference stays
     * enabled.
     */
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                requireContext().showMessage(getString(R.string.without_the_permission_of_the_camera_you_will_not_be_able_to_show_the_camera_while_recording))
            }
        }

    /**
     * A denial only shows a message. The microphone switch and its saved preference stay enabled.
     */
    private val requestMicrophonePermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                requireContext().showMessage(getString(R.string.without_the_permission_of_the_microphone_you_will_not_be_able_to_record_audio_while_it_is_recording_the_screen))
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)

        // The native ad slot and the drawer are set up before the settings views are filled.
        loadNative()
        setupDrawerView()
        setTheme()
        setMicrophone()
        setDraw()
        setWatermark()
        setWatermarkColor()
        setWatermarkAlpha()
        setWatermarkTextSize()
        setWatermarkText()
        setPortraitMode()
        setMoveTaskBack()
        setCamera()
        setVideoQuality()
        setAudioQuality()
        setFrameRate()
        setVideResolution()
        setCountdownTimer()
        setFloatingControls()
        // Must run after the set* calls above. Setting isChecked on a switch that already has a
        // listener would write the value again and could open permission dialogs while the screen
        // is still being built.
        setListeners()

        return binding.root
    }

    /**
     * Does nothing when overlay permission is already held. Otherwise it shows a non-cancelable
     * dialog, so the user has to choose either Cancel, which shows a toast, or Allow, which opens
     * the system page.
     */
    private fun checkDrawOverlayPermission() {
        if (!Settings.canDrawOverlays(requireContext()))
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.draw_overlays_permission))
                .setMessage(getString(R.string.necessary_to_show_camera_draw_watermark_and_countdown))
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.without_the_permission_the_app_cannot_show_camera_watermark_draw_or_countdown),
                        Toast.LENGTH_SHORT,
                    ).show()
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.allow)) { dialog, _ ->
                    requestDrawOverlayPermission.launch(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse(String.format("package:%s", requireActivity().packageName)),
                        ),
                    )
                    dialog.dismiss()
                }.setCancelable(false)
                .show()
    }

    /**
     * context is null once the fragment is detached, and then the check is skipped. The request is
     * launched only when the camera permission is not yet granted.
     */
    private fun checkCameraPermission() {
        context?.let { context ->
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CAMERA,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestCameraPermission.launch(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Same pattern as checkCameraPermission, applied to RECORD_AUDIO.
     */
    private fun checkMicrophonePermission() {
        context?.let { context ->
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestMicrophonePermission.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setVideoQuality() {
        // The stored bit rate is divided down to megabits for the label. For example, a stored
        // 8_000_000 shows as "8 Mbps".
        context?.let { context ->
            binding.txtVideoEncodingBR.text =
                "${SettingsSharedPrefs.getVideoEncodingBR(context) / 1_000_000} Mbps"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setFrameRate() {
        context?.let { context -> binding.txtFrameRate.text = "${SettingsSharedPrefs.getFPS(context)} fps" }
    }

    @SuppressLint("SetTextI18n")
    private fun setVideResolution() {
        context?.let { context ->
            val videoSize = SettingsSharedPrefs.VIDEO_RESOLUTION[SettingsSharedPrefs.getVideoResolution(context)]
            binding.txtVideoResolution.text = "${videoSize.height}p"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setAudioQuality() {
        // The stored audio bit rate is divided by 1_000 for the label. For example, 128_000 shows
        // as "128 Kbps".
        context?.let { context ->
            binding.txtAudioEncodingBR.text = "${SettingsSharedPrefs.getAudioEncodingBR(context) / 1_000} Kbps"
        }
    }

    private fun setWatermarkText() {
        // Loads the saved watermark text whether or not the watermark is enabled. setWatermark
        // only loads it when enabled.
        context?.let { context -> binding.txtWatermark.setText(SettingsSharedPrefs.getWatermark(context)) }
    }

    private fun setMoveTaskBack() {
        context?.let { context ->
            binding.switchMoveTaskBack
                .isChecked = SettingsSharedPrefs.moveTaskBack(context)
        }
    }

    private fun setCamera() {
        context?.let { context -> binding.switchCamera.isChecked = SettingsSharedPrefs.isCameraEnabled(context) }
    }

    private fun setFloatingControls() {
        context?.let { context ->
            binding.switchControls.isChecked = SettingsSharedPrefs.isFloatingControlsEnabled(
                context,
            )
        }
    }

    private fun setPortraitMode() {
        context?.let { context ->
            binding.switchPortraitMode.isChecked = SettingsSharedPrefs.isPortraitModeEnabled(
                context,
            )
        }
    }

    private fun setMicrophone() {
        context?.let { context -> binding.switchMic.isChecked = SettingsSharedPrefs.isMicEnabled(context) }
    }

    private fun setDraw() {
        context?.let { context -> binding.switchDraw.isChecked = SettingsSharedPrefs.isDrawEnabled(context) }
    }

    /**
     * The visibility of the edit block follows the saved enabled flag, so the text, colour,
     * gravity, opacity and size controls are hidden while the watermark is off.
     */
    private fun setWatermark() {
        context?.let { context ->
            val isWatermarkEnabled = SettingsSharedPrefs.isWatermarkEnabled(context)
            binding.switchWatermark.isChecked = isWatermarkEnabled
            binding.layoutWatermarkEdit.visibility =
                if (isWatermarkEnabled) View.VISIBLE else View.GONE
            if (isWatermarkEnabled) binding.txtWatermark.setText(SettingsSharedPrefs.getWatermark(context))
        }
    }

    /**
     * The watermark text is drawn in the saved colour, which previews the colour chosen in
     * showWatermarkColorDialog.
     */
    private fun setWatermarkColor() {
        context?.let { context ->
            binding.txtWatermark.setTextColor(SettingsSharedPrefs.getWatermarkColor(context))
        }
    }

    private fun setWatermarkAlpha() {
        context?.let { context ->
            val watermarkAlpha = SettingsSharedPrefs.getWatermarkAlpha(context)
            // The same saved float drives both the slider position and the opacity of the preview
            // text.
            binding.sliderWatermarkOpacity.value = watermarkAlpha
            binding.txtOpacity.alpha = watermarkAlpha
        }
    }

    private fun setWatermarkTextSize() {
        context?.let { context ->
            val watermarkTextSize = SettingsSharedPrefs.getWatermarkTextSize(context)
            // The same saved value drives the slider and the preview text size. Assigning textSize
            // from Kotlin sets the size in sp.
            binding.sliderWatermarkSize.value = watermarkTextSize
            binding.txtSize.textSize = watermarkTextSize
        }
    }

    /**
     * Every listener writes its preference first and requests any needed permission second. A
     * refused permission never turns the switch back off.
     */
    private fun setListeners() {
        // Turning the microphone on asks for RECORD_AUDIO. Turning it off only saves the flag.
        binding.switchMic.setOnCheckedChangeListener { compoundButton, isChecked ->
            SettingsSharedPrefs.enableMic(isChecked, compoundButton.context)
            if (isChecked) {
                checkMicrophonePermission()
            }
        }

        binding.btnVideoResolution.setOnClickListener {
            showVideResolutionDialog()
        }

        binding.btnCountdownTimer.setOnClickListener {
            showCountdownTimerDialog()
        }

        binding.btnFrameRate.setOnClickListener {
            showFrameRateDialog()
        }

        binding.btnTheme.setOnClickListener {
            showThemeDialog()
        }

        binding.btnVideoEncodingBR.setOnClickListener {
            showVideoQualityDialog()
        }

        binding.btnAudioEncodingBR.setOnClickListener {
            showAudioQualityDialog()
        }

        // Drawing on screen needs the overlay permission, so enabling it runs the overlay check.
        binding.switchDraw.setOnCheckedChangeListener { compoundButton, isChecked ->
            SettingsSharedPrefs.enableDraw(isChecked, compoundButton.context)
            if (isChecked) {
                checkDrawOverlayPermission()
            }
        }

        // Toggles the edit block in step with the saved flag. Enabling the watermark also runs the
        // overlay check, because the watermark is drawn as an overlay.
        binding.switchWatermark.setOnCheckedChangeListener { compoundButton, isChecked ->
            SettingsSharedPrefs.enableWatermark(isChecked, compoundButton.context)
            binding.layoutWatermarkEdit.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (isChecked) {
                checkDrawOverlayPermission()
            }
        }

        // Only the IME Done action is handled. Empty text is not saved and keeps focus and the
        // keyboard, but Done is still reported as handled. Non-empty text is saved, focus is
        // cleared and the keyboard is hidden.
        binding.txtWatermark.setOnEditorActionListener { view, id, _ ->
            var isHandled = false
            if (id == EditorInfo.IME_ACTION_DONE) {
                val text = binding.txtWatermark.text.toString()
                if (text.isNotEmpty()) {
                    SettingsSharedPrefs.setWatermark(text, view.context)
                    binding.txtWatermark.clearFocus()
                    view.context.hideKeyboard(view)
                }
                isHandled = true
            }
            isHandled
        }

        binding.btnWatermarkColor.setOnClickListener {
            showWatermarkColorDialog()
        }

        binding.btnWatermarkGravity.setOnClickListener {
            showWatermarkGravityDialog()
        }

        // The change listener fires on every slider step while dragging, so the opacity is written
        // to preferences repeatedly and the preview updates live.
        binding.sliderWatermarkOpacity.addOnChangeListener { slider, alpha, _ ->
            SettingsSharedPrefs.setWatermarkAlpha(alpha, slider.context)
            binding.txtOpacity.alpha = alpha
        }

        // Like the opacity slider, this saves on every step and resizes the preview text
        // immediately.
        binding.sliderWatermarkSize.addOnChangeListener { slider, size, _ ->
            SettingsSharedPrefs.setWatermarkTextSize(size, slider.context)
            binding.txtSize.textSize = size
        }

        binding.switchPortraitMode.setOnCheckedChangeListener { compoundButton, isChecked ->
            SettingsSharedPrefs.enablePortraitMode(isChecked, compoundButton.context)
        }

        binding.switchMoveTaskBack.setOnCheckedChangeListener { compoundButton, isChecked ->
            SettingsSharedPrefs.enableMoveTaskBack(isChecked, compoundButton.context)
        }

        // Enabling the camera needs two permissions. The overlay dialog is built first and the
        // camera request is launched right after it, so both prompts can appear one after another.
        binding.switchCamera.setOnCheckedChangeListener { compoundButton, isChecked ->
            SettingsSharedPrefs.enableCamera(isChecked, compoundButton.context)
            if (isChecked) {
                checkDrawOverlayPermission()
                checkCameraPermission()
            }
        }

        binding.switchControls.setOnCheckedChangeListener { compoundButton, isChecked ->
            SettingsSharedPrefs.enableFloatingControls(isChecked, compoundButton.context)
            if (isChecked) {
                checkDrawOverlayPermission()
            }
        }
    }

    /**
     * The picker opens on the saved colour. OK saves the new colour and recolours the preview
     * text, and Cancel changes nothing.
     */
    private fun showWatermarkColorDialog() {
        context?.let { context ->
            AmbilWarnaDialog(
                context,
                SettingsSharedPrefs.getWatermarkColor(context),
                object : AmbilWarnaDialog.OnAmbilWarnaListener {
                    override fun onCancel(dialog: AmbilWarnaDialog) {}
                    override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                        SettingsSharedPrefs.setWatermarkColor(color, context)
                        binding.txtWatermark.setTextColor(color)
                    }
                },
            ).show()
        }
    }

    /**
     * The labels must stay in the same order as the entries of COUNTDOWN_TIMER, because a position
     * is turned into a stored value with valueAt. If the saved value is not found, indexOfValue
     * gives -1 and no item is pre-checked.
     */
    private fun showCountdownTimerDialog() {
        context?.let { context ->
            val items =
                arrayOf(getString(R.string.disabled), "3s", "5s", "10s")
            val indexSelected =
                SettingsSharedPrefs.COUNTDOWN_TIMER.indexOfValue(SettingsSharedPrefs.getCountdownTimer(context))
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.countdown_timer))
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setSingleChoiceItems(items, indexSelected) { dialog, which ->
                    dialog.dismiss()
                    // Position 0 is the "disabled" entry. The value stored for it must be the one
                    // setCountdownTimer treats as off (-1).
                    SettingsSharedPrefs.setCountdownTimer(
                        SettingsSharedPrefs.COUNTDOWN_TIMER.valueAt(
                            which,
                        ),
                        context,
                    )
                    setCountdownTimer()
                    // Any real countdown is drawn over the screen, so only the positions after
                    // "disabled" ask for the overlay permission.
                    if (which != 0) checkDrawOverlayPermission()
                }
                .show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCountdownTimer() {
        context?.let { context ->
            val timer = SettingsSharedPrefs.getCountdownTimer(context)
            if (timer != -1) {
                when (timer) {
                    3, 5, 10 -> binding.txtCountdownTimer.text = "${timer}s"
                }
            } else binding.txtCountdownTimer.text = getString(R.string.disabled)
            binding.txtCountdownTimerIcon.setCompoundDrawablesWithIntrinsicBounds(
                if (timer == -1) IconUtil.getDrawable(
                    R.drawable.ic_timer_off,
                    resources,
                ) else IconUtil.getDrawable(R.drawable.ic_timer, resources),
                null,
                null,
                null,
            )
        }
    }

    /**
     * Unlike the other dialogs, the list position itself is stored. The seven labels therefore
     * have to match the order and length of VIDEO_RESOLUTION, which setVideResolution indexes with
     * the same number.
     */
    private fun showVideResolutionDialog() {
        context?.let { context ->
            val items = arrayOf("240p", "360p", "480p", "540p", "720p", "1080p", "1440p")
            val indexSelected = SettingsSharedPrefs.getVideoResolution(context)
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.video_resolution))
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setSingleChoiceItems(items, indexSelected) { dialog, which ->
                    dialog.dismiss()
                    SettingsSharedPrefs.setVideoResolution(which, context)
                    setVideResolution()
                }
                .show()
        }
    }

    /**
     * Positions map to VIDEO_FPS entries. For example, picking "30 fps" at position 3 stores
     * VIDEO_FPS.valueAt(3), which setFrameRate then shows as its fps label.
     */
    private fun showFrameRateDialog() {
        context?.let { context ->
            val items = arrayOf("15 fps", "20 fps", "25 fps", "30 fps", "40 fps", "50 fps", "60 fps")
            val indexSelected = SettingsSharedPrefs.VIDEO_FPS
                .indexOfValue(SettingsSharedPrefs.getFPS(context))
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.frame_rate))
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setSingleChoiceItems(items, indexSelected) { dialog, which ->
                    dialog.dismiss()
                    SettingsSharedPrefs.setFPS(SettingsSharedPrefs.VIDEO_FPS.valueAt(which), context)
                    setFrameRate()
                }
                .show()
        }
    }

    /**
     * Each branch sets the label as a side effect and returns the icon. A saved mode other than
     * follow-system, no or yes gives no icon and leaves the label unchanged. This method only
     * reflects the saved mode in the view.
     */
    private fun setTheme() {
        context?.let { context ->
            binding.txtThemeIcon.setCompoundDrawablesWithIntrinsicBounds(
                when (SettingsSharedPrefs.getTheme(context)) {
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                        binding.txtTheme.text = getString(R.string.auto)
                        IconUtil.getDrawable(
                            R.drawable.ic_dark_mode_system,
                            resources,
                        )
                    }

                    AppCompatDelegate.MODE_NIGHT_NO -> {
                        binding.txtTheme.text = getString(R.string.light)
                        IconUtil.getDrawable(
                            R.drawable.ic_dark_mode_disabled,
                            resources,
                        )
                    }

                    AppCompatDelegate.MODE_NIGHT_YES -> {
                        binding.txtTheme.text = getString(R.string.dark)
                        IconUtil.getDrawable(
                            R.drawable.ic_dark_mode,
                            resources,
                        )
                    }

                    else -> null
                },
                null,
                null,
                null,
            )
        }
    }

    /**
     * The three labels follow the order of THEME_TYPE. After saving, setTheme refreshes the label
     * and icon.
     */
    private fun showThemeDialog() {
        context?.let { context ->
            val items = arrayOf(
                getString(R.string.auto),
                getString(R.string.light),
                getString(R.string.dark),
            )
            val indexSelected = SettingsSharedPrefs.THEME_TYPE
                .indexOfValue(SettingsSharedPrefs.getTheme(context))
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.theme))
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setSingleChoiceItems(items, indexSelected) { dialog, which ->
                    dialog.dismiss()
                    SettingsSharedPrefs.setTheme(SettingsSharedPrefs.THEME_TYPE.valueAt(which), context)
                    setTheme()
                }
                .show()
        }
    }

    /**
     * The seven labels must line up with VIDEO_ENCODING_BIT_RATE positions. After saving,
     * setVideoQuality redraws the Mbps label from the stored value.
     */
    private fun showVideoQualityDialog() {
        context?.let { context ->
            val items =
                arrayOf(
                    "1 Mbps",
                    "2 Mbps",
                    "3 Mbps",
                    "4 Mbps",
                    "5 Mbps",
                    "8 Mbps",
                    "12 Mbps",
                )
            val indexSelected = SettingsSharedPrefs.VIDEO_ENCODING_BIT_RATE
                .indexOfValue(SettingsSharedPrefs.getVideoEncodingBR(context))
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.video_quality))
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setSingleChoiceItems(items, indexSelected) { dialog, which ->
                    dialog.dismiss()
                    SettingsSharedPrefs.setVideoEncodingBR(
                        SettingsSharedPrefs.VIDEO_ENCODING_BIT_RATE.valueAt(
                            which,
                        ),
                        context,
                    )
                    setVideoQuality()
                }
                .show()
        }
    }

    /**
     * The five labels must line up with AUDIO_ENCODING_BIT_RATE positions. After saving,
     * setAudioQuality redraws the Kbps label.
     */
    private fun showAudioQualityDialog() {
        context?.let { context ->
            val items = arrayOf("64 Kbps", "96 Kbps", "128 Kbps", "160 Kbps", "192 Kbps")
            val indexSelected = SettingsSharedPrefs.AUDIO_ENCODING_BIT_RATE
                .indexOfValue(SettingsSharedPrefs.getAudioEncodingBR(context))
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.audio_quality))
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setSingleChoiceItems(items, indexSelected) { dialog, which ->
                    dialog.dismiss()
                    SettingsSharedPrefs.setAudioEncodingBR(
                        SettingsSharedPrefs.AUDIO_ENCODING_BIT_RATE.valueAt(
                            which,
                        ),
                        context,
                    )
                    setAudioQuality()
                }
                .show()
        }
    }

    /**
     * The nine labels are a 3x3 grid read row by row and map to WATERMARK_GRAVITY positions. No
     * label on this screen shows the choice, so nothing is refreshed after saving.
     */
    private fun showWatermarkGravityDialog() {
        context?.let { context ->
            val items = arrayOf(
                "Top - Left",
                "Top - Center",
                "Top - End",
                "Center - Left",
                "Center",
                "Center - End",
                "Bottom - Left",
                "Bottom - Center",
                "Bottom - End",
            )
            val indexSelected = SettingsSharedPrefs.WATERMARK_GRAVITY
                .indexOfValue(SettingsSharedPrefs.getWatermarkGravity(context))
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.gravity))
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setSingleChoiceItems(items, indexSelected) { dialog, which ->
                    SettingsSharedPrefs.setWatermarkGravity(
                        SettingsSharedPrefs.WATERMARK_GRAVITY.valueAt(
                            which,
                        ),
                        context,
                    )
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * The drawer items live inside navView's own layout, so they are looked up by id there rather
     * than through the binding. Every item closes the drawer before acting.
     */
    private fun setupDrawerView() {
        // Create ActionBarDrawerToggle
        val actionBarDrawerToggle =
            ActionBarDrawerToggle(
                requireActivity(),
                binding.drawLayout,
                R.string.drawer_open,
                R.string.drawer_close,
            )

        // Add the ActionBarToggle to the DrawerLayout
        binding.drawLayout.addDrawerListener(actionBarDrawerToggle)

        val imageCloseIcon =
            binding.navView.findViewById<ImageView>(R.id.ivClose)
        val languageLayout =
            binding.navView.findViewById<LinearLayout>(R.id.llLanguage)
        val shareAppLayout =
            binding.navView.findViewById<LinearLayout>(R.id.llShare)
        val rateUsLayout =
            binding.navView.findViewById<LinearLayout>(R.id.llRate)
        val privacyPolicyLayout =
            binding.navView.findViewById<LinearLayout>(R.id.llPolicy)

        imageCloseIcon.setOnClickListener {
            binding.drawLayout.closeDrawer(GravityCompat.START)
        }

        languageLayout.setOnClickListener {
            binding.drawLayout.closeDrawer(GravityCompat.START)
            // The extra tells LanguageActivity that it was opened from within the app.
            startActivity(Intent(requireContext(), LanguageActivity::class.java).putExtra("isFromHome", true))
        }

        shareAppLayout.setOnClickListener {
            binding.drawLayout.closeDrawer(GravityCompat.START)
            Common.shareApp(requireActivity())
        }

        rateUsLayout.setOnClickListener {
            binding.drawLayout.closeDrawer(GravityCompat.START)
            // The callback re-runs checkShowRating so the rate row disappears as soon as the app
            // is marked as rated.
            Common.showRatingDialog(requireActivity(), false) {
                checkShowRating()
            }
        }

        privacyPolicyLayout.setOnClickListener {
            binding.drawLayout.closeDrawer(GravityCompat.START)
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(Common.PRIVACY_POLICY_URL)),
            )
        }

        // The banner is shown first. An interstitial is tried only when there is a network
        // connection, ad consent and the remote flag allows it (the default is true). Otherwise
        // the screen navigates up at once.
        binding.btnMenu.setOnClickListener {
            (requireActivity() as MainActivity).showBanner()
            Admob.getInstance().setOpenActivityAfterShowInterAds(true)
            if (requireContext().hasNetworkConnection() &&
                ConsentHelper.getInstance(requireContext()).canRequestAds() &&
                AdsConfig.getConfigBooleanWithKey(
                    requireContext(),
                    "is_load_inter_configuration",
                    true,
                )
            ) {
                Admob.getInstance().loadAndShowInter(
                    requireActivity() as AppCompatActivity,
                    getString(R.string.inter_configuration),
                    true,
                    object : AdCallback() {
                        // Navigation up happens here, after the ad flow finishes, rather than when
                        // the button is tapped.
                        override fun onNextAction() {
                            super.onNextAction()
                            findNavController().navigateUp()
                        }

                        // A failed load is routed into onNextAction, so the user still leaves the
                        // screen without seeing an ad.
                        override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                            onNextAction()
                        }

                        override fun onAdClosed() {
                            super.onAdClosed()
                            // Records when the interstitial was closed in the shared
                            // AdsConfig.timeLast.
                            AdsConfig.timeLast = System.currentTimeMillis()
                        }
                    },
                )
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * The native ad is shown only under the same three conditions as the interstitial. Otherwise
     * the frame is hidden and emptied so no space is left for it.
     */
    private fun loadNative() {
        if (requireActivity().hasNetworkConnection() &&
            ConsentHelper.getInstance(requireActivity()).canRequestAds() &&
            AdsConfig.getConfigBooleanWithKey(
                requireActivity(),
                "is_load_native_configuration",
                true,
            )
        ) {
            AdsConfig.pushNativeAll(
                requireContext(),
                binding.frAds,
                "is_load_native_configuration",
            )
        } else {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, which also covers coming back from a rating flow
        // that left the app.
        checkShowRating()
    }

    /**
     * Once the app is recorded as rated, the rate item in the drawer is hidden. It is never shown
     * again from here.
     */
    private fun checkShowRating() {
        if (Common.getIsRated(requireContext())) {
            binding.navView.findViewById<LinearLayout>(R.id.llRate).visibility = View.GONE
        }
    }
}
