/*
 * Shows whether the app holds storage and draw-over-other-apps permission, lets the user request
 * each one by tapping its row, and then moves on to the guide screen. The activity keeps the
 * current state in one mutable PermissionModel, changes it in the permission result callbacks, and
 * hands it to PermissionViewModel after each change. The view model's LiveData then sets the label
 * of the go button. A native ad fills frAds at creation, and a different ad unit is loaded after
 * storage or overlay permission is granted. initPermissionValue must run before any result
 * callback, because those callbacks write to the lateinit mPermission.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivityPermissionBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.model.PermissionModel
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.permission.viewmodel.PermissionViewModel
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.GuideActivity

class PermissionActivity : BaseActivity() {

    /**
     * Set in onCreate before any listener or callback can touch it. Every ad callback and
     * permission result reads it.
     */
    lateinit var binding: ActivityPermissionBinding

    private val viewModel: PermissionViewModel by viewModels()
    /**
     * The single permission snapshot. The result callbacks change its fields in place and
     * republish this same instance to the view model.
     */
    private lateinit var mPermission: PermissionModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The first ad slot is filled at creation. Granting a permission later may replace it with
        // another ad unit.
        loadNativePer()
        binding.layoutStoragePermission.visibility = View.VISIBLE
        // Both switches are set from the live system state at launch, not from anything saved
        // earlier.
        binding.swStoragePermission.isChecked = Common.checkStoragePermissions(this)
        binding.swOverlayPermission.isChecked = Settings.canDrawOverlays(this)
        initPermissionValue()

        // Tapping does nothing when storage is already granted. On Android 13 and above
        // requestStoragePermissions launches nothing either.
        binding.layoutStorageSwitch.setOnClickListener {
            if (!Common.checkStoragePermissions(this))
                requestStoragePermissions()
        }

        binding.layoutOverlaySwitch.setOnClickListener {
            // The settings screen returns no grant result, so requestDrawOverlayPermission checks
            // canDrawOverlays again when the user comes back.
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                requestDrawOverlayPermission.launch(intent)
            }
        }

        binding.tvGo.setOnClickListener {
            val mIntent = Intent(this, GuideActivity::class.java)
            mIntent.putExtra("isFromService", false)
            // Clearing the task means Back from the guide cannot return to this screen.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(mIntent)
            // The intro is marked done only when the user leaves through this button.
            Common.setFirstIntro(this, true)
        }

        observeData()
    }

    /**
     * A request is made only if all four checks pass: consent allows ads, there is a network, the
     * remote flag (default true) is on, and isLoadFullAds is set. If any check fails, the slot is
     * emptied. For example, with no network frAds is cleared and no ad is requested.
     */
    fun loadNativePer() {
        if (ConsentHelper.getInstance(this)
                .canRequestAds() && this.hasNetworkConnection() && AdsConfig.getConfigBooleanWithKey(
                this, "is_load_native_permission", true
            ) && Admob.getInstance().isLoadFullAds
        ) {
            try {
                Admob.getInstance()
                    .loadNativeAd(this, getString(R.string.native_permission), object :
                        NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            super.onNativeAdLoaded(nativeAd)
                            // isLoadFullAds is read again when the ad arrives. If it is true the
                            // full-media layout is inflated, otherwise the smaller one.
                            val adView = if (Admob.getInstance().isLoadFullAds) {
                                LayoutInflater.from(this@PermissionActivity)
                                    .inflate(
                                        R.layout.ads_native_small_media_full, null
                                    ) as NativeAdView
                            } else {
                                LayoutInflater.from(this@PermissionActivity)
                                    .inflate(
                                        R.layout.ads_native_small_media, null
                                    ) as NativeAdView
                            }
                            // Clearing first keeps at most one ad view in frAds, so a later load
                            // replaces an earlier ad.
                            binding.frAds.removeAllViews()
                            binding.frAds.addView(adView)
                            Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                        }

                        override fun onAdFailedToLoad() {
                            super.onAdFailedToLoad()
                            binding.frAds.removeAllViews()
                        }
                    })
            } catch (e: Exception) {
                binding.frAds.removeAllViews()
            }
        } else {
            binding.frAds.removeAllViews()
        }
    }

    /**
     * Follows the same gates and layout choice as loadNativePer, with its own remote key and ad
     * unit. It is called only after a storage permission is reported granted.
     */
    fun loadNativeStorage() {
        if (ConsentHelper.getInstance(this)
                .canRequestAds() && this.hasNetworkConnection() && AdsConfig.getConfigBooleanWithKey(
                this, "is_load_native_permission_storage", true
            ) && Admob.getInstance().isLoadFullAds
        ) {
            try {
                Admob.getInstance()
                    .loadNativeAd(this, getString(R.string.native_permission_storage), object :
                        NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            super.onNativeAdLoaded(nativeAd)
                            val adView = if (Admob.getInstance().isLoadFullAds) {
                                LayoutInflater.from(this@PermissionActivity)
                                    .inflate(
                                        R.layout.ads_native_small_media_full, null
                                    ) as NativeAdView
                            } else {
                                LayoutInflater.from(this@PermissionActivity)
                                    .inflate(
                                        R.layout.ads_native_small_media, null
                                    ) as NativeAdView
                            }
                            binding.frAds.removeAllViews()
                            binding.frAds.addView(adView)
                            Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                        }

                        override fun onAdFailedToLoad() {
                            super.onAdFailedToLoad()
                            binding.frAds.removeAllViews()
                        }
                    })
            } catch (e: Exception) {
                binding.frAds.removeAllViews()
            }
        } else {
            binding.frAds.removeAllViews()
        }
    }

    /**
     * Same flow again, with the display key and ad unit. It runs only after the overlay permission
     * is found granted on return from settings.
     */
    fun loadNativeDisplay() {
        if (ConsentHelper.getInstance(this)
                .canRequestAds() && this.hasNetworkConnection() && AdsConfig.getConfigBooleanWithKey(
                this, "is_load_native_permission_display", true
            ) && Admob.getInstance().isLoadFullAds
        ) {
            try {
                Admob.getInstance()
                    .loadNativeAd(this, getString(R.string.native_permission_display), object :
                        NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            super.onNativeAdLoaded(nativeAd)
                            val adView = if (Admob.getInstance().isLoadFullAds) {
                                LayoutInflater.from(this@PermissionActivity)
                                    .inflate(
                                        R.layout.ads_native_small_media_full, null
                                    ) as NativeAdView
                            } else {
                                LayoutInflater.from(this@PermissionActivity)
                                    .inflate(
                                        R.layout.ads_native_small_media, null
                                    ) as NativeAdView
                            }
                            binding.frAds.removeAllViews()
                            binding.frAds.addView(adView)
                            Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                        }

                        override fun onAdFailedToLoad() {
                            super.onAdFailedToLoad()
                            binding.frAds.removeAllViews()
                        }
                    })
            } catch (e: Exception) {
                binding.frAds.removeAllViews()
            }
        } else {
            binding.frAds.removeAllViews()
        }
    }

    /**
     * Builds the starting snapshot from the live checks and publishes it, so the button label is
     * correct before the user does anything.
     */
    private fun initPermissionValue() {
        mPermission = PermissionModel(
            Common.checkStoragePermissions(this),
            Settings.canDrawOverlays(this)
        )
        viewModel.setPmsValue(mPermission)
    }

    private fun observeData() {
        viewModel.permission.observe(this) {
            setTextContinue(it!!)
        }
    }

    private fun setTextContinue(permission: PermissionModel) {
        // Example: with neither permission the label is skip. If either one is granted, or both,
        // it is continue.
        if (!permission.overlay && !permission.storage) {
            binding.tvGo.text = getString(R.string.skip)
        } else {
            binding.tvGo.text = getString(R.string.continue_txt)
        }
    }

    // Legacy storage permissions are only requested below Android 13
    private fun requestStoragePermissions() {
        // On Android 13 and above nothing is launched, so the switch and mPermission.storage stay
        // as they were.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val requiredPermissions = arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
            )
            requestMultiplePermissions.launch(requiredPermissions)
        }
    }

    /**
     * Registered in a property initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val requestDrawOverlayPermission =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The display ad is loaded only on a real grant. Returning without granting keeps the
            // current ad.
            if (Settings.canDrawOverlays(this)) {
                loadNativeDisplay()
            }
            // The switch and the model are both set from a fresh check, so turning the permission
            // off in settings also shows here.
            binding.swOverlayPermission.isChecked = Settings.canDrawOverlays(this)
            mPermission.overlay = Settings.canDrawOverlays(this)
            viewModel.setPmsValue(mPermission)
        }

    /**
     * The result map has one entry per requested permission, with true meaning granted.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            map.forEach { item ->
                if ((item.key == android.Manifest.permission.READ_EXTERNAL_STORAGE || item.key == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && item.value) {
                    // This branch only ever turns the switch on. When both permissions are granted
                    // it runs twice, so two storage ad loads start and the one that finishes last
                    // stays in frAds.
                    binding.swStoragePermission.isChecked = true
                    loadNativeStorage()
                }
                // storage is overwritten by each entry in turn, so after the loop it holds the
                // last entry's value. The view model is updated once per entry.
                mPermission.storage = item.value
                viewModel.setPmsValue(mPermission)
            }
        }
}
