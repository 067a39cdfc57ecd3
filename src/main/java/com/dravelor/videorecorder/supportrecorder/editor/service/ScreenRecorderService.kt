/*
 * Runs screen recording and screenshots from a service: a capture grant passed in by intent builds
 * a MediaProjection, whose virtual display mirrors the screen into one persistent input surface
 * that a MediaRecorder encodes into an MP4. onStartCommand picks one of three modes from intent
 * extras: setup only (notification and broadcast receiver), a single screenshot, or a full
 * recording with optional overlays for watermark, camera preview, drawing, floating controls and a
 * countdown. Notification buttons reach the service through a broadcast receiver, and
 * floating-control buttons through click listeners; both drive the same pause, resume, stop and
 * screenshot methods. These share isRecording, isRecordingPaused and mRecordSurface. The video
 * file must be created before the recorder, and the recorder before the virtual display. Stopping
 * tears down in reverse order and publishes the file.
 */
package com.dravelor.videorecorder.supportrecorder.editor.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaCodec
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.service.quicksettings.TileService
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.Chronometer
import android.widget.SeekBar

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import com.dravelor.videorecorder.supportrecorder.editor.CameraLifecycle
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.EventNotify
import com.dravelor.videorecorder.supportrecorder.editor.FileUtil
import com.dravelor.videorecorder.supportrecorder.editor.NotificationUtils
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.WATERMARK_GRAVITY
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getAudioEncodingBR
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getBrushSize
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getCountdownTimer
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getFPS
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getVideoEncodingBR
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getVideoResolution
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getWatermark
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getWatermarkAlpha
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getWatermarkColor
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getWatermarkGravity
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.getWatermarkTextSize
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.isCameraEnabled
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.isDrawEnabled
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.isFloatingControlsEnabled
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.isPortraitModeEnabled
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.isWatermarkEnabled
import com.dravelor.videorecorder.supportrecorder.editor.SettingsSharedPrefs.setBrushSize
import com.dravelor.videorecorder.supportrecorder.editor.px
import com.dravelor.videorecorder.supportrecorder.editor.setParams
import com.dravelor.videorecorder.supportrecorder.editor.showMessage
import com.dravelor.videorecorder.supportrecorder.editor.databinding.BottomSheetBrushSizeBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.CustomNotificationBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.LayoutCameraBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.LayoutCountdownTimerBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.LayoutDrawBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.LayoutDrawButtonsBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.LayoutFloatingControlsBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.LayoutWatermarkBinding
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.PhotoCompletedActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.RecordCompletedActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.TransparentActivity

import java.io.File

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager

import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import yuku.ambilwarna.AmbilWarnaDialog

/**
 * Extends TileService and also listens to the floating view manager. onBind hands clients a binder
 * whose getService returns this instance, so bound activities call its public methods directly.
 */
