/*
 * Runs the launch screen: it shows an animated logo, fetches Remote Config, copies the ad switches
 * into AdsConfig, then lets InAppUpdate decide whether to continue before consent and ads are set
 * up. The flow moves on through nextActivity in three ways: through the shared mInterCallback once
 * the splash interstitial step finishes, after a fixed delay when offline, or directly when ad
 * setup throws. A failed fetch skips the copy and the update check and goes straight to
 * initAdsSplash. onResume re-checks the splash ad with the same callback, and onStop and onDestroy
 * both close any ad loading dialog.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.maps.phone.locationtracker.gpstracker.phonetracker.util.InAppUpdate
import com.maps.phone.locationtracker.gpstracker.phonetracker.util.InstallUpdatedListener
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivitySplashBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig

class SplashActivity : BaseActivity() {
    private lateinit var binding: ActivitySplashBinding
    /**
     * Shared by initAdsSplash and onResume so each splash-ad outcome leads to the same
     * nextActivity call; null until onCreate assigns it.
     */
    private var mInterCallback: AdCallback? = null
    lateinit var remoteConfig: FirebaseRemoteConfig
    private var inAppUpdate: InAppUpdate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Glide.with(this)
            .load(R.drawable.ic_logo_gif)
            .into(binding.ivLogo)

        mInterCallback = object : AdCallback() {
            override fun onNextAction() {
                super.onNextAction()
                nextActivity()
            }
        }
        remoteConfig = Firebase.remoteConfig
        // Cached values are reused for up to 3600 seconds (one hour), so a server change may not
        // show until a launch after that interval has passed.
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        }

        // The XML defaults answer any key the server does not send.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Both listeners can fire for one failing task, but the completion branch does nothing
        // when unsuccessful, so only the failure listener advances the flow.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Values are copied before InAppUpdate is built, so AdsConfig already holds
                    // the fresh switches when initAdsSplash runs from its callback.
                    getValueRemoteConfig()
                    // Continuing the update step leads to ad setup, while cancelling closes the
                    // splash without ever opening LanguageActivity.
                    inAppUpdate = InAppUpdate(this@SplashActivity,remoteConfig.getBoolean("force_update"),object : InstallUpdatedListener {
                        override fun onUpdateNextAction() {
                            initAdsSplash()
                        }

                        override fun onUpdateCancel() {
                            finish()
                        }
                    })
                }
            }.addOnFailureListener { _ ->
                initAdsSplash()
            }
    }

    fun initAdsSplash() {
        if (hasNetworkConnection()) {
            try {
                val consentHelper = ConsentHelper.getInstance(this)
                // When ads cannot be loaded under the stored consent, that consent is cleared so
                // obtainConsentAndShow asks again.
                if (!consentHelper.canLoadAndShowAds()) {
                    consentHelper.reset()
                }
                consentHelper
                    .obtainConsentAndShow(this) {
                        // Both native language ads start loading inside the consent callback, so
                        // nothing is requested before consent is resolved.
                        AdsConfig.loadNativeLanguage(this@SplashActivity)
                        AdsConfig.loadNativeLanguageSelect(this@SplashActivity)

                        // mInterCallback is the only way forward on this path: its onNextAction
                        // opens LanguageActivity.
                        Admob.getInstance()
                            .loadSplashInterAds2(
                                this@SplashActivity,
                                this@SplashActivity.getString(R.string.inter_splash),
                                3000,
                                mInterCallback
                            )
                    }
            } catch (e: Exception) {
                // Any exception from consent or ad setup skips ads and moves on, so the splash
                // does not hang on an error.
                nextActivity()
            }
        } else {
            // Offline, ads are skipped entirely and the splash stays visible for 3000 ms before
            // moving on.
            Handler(Looper.getMainLooper()).postDelayed({ 
                nextActivity() 
            }, 3000)
        }
    }

    private fun nextActivity() {
        // Both flags are set to true on every pass through here, whatever their earlier values.
        AdsConfig.isLanguageFirst = true
        AdsConfig.isGuideFirst = true
        val intent = Intent(this, LanguageActivity::class.java)
        // Clearing the task removes this activity as well, so no finish() call is needed and Back
        // cannot return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    fun getValueRemoteConfig() {
        // Each remote value is stored in AdsConfig under the same key name; a key missing from
        // both server and defaults reads as false.
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_language",getRemoteConfigBoolean("is_load_native_language"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_language_setting",getRemoteConfigBoolean("is_load_native_language_setting"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_language_select",getRemoteConfigBoolean("is_load_native_language_select"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_intro", getRemoteConfigBoolean("is_load_native_intro"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_intro2", getRemoteConfigBoolean("is_load_native_intro2"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_intro3",getRemoteConfigBoolean("is_load_native_intro3"))

        AdsConfig.setConfigBooleanWithKey(this, "is_load_banner_all",getRemoteConfigBoolean("is_load_banner_all"))
        AdsConfig.setConfigBooleanWithKey(this, "switch_bannerCollapse_bannerDefault", getRemoteConfigBoolean("switch_bannerCollapse_bannerDefault"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_home_main",getRemoteConfigBoolean("is_load_native_home_main"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_banner_collapse_home", getRemoteConfigBoolean("is_load_banner_collapse_home"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_inter_view",getRemoteConfigBoolean("is_load_inter_view"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_sucessfull",getRemoteConfigBoolean("is_load_native_sucessfull"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_first_open_guide",getRemoteConfigBoolean("is_load_native_first_open_guide"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_inter_save", getRemoteConfigBoolean("is_load_inter_save"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_inter_configuration",getRemoteConfigBoolean("is_load_inter_configuration"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_guide_in_app",getRemoteConfigBoolean("is_load_native_guide_in_app"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_permission_in_app",getRemoteConfigBoolean("is_load_native_permission_in_app"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_inter_intro", getRemoteConfigBoolean("is_load_inter_intro"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_permission",getRemoteConfigBoolean("is_load_native_permission"))

        // The only numeric setting copied; a missing value reads as 0.
        AdsConfig.setConfigLongWithKey(this, "cb_fetch_interval",getRemoteConfigLong("cb_fetch_interval"))

        AdsConfig.setConfigBooleanWithKey(this, "is_load_inter_back", getRemoteConfigBoolean("is_load_inter_back"))

        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_exit",getRemoteConfigBoolean("is_load_native_exit"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_inter_home",getRemoteConfigBoolean("is_load_inter_home"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_screen",getRemoteConfigBoolean("is_load_native_screen"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_configuration",getRemoteConfigBoolean("is_load_native_configuration"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_view",getRemoteConfigBoolean("is_load_native_view"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_edit", getRemoteConfigBoolean("is_load_native_edit"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_permission_display", getRemoteConfigBoolean("is_load_native_permission_display"))
        AdsConfig.setConfigBooleanWithKey(this, "is_load_native_permission_storage", getRemoteConfigBoolean("is_load_native_permission_storage"))
    }

    override fun onResume() {
        super.onResume()
        // Passes the same callback so a splash ad handled after returning to this screen still
        // ends in nextActivity.
        Admob.getInstance().onCheckShowSplashWhenFail(this, mInterCallback, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        Admob.getInstance().dismissLoadingDialog()
    }

    override fun onStop() {
        super.onStop()
        // Also done in onDestroy; doing it here closes the dialog as soon as the splash is hidden.
        Admob.getInstance().dismissLoadingDialog()
    }

    fun getRemoteConfigBoolean(key: String): Boolean {
        // Reads the default Remote Config instance, the same one held in the remoteConfig field,
        // so this works even before onCreate assigns that field.
        return FirebaseRemoteConfig.getInstance().getBoolean(key)
    }

    fun getRemoteConfigLong(key: String): Long {
        return FirebaseRemoteConfig.getInstance().getLong(key)
    }
}
