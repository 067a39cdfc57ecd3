/*
 * Sets up the application process and supplies settings to the ad base class. On create, it
 * initializes Firebase, sets up remote config, and applies the saved night mode. The overrides
 * return fixed flags and ids that the base class reads. The locale from LocaleHelper is applied to
 * the base context on attach and again on each configuration change.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.nlbn.ads.util.Adjust
import com.nlbn.ads.util.AdsApplication

class App : AdsApplication() {

    override fun onCreate() {
        super.onCreate()
        // Firebase must be initialized before initRemoteConfig, because
        // FirebaseRemoteConfig.getInstance() uses the default FirebaseApp.
        FirebaseApp.initializeApp(baseContext)
        initRemoteConfig()
        // The stored theme value goes straight to AppCompatDelegate, so it must be one of its
        // night mode constants.
        AppCompatDelegate.setDefaultNightMode(SettingsSharedPrefs.getTheme(this))
    }

    override fun buildDebug(): Boolean {
        return false
    }

    override fun enableAdsResume(): Boolean {
        return false
    }

    override fun enableAdjustTracking(): Boolean {
        return true
    }

    override fun getAdjustToken(): String {
        return getString(R.string.adjust_token)
    }

    override fun getResumeAdId(): String {
        return ""
    }

    override fun getKeyRemoteIntervalShowInterstitial(): String {
        return "interval_show_interstitial"
    }

    override fun logRevenueAdjustWithCustomEvent(revenue: Double, currency: String) {
        Adjust.getInstance().logRevenueWithCustomEvent("YOUR_ADJUST_EVENT_TOKEN", revenue, currency)
    }

    override fun getListTestDeviceId(): List<String>? {
        return null
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied to the context before the base class attaches it, so resources
        // resolve in that locale from the start.
        super.attachBaseContext(LocaleHelper.setLocale(base))
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The locale is applied again after super has handled the new configuration.
        LocaleHelper.setLocale(this)
    }


    fun initRemoteConfig() {
        val fetch = BuildConfig.Minimum_Fetch
        Log.e("TAG", "initRemoteConfig: $fetch")
        val mFirebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings: FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(fetch!!)
                .build()
        // None of the three calls is awaited, and the fetch result is ignored; the XML defaults
        // hold until fetched values are activated.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        mFirebaseRemoteConfig.fetchAndActivate()
    }

}