class ScreenRecorderService : TileService(), FloatingViewListener {
    private lateinit var mediaProjection: MediaProjection
    private lateinit var mediaRecorder: MediaRecorder
    private lateinit var virtualDisplay: VirtualDisplay
    private lateinit var cameraBinding: LayoutCameraBinding
    internal lateinit var drawBinding: LayoutDrawBinding
    private lateinit var drawButtonsBinding: LayoutDrawButtonsBinding
    private lateinit var watermarkBinding: LayoutWatermarkBinding
    private lateinit var countdownBinding: LayoutCountdownTimerBinding
    private lateinit var layoutParamsDraw: LayoutParams
    private lateinit var layoutParamsDrawButtons: LayoutParams
    private lateinit var layoutParamsCamera: LayoutParams
    private lateinit var layoutParamsWatermark: LayoutParams
    private lateinit var layoutParamsCountdown: LayoutParams
    private var notificationOperatesBinding: CustomNotificationBinding? = null
    internal lateinit var windowManger: WindowManager
    private lateinit var floatingControlsBinding: LayoutFloatingControlsBinding
    private lateinit var floatingViewManager: FloatingViewManager
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private val binder: IBinder = ScreenRecorderBinder()
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Write descriptor for the MediaStore row, opened in initVideoFile on Q and above only, and
     * closed once the recorder has stopped.
     */
    private lateinit var parcelVideo: ParcelFileDescriptor
    /**
     * Absolute path of the output file below Q; on Q and above the MediaStore Uri in uriVideo is
     * used instead.
     */
    private lateinit var videoPath: String
    /**
     * Set by both the notification Resume button and the floating Resume button, so the two
     * controls stay in step with each other.
     */
    private var isRecordingPaused = false
    /**
     * Starts with the front lens; the switch button flips it between front and back and rebinds
     * the preview.
     */
    private var lensType = CameraSelector.LENS_FACING_FRONT
    /**
     * Milliseconds shown on the chronometer at the last pause, used to shift its base on resume.
     */
    private var elapsedTime: Long = 0
    /**
     * One surface is shared by the recorder input and the virtual display output; it is created in
     * setup mode and replaced in init.
     */
    internal lateinit var mRecordSurface: Surface
    /**
     * Also true while paused and during a countdown, because the notification screenshot path only
     * needs a live virtual display.
     */
    var isRecording: Boolean = false
    /**
     * The projection grant's result code; -1 until init reads the extra.
     */
    private var resultCode = -1
    private var mScreenDensity = -1
    private lateinit var resultData: Intent
    private lateinit var uriVideo: Uri
    private lateinit var chronometer: Chronometer
    private lateinit var contentValues: ContentValues
    private var video: Video? = null
    private lateinit var mediaProjectionCallback: MediaProjection.Callback
    /**
     * Main-thread scope for the floating-button screenshot, so view visibility can be changed
     * around the IO capture.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var countDownTimer: CountDownTimer? = null
    /**
     * If a floating-button capture throws, a fresh capture grant is requested instead of the shot
     * being lost.
     */
    private val screenShotHandler = CoroutineExceptionHandler { context, exception ->
        Log.e("ScreenCapture", "Coroutine exception: ${exception.message}")
        doScreenShotWhenNotRec(context)
    }
    /**
     * Camera overlay side length before any pinch, and also the lower bound that onScale clamps
     * to.
     */
    val defaultSizeLayoutCamera = 116f
    /**
     * Separate main-thread scope used by the notification and single-shot screenshot paths.
     */
    internal val coroutineScopeNoti = CoroutineScope(Dispatchers.Main)
    /**
     * A failed notification capture falls back to asking for a new grant in screenshot mode.
     */
    private val screenShotHandlerNoti = CoroutineExceptionHandler { _, exception ->
        Log.e("ScreenCapture", "Coroutine exception: ${exception.message}")
        openTransparentActivitySCREENSHORT()
    }
    /**
     * Starts at 1 and is clamped on the first pinch. With a factor of 1.1 it becomes 1.1, and
     * max(116, min(1.1, 256)) raises it to 116, so resizing grows from the default size.
     */
    private var scaleCamera = 1f
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra yields -1, which matches no branch, so the broadcast is ignored.
            val buttonId = intent.getIntExtra(NotificationUtils.EXTRA_BUTTON_CLICKED, -1)
            when (buttonId) {
                R.id.btnExit -> {
                    // Exit removes the notification and stops the service without tearing down any
                    // running capture first.
                    stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    stopSelf()
                }

                // CLEAR_TASK with NEW_TASK starts the main screen as a fresh task; a service has
                // no task of its own, so NEW_TASK is required.
                R.id.btnHome -> {
                    val launchIntent = Intent(baseContext, MainActivity::class.java)
                    launchIntent.putExtra("isFromService", false)
                    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(launchIntent)
                }

                // The branch is chosen by the state before the toggle. For example, paused false
                // leads to pause, then the flag flips to true.
                R.id.btnResume -> {
                    if (isRecordingPaused) {
                        if (isFloatingControlsEnabled(context) && Settings.canDrawOverlays(context)) {
                            floatingControlsBinding.btnResume.setImageResource(R.drawable.ic_pause_controls)
                        }
                        NotificationUtils.updateNotificationView(this@ScreenRecorderService, EventNotify.RESUME)
                        resumeRecording()
                        startRecAnimation()
                    } else {
                        // The floating icon and animation are touched only when the panel can
                        // exist, which is the same check initFloatingControls uses to create it.
                        if (isFloatingControlsEnabled(context) && Settings.canDrawOverlays(context)) {
                            floatingControlsBinding.btnResume.setImageResource(R.drawable.ic_resume_control)
                            pauseAnimation()
                        }
                        NotificationUtils.updateNotificationView(this@ScreenRecorderService, EventNotify.PAUSE)
                        pauseRecording()
                    }
                    // Flipped after the action so the test above reads the previous state.
                    isRecordingPaused = !isRecordingPaused
                }

                R.id.btnStartRecord -> {
                    // Goes through the transparent activity to get a recording grant, with the
                    // screenshot extra false.
                    openTransparentActivity()
                }

                R.id.btnStopRecord -> {
                    // Tells listeners in the app to stop their recording animation before the
                    // capture is torn down.
                    sendBroadcast(Intent(ACTION_STOP_ANIMATION))
                    NotificationUtils.updateNotificationView(this@ScreenRecorderService, EventNotify.STOP_RECORD)
                    stopRecording()
                }

                // While recording, the virtual display already draws into mRecordSurface.
                // Otherwise a capture grant is needed first.
                R.id.btnScreenShot -> if (isRecording) {
                    // The capture runs on IO, and failures go to screenShotHandlerNoti.
                    coroutineScopeNoti.launch(screenShotHandlerNoti) {
                        withContext(Dispatchers.IO) { ScreenShotCapture(this@ScreenRecorderService).capture() }
                    }
                } else {
                    openTransparentActivitySCREENSHORT()
                }
            }
        }
    }

    /**
     * Gate for the floating panel toggle, kept false until recording has actually started.
     */
    var checkTime = false
    /**
     * Guards against registering the same receiver twice across repeated starts.
     */
    private var isReceiverRegistered = false
    /**
     * Reached only from the floating Screenshot button, so the floating controls binding exists.
     * The recording is paused first, and the state is forced to paused even if it already was.
     */
    private fun startScreenShot() {
        floatingControlsBinding.btnResume.setImageResource(R.drawable.ic_resume_control)
        NotificationUtils.updateNotificationView(this, EventNotify.PAUSE)
        if (!isRecordingPaused) {
            pauseRecording()
            pauseAnimation()
        }
        isRecordingPaused = true
        Log.e("ScreenCapture", "Coroutine exception:click")
        coroutineScope.launch(screenShotHandler) {
            // The panel is hidden and 100 ms are allowed to pass so the floating controls do not
            // appear in the captured frame.
            floatingControlsBinding.root.visibility = View.INVISIBLE
            delay(100)
            withContext(Dispatchers.IO) {
                ScreenShotCapture(this@ScreenRecorderService).capture()
            }
            // Runs only when capture returns normally; on an exception the handler takes over and
            // the panel stays hidden.
            floatingControlsBinding.root.visibility = View.VISIBLE
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The setup extra defaults to true, so an intent without it is treated as setup only; a
        // null intent throws here.
        return if (intent!!.getBooleanExtra(Start_SERVICE_OPERATE, true)) {
            NotificationUtils.createNotificationChannel(this)
            // No grant exists yet, so the media projection type is left out of the foreground
            // types.
            startForeground(withProjection = false)
            // The receiver is not exported, so broadcasts from other apps are not delivered to it.
            // It is registered once, whichever start comes first, so each tap arrives once.
            if (!isReceiverRegistered) ContextCompat.registerReceiver(
                this,
                receiver,
                IntentFilter(NotificationUtils.ACTION_NOTIFICATION_BUTTON_CLICK), ContextCompat.RECEIVER_NOT_EXPORTED
            )
            isReceiverRegistered = true
            // Inflated and stored here; nothing below reads it.
            notificationOperatesBinding = CustomNotificationBinding.inflate(LayoutInflater.from(this))
            windowManger = getSystemService(WINDOW_SERVICE) as WindowManager
            // Gives the surface an instance before any grant exists; init releases and replaces it
            // later.
            mRecordSurface = MediaCodec.createPersistentInputSurface()
            Service.START_NOT_STICKY
        } else if (intent.getBooleanExtra(Start_SERVICE_OPERATE_SCREEN, false)) {
            // Screenshot while not recording: the display mirrors into mRecordSurface with no
            // recorder, one shot is saved, then the projection stops (its callback releases all).
            startForeground()
            // Builds the projection and virtual display without a recorder, because the screenshot
            // extra is true here.
            init(intent)
            coroutineScopeNoti.launch(ScreenShotNotiExceptionHandler(CoroutineExceptionHandler, this)) {
                // Waits 500 ms so the virtual display has time to deliver frames into the surface
                // before capture.
                delay(500)
                withContext(Dispatchers.IO) { ScreenShotCapture(this@ScreenRecorderService).capture() }
            }.invokeOnCompletion { mediaProjection.stop() }
            Service.START_NOT_STICKY
        } else {
            NotificationUtils.createNotificationChannel(this)
            startForeground(EventNotify.RECORD)
            if (!isReceiverRegistered) ContextCompat.registerReceiver(
                this,
                receiver, IntentFilter(NotificationUtils.ACTION_NOTIFICATION_BUTTON_CLICK),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            isReceiverRegistered = true
            initVideoFile()
            init(intent)
            // Overlays are added after init so the recorder already exists, and before the
            // countdown so they are visible from the first frame.
            initWatermarkLayout()
            initCameraLayout()
            initDrawLayout()
            initFloatingControls()
            // Called last: it either starts the recorder at once or after the countdown overlay
            // finishes.
            startCountdown()
            Common.setIsBound(this, true)
            Service.START_NOT_STICKY
        }
    }

    private fun initFloatingControls() {
        // Without overlay permission nothing is inflated, so later uses of the panel must check
        // whether it was initialized.
        if (isFloatingControlsEnabled(this) && Settings.canDrawOverlays(this)) {
            floatingControlsBinding = LayoutFloatingControlsBinding.inflate(LayoutInflater.from(this))
            chronometer = floatingControlsBinding.chronometer
            // The service is passed as the FloatingViewListener, so onFinishFloatingView and
            // onTouchFinished below receive the panel's callbacks.
            floatingViewManager = FloatingViewManager(this, this).apply {
                setFixedTrashIconImage(R.drawable.ic_close_floating_controls)
                setActionTrashIconImage(R.drawable.shape_trash_icon)
            }
            floatingControlsBinding.apply {
                btnControls.setOnClickListener {
                    // Ignored until checkTime is set, so the panel cannot be opened during a
                    // countdown.
                    if (checkTime) {
                        layoutControls.visibility =
                            if (layoutControls.visibility == View.INVISIBLE) View.VISIBLE else View.INVISIBLE
                    }
                }
                btnHome.setOnClickListener {
                    val launchIntent = Intent(baseContext, MainActivity::class.java)
                    launchIntent.putExtra("isFromService", false)
                    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(launchIntent)
                }
                btnScreenShot.setOnClickListener { startScreenShot() }
                btnStopRecording.setOnClickListener {
                    // Same order as the notification Stop button, except the notification view is
                    // updated after teardown.
                    sendBroadcast(Intent(ACTION_STOP_ANIMATION))
                    stopRecording()
                    NotificationUtils.updateNotificationView(this@ScreenRecorderService, EventNotify.STOP_RECORD)
                }
                // Unlike the notification path, each branch sets the flag itself instead of
                // flipping it afterwards.
                btnResume.setOnClickListener {
                    if (isRecordingPaused) {
                        btnResume.setImageResource(R.drawable.ic_pause_controls)
                        NotificationUtils.updateNotificationView(this@ScreenRecorderService, EventNotify.RESUME)
                        resumeRecording()
                        startRecAnimation()
                        isRecordingPaused = false
                    } else {
                        btnResume.setImageResource(R.drawable.ic_resume_control)
                        NotificationUtils.updateNotificationView(this@ScreenRecorderService, EventNotify.PAUSE)
                        pauseRecording()
                        pauseAnimation()
                        isRecordingPaused = true
                    }
                }
            }
            floatingViewManager.addViewToWindow(floatingControlsBinding.root, FloatingViewManager.Options())
            // The animation starts with the panel even during a countdown, before the recorder has
            // started.
            startRecAnimation()
        }
    }

    /**
     * The chronometer is resumed before the recorder, and isRecording is set before resume is
     * called.
     */
    private fun resumeRecording() {
        resumeChronometer()
        isRecording = true
        mediaRecorder.resume()
    }

    /**
     * Public so bound clients can restart the panel animation.
     */
    fun startRecAnimation() {
        // The floating controls only exist when they are enabled and overlays are allowed
        if (!::floatingControlsBinding.isInitialized) return
        floatingControlsBinding.animationView.playAnimation()
    }

    fun pauseAnimation() {
        floatingControlsBinding.animationView.pauseAnimation()
    }

    fun stopRecAnimation() {
        if (!::floatingControlsBinding.isInitialized) return
        floatingControlsBinding.animationView.cancelAnimation()
    }

    /**
     * Full-screen and not touchable, so touches pass through to the apps below while the digits
     * show.
     */
    private fun initCountdownLayout() {
        countdownBinding = LayoutCountdownTimerBinding.inflate(LayoutInflater.from(this))
        layoutParamsCountdown = getLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.FLAG_NOT_TOUCHABLE)
            .apply { windowManger.addView(countdownBinding.root, this) }
    }

    /**
     * Text, color, alpha and size all come from saved settings and are read once, when recording
     * starts.
     */
    private fun initWatermarkLayout() {
        if (isWatermarkEnabled(this) && Settings.canDrawOverlays(this)) {
            watermarkBinding = LayoutWatermarkBinding.inflate(LayoutInflater.from(this)).apply {
                txtWatermark.text = getWatermark(this@ScreenRecorderService)
                txtWatermark.setTextColor(getWatermarkColor(this@ScreenRecorderService))
                txtWatermark.alpha = getWatermarkAlpha(this@ScreenRecorderService)
                txtWatermark.textSize = getWatermarkTextSize(this@ScreenRecorderService)
            }
            layoutParamsWatermark = getLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.FLAG_NOT_FOCUSABLE).apply {
                val gravity = getWatermarkGravity(this@ScreenRecorderService)
                this.gravity = gravity
                // Offsets depend on the gravity's index in WATERMARK_GRAVITY. Indices 3, 4 and 5
                // get y = 0, and all others get 72.
                val noVerticalOffset = gravity == WATERMARK_GRAVITY[3] || gravity == WATERMARK_GRAVITY[4] || gravity == WATERMARK_GRAVITY[5]
                // Indices 0, 2, 3, 5, 6 and 8 get x = 16. For example, index 1 gets only the
                // vertical offset, and index 4 gets neither.
                val hasHorizontalOffset = gravity == WATERMARK_GRAVITY[0] || gravity == WATERMARK_GRAVITY[2] ||
                        gravity == WATERMARK_GRAVITY[3] || gravity == WATERMARK_GRAVITY[5] ||
                        gravity == WATERMARK_GRAVITY[6] || gravity == WATERMARK_GRAVITY[8]
                y = if (noVerticalOffset) 0.px else 72.px
                x = if (hasHorizontalOffset) 16.px else 0.px
            }
            windowManger.addView(watermarkBinding.root, layoutParamsWatermark)
        }
    }

    /**
     * The drawing surface starts not touchable, so the screen stays usable until drawing is
     * switched on.
     */
    private fun initDrawLayout() {
        if (isDrawEnabled(this) && Settings.canDrawOverlays(this)) {
            drawBinding = LayoutDrawBinding.inflate(LayoutInflater.from(this))
            drawButtonsBinding = LayoutDrawButtonsBinding.inflate(LayoutInflater.from(this))
            layoutParamsDraw = getLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.FLAG_NOT_TOUCHABLE)
            layoutParamsDrawButtons = getLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.FLAG_NOT_FOCUSABLE)
            layoutParamsDrawButtons.apply {
                // The button panel sits at the top end, 64 below the top, and can be dragged
                // vertically only.
                gravity = Gravity.TOP or Gravity.END
                y = 64.px
            }
            windowManger.addView(drawBinding.root, layoutParamsDraw)
            windowManger.addView(drawButtonsBinding.root, layoutParamsDrawButtons)
            setListenersDraw()
        }
    }

    /**
     * Vertical drag: on down it stores the panel y and the raw touch y. On move it adds the delta,
     * so y 64 with a touch from 500 to 620 gives 184.
     */
    private val dragLayoutDrawListener = object : View.OnTouchListener {
        private var initialY = 0
        private var initialTouchY = 0f
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialY = layoutParamsDrawButtons.y
                    initialTouchY = event.rawY
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    layoutParamsDrawButtons.y = initialY + (event.rawY - initialTouchY).toInt()
                    windowManger.updateViewLayout(drawButtonsBinding.root, layoutParamsDrawButtons)
                    return true
                }
            }
            return false
        }
    }

    private fun setListenersDraw() {
        // The listener is set on the root view of the button layout, so a drag works from any part
        // of the panel.
        drawButtonsBinding.layoutButtons.rootView.setOnTouchListener(dragLayoutDrawListener)
        drawButtonsBinding.apply {
            btnCancelDraw.setOnClickListener { removeDrawLayout() }
            btnEnableDraw.setOnClickListener {
                // toggleDraw returns the new state, which drives both the icon tint and the window
                // flags.
                val enabledDraw = drawBinding.drawingView.toggleDraw()
                btnEnableDraw.imageTintList =
                    if (enabledDraw) ColorStateList.valueOf(Color.RED) else ColorStateList.valueOf(Color.WHITE)
                // While drawing, FLAG_NOT_FOCUSABLE lets the overlay take touches; otherwise
                // FLAG_NOT_TOUCHABLE sends them to the apps below.
                layoutParamsDraw.flags =
                    if (enabledDraw) LayoutParams.FLAG_NOT_FOCUSABLE else LayoutParams.FLAG_NOT_TOUCHABLE
                windowManger.updateViewLayout(drawBinding.root, layoutParamsDraw)
            }
            btnEnableEraser.setOnClickListener {
                // toggleEraser returns the new eraser state, which is used only to tint its
                // button.
                drawBinding.drawingView.toggleEraser().also {
                    btnEnableEraser.imageTintList =
                        if (it) ColorStateList.valueOf(Color.RED) else ColorStateList.valueOf(Color.WHITE)
                }
            }
            btnDeletePaint.setOnClickListener { drawBinding.drawingView.resetCanvas() }
            // Shows a dialog with a seek bar preset to the saved brush size; the preview image
            // follows the bar as it moves.
            btnBrushSize.setOnClickListener {
                val builder = AlertDialog.Builder(this@ScreenRecorderService)
                val brushSizeBinding = BottomSheetBrushSizeBinding.inflate(LayoutInflater.from(this@ScreenRecorderService))
                builder.setView(brushSizeBinding.root)
                getBrushSize(this@ScreenRecorderService).also { size ->
                    brushSizeBinding.apply {
                        seekBarBrushSize.progress = size
                        imgBrushPreview.setParams(size.px, size.px)
                        seekBarBrushSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                imgBrushPreview.setParams(progress.px, progress.px)
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                        })
                    }
                }
                builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                // The brush size is applied to the drawing view and saved only on OK; Cancel
                // discards the bar's value.
                builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    brushSizeBinding.seekBarBrushSize.progress.also {
                        drawBinding.drawingView.setBrushSize(it)
                        setBrushSize(it, this@ScreenRecorderService)
                    }
                    dialog.dismiss()
                }
                val alert = builder.create()
                // A service has no activity window, so the dialog's window must be given the
                // overlay type before show.
                alert.window?.setType(layoutParamsType)
                alert.show()
            }
            btnBrushColor.setOnClickListener {
                // The picker always opens on white rather than on the current brush color.
                AmbilWarnaDialog(it.context, Color.WHITE, object : AmbilWarnaDialog.OnAmbilWarnaListener {
                    override fun onCancel(dialog: AmbilWarnaDialog?) {}

                    override fun onOk(dialog: AmbilWarnaDialog?, color: Int) {
                        drawBinding.drawingView.setBrushColor(color)
                    }
                }).run {
                    dialog.window?.setType(layoutParamsType)
                    show()
                }
            }
        }
    }

    /**
     * Reads the grant from the intent, then builds the projection, the recorder (except in
     * screenshot mode) and the virtual display, in that order.
     */
    private fun init(intent: Intent) {
        // A fresh persistent surface replaces, and releases, any one made by the setup-only branch.
        // The recorder and the virtual display built below both take this instance.
        if (::mRecordSurface.isInitialized) mRecordSurface.release()
        mRecordSurface = MediaCodec.createPersistentInputSurface()
        resultData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Throws if the grant data is missing; the typed overload is used on Tiramisu and
            // above.
            intent.getParcelableExtra(RESULT_DATA_SCREEN_RECORDER, Intent::class.java)!!
        } else {
            intent.getParcelableExtra<Intent>(RESULT_DATA_SCREEN_RECORDER)!!
        }
        resultCode = intent.getIntExtra(RESULT_CODE_SCREEN_RECORDER, -1)
        // Density passed by the caller and used for the virtual display; -1 if it is absent.
        mScreenDensity = intent.getIntExtra(SCREEN_DENSITY_KEY, -1)

        windowManger = getSystemService(WINDOW_SERVICE) as WindowManager
        mediaProjection = getMediaProjection()
        // Screenshot mode needs only the display mirroring into the surface, so no recorder is
        // created.
        if (!intent.getBooleanExtra(Start_SERVICE_OPERATE_SCREEN, false)) mediaRecorder = getMediaRecorder()
        virtualDisplay = getVirtualDisplay()
    }


    /**
     * Needs both the setting and overlay permission. Without the camera permission a message is
     * shown and no preview is added.
     */
    private fun initCameraLayout() {
        if (isCameraEnabled(this) && Settings.canDrawOverlays(this)) {
            val checkPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                cameraBinding = LayoutCameraBinding.inflate(LayoutInflater.from(this))
                scaleGestureDetector = ScaleGestureDetector(this, scaleGesture)
                // Square window of the default size, centered at the top and 64 below the top.
                layoutParamsCamera = getLayoutParams(
                    defaultSizeLayoutCamera.toInt().px, defaultSizeLayoutCamera.toInt().px,
                    LayoutParams.FLAG_NOT_FOCUSABLE
                ).also {
                    it.gravity = Gravity.TOP or Gravity.CENTER
                    it.y = 64.px
                    windowManger.addView(cameraBinding.root, it)
                }
                startPreviewCamera()
                setListenersCamera()
            } else {
                showMessage(
                    getString(R.string.without_the_permission_the_camera_cannot_be_display)
                )
            }
        }
    }

    /**
     * The checks guard against a call before the camera layout exists, since inflation depends on
     * permission.
     */
    private fun setListenersCamera() {
        if (::cameraBinding.isInitialized) {
            cameraBinding.apply {
                // Removes only the preview window and unbinds the camera; recording continues.
                btnCancelCamera.setOnClickListener { stopPreviewCamera() }
                btnSwitchCamera.setOnClickListener {
                    lensType = if (lensType == CameraSelector.LENS_FACING_FRONT)
                        CameraSelector.LENS_FACING_BACK
                    else
                        CameraSelector.LENS_FACING_FRONT
                    startPreviewCamera()
                }
                cameraPreview.rootView.setOnTouchListener(dragLayoutCameraListener)
            }
        }
    }

    /**
     * The scale detector sees every event first, so pinches resize while single-finger moves drag.
     * For example, x 0 with a touch from 300 to 350 moves the window to 50.
     */
    private val dragLayoutCameraListener = object : View.OnTouchListener {
        private var initialX = 0
        private var initialY = 0
        private var initialTouchX = 0F
        private var initialTouchY = 0F
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            scaleGestureDetector?.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialX = layoutParamsCamera.x
                    initialY = layoutParamsCamera.y
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    layoutParamsCamera.x = initialX + (event.rawX - initialTouchX).toInt()
                    layoutParamsCamera.y = initialY + (event.rawY - initialTouchY).toInt()
                    windowManger.updateViewLayout(cameraBinding.root, layoutParamsCamera)
                    return true
                }
            }
            return false
        }
    }

    /**
     * The size is multiplied by each scale factor and clamped to the range 116 to 256. For
     * example, 200 × 1.5 = 300, which is clamped to 256, and the window gets that side.
     */
    private val scaleGesture = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleCamera *= detector.scaleFactor
            scaleCamera = max(defaultSizeLayoutCamera, min(scaleCamera, 256f))
            layoutParamsCamera.apply {
                width = scaleCamera.toInt().px
                height = scaleCamera.toInt().px
            }
            windowManger.updateViewLayout(cameraBinding.root, layoutParamsCamera)
            return true
        }
    }

    /**
     * The provider arrives asynchronously. Its listener runs on the main executor, unbinds any
     * previous use cases and binds the chosen lens again, so switching lenses rebinds.
     */
    private fun startPreviewCamera() {
        if (::cameraBinding.isInitialized) {
            ProcessCameraProvider.getInstance(this).apply {
                addListener({
                    try {
                        cameraProvider = get()
                        cameraProvider.unbindAll()
                        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensType).build()
                        val imageCapture = ImageCapture.Builder().build()
                        // A lifecycle is moved to resumed and started by hand because a service
                        // has no lifecycle owner for CameraX to follow.
                        val cameraLifecycle = CameraLifecycle().also {
                            it.onResume()
                            it.onStart()
                        }
                        val preview = Preview.Builder().build()
                        cameraProvider.bindToLifecycle(cameraLifecycle, cameraSelector, imageCapture, preview)
                        // The surface provider is attached after binding, and every failure in the
                        // block is only logged.
                        preview.setSurfaceProvider(cameraBinding.cameraPreview.surfaceProvider)
                    } catch (e: Exception) {
                        Log.e("XXX", "CAMERA X ERROR: ${e.localizedMessage}")
                    }

                }, ContextCompat.getMainExecutor(this@ScreenRecorderService))
            }
        }
    }

    /**
     * Oreo and above require TYPE_APPLICATION_OVERLAY for overlay windows; TYPE_PHONE is used
     * below that.
     */
    private val layoutParamsType: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            LayoutParams.TYPE_PHONE
        }

    /**
     * Every overlay uses the same type and a translucent format; only the size and touch flag
     * differ.
     */
    private fun getLayoutParams(width: Int, height: Int, flag: Int): LayoutParams =
        LayoutParams(
            width,
            height,
            layoutParamsType,
            flag,
            PixelFormat.TRANSLUCENT
        )

    /**
     * Creates the projection from the stored grant and registers a callback so that any stop of
     * the projection releases the display and surface.
     */
    @SuppressLint("WrongConstant")
    private fun getMediaProjection(): MediaProjection {
        return (getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
            .getMediaProjection(resultCode, resultData)
            .also { mediaProjection ->
                mediaProjectionCallback = object : MediaProjection.Callback() {
                    override fun onStop() = stopScreenCapture()
                }
                mediaProjection.registerCallback(mediaProjectionCallback, null)
            }
    }

    /**
     * MediaRecorder needs a strict call order: sources, then output format, then sizes and
     * encoders, then output and prepare. Audio is set up only when it is both enabled and granted.
     */
    private fun getMediaRecorder(): MediaRecorder {
        val mediaRecorderObj = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(baseContext)
        } else {
            MediaRecorder()
        }
        val isMicEnabled = SettingsSharedPrefs.isMicEnabled(this)
        val isMicGranted =
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

        if (isMicEnabled) {
            if (isMicGranted) {
                mediaRecorderObj.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setAudioEncodingBitRate(getAudioEncodingBR(this@ScreenRecorderService))
                    // 44100 Hz sampling, with the bit rate taken from settings.
                    setAudioSamplingRate(44100)
                }
            } else {
                showMessage(
                    getString(R.string.without_the_permission_of_the_microphone_the_audio_cannot_be_recorded)
                )
            }
        }

        mediaRecorderObj.apply {
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            val videoSize = getVideoSize()
            setVideoSize(videoSize.width, videoSize.height)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            // The audio encoder is set only if the audio source was set above, since an encoder
            // without a source fails.
            if (isMicEnabled && isMicGranted) {
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            }
            setVideoEncodingBitRate(getVideoEncodingBR(this@ScreenRecorderService))
            setVideoFrameRate(getFPS(this@ScreenRecorderService))
            // getVideoSize already gives frames in the screen's orientation, so no turn is hinted.
            setOrientationHint(0)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and above the recorder writes to the MediaStore descriptor; below Q it
                // writes to a file path.
                setOutputFile(parcelVideo.fileDescriptor)
            } else {
                setOutputFile(videoPath)
            }

            // If prepare() fails, the error is shown and isRecording cleared. The unprepared
            // recorder is still returned to the caller, and startRecording stops at its start().
            try {
                setInputSurface(mRecordSurface)
                prepare()
            } catch (e: Exception) {
                isRecording = false
                println(e)
                showMessage(
                    getString(R.string.error_start_recorder) + " " + e.localizedMessage
                )
            }
        }
        return mediaRecorderObj
    }

    /**
     * Orients the chosen resolution. For example, a 1920×1080 entry gives 1080×1920 when portrait
     * mode is set or the device is in portrait, and 1920×1080 otherwise.
     */
    private fun getVideoSize(): Size {
        val isPortraitMode = isPortraitModeEnabled(this)
        val resolutionObj = SettingsSharedPrefs.VIDEO_RESOLUTION[getVideoResolution(this)]

        var width = resolutionObj.width
        var height = resolutionObj.height

        width = when {
            (isPortraitMode) -> resolutionObj.height
            (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) -> resolutionObj.height
            else -> resolutionObj.width
        }

        height = when {
            (isPortraitMode) -> resolutionObj.width
            (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) -> resolutionObj.width
            else -> resolutionObj.height
        }

        return Size(width, height)
    }

    /**
     * Uses the same size as the recorder so frames fill the encoder, and mirrors the screen into
     * mRecordSurface at the passed density.
     */
    private fun getVirtualDisplay(): VirtualDisplay {
        val videoSize = getVideoSize()
        return mediaProjection.createVirtualDisplay(
            "Recorder",
            videoSize.width,
            videoSize.height,
            mScreenDensity,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mRecordSurface,
            null,
            null
        )
    }

    /**
     * On R and above the service claims the media projection type, unless started before any
     * capture grant, and the camera and microphone types whose permissions are granted. On Q it
     * claims only media projection, and below Q no type is passed. A null eventNotify builds the
     * notification without applying a state.
     */
    private fun startForeground(eventNotify: EventNotify? = null, withProjection: Boolean = true) {
        // The notification is built before the service is promoted, since startForeground needs
        // it.
        val notification: Notification = NotificationUtils.getNotificationService(this, eventNotify)
        if (eventNotify != null) {
            NotificationUtils.updateNotificationView(this, eventNotify)
        }
        // On R and above ServiceCompat is used so the foreground types can be combined; on Q only
        // the projection type is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ServiceCompat.startForeground(
                    this,
                    NOTIFICATION_ID,
                    notification,
                    (if (withProjection) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION else 0) or
                        (if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA else 0) or
                        (if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else 0)
                )
            } else {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            }
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Requests a recording grant; the screenshot extra false marks the flow for recording.
     */
    private fun openTransparentActivity() {
        Intent(this, TransparentActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Start_SERVICE_OPERATE_SCREEN, false)
            startActivity(this)
        }
    }

    /**
     * The fall-back when a shot fails: TransparentActivity asks for a new grant with the
     * screenshot extra set to true.
     */
    private fun doScreenShotWhenNotRec(context: CoroutineContext) = openTransparentActivitySCREENSHORT()

    /**
     * Requests a grant for a single screenshot, with the screenshot extra true.
     */
    private fun openTransparentActivitySCREENSHORT() {
        Intent(this, TransparentActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Start_SERVICE_OPERATE_SCREEN, true)
            startActivity(this)
        }
    }

    /**
     * Teardown order: the recorder is stopped, reset and released before the display, the
     * projection and the surface are released. stop() throws if start() never ran or no frames
     * arrived, for example when stopping during the countdown. The catch then removes the
     * overlays, releases the recorder and the capture, and drops the unfinished video.
     */
    fun stopRecording() {
        // A countdown still running is cancelled and its overlay removed before the recorder is
        // stopped.
        try {
            stopChronometer()
            countDownTimer?.let {
                it.cancel()
                removeCountdownLayout()
                checkTimeRecord = true
            }
            isRecording = false
            // stop finalizes the MP4; reset and release then free the encoder.
            mediaRecorder.apply {
                stop()
                reset()
                release()
            }
            // The descriptor is closed only after stop has written the file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) parcelVideo.close()
            // The display is released before the projection and surface so nothing is still
            // drawing into a released surface.
            virtualDisplay.release()
            mediaProjection.stop()
            mRecordSurface.release()

            // On Q and above the completed screen gets the MediaStore Uri as text; below Q it gets
            // the file path, under the same extra key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent(baseContext, RecordCompletedActivity::class.java).apply {
                    putExtras(
                        Bundle().apply {
                            putString("VideoUri", uriVideo.toString())
                        }
                    )
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(this)
                }
            } else {
                Intent(baseContext, RecordCompletedActivity::class.java).apply {
                    putExtras(
                        Bundle().apply {
                            putString("VideoUri", videoPath)
                        }
                    )
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(this)
                }
            }
            // Called directly to remove all overlays; the service is not stopped here.
            onDestroy()
            stopScreenCapture()
            stopRecAnimation()
            // Publishing the file comes last, after the recorder has finished writing it.
            notifyVideoFile()
        } catch (stopException: Exception) {
            stopException.printStackTrace()
            onDestroy()
            mediaRecorder.release()
            stopScreenCapture()
            mediaProjection.stop()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                parcelVideo.close()
                contentResolver.delete(uriVideo, null, null)
            } else {
                File(videoPath).delete()
            }
        }
    }

    /**
     * The base is set to now so the display starts at zero; this only acts when the panel made a
     * chronometer.
     */
    private fun startChronometer() {
        if (isFloatingControlsEnabled(this) && ::chronometer.isInitialized) {
            chronometer.base = SystemClock.elapsedRealtime()
            chronometer.start()
        }
    }

    /**
     * isRecording stays true while paused, so the notification Screenshot button still uses the
     * live virtual display.
     */
    private fun pauseRecording() {
        pauseChronometer()
        isRecording = true
        mediaRecorder.pause()
    }

    private fun stopChronometer() {
        if (::chronometer.isInitialized) chronometer.stop()
    }

    private fun pauseChronometer() {
        // This acts only when the chronometer exists. Example:
        // base 10 000, paused at 25 000 gives elapsedTime 15 000. Resuming at 40 000 sets base to
        // 25 000, so the display continues from 15 s.
        if (::chronometer.isInitialized) {
            elapsedTime = SystemClock.elapsedRealtime() - chronometer.base
            chronometer.stop()
        }
    }

    private fun resumeChronometer() {
        if (::chronometer.isInitialized) {
            chronometer.base = SystemClock.elapsedRealtime() - elapsedTime
            chronometer.start()
        }
    }

    private var timeLeftInMillis: Long = 0
    /**
     * Public flag: false on each countdown tick and true once the countdown finishes or is
     * cancelled in stopRecording.
     */
    var checkTimeRecord = true

    /**
     * A setting of -1, or no overlay permission to show the digits, starts recording at once.
     */
    private fun startCountdown() {
        val countdownSeconds = getCountdownTimer(this)
        if (countdownSeconds == -1 || !Settings.canDrawOverlays(this)) {
            startRecording()
            checkTime = true
        } else {
            // Marked true during the countdown so a notification screenshot uses the display that
            // init already built.
            isRecording = true
            initCountdownLayout()
            // Ticks every second for the chosen number of seconds before recording starts.
            countDownTimer = object : CountDownTimer(countdownSeconds * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    timeLeftInMillis = millisUntilFinished
                    // Shows whole seconds rounded up. For example, 2995 ms left shows 2 + 1 = 3,
                    // and the last tick near 995 ms shows 1.
                    countdownBinding.txtCountdown.text = (millisUntilFinished / 1000 + 1).toString()
                    checkTimeRecord = false
                }

                override fun onFinish() {
                    removeCountdownLayout()
                    startRecording()
                    // checkTime becomes true once recording starts, so the floating panel toggle
                    // does not respond during a countdown.
                    checkTime=true
                    checkTimeRecord=true
                }
            }.start()
        }
    }

    /**
     * The chronometer starts before the recorder. An IllegalStateException from start, which
     * follows a failed prepare, is turned into a normal stop.
     */
    private fun startRecording() {
        startChronometer()
        try {
            mediaRecorder.start()
        } catch (e: IllegalStateException) {
            // prepare() failed and its error was shown: the capture is taken down as by Stop.
            sendBroadcast(Intent(ACTION_STOP_ANIMATION))
            NotificationUtils.updateNotificationView(this, EventNotify.STOP_RECORD)
            stopRecording()
            return
        }
        isRecording = true
    }

    /**
     * On Q and above a MediaStore row is inserted and opened for writing; below Q a file is
     * created in the app's video folder. Either way, a Video record is built from it.
     */
    private fun initVideoFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues = FileUtil.getVideoContentValues()
            uriVideo = baseContext.contentResolver.insert(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                else
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )!!
            // The row is read back to build the Video record; if the cursor is empty, video stays
            // null.
            baseContext.contentResolver.query(uriVideo, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                    val displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                    val size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
                    val duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION))
                    video = Video(id, displayName, uriVideo, size, duration)
                }
            }
            // Kept open for the recorder and closed in stopRecording.
            parcelVideo = contentResolver.openFileDescriptor(uriVideo, "w")!!
        } else {
            val dirPath = FileUtil.getVideoFile()
            val name = FileUtil.getVideoName()
            val file = File(dirPath, name)
            videoPath = file.absolutePath
            // Created up front so its name and length can fill the Video record; its length is 0
            // at this point.
            if (!file.exists()) file.createNewFile()
            video = Video(
                0,
                file.name,
                Uri.fromFile(file),
                file.length(),
                0
            )
        }
    }

    /**
     * On Q and above it clears the row's pending flag so other apps can see it. Below Q it asks
     * the media scanner to index the file as video/mp4.
     */
    private fun notifyVideoFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.clear()
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
            baseContext.contentResolver.update(uriVideo, contentValues, null, null)
        } else {
            MediaScannerConnection.scanFile(
                this, arrayOf(videoPath),
                arrayOf("video/mp4")
            ) { path, uri ->
                Log.e("XXX", "Scanned $path:")
                Log.e("XXX", "-> uri=$uri")
            }
        }

    }

    /**
     * Removes every overlay. Each remover checks that its view exists and is attached, so repeated
     * calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeWatermarkLayout()
        stopPreviewCamera()
        removeDrawLayout()
        removeFloatingControls()
    }

    /**
     * Runs from the projection's onStop and from stopRecording. It unregisters the callback and
     * clears isRecording.
     */
    private fun stopScreenCapture() {
        virtualDisplay.release()
        mediaProjection.unregisterCallback(mediaProjectionCallback)
        mRecordSurface.release()
        isRecording = false
    }

    /**
     * Unbinds the camera before removing its window so the preview stops sending frames.
     */
    private fun stopPreviewCamera() {
        if (this::windowManger.isInitialized &&
            this::cameraBinding.isInitialized &&
            cameraBinding.root.isAttachedToWindow
        ) {
            if (this::cameraProvider.isInitialized) cameraProvider.unbindAll()
            windowManger.removeView(cameraBinding.root)
        }
    }

    private fun removeCountdownLayout() {
        if (this::windowManger.isInitialized &&
            this::countdownBinding.isInitialized &&
            countdownBinding.root.isAttachedToWindow
        ) {
            windowManger.removeView(countdownBinding.root)
        }
    }

    private fun removeFloatingControls() {
        if (this::floatingViewManager.isInitialized &&
            this::floatingControlsBinding.isInitialized &&
            floatingControlsBinding.root.isAttachedToWindow
        ) {
            floatingViewManager.removeAllViewToWindow()
        }
    }

    private fun removeWatermarkLayout() {
        if (this::windowManger.isInitialized &&
            this::watermarkBinding.isInitialized &&
            watermarkBinding.root.isAttachedToWindow
        ) {
            windowManger.removeView(watermarkBinding.root)
        }
    }

    /**
     * The drawing surface and its buttons are removed together, and only when both are attached.
     */
    private fun removeDrawLayout() {
        if (this::windowManger.isInitialized &&
            this::drawBinding.isInitialized &&
            drawBinding.root.isAttachedToWindow
        ) {
            if (this::drawButtonsBinding.isInitialized && drawButtonsBinding.root.isAttachedToWindow) {
                windowManger.removeView(drawButtonsBinding.root)
                windowManger.removeView(drawBinding.root)
            }
        }
    }

    /**
     * Overrides the tile binding and returns the local binder, so bound clients reach this
     * service.
     */
    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Called when the floating view is closed; only the chronometer stops, and the recording
     * continues.
     */
    override fun onFinishFloatingView() {
        stopChronometer()
        Log.d("Tag-T","onFinishFloatingView")
    }

    override fun onTouchFinished(isFinishing: Boolean, x: Int, y: Int) {
        Log.d("Tag-T","onTouchFinished")
    }

    inner class ScreenRecorderBinder : Binder() {
        fun getService(): ScreenRecorderService {
            return this@ScreenRecorderService
        }
    }

    /**
     * The photo Uri is written to a cache file and only that file's path is passed to the photo
     * screen.
     */
    fun goPhoto(uri: Uri) {
        val mBundle = Bundle()
        val filePat=saveUriToFile(uri.toString())
        val intentNew = Intent(baseContext, PhotoCompletedActivity::class.java)
        mBundle.putString("uriPhoto", filePat.absolutePath)
        intentNew.putExtras(mBundle)
        intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intentNew)
    }
    /**
     * The file has a fixed name, so each call overwrites the previous Uri.
     */
    private fun saveUriToFile(uriString: String): File {
        val file = File(cacheDir, "uri_data.txt")  // Tạo file trong bộ nhớ cache
        file.writeText(uriString)
        return file
    }
    /**
     * Intent extra keys and action names that the service and its callers must agree on.
     */
    companion object {
        internal const val RECORDER_CHANNEL_ID = "recorder"
        const val ACTION_STOP_ANIMATION = "stop.animation"
        internal const val RESULT_CODE_SCREEN_RECORDER = "code"
        internal const val RESULT_DATA_SCREEN_RECORDER = "data"
        const val SCREEN_DENSITY_KEY = "density"
        /**
         * An intent without this extra is treated as true by onStartCommand, which means setup
         * only.
         */
        const val Start_SERVICE_OPERATE = "Start_SERVICE_OPERATE"
        const val Start_SERVICE_OPERATE_SCREEN = "Start_SERVICE_OPERATE_SCREEN"
        internal const val NOTIFICATION_ID = 1
    }

}
