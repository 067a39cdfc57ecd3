/*
 * Drives the screen recorder end to end under Robolectric. Each test opens the main screen or a
 * completed-media screen, answers the screen-capture prompt with a fake grant, hands the
 * started-service intent to the bound service by hand, and advances the main looper's clock to get
 * past countdowns and animations. Shadows of MediaRecorder and VirtualDisplay keep the last
 * instance in companion fields, and setup clears those fields before every test so no recorder or
 * display carries over. Overlays are found by walking the window manager's root views, and
 * notification buttons by inflating the notification's RemoteViews into a throwaway frame.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Icon
import android.hardware.display.DisplayManagerGlobal
import android.hardware.display.IVirtualDisplayCallback
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.Display
import android.view.Surface
import android.view.View
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.ImageView
import android.widget.TextView
import com.dravelor.videorecorder.supportrecorder.editor.service.ScreenRecorderService
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.PhotoCompletedActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.RecordCompletedActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.TransparentActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.EditPhotoActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.EditVideoActivity
import com.airbnb.lottie.LottieAnimationView
import host.MediaStoreProvider
import host.ScreenCaptureGrant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.File
import java.io.IOException
import javax.imageio.ImageIO

/** The device recorder's parts that Robolectric lacks: input surface, orientation hint, pause, resume, start's and stop's state checks. */
@Implements(MediaRecorder::class)
class DeviceRecorder : ShadowMediaRecorder() {
    /**
     * Set by setInputSurface. Tests compare it with the virtual display's surface to prove frames
     * reach the recorder, and check that it is invalid after a release.
     */
    var input: Surface? = null
    var paused = false
    /**
     * Starts at -1, so a test can tell a hint of 0 (set, no turn) from a hint that was never set.
     */
    var hint = -1

    @Implementation protected fun setInputSurface(surface: Surface) { input = surface }
    @Implementation protected fun setOrientationHint(degrees: Int) { hint = degrees }
    @Implementation protected fun pause() { paused = true }
    @Implementation protected fun resume() { paused = false }
    /**
     * The shadow records itself before refuse is checked, so a test still reaches the recorder
     * whose prepare threw. With refuse set, prepare fails with an IOException before the base
     * shadow changes state.
     */
    @Implementation override fun prepare() { last = this; if (refuse) throw IOException("unsupported size"); super.prepare() }
    /**
     * A start out of order throws IllegalStateException from check, so the test fails instead of
     * quietly recording.
     */
    @Implementation override fun start() { check(state == STATE_PREPARED) { "start() before prepare()" }; super.start() }
    /**
     * Stop is allowed only from the recording state. A stop before start, for example during the
     * countdown, throws IllegalStateException.
     */
    @Implementation override fun stop() { check(state == STATE_RECORDING) { "stop() before start()" }; super.stop() }

    /**
     * Static, so tests reach the shadow of the recorder the service builds internally. Both fields
     * are reset in host() before each test.
     */
    companion object { var last: DeviceRecorder? = null; var refuse = false }
}

/** Keeps the virtual display last made, to see which surface it draws into. */
@Implements(VirtualDisplay::class)
class DisplayWatch {
    /**
     * The VirtualDisplay under construction, injected into this shadow by Robolectric.
     */
    @RealObject lateinit var real: VirtualDisplay

    /**
     * Replaces the constructor. invokeConstructor runs the real one with the same four typed
     * arguments so the display is built normally, and only then is the instance kept.
     */
    @Implementation
    protected fun __constructor__(global: DisplayManagerGlobal, display: Display, token: IVirtualDisplayCallback, surface: Surface?) {
        Shadow.invokeConstructor(
            VirtualDisplay::class.java, real, from(DisplayManagerGlobal::class.java, global),
            from(Display::class.java, display), from(IVirtualDisplayCallback::class.java, token), from(Surface::class.java, surface)
        )
        // Only the newest display is kept. A second capture in the same test overwrites it.
        last = real
    }

    companion object { var last: VirtualDisplay? = null }
}

