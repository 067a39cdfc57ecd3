/*
 * Runs a four-page intro pager that moves only when the Next button is pressed. Each page change
 * updates the dot image, sets the button text and asks for a native ad. The ad unit is taken from
 * introAdList by page index. Next on the last page opens the guide or permission screen, sometimes
 * after an interstitial ad. Before Android 14 the activity also starts and binds the screen
 * recorder service. isBound decides whether onDestroy unbinds, and isLoadingIntro stops ad loads
 * from overlapping.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.adapter.VpIntroAdapter
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivityIntroBinding
import com.dravelor.videorecorder.supportrecorder.editor.getScreenDensityDPI
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.service.ScreenRecorderService
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.GuideActivity

class IntroActivity : BaseActivity() {

    private var isBound = false
    private var serviceRecorder : ScreenRecorderService? = null
    lateinit var binding: ActivityIntroBinding
    var mAdapter: VpIntroAdapter? = null
    private var isLoadingIntro = false
    /**
     * The ad unit ids are indexed by pager position 0 to 3, so the order of the adds below must
     * match the page order.
     */
    private val introAdList = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        introAdList.add(getString(R.string.native_intro))
        introAdList.add(getString(R.string.native_intro2))
        introAdList.add(getString(R.string.native_intro3))
        introAdList.add(getString(R.string.native_intro4))
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mAdapter = VpIntroAdapter(this)
        binding.vpIntro.adapter = mAdapter
        // The first dot is set by hand here, because the button handler only updates the dots when
        // the page moves forward.
        onSelected(0)
        // Each press moves forward one page and sets the matching dot. On page 3 the press leaves
        // the pager and calls goToHome. onSelected(4) matches no branch, so the dot stays as it
        // is.
        binding.btnNext.setOnClickListener {
            when (binding.vpIntro.currentItem) {
                0 -> {
                    binding.vpIntro.currentItem = 1
                    onSelected(1)
                }
                1 -> {
                    binding.vpIntro.currentItem = 2
                    onSelected(2)
                }
                2 -> {
                    binding.vpIntro.currentItem = 3
                    onSelected(3)
                }
                3 -> {
                    goToHome()
                    onSelected(4)
                }
            }
        }

        // On Android 14 and later, only the permission checks run here and the recorder service is
        // not started by this activity.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            checkForegroundPermission()
        } else {
            startScreenRecorderService()
        }

        // Every page sets the button text and then loads that page's native ad. Positions 3 and
        // above also load the home native ad through AdsConfig before they get there.
        binding.vpIntro.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        binding.btnNext.text = getString(R.string.next)
                    }

                    1 -> {
                        binding.btnNext.text = getString(R.string.next)
                    }

                    2 -> {
                        binding.btnNext.text = getString(R.string.next)
                    }

                    else -> {
                        AdsConfig.loadNativeHome(this@IntroActivity)
                        binding.btnNext.text = getString(R.string.next)
                    }
                }
                loadAdsNative(position)
            }
        })
        // Swiping is turned off so that the pager only moves through btnNext, which keeps the dots
        // and the pager in step.
        binding.vpIntro.isUserInputEnabled = false
    }

    /**
     * Maps pages 0 to 3 onto the four dot drawables. Any other value leaves the current image as
     * it is.
     */
    private fun onSelected(tab: Int) {
        when (tab) {
            0 -> {
                binding.ivDot1.setImageResource(R.drawable.dot_indicator_1)
            }
            1 -> {
                binding.ivDot1.setImageResource(R.drawable.dot_indicator_2)
            }
            2 -> {
                binding.ivDot1.setImageResource(R.drawable.dot_indicator_3)
            }
            3 -> {
                binding.ivDot1.setImageResource(R.drawable.dot_indicator_4)
            }
        }
    }

    /**
     * Checks whether the media projection, microphone and camera foreground-service permissions
     * are granted.
     */
    private fun checkForegroundPermission() {
        checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
        checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
        checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_CAMERA)
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Receives the binder from bindService, casts it to the recorder service's binder type and
     * keeps a reference to the service.
     */
    private val connection = object : ServiceConnection {

        // isBound is set when bindService succeeds, so an unbind before the connection arrives
        // still releases the binding.
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            // If the service returns any other binder type, this cast throws a ClassCastException.
            val binder = service as ScreenRecorderService.ScreenRecorderBinder
            serviceRecorder = binder.getService()
            isBound = true
        }

        // Only the flag is cleared here. serviceRecorder keeps its last reference.
        override fun onServiceDisconnected(name: ComponentName?) {
            isBound = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindScreenRecorderService()
    }

    /**
     * The flag check and reset keep unbindService from running twice, because a second call on a
     * connection that is no longer registered throws an IllegalArgumentException.
     */
    private fun unbindScreenRecorderService() {
        if (isBound) {
            unbindService(connection)
            isBound = false
        }
    }

    /**
     * The same intent both starts and binds the service. It carries the start flag and the screen
     * density. From Android O the service is started as a foreground service. isBound stores what
     * bindService returns, so a failed bind is never unbound.
     */
    private fun startScreenRecorderService() {
        Intent(this, ScreenRecorderService::class.java).apply {
            this.putExtra(ScreenRecorderService.Start_SERVICE_OPERATE, true)
            this.putExtra(ScreenRecorderService.SCREEN_DENSITY_KEY, this@IntroActivity.getScreenDensityDPI())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                startForegroundService(this)
            }else{
                startService(this)
            }
            isBound = bindService(this,connection, BIND_AUTO_CREATE)
        }
    }

    private fun goToHome(){
        // The interstitial is shown only when all four hold: a network is available, consent
        // allows ads, the remote flag is set (it defaults to true) and full ads are enabled.
        // Otherwise the activity moves on straight away.
        if (this.hasNetworkConnection() && ConsentHelper.getInstance(this).canRequestAds() && AdsConfig.getConfigBooleanWithKey(this, "is_load_inter_intro", true) && Admob.getInstance().isLoadFullAds) {
            Admob.getInstance()
                .loadAndShowInter(
                    this,
                    getString(R.string.inter_intro),
                    true,
                    object : AdCallback(){
                        override fun onNextAction() {
                            super.onNextAction()
                            // When getFirstIntro returns true the guide opens with isFromService
                            // set to false. Otherwise the permission screen opens. Both use flags
                            // that clear the task, so the intro cannot be reached with Back.
                            if (Common.getFirstIntro(this@IntroActivity)) {
                                val intent = Intent(this@IntroActivity, GuideActivity::class.java)
                                intent.putExtra("isFromService", false)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                            }
                            else {
                                val intent = Intent(this@IntroActivity, PermissionActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                            }
                        }

                        // A failed load runs the same navigation as a closed ad, so the user still
                        // leaves the intro.
                        override fun onAdFailedToLoad(i: LoadAdError?) {
                            onNextAction()
                        }
                    }
                )
        } else {
            // This branch routes the user without an ad, the same way as the branch above.
            if (Common.getFirstIntro(this)) {
                val intent = Intent(this@IntroActivity, GuideActivity::class.java)
                intent.putExtra("isFromService", false)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
            else {
                val intent = Intent(this@IntroActivity, PermissionActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    /**
     * A page whose remote flag is false hides the ad frame and returns. INVISIBLE keeps the
     * frame's space and GONE collapses it, and page 3 uses GONE. Pages 1 and 3 also need full ads.
     * For example, on page 1 with the flag true but isLoadFullAds false, the frame is set to GONE
     * and no request is made.
     */
    private fun loadAdsNative(position: Int) {
        when (position) {
            0 -> {
                if (!AdsConfig.getConfigBooleanWithKey(this, "is_load_native_intro", true)) {
                    binding.frAds.visibility = View.INVISIBLE
                    return
                }
            }

            1 -> {
                if (!AdsConfig.getConfigBooleanWithKey(this, "is_load_native_intro2", true)) {
                    binding.frAds.visibility = View.INVISIBLE
                    return
                }

                if (!Admob.getInstance().isLoadFullAds) {
                    binding.frAds.visibility = View.GONE
                    return
                }
            }

            2 -> {
                if (!AdsConfig.getConfigBooleanWithKey(this, "is_load_native_intro3", true)) {
                    binding.frAds.visibility = View.INVISIBLE
                    return
                }
            }

            3 -> {
                if (!AdsConfig.getConfigBooleanWithKey(this, "is_load_native_intro4", true)) {
                    binding.frAds.visibility = View.GONE
                    return
                }

                if (!Admob.getInstance().isLoadFullAds) {
                    binding.frAds.visibility = View.GONE
                    return
                }
            }
        }
        try {
            if (this.hasNetworkConnection() && ConsentHelper.getInstance(this).canRequestAds()) {

                // While a load is still pending, the request for a newly selected page is dropped
                // and the frame keeps what it already shows.
                if (isLoadingIntro) return
                isLoadingIntro = true
                binding.frAds.visibility = View.VISIBLE

                // The full layout is chosen when full ads are enabled, and the smaller layout is
                // used otherwise.
                val adView = if (Admob.getInstance().isLoadFullAds) {
                    LayoutInflater.from(this).inflate(R.layout.ads_native_lang_full, null) as NativeAdView
                } else {
                    LayoutInflater.from(this).inflate(R.layout.ads_native_lang, null) as NativeAdView
                }

                Admob.getInstance()
                    .loadNativeAd(this,
                        introAdList[position],
                        object : NativeCallback() {
                            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                                isLoadingIntro = false
                                // Old views are cleared before the new ad view is added, so the
                                // frame holds only one ad.
                                binding.frAds.removeAllViews()
                                binding.frAds.addView(adView)
                                Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                            }

                            // Clearing the flag on failure lets the next page start its own load.
                            override fun onAdFailedToLoad() {
                                isLoadingIntro = false
                                binding.frAds.visibility = View.INVISIBLE
                            }
                        })
            } else {
                binding.frAds.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            // Any exception thrown while inflating or requesting the ad hides the frame, and the
            // intro carries on.
            binding.frAds.visibility = View.INVISIBLE
        }
    }
}
