/*
 * Hosts the main screen, which has a bottom navigation bar with a record button, a banner ad area
 * and a connection to ScreenRecorderService. Recording starts through a chain of steps:
 * toggleRecording picks a permission request by API level, and the permission callbacks call
 * requestScreenCapture. The capture result then starts the service with the projection data and
 * binds to it. The ServiceConnection stores the service reference that toggleRecording uses to
 * stop recording. The ripple animation and record icon are switched by the connection, the capture
 * result and a "stop.animation" broadcast. Back presses go through a rating-prompt counter, then
 * an exit dialog on home or an interstitial before navigating up.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.projection.MediaProjectionConfig
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.EventBusHelper
import com.dravelor.videorecorder.supportrecorder.editor.EventNotify
import com.dravelor.videorecorder.supportrecorder.editor.IconUtil
import com.dravelor.videorecorder.supportrecorder.editor.NotificationUtils
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs
import com.dravelor.videorecorder.supportrecorder.editor.UpdateEvent
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivityMainBinding
import com.dravelor.videorecorder.supportrecorder.editor.dialog.DialogExitApp
import com.dravelor.videorecorder.supportrecorder.editor.getScreenDensityDPI
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.setSize
import com.dravelor.videorecorder.supportrecorder.editor.showMessage
import com.dravelor.videorecorder.supportrecorder.editor.service.ScreenRecorderService
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.home.HomeFragment
import com.dravelor.videorecorder.supportrecorder.editor.view.list_video_photo.VideoAndPhotoFragment
import com.dravelor.videorecorder.supportrecorder.editor.animateAlpha
import com.dravelor.videorecorder.supportrecorder.editor.startRippleAnimation

class MainActivity : BaseActivity() {
    companion object {
        var isFromService: Boolean = false
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    /**
     * Set only in onServiceConnected, so every use first checks isInitialized; the reference is
     * kept after onServiceDisconnected.
     */
    private lateinit var serviceRecorder: ScreenRecorderService
    private val animationBR = AnimationBroadcastReceiver()
    /**
     * Runs on the main looper for the delayed banner updates; onDestroy clears its pending
     * callbacks.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    private val listener =
        NavController.OnDestinationChangedListener { controller, destination, bundle ->
            println("des = $destination")
            // Banner visibility is applied 150 ms after each destination change and is visible
            // only on homeFragment.
            handler.postDelayed({
                binding.banner.visibility =
                    if (destination.id == R.id.homeFragment) View.VISIBLE else View.GONE
            }, 150)
        }

    /**
     * Screen capture is requested only when every permission in the request was granted.
     */
    private val requestForegroundPermission =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            var denied = 0
            // Counts the entries the user refused; any single refusal is enough to block the
            // capture request.
            for (item in result.entries) {
                if (!item.value) denied++
            }
            // On any denial no capture is requested and this callback does nothing else.
            if (denied == 0) {
                requestScreenCapture()
            }
        }

    /**
     * The callback is empty because this launcher is used only to open the app's details screen in
     * system settings.
     */
    private val openSettingResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    private val requestNotificationPermission =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            val sharedPreferences = getSharedPreferences("PermissionPrefsMAin", MODE_PRIVATE)
            // The denial count is stored in private preferences, so it survives restarts; it
            // starts at 0 and is never reset here.
            var denialCount = sharedPreferences.getInt("DenialCountMain", 0)
            if (isGranted) {
                requestScreenCapture()
                // A grant goes straight to the capture request without touching the stored count.
                return@registerForActivityResult
            }
            denialCount++
            sharedPreferences.edit().putInt("DenialCountMain", denialCount).apply()
            // For example, the first and second denials only show the message, while the third and
            // every later denial also open the app settings page.
            if (denialCount >= 3) {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data =
                        Uri.parse("package:com.dravelor.videorecorder.supportrecorder.editor")
                }
                openSettingResult.launch(intent)
            }
            showMessage(getString(R.string.permission_necessary_to_show_recording_notification))
            // Restores the banner that toggleRecording hid before launching this request.
            showBanner()
        }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast holds because this connection is only bound to ScreenRecorderService
            // intents.
            val binder = service as ScreenRecorderService.ScreenRecorderBinder
            serviceRecorder = binder.getService()
            // The bound flag is persisted through Common; unbindScreenRecorderService and
            // toggleRecording read it.
            Common.setIsBound(this@MainActivity, true)
            // The record UI is synced with the service on every connection, including each rebind
            // from onStart.
            if (serviceRecorder.isRecording) {
                startRecAnimation()
            } else {
                stopRecAnimation()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the flag is cleared; serviceRecorder still holds the old reference.
            Common.setIsBound(this@MainActivity, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Clears the first-open flag on the first launch that sees it set.
        if (Common.getFirstOpen(this)) {
            Common.setFirstOpen(this, false)
        }
        isFromService = intent.getBooleanExtra("isFromService", false)
        // setupNavigation must run before setListeners. setupWithNavController installs its own
        // item-selected listener, and setListeners then replaces it with the custom one.
        setupNavigation()
        setListeners()
        configBottomNav()
        setupGuide()

        // Resets the home-ads flag before the consent flow loads ads again.
        AdsConfig.isLoadHome = false
        val consentHelper = ConsentHelper.getInstance(this)
        // If ads cannot be loaded and shown under the current consent state, the helper is reset
        // before consent is requested again.
        if (!consentHelper.canLoadAndShowAds()) consentHelper.reset()
        // Ads load only inside this callback, after the consent flow. The sticky UpdateEvent stays
        // available to subscribers that register later.
        consentHelper.obtainConsentAndShow(this) {
            loadBannerAds()
            loadNativeHome()
            AdsConfig.loadNativeAll(this)
            EventBusHelper.postSticky(UpdateEvent())
        }
    }

    override fun onResume() {
        super.onResume()
        // The reload flag is cleared first, so the reload runs once per request.
        if (isReloadAds()) {
            setReloadAds(false)
            AdsConfig.isLoadHome = false
            loadNativeHome()
            loadBannerAds()
        }
        // Re-syncs banner visibility with the current destination, since the destination listener
        // only fires on changes.
        if (::navController.isInitialized) {
            binding.banner.visibility =
                if (navController.currentDestination?.id == R.id.homeFragment) View.VISIBLE else View.GONE
        }
    }

    fun loadNativeHome() {
        // Sends an in-process broadcast with the action reloadNativeHome; the reload happens in
        // whichever receiver is registered for that action.
        val intent = Intent("reloadNativeHome")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if it is not running. The resulting
        // onServiceConnected then restores the record animation state.
        bindScreenRecorderService()
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app can deliver stop.animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                animationBR,
                IntentFilter("stop.animation"),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                animationBR,
                IntentFilter("stop.animation")
            )
        }
    }

    private fun bindScreenRecorderService() {
        val intent = Intent(this, ScreenRecorderService::class.java)
        // Uses the same connection object as startScreenRecorderService, so both paths end in the
        // same onServiceConnected.
        bindService(intent, connection, BIND_AUTO_CREATE)
    }

    private fun unbindScreenRecorderService() {
        // unbindService throws if the connection is not bound, so the call is gated on the stored
        // flag, which is then cleared.
        if (Common.getIsBound(this)) {
            unbindService(connection)
            Common.setIsBound(this, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending banner updates so they cannot touch the binding after destruction.
        handler.removeCallbacksAndMessages(null)
        unbindScreenRecorderService()
        // Pairs with the registration in onStart.
        unregisterReceiver(animationBR)
    }

    private fun setupGuide() {
        // Both guide overlays are always hidden.
        binding.layoutFakeNav.visibility = View.GONE
        binding.layoutGuide.visibility = View.GONE
    }

    private fun configBottomNav() {
        // A null tint list keeps the icons' own drawable colours, including the recording and
        // not-recording shapes.
        binding.bottomNav.itemIconTintList = null
        binding.bottomNav.setSize(1, 32F)
    }

    private fun setupNavigation() {
        val navView: BottomNavigationView = binding.bottomNav
        navController = findNavController(R.id.nav_host_fragment_activity_main)
        navView.setupWithNavController(navController)
        // The extra shows VideoAndPhotoFragment through a plain fragment transaction instead of a
        // navigation action.
        if (intent != null && intent.getBooleanExtra("show_video_and_photo_fragment", false)) {
            showVideoAndPhotoFragment()
        }
        // NavController calls a newly added listener at once with the current destination, so the
        // banner state is set from the start.
        navController.addOnDestinationChangedListener(listener)
    }

    private fun showHomeFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment_activity_main, HomeFragment())
            .addToBackStack(null)
            .commit()
    }

    private fun showVideoAndPhotoFragment() {
        val fragment = VideoAndPhotoFragment()
        val bundle = Bundle()
        // The show_photo extra is forwarded to the fragment and defaults to false.
        val showPhoto = intent.getBooleanExtra("show_photo", false)
        bundle.putBoolean("show_photo", showPhoto)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment_activity_main, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun setListeners() {
        // The record item gets its own click listener, so tapping it toggles recording instead of
        // selecting the item or navigating.
        binding.bottomNav.findViewById<BottomNavigationItemView>(R.id.navigation_rec)
            .setOnClickListener {
                toggleRecording()
            }
        // An empty reselect listener makes re-tapping the current tab do nothing.
        binding.bottomNav.setOnItemReselectedListener {}
        binding.bottomNav.setOnItemSelectedListener {
            if (it.itemId == R.id.navigation_videos) {
                // Until the app is rated, each gallery tap advances a counter. The rating dialog
                // appears on the 2nd, 4th, 6th and 8th counts and never after that.
                if (!Common.getIsRated(this)) {
                    Common.setClickGalleryCounts(this)
                    val click = Common.clickGalleryCounts(this)
                    if (click == 2 || click == 4 || click == 6 || click == 8) {
                        Common.showRatingDialog(this, false) {

                        }
                    }
                }
                findNavController(R.id.nav_host_fragment_activity_main).navigate(R.id.navigation_videos)
            } else if (it.itemId == R.id.navigation_settings) {
                findNavController(R.id.nav_host_fragment_activity_main).navigate(R.id.navigation_settings)
            } else if (it.itemId == R.id.homeFragment) {
                // Pops back to the existing home entry (not inclusive) instead of pushing a new
                // one.
                navController.popBackStack(R.id.homeFragment, false)
            }
            // Returning true marks the tapped item as selected in the bar.
            return@setOnItemSelectedListener true
        }
    }

    inner class AnimationBroadcastReceiver : BroadcastReceiver() {
        /**
         * Any stop.animation broadcast resets the icon and ripples, whatever the service state.
         */
        override fun onReceive(context: Context, intent: Intent) {
            stopRecAnimation()
        }
    }

    fun toggleRecording() {
        // While the service is connected and checkTimeRecord is false, taps are ignored entirely.
        if (::serviceRecorder.isInitialized && !serviceRecorder.checkTimeRecord) return
        // Recording is stopped only while the service is connected, reports recording and the
        // bound flag is set. Otherwise the tap goes through the permission chain to start a new
        // capture.
        if (::serviceRecorder.isInitialized && serviceRecorder.isRecording && Common.getIsBound(this)) {
            serviceRecorder.stopRecording()
            NotificationUtils.updateNotificationView(this, EventNotify.STOP_RECORD)
            stopRecAnimation()
            return
        }
        // The banner is hidden while the permission and capture dialogs are up; the result
        // callbacks show it again.
        hideBanner()
        // API 34 and above request notifications, audio and camera together, API 33 requests
        // notifications only, and older versions go straight to the capture request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestForegroundPermission.launch(
                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
                )
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            requestScreenCapture()
        }
    }

    /**
     * Both operate flags are passed as false, and the screen density is sent for the service to
     * use.
     */
    private fun startScreenRecorderService(resultCode: Int, data: Intent) {
        val intent = Intent(this, ScreenRecorderService::class.java)
        intent.putExtra(ScreenRecorderService.RESULT_DATA_SCREEN_RECORDER, data)
        intent.putExtra(ScreenRecorderService.RESULT_CODE_SCREEN_RECORDER, resultCode)
        intent.putExtra(ScreenRecorderService.Start_SERVICE_OPERATE_SCREEN, false)
        intent.putExtra(ScreenRecorderService.Start_SERVICE_OPERATE, false)
        intent.putExtra(ScreenRecorderService.SCREEN_DENSITY_KEY, getScreenDensityDPI())
        // From API 26 the service is started as a foreground service. It must then call
        // startForeground within the platform time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        // Binding here lets onServiceConnected store the service so a later tap can stop the
        // recording.
        bindService(intent, connection, BIND_AUTO_CREATE)
    }

    private val startScreenCaptureForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // The capture result is saved and then passed to the service as its data and code
                // extras.
                Common.saveScreenCaptureRequested(this, result.resultCode, result.data!!)
                // result.data was checked for null just above. The same resultCode and data are
                // saved and then passed to the service.
                startScreenRecorderService(result.resultCode, result.data!!)
                startRecAnimation()
                // When this setting is on, the whole task goes to the background right after
                // recording starts.
                if (SettingsSharedPrefs.moveTaskBack(this)) {
                    moveTaskToBack(true)
                }
            } else {
                Toast.makeText(
                    this, getString(R.string.screen_recorder_cancelled), Toast.LENGTH_SHORT
                ).show()
            }
            // The banner comes back whether the capture was accepted or cancelled.
            showBanner()
        }

    private fun requestScreenCapture() {
        val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // From API 34 the intent is built with a configuration for the default display, so the
        // capture covers that display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val intent = manager.createScreenCaptureIntent(
                MediaProjectionConfig.createConfigForDefaultDisplay()
            )
            startScreenCaptureForResult.launch(intent)
        } else {
            val intent = manager.createScreenCaptureIntent()
            startScreenCaptureForResult.launch(intent)
        }
    }

    fun startRecAnimation() {
        // Three rings pulse over growing scale ranges of 1 to 1.1, 1.2 to 1.4 and 1.2 to 1.7, and
        // each fades in over 200 ms.
        binding.viewAnim1.startRippleAnimation(true, 1f, 1.1f)
        binding.viewAnim2.startRippleAnimation(fromScaleXY = 1.2f, toScaleXY = 1.4f)
        binding.viewAnim3.startRippleAnimation(fromScaleXY = 1.2f, toScaleXY = 1.7f)
        binding.viewAnim1.animateAlpha(1f, 200)
        binding.viewAnim2.animateAlpha(1f, 200)
        binding.viewAnim3.animateAlpha(1f, 200)

        // Menu index 1 is taken to be the record item; stopRecAnimation uses the same index.
        val item = binding.bottomNav.menu.getItem(1)
        item.setIcon(
            IconUtil.getDrawable(
                R.drawable.shape_recording, resources
            )
        )
    }

    fun stopRecAnimation() {
        val item = binding.bottomNav.menu.getItem(1)
        item.setIcon(
            IconUtil.getDrawable(
                R.drawable.shape_not_recording, resources
            )
        )
        // Stops the ripple animations and fades the rings out over 100 ms, half the fade-in time.
        binding.viewAnim1.clearAnimation()
        binding.viewAnim2.clearAnimation()
        binding.viewAnim3.clearAnimation()
        binding.viewAnim1.animateAlpha(0f, 100)
        binding.viewAnim2.animateAlpha(0f, 100)
        binding.viewAnim3.animateAlpha(0f, 100)
    }

    private fun loadBannerAds() {
        // The container is made visible before loading; without a network its child views are
        // removed instead.
        binding.banner.visibility = View.VISIBLE
        if (hasNetworkConnection()) {
            // The remote config key chooses the banner type: true or missing gives the collapsible
            // banner, and false gives the standard one.
            if (AdsConfig.getConfigBooleanWithKey(
                    this@MainActivity, "switch_bannerCollapse_bannerDefault", true
                )
            ) AdsConfig.loadBannerCollapse(
                this, this, binding.banner, findViewById(R.id.shimmer),
                "is_load_banner_collapse_home"
            )
            else AdsConfig.loadBanner(this, this, binding.banner, findViewById(R.id.shimmer))
        } else binding.banner.removeAllViews()
    }

    override fun onBackPressed() {
        // Until the app is rated, the stored finish count is read here but not advanced. On counts
        // 1, 3, 5 and 7 a rating prompt replaces the normal back handling.
        if (!Common.getIsRated(this)) {
            val countBackRate = Common.finishAppCounts(this)
            if (countBackRate == 1 || countBackRate == 3 || countBackRate == 5 || countBackRate == 7) {
                hideBanner()
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                val currentFragment =
                    navHostFragment?.childFragmentManager?.primaryNavigationFragment
                // The prompt is shown only when home is the primary fragment in the nav host;
                // otherwise back is handled normally.
                if (currentFragment != null && currentFragment is HomeFragment) {
                    // The home native ad is hidden before the rating dialog, and the finish count
                    // is advanced through Common.
                    currentFragment.hideNativeAdsHome()
                    Common.setFinishAppCounts(this)
                    Common.showRatingDialog(this, true) {

                    }
                } else checkNavigateUp()
            } else checkNavigateUp()
        } else checkNavigateUp()
    }

    fun hideBanner() {
        binding.banner.visibility = View.GONE
    }

    fun showBanner() {
        binding.banner.visibility = View.VISIBLE
    }

    private fun checkNavigateUp() {
        // On home, back opens the exit dialog; on any other destination an interstitial may show
        // before navigating up.
        if (navController.currentDestination != null && navController.currentDestination!!.id == R.id.homeFragment) {
            hideBanner()
            showExitDialog()
        } else {
            showInterBack()
            showBanner()
        }
    }

    private fun showExitDialog() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
        val currentFragment = navHostFragment?.childFragmentManager?.primaryNavigationFragment
        // Nothing is shown if the primary fragment is not a HomeFragment.
        if (currentFragment is HomeFragment) {
            currentFragment.hideNativeAdsHome()
            val exitDialog = DialogExitApp(this)
            exitDialog.init(object : DialogExitApp.OnPress {
                // Cancel restores the banner and the home native ad hidden before the dialog.
                override fun onClickCancel() {
                    exitDialog.dismiss()
                    showBanner()
                    currentFragment.showNativeAdsHome()
                }

                override fun onClickExitApp() {
                    // Exiting also advances the finish count that drives the rating prompt on back
                    // presses.
                    Common.setFinishAppCounts(this@MainActivity)
                    exitDialog.dismiss()
                    // finishAffinity closes this activity and the activities below it in the same
                    // task.
                    finishAffinity()
                }
            })
            exitDialog.show()
        }
    }

    private fun showInterBack() {
        // All five checks must pass: network, ad consent, the remote switch, inter readiness and
        // the full-ads flag. Otherwise navigation up happens immediately.
        if (hasNetworkConnection() && ConsentHelper.getInstance(this).canRequestAds() &&
            AdsConfig.getConfigBooleanWithKey(this, "is_load_inter_back", true) &&
            AdsConfig.checkInterReady(this) && Admob.getInstance().isLoadFullAds
        ) {
            Admob.getInstance().loadAndShowInter(this, getString(R.string.inter_back),
                true, object : AdCallback() {
                    // Navigation up happens in both the next-action and the failed-load callbacks,
                    // so leaving the screen does not depend on the ad showing.
                    override fun onNextAction() {
                        super.onNextAction()
                        navController.navigateUp()
                    }

                    override fun onAdFailedToLoad(i: LoadAdError?) {
                        super.onAdFailedToLoad(i)
                        navController.navigateUp()
                    }
                })
        } else navController.navigateUp()
    }
}
