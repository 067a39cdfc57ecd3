/*
 * Runs the home screen of the recorder: it binds the layout, wires the record, video list,
 * settings, guide and drawer controls, and shows a small native ad inside frAds. Ad loading is
 * gated by the shared flag AdsConfig.isLoadHome. loadNativeHome sets it at the start of every
 * attempt, and onStop and onDestroyView clear it, so a new load only happens after the fragment
 * has stopped or lost its view. That new load comes from onViewCreated or from the local
 * "reloadNativeHome" broadcast, whose receiver lives from onViewCreated to onDestroy. The video
 * list and settings buttons may first show an interstitial, and in that case navigation runs from
 * the ad callback's onNextAction.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.databinding.FragmentHomeBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.LanguageActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.bottomsheet.BottomSheetPermissionDialog
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.GuideActivity

class HomeFragment : Fragment() {
    /**
     * Assigned in onCreateView and read by every click, drawer and ad callback; touching it before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHomeBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action string must match exactly what the sender puts in its local broadcast, or
        // onReceive never runs.
        val intentFilter = IntentFilter("reloadNativeHome")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(broadcastReceiver, intentFilter)

        setAction()
        setupDrawerView()

        // Skipped when a load already started since the last onStop or onDestroyView, because
        // loadNativeHome sets the flag before doing anything else.
        if (!AdsConfig.isLoadHome) {
            loadNativeHome()
        }

    }

    /**
     * Reloads the home native ad on the local "reloadNativeHome" broadcast, unless a load has
     * already run since the last stop or the view is destroyed (onViewCreated loads it then).
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (!AdsConfig.isLoadHome && view != null) {
                println("loading Home")
                loadNativeHome()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated, so the receiver stays active for the whole
        // fragment lifetime, not just while the view exists.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Shows the home native ad in frAds. It picks the full or normal small layout from
     * isLoadFullAds, shows a cached AdsConfig.native_home right away if one exists, and otherwise
     * requests a fresh ad with the native_home_main unit id.
     */
    fun loadNativeHome() {
        // Set before the network and config checks, so a skipped or failed attempt still counts as
        // a load until onStop or onDestroyView clears it.
        AdsConfig.isLoadHome = true
        // check internet and remote config
        if (!requireContext().hasNetworkConnection() || !AdsConfig.getConfigBooleanWithKey(
                requireContext(), "is_load_native_home_main", true
            )
        ) {
            // GONE removes the container's space, unlike hideNativeAdsHome, and removeAllViews
            // drops any earlier ad view.
            binding.frAds.setVisibility(View.GONE)
            binding.frAds.removeAllViews()
            return
        }
        try {
            // The ad view is inflated without a parent before the ad source is known, so the
            // cached branch and the async callback both fill the same instance.
            val adView = if (Admob.getInstance().isLoadFullAds) {
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.ads_native_small_media_full, null) as NativeAdView
            } else {
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.ads_native_small_media, null) as NativeAdView
            }
            // A preloaded ad in the shared AdsConfig.native_home is pushed straight into the view,
            // and the return skips the network request entirely.
            if (AdsConfig.native_home != null) {
                try {
                    binding.frAds.removeAllViews()
                    binding.frAds.addView(adView)
                    Admob.getInstance().pushAdsToViewCustom(AdsConfig.native_home, adView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            // The result arrives asynchronously: onNativeAdLoaded swaps the new view into frAds
            // and onAdFailedToLoad collapses the container.
            Admob.getInstance().loadNativeAd(requireActivity(), getString(R.string.native_home_main),
                object : NativeCallback() {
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
                        binding.frAds.setVisibility(View.GONE)
                        binding.frAds.removeAllViews()
                    }
                })
        } catch (e: Exception) {
            // Reached when inflation or the NativeAdView cast throws, or when loadNativeAd itself
            // throws synchronously; the container is hidden just as it is for a failed load.
            binding.frAds.setVisibility(View.GONE)
            binding.frAds.removeAllViews()
        }
    }

    private fun setAction() {
        // Recording starts only when both storage permission and the draw-over-apps permission are
        // granted. If either is missing, the permission bottom sheet opens instead.
        binding.btnRecord.setOnClickListener {
            if (Common.checkStoragePermissions(requireContext())
                && Settings.canDrawOverlays(requireContext())
            ) {
                (requireActivity() as MainActivity).toggleRecording()
            } else {
                BottomSheetPermissionDialog().show(
                    childFragmentManager, "BottomSheetPermissionDialog"
                )
            }
        }

        binding.btnListVideo.setOnClickListener {
            if (Common.checkStoragePermissions(requireContext())
                && Settings.canDrawOverlays(requireContext())
            ) {
                // The interstitial is shown only when four things hold: full ads are on, the
                // "is_load_inter_home" remote value (default true) is true, the device is online
                // and checkInterReady passes. Every other path navigates immediately with no ad.
                if (Admob.getInstance().isLoadFullAds) {
                    if (AdsConfig.getConfigBooleanWithKey(
                            requireContext(), "is_load_inter_home", true
                        )
                        && requireActivity().hasNetworkConnection()
                        && AdsConfig.checkInterReady(requireActivity() as AppCompatActivity)
                    ) {
                        Admob.getInstance().loadAndShowInter(requireActivity() as AppCompatActivity,
                            getString(R.string.inter_home), true, object : AdCallback() {
                                // Holds the navigation itself, so the user reaches the video list
                                // after the ad finishes, and it hides the activity banner on the
                                // way.
                                override fun onNextAction() {
                                    super.onNextAction()
                                    binding.root.findNavController()
                                        .navigate(HomeFragmentDirections.actionGlobalVideoAndPhotoActivity())
                                    (requireActivity() as MainActivity).hideBanner()
                                }

                                // Delegates to onNextAction so a failed interstitial still leads
                                // to the video list.
                                override fun onAdFailedToLoad(p0: LoadAdError) {
                                    onNextAction()
                                }

                                override fun onAdClosed() {
                                    super.onAdClosed()
                                    // Records when the interstitial was closed in the shared
                                    // AdsConfig.timeLast.
                                    AdsConfig.timeLast = System.currentTimeMillis()
                                }
                            })
                    } else {
                        binding.root.findNavController()
                            .navigate(HomeFragmentDirections.actionGlobalVideoAndPhotoActivity())
                    }
                } else {
                    binding.root.findNavController()
                        .navigate(HomeFragmentDirections.actionGlobalVideoAndPhotoActivity())
                }
            } else {
                BottomSheetPermissionDialog().show(
                    childFragmentManager, "BottomSheetPermissionDialog"
                )
            }
        }

        binding.btnConfig.setOnClickListener {
            // Uses the same interstitial gate as the video list button but has no permission
            // check, and it goes to the settings destination.
            if (Admob.getInstance().isLoadFullAds) {
                if (AdsConfig.getConfigBooleanWithKey(
                        requireContext(), "is_load_inter_home", true
                    )
                    && requireActivity().hasNetworkConnection()
                    && AdsConfig.checkInterReady(requireActivity() as AppCompatActivity)
                ) {
                    Admob.getInstance().loadAndShowInter(requireActivity() as AppCompatActivity,
                        getString(R.string.inter_home), true, object : AdCallback() {
                            override fun onNextAction() {
                                super.onNextAction()
                                binding.root.findNavController()
                                    .navigate(HomeFragmentDirections.actionGlobalNavigationSettings())
                                (requireActivity() as MainActivity).hideBanner()
                            }

                            override fun onAdFailedToLoad(p0: LoadAdError) {
                                onNextAction()
                            }

                            override fun onAdClosed() {
                                super.onAdClosed()
                                AdsConfig.timeLast = System.currentTimeMillis()
                            }
                        })
                } else {
                    binding.root.findNavController()
                        .navigate(HomeFragmentDirections.actionGlobalNavigationSettings())
                }
            } else {
                binding.root.findNavController()
                    .navigate(HomeFragmentDirections.actionGlobalNavigationSettings())
            }
        }

        binding.btnGuide.setOnClickListener {
            // Clears isGuideFirst before opening the guide. The extras tell GuideActivity that it
            // was opened from home and not from the service.
            AdsConfig.isGuideFirst = false
            val intent = Intent(requireContext(), GuideActivity::class.java)
            intent.putExtra("isFromService", false)
            intent.putExtra("isFromHome", true)
            startActivity(intent)
        }

        binding.btnSetting.setOnClickListener {
            // Rechecks the rating each time the drawer opens, so the Rate row disappears once the
            // app is rated.
            binding.drawLayout.openDrawer(GravityCompat.START)
            checkShowRating()
        }
    }

    /**
     * Brings back a container hidden by hideNativeAdsHome or the drawer. It does not load an ad.
     */
    fun showNativeAdsHome() {
        binding.frAds.setVisibility(View.VISIBLE)
    }

    /**
     * INVISIBLE keeps the ad's space reserved, so the home layout does not shift when the ad is
     * shown again.
     */
    fun hideNativeAdsHome() {
        binding.frAds.setVisibility(View.INVISIBLE)
    }

    private fun setupDrawerView() {
        // Hides both the native ad and the activity banner while the drawer is open, and shows
        // them again when it closes.
        binding.drawLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                binding.frAds.setVisibility(View.INVISIBLE)
                (activity as MainActivity).hideBanner()
            }

            override fun onDrawerClosed(drawerView: View) {
                binding.frAds.setVisibility(View.VISIBLE)
                (activity as MainActivity).showBanner()
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        // These rows are looked up by id inside navView. If one is missing, assigning the result
        // to a non-null type throws NullPointerException here.
        val btnClose: ImageView = binding.navView.findViewById(R.id.ivClose)
        val llLanguage: LinearLayout = binding.navView.findViewById(R.id.llLanguage)
        val llShare: LinearLayout = binding.navView.findViewById(R.id.llShare)
        val llRate: LinearLayout = binding.navView.findViewById(R.id.llRate)
        val llPolicy: LinearLayout = binding.navView.findViewById(R.id.llPolicy)

        btnClose.setOnClickListener { binding.drawLayout.closeDrawer(GravityCompat.START) }
        llLanguage.setOnClickListener {
            binding.drawLayout.closeDrawer(GravityCompat.START)
            val intent = Intent(requireContext(), LanguageActivity::class.java)
            intent.putExtra("isFromHome", true)
            startActivity(intent)
        }
        llShare.setOnClickListener {
            (requireActivity() as MainActivity).hideBanner()
            binding.drawLayout.closeDrawer(GravityCompat.START)
            Common.shareApp(requireActivity())
        }
        llRate.setOnClickListener {
            binding.drawLayout.closeDrawer(GravityCompat.START)
            // The dismiss callback rechecks the rating, so the Rate row is hidden right after the
            // user rates.
            Common.showRatingDialog(requireActivity(), false) { dialog -> checkShowRating() }
        }
        llPolicy.setOnClickListener {
            binding.drawLayout.closeDrawer(GravityCompat.START)
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(Common.PRIVACY_POLICY_URL)
                )
            )
        }
        // While the drawer is open, a touch on the main content closes it and returns true, which
        // consumes the touch so the content underneath does not react. Otherwise it returns false
        // and normal touch handling goes on.
        binding.main.setOnTouchListener { v, _ ->
            if (binding.drawLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawLayout.closeDrawer(GravityCompat.START)
                binding.frAds.setVisibility(View.VISIBLE)
                return@setOnTouchListener true
            }
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag lets the next onViewCreated or "reloadNativeHome" broadcast load the
        // ad again.
        AdsConfig.isLoadHome = false
    }

    override fun onStop() {
        super.onStop()
        // Also cleared on stop, so returning to this screen with the view still alive allows a
        // reload through the broadcast.
        AdsConfig.isLoadHome = false
    }

    private fun checkShowRating() {
        // Only ever hides the Rate row; nothing here makes it visible again once Common reports
        // the app as rated.
        if (Common.getIsRated(requireContext())) {
            binding.navView.findViewById<LinearLayout>(R.id.llRate).visibility = View.GONE
        }
    }
}
