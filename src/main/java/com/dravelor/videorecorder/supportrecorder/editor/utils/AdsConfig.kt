/*
 * Static ad helpers that gate, load, cache and show native, banner and interstitial ads, keyed by
 * flags in a SharedPreferences file named after the package. Every loader checks the matching flag
 * (defaulting to true when absent), plus network and consent, before asking Admob for an ad.
 * Loaded native ads are kept in companion vars shared by the whole process, so a screen can
 * preload one (loadNativeAll, loadNativeHome) and a later call can show it without a new request.
 * pushNativeAll shows the cached native_all if present and otherwise loads one straight into the
 * view. showInterBack may show an interstitial and always ends in exactly one navigateUp.
 */
package com.dravelor.videorecorder.supportrecorder.editor.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.nlbn.ads.banner.BannerPlugin
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection

/**
 * Has no instance state; everything lives in the companion object and is called as
 * AdsConfig.method().
 */
class AdsConfig {
    companion object {

        /**
         * Preference keys whose stored boolean switches an ad slot on or off; the loaders here
         * read them with a default of true, so a slot is on until something stores false.
         */
        const val is_load_native_home_main = "is_load_native_home_main"
        const val is_load_native_language = "is_load_native_language"
        const val is_load_native_language_select = "is_load_native_language_select"

        const val is_load_inter_home = "is_load_inter_home"
        const val is_load_native_screen = "is_load_native_screen"
        const val is_load_native_view = "is_load_native_view"

        const val is_load_inter_configuration = "is_load_inter_configuration"
        const val is_load_native_configuration = "is_load_native_configuration"
        const val is_load_inter_save = "is_load_inter_save"
        const val is_load_inter_back = "is_load_inter_back"
        const val is_load_inter_view = "is_load_inter_view"
        const val is_load_native_edit = "is_load_native_edit"

        const val is_load_native_language_setting = "is_load_native_language_setting"
        const val is_load_native_permission_storage = "is_load_native_permission_storage"
        const val is_load_native_permission_display = "is_load_native_permission_display"
        const val is_load_native_permission = "is_load_native_permission"
        const val is_load_native_guide_in_app = "is_load_native_guide_in_app"
        const val is_load_inter_intro = "is_load_inter_intro"
        const val is_load_native_permission_in_app = "is_load_native_permission_in_app"
        const val is_load_native_sucessfull = "is_load_native_sucessfull"
        const val is_load_native_exit = "is_load_native_exit"

        // Banner
        const val is_load_banner_all = "is_load_banner_all"
        const val is_load_banner_collapse_home = "is_load_banner_collapse_home"
        /**
         * Read as a Long number of seconds (default 999) and passed as the banner refresh rate,
         * and for collapsible banners also as the fetch interval.
         */
        const val cb_fetch_interval = "cb_fetch_interval"
        const val switch_bannerCollapse_bannerDefault = "switch_bannerCollapse_bannerDefault"

        const val is_load_native_first_open_guide = "is_load_native_first_open_guide"

        const val is_load_native_intro = "is_load_native_intro"
        const val is_load_native_intro2 = "is_load_native_intro2"
        const val is_load_native_intro3 = "is_load_native_intro3"
        const val is_load_native_intro4 = "is_load_native_intro4"

        /**
         * Millisecond timestamp compared by checkInterReady; with its initial 0 the difference is
         * the full current epoch time, which far exceeds any plausible interval, so the first
         * check passes.
         */
        var timeLast = 0L
        /**
         * Cached home native ad; null means none is loaded or the last one was shown and released
         * by loadNativeHome's impression callback.
         */
        var native_home: NativeAd? = null
        var isLoadHome: Boolean = false

        var isLanguageFirst: Boolean = true

        var isGuideFirst: Boolean = true


        /**
         * Uses the same file name and mode as the getters so values round-trip; commit writes
         * synchronously and its boolean result is discarded.
         */
        fun setConfigBooleanWithKey(context: Context, key: String, value: Boolean) {
            context
                .getSharedPreferences(context.packageName, Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean(key, value)
                .commit()
        }

        /**
         * value is only the fallback returned when key has never been stored.
         */
        fun getConfigBooleanWithKey(
            mContext: Context, key: String, value: Boolean
        ): Boolean {
            val sharedPrefs: SharedPreferences =
                mContext.getSharedPreferences(
                    mContext.packageName, Context.MODE_MULTI_PROCESS
                )
            return sharedPrefs.getBoolean(key, value)
        }

        /**
         * Same storage path as setConfigBooleanWithKey but for Long values such as
         * cb_fetch_interval.
         */
        fun setConfigLongWithKey(context: Context, key: String, value: Long) {
            context
                .getSharedPreferences(context.packageName, Context.MODE_MULTI_PROCESS)
                .edit()
                .putLong(key, value)
                .commit()
        }

        /**
         * value is the fallback when key is absent; for example, cb_fetch_interval unset returns
         * the caller's 999.
         */
        fun getConfigLongWithKey(
            mContext: Context, key: String, value: Long
        ): Long {
            val sharedPrefs: SharedPreferences =
                mContext.getSharedPreferences(
                    mContext.packageName, Context.MODE_MULTI_PROCESS
                )
            return sharedPrefs.getLong(key, value)
        }

        /**
         * The interval is stored in seconds and converted to ms; the comparison is strict. With
         * the default 15, timeLast = 10_000 and now = 24_000 gives 14_000 > 15_000, so false; at
         * now = 25_001 it returns true.
         */
        fun checkInterReady(activity: AppCompatActivity): Boolean {
            val nowTimeReset = System.currentTimeMillis()
            val interval = getConfigLongWithKey(
                activity, "interval_show_interstitial", 15L
            )
            return (nowTimeReset - timeLast > interval * 1000)
        }
        /**
         * Cache filled asynchronously by loadNativeLanguage's callback; consumers read it
         * directly.
         */
        var native_language: NativeAd? = null

        /**
         * Guards run in order: an already cached ad, consent, connectivity, then the remote flag;
         * any failing guard returns without touching the cache.
         */
        fun loadNativeLanguage(context: Context) {
            if (native_language != null) {
                return
            }
            if (!ConsentHelper.getInstance(context).canRequestAds() ) {
                return
            }
            if (!context.hasNetworkConnection()) {
                return
            }

            if (!getConfigBooleanWithKey(context, is_load_native_language, true)) {
                return
            }
            // The catch covers only exceptions thrown while starting the request; asynchronous
            // failures arrive through onAdFailedToLoad, which also leaves the cache null so a
            // later call retries.
            try {
                Admob.getInstance().loadNativeAd(
                    context,
                    context.getString(R.string.native_language),
                    object : NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            super.onNativeAdLoaded(nativeAd)
                            native_language = nativeAd
                        }

                        override fun onAdFailedToLoad() {
                            super.onAdFailedToLoad()
                            native_language = null
                        }
                    }
                )
            } catch (_: Exception) {
                native_language = null
            }
        }

