/*
 * Lets the user pick an app language from a list and shows a native ad in a frame under it.
 * onCreate reads the isFromHome extra and builds the list adapter. It then picks a mode from the
 * shared AdsConfig.isLanguageFirst flag. In first-launch mode, back is hidden and the language ad
 * loads, then the first item tap swaps in a select ad. Otherwise back and done are shown and the
 * setting ad loads. Done stores the chosen position through Common and routes to the intro or main
 * screen, and onDestroy clears isLanguageFirst.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.adapter.LanguageAdapter
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivityLanguageBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig

class LanguageActivity : BaseActivity() {
    /**
     * Created in initLanguage, which onCreate runs before any listener is set, so the !! uses in
     * the click handlers depend on that order.
     */
    var adapter: LanguageAdapter? = null
    lateinit var binding: ActivityLanguageBinding
    /**
     * Guards loadNativeLanguageSelect so that only the first item tap can swap the ad; later taps
     * return at once.
     */
    var isLoadNativeSelect = false
    /**
     * Taken from the launching intent, and false when the extra is absent.
     */
    var isFromHome = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent?.let {
            isFromHome = it.getBooleanExtra("isFromHome", false)
        }
        initLanguage()
        setupFirstOpen()
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.ivDone.setOnClickListener {
            // A value of -1 means nothing is chosen, so a toast is shown and the screen stays
            // open.
            if (adapter!!.getSelectedLang() == -1) {
                Toast.makeText(this, getString(R.string.please_select_1_item), Toast.LENGTH_SHORT)
                    .show()
            } else {

                // Stores the adapter's position index rather than a locale value, then leaves this
                // screen.
                Common.setLanguagePosition(this, adapter!!.positionLanguage)
                replaceActivity()

            }

        }
    }

    private fun replaceActivity() {
        // Routing as coded: from home with isLoadFullAds true goes to IntroActivity, and from home
        // with it false goes to MainActivity. When not from home, it always goes to IntroActivity.
        // Each branch finishes this activity so back does not return here.
        if (isFromHome) {
            if (Admob.getInstance().isLoadFullAds) {
                startActivity(Intent(this, IntroActivity::class.java))
                finish()
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } else {
            startActivity(Intent(this, IntroActivity::class.java))
            finish()
        }
    }

    private fun setupFirstOpen() {
        // In first-launch mode back is hidden, so the user must pick a language and press done.
        // ivDone keeps whatever visibility the layout gives it.
        if (AdsConfig.isLanguageFirst) {
            binding.ivBack.visibility = View.GONE
            loadNativeLanguage()
        } else {
            binding.ivBack.visibility = View.VISIBLE
            binding.ivDone.visibility = View.VISIBLE
            loadNativeLanguageSetting()
        }

    }

    private fun initLanguage() {
        adapter = LanguageAdapter(this, isFromHome)
        // Every item tap calls the select loader, which returns early unless it is in first-launch
        // mode and has not yet run.
        adapter!!.onClick = {
            loadNativeLanguageSelect()
        }
        binding.rcvLanguage.layoutManager = LinearLayoutManager(this)
        binding.rcvLanguage.adapter = adapter
    }

    private fun loadNativeLanguage() {
        // Three gates apply: network, ad consent and a remote flag that defaults to true. If any
        // gate fails, the frame is hidden and cleared and no ad is requested.
        if (!this.hasNetworkConnection() || !ConsentHelper.getInstance(this)
                .canRequestAds() || !AdsConfig.getConfigBooleanWithKey(
                this, "is_load_native_language", true
            )
        ) {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
            return
        }
        binding.frAds.visibility = View.VISIBLE
        try {
            // The full or compact ad layout is chosen by isLoadFullAds. The two other loaders make
            // the same choice.
            val adView = if (Admob.getInstance().isLoadFullAds) {
                LayoutInflater.from(this).inflate(R.layout.ads_native_lang_full, null) as NativeAdView
            } else {
                LayoutInflater.from(this).inflate(R.layout.ads_native_lang, null) as NativeAdView
            }
            // An ad already held in AdsConfig is shown at once, and the return skips a fresh
            // request.
            if (AdsConfig.native_language != null) {
                try {
                    binding.frAds.removeAllViews()
                    binding.frAds.addView(adView)
                    adView.let {
                        Admob.getInstance().pushAdsToViewCustom(
                            AdsConfig.native_language, it
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            // Requests a new ad with the unit id from resources. The frame stays visible but empty
            // until the callback attaches the inflated view.
            Admob.getInstance().loadNativeAd(this, getString(R.string.native_language), object :
                NativeCallback() {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    try {
                        binding.frAds.removeAllViews()
                        binding.frAds.addView(adView)
                        Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // On failure the frame collapses, so no blank space is left.
                override fun onAdFailedToLoad() {
                    binding.frAds.visibility = View.GONE
                    binding.frAds.removeAllViews()
                }
            })
        } catch (ignored: Exception) {
            // An inflate or cast failure also collapses the frame instead of crashing the screen.
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }
    private fun loadNativeLanguageSelect() {
        // Only first-launch mode replaces the ad on selection. In settings mode the setting ad
        // stays.
        if (!AdsConfig.isLanguageFirst) return
        if (isLoadNativeSelect) return
        // The flag is set before the gates run, so a tap while offline or without consent still
        // uses up the single attempt.
        isLoadNativeSelect = true
        if (!this.hasNetworkConnection() || !ConsentHelper.getInstance(this)
                .canRequestAds() || !AdsConfig.getConfigBooleanWithKey(
                this, "is_load_native_language_select", true
            )
        ) {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
            return
        }
        binding.frAds.visibility = View.VISIBLE
        try {
            val adView = if (Admob.getInstance().isLoadFullAds) {
                LayoutInflater.from(this).inflate(R.layout.ads_native_lang_full, null) as NativeAdView
            } else {
                LayoutInflater.from(this).inflate(R.layout.ads_native_lang, null) as NativeAdView
            }
            // Uses the same preloaded shortcut as loadNativeLanguage, but with the select ad.
            if (AdsConfig.native_language_select != null) {
                try {
                    binding.frAds.removeAllViews()
                    binding.frAds.addView(adView)
                    adView.let {
                        Admob.getInstance().pushAdsToViewCustom(
                            AdsConfig.native_language_select, it
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            Admob.getInstance().loadNativeAd(this, getString(R.string.native_language_select), object :
                NativeCallback() {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    try {
                        binding.frAds.removeAllViews()
                        binding.frAds.addView(adView)
                        Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onAdFailedToLoad() {
                    binding.frAds.visibility = View.GONE
                    binding.frAds.removeAllViews()
                }
            })
        } catch (ignored: Exception) {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }
    private fun loadNativeLanguageSetting() {
        // Unlike the two first-launch loaders, this path has no preloaded ad to check and always
        // makes a fresh request with the setting unit id.
        if (!this.hasNetworkConnection() || !ConsentHelper.getInstance(this)
                .canRequestAds() || !AdsConfig.getConfigBooleanWithKey(
                this, "is_load_native_language_setting", true
            )
        ) {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
            return
        }
        binding.frAds.visibility = View.VISIBLE
        try {
            val adView = if (Admob.getInstance().isLoadFullAds) {
                LayoutInflater.from(this).inflate(R.layout.ads_native_lang_full, null) as NativeAdView
            } else {
                LayoutInflater.from(this).inflate(R.layout.ads_native_lang, null) as NativeAdView
            }
            Admob.getInstance().loadNativeAd(this, getString(R.string.native_language_setting), object :
                NativeCallback() {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    try {
                        binding.frAds.removeAllViews()
                        binding.frAds.addView(adView)
                        Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onAdFailedToLoad() {
                    binding.frAds.visibility = View.GONE
                    binding.frAds.removeAllViews()
                }
            })
        } catch (ignored: Exception) {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // This static flag outlives the activity. Clearing it means later openings of this screen
        // use settings mode, unless other code sets it again.
        AdsConfig.isLanguageFirst = false
    }
}
