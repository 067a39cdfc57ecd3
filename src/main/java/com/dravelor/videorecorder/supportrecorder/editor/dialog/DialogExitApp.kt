/*
 * Shows a non-cancelable, full-width exit confirmation dialog with Quit and Stay buttons and an
 * optional native ad slot. The constructor applies the locale, sizes the window, wires the buttons
 * and starts the ad request. The caller then passes an OnPress through init, and both button
 * listeners forward to it. The ad is requested only when network, a config flag and the Admob
 * full-ads flag all allow it; otherwise the slot is emptied and hidden.
 */
package com.dravelor.videorecorder.supportrecorder.editor.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.dravelor.videorecorder.supportrecorder.editor.LocaleHelper
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig

class DialogExitApp(private val context: Context) :
    Dialog(context, R.style.CustomAlertDialogRate) {
    /**
     * Null until init(OnPress) runs; both listeners dereference it with !!, so init must be called
     * before the user can tap either button.
     */
    private var onPress: OnPress? = null
    private val btnQuit: TextView
    private val btnStay: TextView
    private val frAds: FrameLayout

    init {
        // Runs before setContentView so any locale change it makes applies to the strings inflated
        // from the layout.
        LocaleHelper.setLocale(context)
        setContentView(R.layout.dialog_exit_app)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Hides the navigation bar while the dialog is up; with sticky immersion, a swipe shows it
        // only briefly.
        window!!.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        // Reassigning the attributes makes the window apply the width and height set on lp above.
        window!!.attributes = lp

        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        btnQuit = findViewById(R.id.tv_quit)
        btnStay = findViewById(R.id.tv_cancel)

        frAds = findViewById(R.id.nativeAds)

        onclick()
        showAdsNativeDialog(frAds)
        // Back press and outside taps do nothing, so the user has to choose through the two
        // buttons.
        setCancelable(false)
    }

    fun init(onPress: OnPress) {
        this.onPress = onPress
    }

    private fun onclick() {
        btnQuit.setOnClickListener {
            onPress!!.onClickExitApp()
        }

        btnStay.setOnClickListener {
            onPress!!.onClickCancel()
        }
    }

    private fun showAdsNativeDialog(frAds: FrameLayout) {
        // All three must hold; the config lookup for is_load_native_exit passes true as its
        // fallback.
        if (context.hasNetworkConnection()
            && AdsConfig.getConfigBooleanWithKey(context, "is_load_native_exit", true)
            && Admob.getInstance().isLoadFullAds
        ) {
            Admob.getInstance().loadNativeAd(
                context,
                context.getString(R.string.native_exit),
                object : NativeCallback() {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        // The full-ads flag is read again at callback time, so the smaller layout
                        // is used only if the flag turned false after the request was made.
                        val adView =
                            if (Admob.getInstance().isLoadFullAds) {
                                (LayoutInflater.from(context)
                                    .inflate(
                                        R.layout.ads_native_small_media_full,
                                        null
                                    ) as NativeAdView)
                            } else {
                                (LayoutInflater.from(context)
                                    .inflate(R.layout.ads_native_small_media, null) as NativeAdView)
                            }
                        // Clearing first keeps at most one ad view in the slot.
                        frAds.removeAllViews()
                        frAds.addView(adView)


                        Admob.getInstance()
                            .pushAdsToViewCustom(nativeAd, adView)
                    }

                    // On failure the slot is emptied but stays visible, unlike the else branch,
                    // which also sets it GONE.
                    override fun onAdFailedToLoad() {
                        frAds.removeAllViews()
                    }
                }
            )

        } else {
            frAds.removeAllViews()
            frAds.visibility = View.GONE
        }
    }

    /**
     * Neither callback is followed by a dismiss in this class, so the implementer decides what
     * happens to the dialog.
     */
    interface OnPress {
        fun onClickCancel()
        fun onClickExitApp()
    }
}