        var native_language_select: NativeAd? = null

        /**
         * Same guard order and caching as loadNativeLanguage, but for the language-select slot and
         * its own ad unit and flag.
         */
        fun loadNativeLanguageSelect(context: Context) {
            if (native_language_select != null) {
                return
            }
            if (!ConsentHelper.getInstance(context).canRequestAds() ) {
                return
            }
            if (!context.hasNetworkConnection()) {
                return
            }

            if (!getConfigBooleanWithKey(context, is_load_native_language_select, true)) {
                return
            }
            try {
                Admob.getInstance().loadNativeAd(
                    context,
                    context.getString(R.string.native_language_select),
                    object : NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            super.onNativeAdLoaded(nativeAd)
                            native_language_select = nativeAd
                        }

                        override fun onAdFailedToLoad() {
                            super.onAdFailedToLoad()
                            native_language_select = null
                        }

                    }
                )
            } catch (_: Exception) {
                native_language_select = null
            }
        }
        /**
         * Like the language loaders, except the impression callback releases the shown ad and
         * immediately requests a replacement, keeping a fresh ad ready for the next home display.
         */
        fun loadNativeHome(context: Context) {
            if (native_home != null) {
                return
            }
            if (!ConsentHelper.getInstance(context).canRequestAds() ) {
                return
            }
            if (!context.hasNetworkConnection()) {
                return
            }

            if (!getConfigBooleanWithKey(context, is_load_native_home_main, true)) {
                return
            }
            try {
                Admob.getInstance().loadNativeAd(
                    context,
                    context.getString(R.string.native_home_main),
                    object : NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            super.onNativeAdLoaded(nativeAd)
                            native_home = nativeAd
                        }

                        override fun onAdFailedToLoad() {
                            super.onAdFailedToLoad()
                            native_home = null
                        }

                        // Clearing native_home first is needed: the recursive call would otherwise
                        // hit the cached-ad guard and return without loading.
                        override fun onAdImpression() {
                            super.onAdImpression()
                            native_home = null
                            loadNativeHome(context)
                        }
                    }
                )
            } catch (_: Exception) {
                native_home = null
            }
        }

        /**
         * Flag off, no network or no consent all leave the container empty. Otherwise a banner
         * layout is inflated without a parent, placed in view, and handed to BannerPlugin as an
         * adaptive banner.
         */
        fun loadBanner(
            context: Context,
            activity: Activity,
            view: ViewGroup,
            shimmer: ViewGroup?,
        ) {
            if (!getConfigBooleanWithKey(context,  is_load_banner_all, true)) {
                view.removeAllViews()
                return
            }
            if (context.hasNetworkConnection() && ConsentHelper.getInstance(context)
                    .canRequestAds()
            ) {
                val viewBannerBinding = LayoutInflater.from(context)
                    .inflate(R.layout.layout_banner, null) as RelativeLayout

                // Clearing first keeps repeated calls from stacking several banner layouts in the
                // same container.
                view.removeAllViews()
                view.addView(viewBannerBinding)

                val config = BannerPlugin.Config()
                config.defaultAdUnitId = context.getString(R.string.banner)
                config.defaultBannerType = BannerPlugin.BannerType.Adaptive
                // The stored Long is truncated with toInt; the default 999L becomes a 999-second
                // refresh rate.
                config.defaultRefreshRateSec =
                    getConfigLongWithKey(context, cb_fetch_interval, 999L).toInt()
                Admob.getInstance()
                    .loadBannerPlugin(activity, view, viewBannerBinding, config)
            } else {
                view.removeAllViews()
            }
        }

        /**
         * The caller passes the flag key, so each screen can switch its collapsible banner
         * separately. It also requires Admob's isLoadFullAds, unlike loadBanner.
         */
        fun loadBannerCollapse(
            context: Context,
            activity: Activity,
            view: ViewGroup,
            shimmer: ViewGroup?,
            key: String
        ) {
            if (!getConfigBooleanWithKey(context, key, true)) {
                view.removeAllViews()
                return
            }
            if (!Admob.getInstance().isLoadFullAds ) {
                view.removeAllViews()
                return
            }
            // Either missing connectivity or missing consent is enough to clear the slot and skip
            // the request.
            if (!context.hasNetworkConnection() || !ConsentHelper.getInstance(context)
                    .canRequestAds()
            ) {
                view.removeAllViews()
                return
            }

            val viewBannerBinding = LayoutInflater.from(context)
                .inflate(R.layout.layout_banner, null) as RelativeLayout

            view.removeAllViews()
            view.addView(viewBannerBinding)

            val config = BannerPlugin.Config()
            // Uses the collapsible ad unit and bottom-collapsible type instead of the adaptive
            // banner used by loadBanner.
            config.defaultAdUnitId = context.getString(R.string.banner_collapse_home)
            config.defaultBannerType = BannerPlugin.BannerType.CollapsibleBottom
            config.defaultRefreshRateSec =
                getConfigLongWithKey(context, cb_fetch_interval, 999L).toInt()
            // The collapsible refresh and fetch intervals both come from cb_fetch_interval, so the
            // default gives 999 seconds for each.
            config.defaultCBFetchIntervalSec = config.defaultRefreshRateSec

            Admob.getInstance()
                .loadBannerPlugin(activity, view, viewBannerBinding, config)
        }

        /**
         * Shared native ad read by pushNativeAll; written only by loadNativeAll's callbacks and
         * its offline/no-consent branch.
         */
        var native_all: NativeAd? = null
        /**
         * A request is made only when online, consent allows ads and nothing is cached; offline or
         * without consent the cache is dropped.
         */
        fun loadNativeAll(context: Context) {
            if (context.hasNetworkConnection() && ConsentHelper.getInstance(context)
                    .canRequestAds()
            ) {
                // No failure callback is overridden, so a failed load leaves the cache null. The
                // impression callback clears it without reloading, unlike loadNativeHome; the next
                // loadNativeAll call fetches again.
                if (native_all == null) Admob.getInstance().loadNativeAd(
                    context, context.getString(R.string.native_all),
                    object : NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd?) {
                            super.onNativeAdLoaded(nativeAd)
                            native_all = nativeAd
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            native_all = null
                        }
                    })
            } else {
                native_all = null
            }
        }

        /**
         * Shows a small native ad in view if the key's flag is on and the device is online with
         * consent. A null view is tolerated throughout, but the ad is still requested and only its
         * display is skipped.
         */
        fun pushNativeAll(
            context: Context,
            view: ViewGroup?,
            key: String,
            backgroundDrawable: Drawable? = null
        ) {
            // Flag off clears whatever was shown before, so toggling the remote flag hides the
            // slot on the next call.
            if (!getConfigBooleanWithKey(context, key, true)) {
                if (view != null) {
                    view.removeAllViews()
                }
                return
            }
            if (context.hasNetworkConnection() && ConsentHelper.getInstance(context)
                    .canRequestAds()
            ) {
                //load native
                val adView: NativeAdView = if (Admob.getInstance().isLoadFullAds) {
                    LayoutInflater.from(context)
                        .inflate(R.layout.ads_native_small_media_full, null) as NativeAdView
                } else {
                    LayoutInflater.from(context)
                        .inflate(R.layout.ads_native_small_media, null) as NativeAdView
                }

                // The background is applied to the ad_unit_content child, so any layout used here
                // must contain that id as a RelativeLayout.
                if (backgroundDrawable != null) {
                    val adContentLayout =
                        adView.findViewById<RelativeLayout>(R.id.ad_unit_content)
                    adContentLayout.background = backgroundDrawable
                }

                // A cached native_all is shown without clearing it here; it is released only by
                // the impression callback registered in loadNativeAll. So several views can show
                // the same ad before that fires.
                if (native_all != null) {
                    view?.removeAllViews()
                    view?.addView(adView)
                    Admob.getInstance().pushAdsToViewCustom(native_all, adView)
                    return
                }
                try {
                    // An ad loaded here goes straight to this view and is not stored in
                    // native_all, so it cannot be reused by other calls.
                    Admob.getInstance().loadNativeAd(context,context.getString(R.string.native_all), object : NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd?) {
                            view?.removeAllViews()
                            view?.addView(adView)
                            Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                        }

                        // On failure the container is emptied so no blank ad frame remains.
                        override fun onAdFailedToLoad() {
                            view?.removeAllViews()
                        }

                    })
                } catch (_: Exception) {
                    view?.removeAllViews()
                }
            } else {
                view?.removeAllViews()
            }

        }
        /**
         * Precondition: context must be an AppCompatActivity, because the cast on the next branch
         * has no check. Every path ends in exactly one navigateUp, either from the ad callbacks or
         * from the final fallback.
         */
        fun showInterBack(
            context: Context,
            fragment: Fragment
        ) {
            if (context.hasNetworkConnection()
                && ConsentHelper.getInstance(context).canRequestAds()
                && getConfigBooleanWithKey(context, is_load_inter_back, true)
            ) {
                // Reached only when online, consented and the back interstitial flag is on; a
                // non-activity context would throw ClassCastException here.
                val activity = context as AppCompatActivity
                if (checkInterReady(activity)) {
                    if (Admob.getInstance().isLoadFullAds) {
                        // The early return after this call matters: navigation is deferred to the
                        // callbacks, and falling through would navigate up immediately and again
                        // after the ad.
                        Admob.getInstance().loadAndShowInter(
                            activity,
                            context.getString(R.string.inter_back),
                            true,
                            object : AdCallback() {
                                // Navigation runs after the ad flow hands control back, so the
                                // fragment stays on screen while the interstitial is up.
                                override fun onNextAction() {
                                    super.onNextAction()
                                    NavHostFragment.findNavController(fragment).navigateUp()
                                }

                                // A failed load still navigates up, so the back action is never
                                // swallowed when no ad is available.
                                override fun onAdFailedToLoad(i: LoadAdError?) {
                                    super.onAdFailedToLoad(i)
                                    NavHostFragment.findNavController(fragment).navigateUp()
                                }

                            }
                        )
                        return
                    }

                }
            }
            // Fallback for every branch that shows no ad: offline, no consent, flag off, interval
            // not elapsed, or full ads disabled.
            NavHostFragment.findNavController(fragment).navigateUp()
        }
    }
}
