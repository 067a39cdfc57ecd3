/*
 * Checks the settings screen under Robolectric. Each test opens the main screen, switches to the
 * settings tab, works a control (a list dialog, switch, slider, text field or color picker) and
 * reads the value back from SettingsSharedPrefs and from the row's label. The recorder service is
 * bound in setUp before any screen opens. Night mode is a process-wide AppCompat setting, so
 * tearDown puts it back to follow-system for the tests after.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.SystemClock
import android.provider.Settings
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.google.android.material.slider.Slider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Each control of the settings screen saves its choice where the recorder reads it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SettingsSharedPrefs

    @Before
    fun setUp() {
        // Binds the recorder service before any screen is launched.
        bindRecorder()
    }

    @After
    fun tearDown() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /**
     * Clicks the bottom navigation's settings item, then idles so the fragment is shown before its
     * controls are looked up.
     */
    private fun settings(): Activity = launch(Intent(app, MainActivity::class.java)).also {
        it.findViewById<View>(R.id.navigation_settings).performClick()
        idle()
    }

    /**
     * Idles after each click, so dialogs and saved values are in place before the next step.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.checked(id: Int) = findViewById<CompoundButton>(id).isChecked

    /**
     * Throws ClassCastException if the latest dialog is not an AndroidX AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Opens the row's dialog and picks the item at [position]. */
    private fun Activity.choose(row: Int, position: Int) {
        click(row)
        // The position doubles as the item id.
        dialog().listView.run { performItemClick(getChildAt(position), position, position.toLong()) }
        idle()
    }

    @Test
    fun dialogRowsSaveTheChosenValues() {
        val screen = settings()
        // Item 4 saves an index that maps through VIDEO_RESOLUTION to 1280x720, labelled 720p.
        screen.choose(R.id.btnVideoResolution, 4)
        assertEquals(Size(1280, 720), prefs.VIDEO_RESOLUTION[prefs.getVideoResolution(app)])
        assertEquals("720p", screen.text(R.id.txtVideoResolution))
        // Item 2 saves 3 Mbps as bits per second: 3 000 000.
        screen.choose(R.id.btnVideoEncodingBR, 2)
        assertEquals(3_000_000, prefs.getVideoEncodingBR(app))
        assertEquals("3 Mbps", screen.text(R.id.txtVideoEncodingBR))
        // Item 0 is the lowest audio rate: 64 Kbps, saved as 64 000.
        screen.choose(R.id.btnAudioEncodingBR, 0)
        assertEquals(64_000, prefs.getAudioEncodingBR(app))
        assertEquals("64 Kbps", screen.text(R.id.txtAudioEncodingBR))
        screen.choose(R.id.btnFrameRate, 6)
        assertEquals(60, prefs.getFPS(app))
        assertEquals("60 fps", screen.text(R.id.txtFrameRate))
        screen.choose(R.id.btnCountdownTimer, 3)
        assertEquals(10, prefs.getCountdownTimer(app))
        assertEquals("10s", screen.text(R.id.txtCountdownTimer))
        // Item 3 places the watermark vertically centred at the start edge.
        screen.choose(R.id.btnWatermarkGravity, 3)
        assertEquals(Gravity.CENTER_VERTICAL or Gravity.START, prefs.getWatermarkGravity(app))
        // Not idled after: the night mode recreates every activity AppCompat holds, earlier tests' too.
        screen.click(R.id.btnTheme)
        // Item 2 is the dark theme. The click is made with no view.
        dialog().listView.performItemClick(null, 2, 2)
        assertEquals(app.getString(R.string.dark), screen.text(R.id.txtTheme))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs.getTheme(app))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Started again, the app takes the saved mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Re-running the application's onCreate reapplies the saved night mode.
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun switchesAndWatermarkControlsSaveTheirState() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val screen = settings()
        // Mic and move-task-back start on, so one click each turns them off while the other five
        // switches turn on.
        assertTrue(screen.checked(R.id.switchMic) && screen.checked(R.id.switchMoveTaskBack))
        listOf(
            R.id.switchMic, R.id.switchPortraitMode, R.id.switchMoveTaskBack, R.id.switchCamera,
            R.id.switchControls, R.id.switchDraw, R.id.switchWatermark
        ).forEach { screen.click(it) }
        assertEquals(
            listOf(false, true, false, true, true, true, true),
            listOf(
                prefs.isMicEnabled(app), prefs.isPortraitModeEnabled(app), prefs.moveTaskBack(app),
                prefs.isCameraEnabled(app), prefs.isFloatingControlsEnabled(app), prefs.isDrawEnabled(app),
                prefs.isWatermarkEnabled(app)
            )
        )
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutWatermarkEdit).visibility)

        val text = screen.findViewById<EditText>(R.id.txtWatermark)
        // An empty watermark is saved as the app's name.
        text.setText("")
        text.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(app.getString(R.string.app_name), prefs.getWatermark(app))
        text.setText("My channel")
        text.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("My channel", prefs.getWatermark(app))

        // Setting a slider's value saves it at once, with no release needed.
        screen.findViewById<Slider>(R.id.sliderWatermarkOpacity).value = 0.5f
        screen.findViewById<Slider>(R.id.sliderWatermarkSize).value = 30f
        assertEquals(0.5f, prefs.getWatermarkAlpha(app))
        assertEquals(30f, prefs.getWatermarkTextSize(app))

        screen.click(R.id.btnWatermarkColor)
        val square = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ambilwarna_viewSatBri)
        val now = SystemClock.uptimeMillis()
        // A touch at the right edge and top of the saturation square picks full saturation and
        // brightness, which the test expects to be red.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.width.toFloat(), 0f, 0))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Color.RED, prefs.getWatermarkColor(app))
        // The watermark text field previews the chosen color.
        assertEquals(Color.RED, text.currentTextColor)
    }

    @Test
    fun savedSettingsAreShownWhenTheScreenOpens() {
        prefs.setVideoResolution(0, app)
        prefs.setFPS(15, app)
        prefs.setCountdownTimer(-1, app)
        prefs.enableWatermark(true, app)
        prefs.setWatermark("Shown", app)
        prefs.setWatermarkAlpha(0.25f, app)
        // Once rated, the rate row is hidden.
        Common.saveIsRated(app, true)
        val screen = settings()
        assertEquals("240p", screen.text(R.id.txtVideoResolution))
        assertEquals("15 fps", screen.text(R.id.txtFrameRate))
        assertEquals(app.getString(R.string.disabled), screen.text(R.id.txtCountdownTimer))
        // Restoring the saved values asks for no permission: neither the microphone nor the overlay.
        assertTrue(screen.checked(R.id.switchMic))
        assertEquals(null, shadowOf(screen).lastRequestedPermission)
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals("Shown", screen.text(R.id.txtWatermark))
        assertEquals(0.25f, screen.findViewById<Slider>(R.id.sliderWatermarkOpacity).value)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutWatermarkEdit).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llRate).visibility)

        screen.click(R.id.llLanguage)
        // The language screen is told it was opened from home.
        assertTrue(shadowOf(screen).nextStartedActivity.getBooleanExtra("isFromHome", false))
        screen.click(R.id.btnMenu)
        // Menu leads back to the home destination of the navigation graph.
        assertEquals(R.id.homeFragment, screen.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id)
    }

    @Test
    fun overlayFeaturesAskForTheOverlayPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = settings()
        // Item 0 saves -1, turning the countdown off. The list dialog closes and nothing asks for
        // overlay access.
        screen.choose(R.id.btnCountdownTimer, 0)
        assertEquals(-1, prefs.getCountdownTimer(app))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Item 2 saves 5 seconds. A visible countdown needs overlay access, so a dialog asks, and
        // its OK opens the system overlay settings for this package.
        screen.choose(R.id.btnCountdownTimer, 2)
        assertEquals(5, prefs.getCountdownTimer(app))
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        shadowOf(screen).nextStartedActivity.run {
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, action)
            assertEquals("package:${app.packageName}", dataString)
        }

        // The camera switch is saved on before any answer. A dialog shows and the camera
        // permission is requested.
        screen.click(R.id.switchCamera)
        assertTrue(prefs.isCameraEnabled(app))
        assertTrue(dialog().isShowing)
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The denial is fed in by hand, since Robolectric answers no permission request on its
        // own.
        screen.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        idle()
        assertEquals(
            app.getString(R.string.without_the_permission_of_the_camera_you_will_not_be_able_to_show_the_camera_while_recording),
            ShadowToast.getTextOfLatestToast()
        )
        // A denial only shows a toast; the camera setting stays on.
        assertTrue(prefs.isCameraEnabled(app))
    }
}
