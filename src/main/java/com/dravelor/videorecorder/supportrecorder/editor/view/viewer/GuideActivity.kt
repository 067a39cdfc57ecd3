/*
 * Shows a guide list with a skip control leading to MainActivity and a native ad underneath.
 * onCreate reads isFromHome, fills rvGuide with GuideAdapter, wires the skip control and picks the
 * first-open or in-app native ad from AdsConfig.isGuideFirst, which onDestroy clears so later
 * openings use the in-app ad. On the first guide, skip works only after a three-second countdown
 * and then clears the first-guide flag; afterwards skip works at once and, when opened from home,
 * may show an interstitial first. Every exit starts MainActivity with isFromService false and
 * finishes this activity.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.viewer

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.adapter.GuideAdapter
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.FragmentGuideBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity

class GuideActivity : BaseActivity() {

    private lateinit var binding: FragmentGuideBinding
    /**
     * Set from the isFromHome extra, default false; only when true does skip go through
     * showInterBack.
     */
    var isFromHome : Boolean = false
    var adapter: GuideAdapter? = null
    private var currentIndex = 0
    /**
     * Kept so onDestroy can cancel the countdown before onFinish touches views of a destroyed
     * activity.
     */
    private var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent?.let {
            isFromHome = it.getBooleanExtra("isFromHome", false)
        }
        initGuide()
        setAction()
        if (AdsConfig.isGuideFirst) {
            loadNativeGuideFirst()
        } else {
            loadNativeGuide()
        }
    }

    /**
     * Loads the first-open native ad directly rather than through AdsConfig.pushNativeAll,
     * choosing the full or small media layout from isLoadFullAds. A load failure, an exception
     * while starting the request or a disallowed ad each hide and empty frAds, while an error
     * inflating or binding a loaded ad is only printed.
     */
    fun loadNativeGuideFirst() {
        if (this@GuideActivity.hasNetworkConnection() && ConsentHelper.getInstance(this@GuideActivity).canRequestAds() && AdsConfig.getConfigBooleanWithKey(this@GuideActivity, "is_load_native_first_open_guide", true)) {
            try {
                Admob.getInstance().loadNativeAd(
                    this@GuideActivity,
                    getString(R.string.native_first_open_guide),
                    object : NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            try {
                                val layoutId =
                                    if (Admob.getInstance().isLoadFullAds) R.layout.ads_native_small_media_full else R.layout.ads_native_small_media
                                val adView =
                                    LayoutInflater.from(this@GuideActivity).inflate(layoutId, null) as NativeAdView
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
                    },
                )
            } catch (e: java.lang.Exception) {
                binding.frAds.visibility = View.GONE
                binding.frAds.removeAllViews()
            }
        } else {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }

    /**
     * Same gating as the first-open ad but under is_load_native_guide_in_app, with
     * AdsConfig.pushNativeAll doing the loading.
     */
    fun loadNativeGuide() {
        if (this@GuideActivity.hasNetworkConnection() && ConsentHelper.getInstance(this@GuideActivity).canRequestAds() && AdsConfig.getConfigBooleanWithKey(this@GuideActivity, "is_load_native_guide_in_app", true)) {
            AdsConfig.pushNativeAll(this@GuideActivity, binding.frAds, "is_load_native_guide_in_app")
        } else {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }

    private fun setAction() {
        if (Common.getFirstGuide(this)) {
            // Counts down 3000 ms in 1000 ms steps; onTick shows whole seconds by integer
            // division, so 2400 ms left shows 2.
            timer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    binding.tvSkip.text = (millisUntilFinished / 1000).toString()
                }

                override fun onFinish() {
                    binding.tvSkip.text = getString(R.string.skip)
                    // The listener is attached only once the countdown ends, so earlier taps do
                    // nothing, and the first-guide flag is cleared only when the user actually
                    // skips.
                    binding.tvSkip.setOnClickListener {
                        val intent = Intent(this@GuideActivity, MainActivity::class.java)
                        intent.putExtra("isFromService", false)
                        startActivity(intent)
                        Common.setFirstGuide(this@GuideActivity,false)
                        finish()
                    }
                }

            }.start()
        } else {
            // Later visits can skip immediately, with the interstitial path only for openings from
            // home.
            binding.tvSkip.setOnClickListener {
                if(isFromHome){
                    showInterBack()
                } else {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("isFromService", false)
                    startActivity(intent)
                    finish()
                }

            }

        }

    }

    /**
     * An interstitial is tried only when network, consent and the is_load_inter_back flag allow
     * it, checkInterReady reports one ready and full ads are on. The show callback, the failure
     * callback and both fallback branches each start MainActivity and finish.
     */
    private fun showInterBack() {
        if (this.hasNetworkConnection() && ConsentHelper.getInstance(this).canRequestAds()
            && AdsConfig.getConfigBooleanWithKey(this, "is_load_inter_back", true)) {
            if (AdsConfig.checkInterReady(this) && Admob.getInstance().isLoadFullAds) {
                Admob.getInstance()
                    .loadAndShowInter(this, getString(R.string.inter_back),true,
                        object : AdCallback() {
                            override fun onNextAction() {
                                super.onNextAction()
                                val intent = Intent(this@GuideActivity, MainActivity::class.java)
                                intent.putExtra("isFromService",false)
                                startActivity(intent)
                                finish()
                            }
                            override fun onAdFailedToLoad(p0: LoadAdError?) {
                                super.onAdFailedToLoad(p0)
                                val intent = Intent(this@GuideActivity, MainActivity::class.java)
                                intent.putExtra("isFromService",false)
                                startActivity(intent)
                                finish()
                            }
                        })

            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("isFromService",false)
                startActivity(intent)
                finish()
            }
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isFromService",false)
            startActivity(intent)
            finish()
        }

    }

    private fun initGuide() {
        adapter = GuideAdapter(this)
        binding.rvGuide.layoutManager = LinearLayoutManager(this)
        binding.rvGuide.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks and onFinish; clearing isGuideFirst makes later openings
        // call loadNativeGuide unless something sets it back.
        timer?.cancel()
        AdsConfig.isGuideFirst = false
    }

}