/** Another app's media: the device refuses each row's first delete, until the user allows it. */
class OthersMedia : ContentProvider() {
    /**
     * URIs whose delete was already refused once. A later delete of the same URI reports one row
     * gone.
     */
    private val asked = mutableSetOf<Uri>()
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<out String>?): Int {
        // add returns false when the URI is already in the set, meaning the user has allowed the
        // delete, so the row counts as deleted.
        if (!asked.add(uri)) return 1
        // The test never sends this intent. It exists only so the RemoteAction, and with it the
        // recoverable exception, can be built.
        val ask = PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val action = RemoteAction(Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "Allow", "Allow", ask)
        // Each first delete ends here. The deleting screen must ask the user through an intent
        // sender, which Robolectric records as lastIntentSenderRequest.
        throw RecoverableSecurityException(SecurityException(), "not owned", action)
    }
}

/**
 * Robolectric installs these shadows for every test in the class, so every recorder and virtual
 * display the app makes passes through DeviceRecorder and DisplayWatch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [host.ShadowTile::class, host.ShadowTimer::class, DeviceRecorder::class, DisplayWatch::class])
class RecordingTest {
    /**
     * The application Robolectric builds afresh for each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ScreenRecorderService
    private lateinit var main: MainActivity

    @Before
    fun host() {
        // Cleared so a test never sees a recorder, refusal or display left from the test before.
        DeviceRecorder.last = null
        DeviceRecorder.refuse = false
        DisplayWatch.last = null
        // Frames come with the clock, as on a screen: the main screen's ripple animations never end.
        ShadowChoreographer.setPaused(true)
        // Registers the host's media store under the standard authority, so the app's inserts,
        // IS_PENDING queries and deletes all land in it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // Granted up front, so tests reach the capture prompt without answering permission
        // requests.
        shadowOf(app).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Overlay access is on by default. One test withdraws it mid-flow.
        ShadowSettings.setCanDrawOverlays(true)
        // Robolectric only records service starts. Every test therefore drives this bound instance
        // directly through onStartCommand.
        service = bindRecorder()
    }

    /** Windows added from now on show, as on a screen, so the recording animation plays and the timer ticks. */
    private fun windowsShow() = System.setProperty("robolectric.areWindowsMarkedVisible", "true")

    /**
     * The property is global to the JVM, so it is cleared after each test for the next one.
     */
    @After
    fun hostEnd() { System.clearProperty("robolectric.areWindowsMarkedVisible") }

    /** Runs the main looper for [ms] of the clock. */
    private fun run(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    /** Answers the capture prompt that [activity] opened, as the system UI would. */
    private fun answer(activity: Activity, code: Int = Activity.RESULT_OK) = shadowOf(activity).receiveResult(
        shadowOf(activity).nextStartedActivityForResult.intent, code, ScreenCaptureGrant.result().takeIf { code == Activity.RESULT_OK }
    )

    /**
     * One run after the click lets posted work, such as launching the capture prompt, take place
     * before the caller inspects anything.
     */
    private fun tapRecord() { main.findViewById<View>(R.id.btnRecord).performClick(); run() }

    /** Taps Record on the main screen, answers the capture prompt and runs the started service, as the host. */
    private fun record(ms: Long = 3100) {
        // A fresh main screen each time, driven by setup from create through resume.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        tapRecord()
        answer(main)
        // The default of 3100 ms clears a three-second countdown with 100 ms to spare. With ms =
        // 100 the test stops inside the countdown, while it still shows 3.
        startService(ms)
    }

    /** Runs the service that the app last started with a capture grant, as the system would. */
    private fun startService(ms: Long = 3100) {
        // Drains every queued service intent and takes the first with a "code" extra, the one
        // carrying the capture result. The intro's plain start has no such extra and is skipped.
        // first throws if no intent carries it.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList().first { it.hasExtra("code") }
        // Drops activities queued so far, such as the capture prompt, so later started() calls see
        // only what the service opens.
        shadowOf(app).clearNextStartedActivities()
        // Flags 0 and startId 1, as for a normal first start.
        service.onStartCommand(started, 0, 1)
        run(ms)
    }

    /**
     * The video row with this id in the primary external volume. Tests expect the first recording
     * at 1 and a second one at 2.
     */
    private fun entry(id: Int) = Uri.withAppendedPath(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "$id")
    /**
     * Throws a NullPointerException if no recorder has been prepared yet in this test.
     */
    private val recorder get() = DeviceRecorder.last!!
    /**
     * WindowManagerGlobal's private list of root views, in the order they were added. The
     * activity's decor view comes first, then each overlay.
     */
    private val windows get() = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")

    /** The view [id] of the recorder's notification as the shade shows it. */
    private fun note(id: Int): View = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        .contentView.apply(app, FrameLayout(app)).findViewById(id)

    /**
     * Returns 1 while the file is being written, 0 once it is published, and null when the row no
     * longer exists.
     */
    private fun pending(uri: Uri): Int? = app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.IS_PENDING), null, null, null)!!
        .use { if (it.moveToFirst()) it.getInt(0) else null }

    /** Runs the IO threads' work and the main looper until [done]. */
    private fun until(done: () -> Boolean) {
        // Up to 500 rounds of a 20 ms sleep plus 20 ms of clock, about ten seconds of wall time.
        // The sleep lets background threads progress, and the run delivers what they post back to
        // the main looper.
        repeat(500) { if (done()) return; Thread.sleep(20); run(20) }
        // Checked once more, so a miss fails with "timed out".
        assertTrue("timed out", done())
    }

    /**
     * The first root view whose tree holds the id. Throws NoSuchElementException if no window has
     * it.
     */
    private fun window(id: Int) = windows.first { it.findViewById<View>(id) != null }
    private fun params(id: Int) = window(id).layoutParams as WindowManager.LayoutParams
    private fun <T : View> overlay(id: Int): T = window(id).findViewById(id)
    private fun tapNotification(id: Int) { note(id).performClick(); run() }
    private fun tapFloating(id: Int) { overlay<View>(id).performClick(); run() }
    /**
     * The resource id the ImageView's drawable was loaded from, which tells the pause and resume
     * icons apart.
     */
    private fun icon(view: View) = shadowOf((view as ImageView).drawable).createdFromResId
    private val animation get() = overlay<LottieAnimationView>(R.id.animationView)
    /**
     * Pops the next started activity and fails unless its component is the given screen class.
     */
    private fun started(screen: Class<*>) = shadowOf(app).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }

    @Test
    fun recordsFromTheMainScreenAndStopOpensTheRecording() {
        // Stops 100 ms into the three-second countdown, so the recorder is prepared but not yet
        // started.
        record(ms = 100)
        // The grant is kept, with its result code.
        assertEquals(Activity.RESULT_OK, Common.getSavedScreenCaptureData(app)!!.first)
        val entry = entry(1)
        // IS_PENDING is 1 while the recording is still being written.
        assertEquals(1, pending(entry))
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorder.state)
        assertEquals("3", overlay<TextView>(R.id.txtCountdown).text)
        // Another 3000 ms ends the countdown, and only then does the recorder start.
        run(3000)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        // The very same Surface object shows that the virtual display draws straight into the
        // recorder's input.
        assertSame(DisplayWatch.last!!.surface, recorder.input)
        assertEquals(View.VISIBLE, note(R.id.btnStopRecord).visibility)

        // Tapping Record on the main screen again stops the recording.
        tapRecord()
        // Publishing the file clears IS_PENDING.
        assertEquals(0, pending(entry))
        val done = started(RecordCompletedActivity::class.java)
        assertEquals(entry.toString(), done.getStringExtra("VideoUri"))
        val completed = launch(done) as RecordCompletedActivity
        assertEquals(entry, completed.binding.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri)
        completed.binding.ivShareVideo.performClick()
        val share = shadowOf(completed).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(entry, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        completed.binding.ivEditVideo.performClick()
        assertEquals(entry, started(EditVideoActivity::class.java).getParcelableExtra("Video", Uri::class.java))
        completed.binding.ivDeleteVideo.performClick()
        // Polled, because the screen finishes only after its delete work completes.
        until { completed.isFinishing }
        // The row is gone, so the query finds nothing and pending returns null.
        assertEquals(null, pending(entry))
    }

    @Test
    fun notificationAndFloatingControlsPauseResumeStopGoHomeAndExit() {
        SettingsSharedPrefs.enableFloatingControls(true, app)
        // Windows must count as visible for the Lottie animation and the chronometer to advance.
        windowsShow()
        // First started for its notification alone, as the intro does.
        service.onStartCommand(Intent(app, ScreenRecorderService::class.java), 0, 0)
        record()
        until { animation.isAnimating }
        tapFloating(R.id.btnControls)
        assertEquals(View.VISIBLE, overlay<View>(R.id.layoutControls).visibility)
        // Pause and resume share btnResume in the notification and the overlay. One tap pauses,
        // and the next resumes.
        tapNotification(R.id.btnResume)
        assertTrue(recorder.paused)
        assertFalse(animation.isAnimating)
        // While paused, both the notification icon and the floating button show their resume
        // drawables.
        assertEquals(R.drawable.ic_resume_notification, icon(note(R.id.icPause)))
        assertEquals(R.drawable.ic_resume_control, icon(overlay(R.id.btnResume)))
        tapNotification(R.id.btnResume)
        assertFalse(recorder.paused)
        assertTrue(animation.isAnimating)
        assertEquals(R.drawable.ic_pause_noti, icon(note(R.id.icPause)))
        assertEquals(R.drawable.ic_pause_controls, icon(overlay(R.id.btnResume)))
        // Going home opens the main screen and leaves the recording running.
        tapFloating(R.id.btnHome)
        started(MainActivity::class.java)

        // Stop takes the recorder through to released, not just to stopped.
        tapNotification(R.id.btnStopRecord)
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
        started(RecordCompletedActivity::class.java)
        // After stop, the notification offers Start Recording in place of Stop.
        assertEquals(View.VISIBLE, note(R.id.btnStartRecord).visibility)
        tapNotification(R.id.btnHome)
        started(MainActivity::class.java)
        tapNotification(R.id.btnExit)
        // Exit makes the service stop itself and removes every notification.
        assertTrue(Shadow.extract<org.robolectric.shadows.ShadowService>(service).isStoppedBySelf)
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** The paint of the stroke that [view] shows in progress. */
    private fun strokePaint(view: DrawingView): Paint {
        // Down then move leaves a stroke in progress. Drawing onto a bare Canvas lets the canvas
        // shadow record each path with its paint, and the last one recorded is the live stroke.
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(view, MotionEvent.ACTION_MOVE, 40f, 40f)
        val canvas = Canvas()
        view.draw(canvas)
        // The up comes after the paint is read, ending the stroke so the next call starts a fresh
        // one.
        return shadowOf(canvas).getDrawnPathPaint(shadowOf(canvas).pathPaintHistoryCount - 1)
            .also { touch(view, MotionEvent.ACTION_UP, 40f, 40f) }
    }

    @Test
    fun overlaysFollowTheSettingsWhileRecording() {
        SettingsSharedPrefs.enableWatermark(true, app)
        SettingsSharedPrefs.setWatermark("Rec", app)
        SettingsSharedPrefs.setWatermarkColor(Color.RED, app)
        SettingsSharedPrefs.setWatermarkAlpha(0.5f, app)
        SettingsSharedPrefs.setWatermarkTextSize(20f, app)
        // Index 1 of WATERMARK_GRAVITY is checked below to be top centre.
        SettingsSharedPrefs.setWatermarkGravity(SettingsSharedPrefs.WATERMARK_GRAVITY[1], app)
        SettingsSharedPrefs.enableCamera(true, app)
        SettingsSharedPrefs.enableDraw(true, app)
        record()
        val mark = overlay<TextView>(R.id.txtWatermark)
        assertEquals("Rec", mark.text.toString())
        assertEquals(Color.RED, mark.currentTextColor)
        assertEquals(0.5f, mark.alpha)
        // The size is saved in sp, and the view reports it in pixels: 20 times scaledDensity.
        assertEquals(20f * app.resources.displayMetrics.scaledDensity, mark.textSize)
        val markParams = params(R.id.txtWatermark)
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, markParams.gravity)
        // Compared as a pair, so one assertion checks both offsets of the watermark window.
        assertEquals(72.px to 0, markParams.y to markParams.x)
        // Throws if no window holds the camera preview.
        window(R.id.cameraPreview)
        // Waiting for the logged camera error shows that the preview overlay tried to open the
        // camera.
        until { ShadowLog.getLogs().any { it.msg.startsWith("CAMERA X ERROR") } }

        val drawing = overlay<DrawingView>(R.id.drawingView)
        overlay<View>(R.id.btnEnableDraw).performClick()
        // Enabling drawing leaves FLAG_NOT_FOCUSABLE as the window's only flag, so the drawing
        // window takes touches.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, params(R.id.drawingView).flags)
        // The default brush is white at 10 of the same units the size is saved in.
        strokePaint(drawing).let { assertEquals(Color.WHITE to 10.px.toFloat(), it.color to it.strokeWidth) }
        overlay<View>(R.id.btnBrushSize).performClick()
        val sizeDialog = ShadowAlertDialog.getLatestAlertDialog()
        // Progress 20 becomes the saved brush size only once OK is pressed.
        sizeDialog.findViewById<SeekBar>(R.id.seekBarBrushSize).progress = 20
        sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run()
        assertEquals(20, SettingsSharedPrefs.getBrushSize(app))
        overlay<View>(R.id.btnBrushColor).performClick()
        run()
        val colorDialog = ShadowAlertDialog.getLatestAlertDialog()
        val square = colorDialog.findViewById<View>(yuku.ambilwarna.R.id.ambilwarna_viewSatBri)
        // A touch at the square's right edge and top picks full saturation and brightness of the
        // current hue, which the test expects to be red.
        touch(square, MotionEvent.ACTION_DOWN, square.width.toFloat(), 0f)
        colorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run()
        strokePaint(drawing).let { assertEquals(Color.RED to 20.px.toFloat(), it.color to it.strokeWidth) }
        overlay<View>(R.id.btnEnableEraser).performClick()
        // The eraser gives the stroke paint a PorterDuff transfer mode.
        assertTrue(strokePaint(drawing).xfermode is PorterDuffXfermode)
        overlay<View>(R.id.btnDeletePaint).performClick()

        tapNotification(R.id.btnStopRecord)
        // Stopping removes every overlay window, leaving only the main screen's decor view.
        assertEquals(listOf(main.window.decorView), windows)
    }

    /** The screenshot that the photo screen [shot] names, checked to be a PNG in the media store. */
    private fun savedPng(shot: Intent): Uri {
        assertEquals(PhotoCompletedActivity::class.java.name, shot.component!!.className)
        // The intent names a file, and that file's text is the image's content URI.
        val uri = Uri.parse(File(shot.getStringExtra("uriPhoto")!!).readText())
        app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.MIME_TYPE), null, null, null)!!
            .use { assertTrue(it.moveToFirst()); assertEquals("image/png", it.getString(0)) }
        // A PNG file opens with byte 0x89 followed by "PNG". ISO-8859-1 maps each of the four
        // bytes to one char.
        val magic = app.contentResolver.openInputStream(uri)!!.use { it.readNBytes(4) }
        assertEquals("\u0089PNG", String(magic, Charsets.ISO_8859_1))
        return uri
    }

    private fun nextActivity(): Intent {
        // Polls until any activity has been started, then pops it.
        until { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Native graphics mode gives the captured bitmap real pixels, so ImageIO can decode the saved
     * file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun screenshotFromTheFloatingControlsIsSavedAndShown() {
        SettingsSharedPrefs.enableFloatingControls(true, app)
        record()
        tapFloating(R.id.btnScreenShot)
        val shot = nextActivity()
        val photo = savedPng(shot)
        // The main screen behind the hidden controls is in the shot.
        val image = app.contentResolver.openInputStream(photo)!!.use { ImageIO.read(it) }
        // A non-zero alpha at the centre pixel means something was drawn there, not a transparent
        // frame.
        assertTrue(image.getRGB(image.width / 2, image.height / 2) ushr 24 != 0)
        // The recording is left paused after the shot.
        assertTrue(recorder.paused)
        val completed = launch(shot) as PhotoCompletedActivity
        until { completed.binding.photoView.drawable != null }
        completed.binding.ivSharePhoto.performClick()
        val share = shadowOf(completed).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        completed.binding.ivEditPhoto.performClick()
        assertEquals(photo, started(EditPhotoActivity::class.java).getParcelableExtra("PHOTO_KEY", Uri::class.java))
        completed.binding.ivDeletePhoto.performClick()
        until { completed.isFinishing }
        // Zero rows: the photo was removed from the store.
        assertEquals(0, app.contentResolver.query(photo, null, null, null, null)!!.use { it.count })
    }

    @Test
    fun withoutCountdownTheRecorderStartsAtOnceAndTheFloatingStopOpensTheRecording() {
        // -1 turns the countdown off, so record(ms = 100) already finds the recorder recording.
        SettingsSharedPrefs.setCountdownTimer(-1, app)
        SettingsSharedPrefs.enableFloatingControls(true, app)
        windowsShow()
        record(ms = 100)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        tapFloating(R.id.btnControls)
        assertEquals(View.VISIBLE, overlay<View>(R.id.layoutControls).visibility)
        // Paused, the floating timer stands still.
        val timer = overlay<TextView>(R.id.chronometer)
        tapFloating(R.id.btnResume)
        assertTrue(recorder.paused)
        // The text is read while paused. Two seconds of clock later it must be unchanged.
        val shown = timer.text.toString()
        run(2000)
        assertEquals(shown, timer.text.toString())
        tapFloating(R.id.btnResume)
        assertFalse(recorder.paused)
        tapFloating(R.id.btnStopRecording)
        started(RecordCompletedActivity::class.java)
        // The floating stop publishes the row, just as the main screen's stop does.
        assertEquals(0, pending(entry(1)))
        assertEquals(View.VISIBLE, note(R.id.btnStartRecord).visibility)
    }

    @Test
    fun stopDuringTheCountdownReleasesTheCaptureDropsTheEntryAndRecordStartsAgain() {
        SettingsSharedPrefs.enableFloatingControls(true, app)
        SettingsSharedPrefs.enableWatermark(true, app)
        record(ms = 100)
        // A second Record tap during the countdown opens no new capture prompt.
        tapRecord()
        assertEquals(null, shadowOf(main).nextStartedActivityForResult)
        tapNotification(R.id.btnStopRecord)
        // Running past where the countdown would have ended shows that the recorder was not
        // started later.
        run(3000)
        assertEquals(listOf(main.window.decorView), windows)
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
        // The input surface is released along with the capture.
        assertFalse(recorder.input!!.isValid)
        assertEquals(null, pending(entry(1)))
        // No completed screen opens for a recording that never began.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // Record works again afterwards: a new prompt opens and can be answered.
        tapRecord()
        answer(main)
    }

    @Test
    fun withoutOverlaysTheRecordingStartsWithNoFloatingControls() {
        SettingsSharedPrefs.enableFloatingControls(true, app)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        tapRecord()
        // Overlay access is withdrawn in the system settings while the capture prompt is up.
        ShadowSettings.setCanDrawOverlays(false)
        answer(main)
        startService(ms = 100)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        // Only the main screen's window is present: no floating controls despite the setting.
        assertEquals(listOf(main.window.decorView), windows)
    }

    @Test
    fun aRecorderThatCannotPrepareShowsTheErrorAndKeepsNoEntry() {
        // prepare will throw, so the service must report the error instead of recording.
        DeviceRecorder.refuse = true
        SettingsSharedPrefs.setCountdownTimer(-1, app)
        record(ms = 100)
        // Matched by prefix only, so any text after the error string does not matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.error_start_recorder)))
        assertFalse(recorder.input!!.isValid)
        // No row is left for the failed recording.
        assertEquals(null, pending(entry(1)))
        assertEquals(View.VISIBLE, note(R.id.btnStartRecord).visibility)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeRecordsLandscapeFramesWithNoTurn() {
        record(ms = 100)
        // Landscape frames are wider than tall, and the hint is 0, set but with no turn, rather
        // than the unset -1.
        assertTrue(recorder.videoWidth > recorder.videoHeight)
        assertEquals(0, recorder.hint)
    }

    /** Answers the capture prompt of the TransparentActivity that [intent] starts and runs the service it starts. */
    private fun grantFrom(intent: Intent) {
        val transparent = launch(intent)
        answer(transparent)
        // The transparent screen finishes itself once its prompt is answered.
        assertTrue(transparent.isFinishing)
        startService()
    }

    @Test
    fun notificationScreenshotIsSavedWhileRecordingAndWithoutARecording() {
        record()
        tapNotification(R.id.btnScreenShot)
        savedPng(nextActivity())
        tapNotification(R.id.btnStopRecord)
        // Drops the completed screen opened by stop, so started() sees the transparent screen
        // next.
        shadowOf(app).clearNextStartedActivities()
        // With no recording running, the shot goes through the transparent screen's capture prompt
        // first.
        tapNotification(R.id.btnScreenShot)
        grantFrom(started(TransparentActivity::class.java))
        savedPng(nextActivity())
    }

    @Test
    fun notificationRecordStartsANewRecordingThroughTheCaptureGrant() {
        record()
        tapNotification(R.id.btnStopRecord)
        shadowOf(app).clearNextStartedActivities()
        tapNotification(R.id.btnStartRecord)
        grantFrom(started(TransparentActivity::class.java))
        // The new recording is the second row and stays pending while it records.
        assertEquals(1, pending(entry(2)))
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
    }

    @Test
    fun recordTappedBeforeTheServiceIsBoundStartsARecording() {
        // With binding refused, the recording must still start through the started-service intent.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, ScreenRecorderService::class.java))
        record()
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
    }

    /** Another app's recording or screenshot is deleted, and its screen closed, once the user allows it. */
    @Test
    fun deletingAnotherAppsMediaWaitsForTheUsersAllowance() {
        // Rows under the "others" authority refuse the first delete of each URI.
        Robolectric.setupContentProvider(OthersMedia::class.java, "others")
        // The main screen is up behind them, as after a recording.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val video = launch(Intent(app, RecordCompletedActivity::class.java).putExtra("VideoUri", "content://others/1")) as RecordCompletedActivity
        // The photo screen reads its URI from the file its extra names, as savedPng shows.
        val shot = File(app.cacheDir, "shot").apply { writeText("content://others/2") }
        val photo = launch(Intent(app, PhotoCompletedActivity::class.java).putExtra("uriPhoto", shot.path)) as PhotoCompletedActivity
        for ((screen, delete, deleted) in listOf(
            Triple(video, video.binding.ivDeleteVideo, R.string.deleted_video), Triple(photo, photo.binding.ivDeletePhoto, R.string.deleted_photo)
        )) {
            ShadowToast.reset()
            delete.performClick()
            // Polls until the screen has asked the user through an intent sender.
            until { shadowOf(screen).lastIntentSenderRequest != null }
            // The extra wait and run give a wrong finish or toast time to appear before the test
            // asserts there is none.
            Thread.sleep(100)
            run()
            assertFalse(screen.isFinishing)
            assertEquals(null, ShadowToast.getLatestToast())
            // Answering OK makes the screen delete again. The provider now allows it, and the
            // screen closes with its toast.
            shadowOf(screen).callOnActivityResult(shadowOf(screen).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
            assertTrue(screen.isFinishing)
            assertEquals(app.getString(deleted), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun refusedCaptureStartsNothing() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapRecord()
        // Cancelled, so answer passes no grant data.
        answer(main, Activity.RESULT_CANCELED)
        assertEquals(app.getString(R.string.screen_recorder_cancelled), ShadowToast.getTextOfLatestToast())
        val transparent = launch(Intent(app, TransparentActivity::class.java))
        // The app stays in sight behind the capture prompt.
        assertTrue(transparent.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).getBoolean(0, false))
        answer(transparent, Activity.RESULT_CANCELED)
        assertTrue(transparent.isFinishing)
        // No started service carries a capture code, so nothing would record.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.hasExtra("code") })
    }

    @Test
    fun eachOverlayClosesByItsOwnButton() {
        SettingsSharedPrefs.enableWatermark(true, app)
        SettingsSharedPrefs.enableCamera(true, app)
        SettingsSharedPrefs.enableDraw(true, app)
        record()
        overlay<View>(R.id.btnCancelDraw).performClick()
        overlay<View>(R.id.btnCancelCamera).performClick()
        run()
        // Past the decor view, only the watermark window is left. The draw and camera overlays are
        // closed.
        assertEquals(listOf(R.id.txtWatermark), windows.drop(1).map { it.findViewById<View>(R.id.txtWatermark)?.id })
        // Closing overlays leaves the recording running.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
    }
}
