/*
 * Tests `MainActivity` through its navigation controller and the dialogs it opens. The helpers
 * `click` and `back` idle after each action so that navigation and dialogs settle. `dialog()`
 * yields only a dialog that is still showing, so `assertNull(dialog())` means nothing is open.
 * Values that `Common` saves, such as the finish count, the gallery visit count and the rated
 * flag, carry from step to step within a test. They decide whether a back press or a tab visit
 * shows the rating dialog or the exit dialog.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.dravelor.videorecorder.supportrecorder.editor.dialog.DialogExitApp
import com.dravelor.videorecorder.supportrecorder.editor.view.LanguageActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.GuideActivity
import host.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The main screen (bottom navigation, home, drawer, back) and its dialogs (rating, feedback, exit). */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The videos page reads the media store, so the provider is registered before any launch.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // `MainActivity` binds the recorder service, so its binder is registered beforehand.
        bindRecorder()
    }

    private fun main() = launch(Intent(app, MainActivity::class.java)).also { idle() }

    /**
     * The current destination's id is compared with the bottom navigation ids, which these tests
     * use as destination ids.
     */
    private fun destination(activity: Activity) =
        activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id

    private fun navHost(main: Activity): Fragment =
        (main as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick().also { idle() }

    /**
     * `onBackPressed` is deprecated but still drives the activity's back handling here.
     */
    @Suppress("DEPRECATION")
    private fun back(activity: Activity) = activity.onBackPressed().also { idle() }

    /**
     * Each call removes the start it returns, so two calls in a row see different starts.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * The rating dialog is told apart from the exit dialog by its `ratingView`.
     */
    private fun ratingShown() = dialog()?.findViewById<View>(R.id.ratingView) != null

    /**
     * This needs a rating dialog to be showing, or it throws at `!!`.
     */
    private fun rate(stars: Float) = dialog()!!.run {
        findViewById<RatingBar>(R.id.ratingView).rating = stars
        findViewById<View>(R.id.btnRate).performClick()
        idle()
    }

    @Test
    fun bottomNavigationAndDrawerReachTheirScreens() {
        val main = main()
        // The screen starts on the home destination.
        assertEquals(R.id.homeFragment, destination(main))
        click(main, R.id.navigation_settings)
        assertEquals(R.id.navigation_settings, destination(main))
        click(main, R.id.navigation_videos)
        assertEquals(R.id.navigation_videos, destination(main))
        click(main, R.id.homeFragment)
        assertEquals(R.id.homeFragment, destination(main))

        // `btnSetting` opens the rows used next: language opens `LanguageActivity` with
        // `isFromHome`, and share sends text ending with "?id=" and the package name.
        click(main, R.id.btnSetting)
        click(main, R.id.llLanguage)
        started(main).run {
            assertEquals(LanguageActivity::class.java.name, component!!.className)
            assertTrue(getBooleanExtra("isFromHome", false))
        }
        click(main, R.id.llShare)
        started(main).run {
            assertEquals(Intent.ACTION_SEND, action)
            assertTrue(getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("?id=${app.packageName}"))
        }
        click(main, R.id.llPolicy)
        // The policy row opens `Common.PRIVACY_POLICY_URL` as the intent's data.
        assertEquals(Common.PRIVACY_POLICY_URL, started(main).dataString)
    }

    @Test
    fun homeButtonsAskForThePermissionsTheListsAndRecordingNeed() {
        val main = main()
        // A lambda is used because the primary fragment must be looked up again after each
        // navigation.
        val home = { navHost(main).childFragmentManager.primaryNavigationFragment!! }
        click(main, R.id.btnListVideo)
        assertEquals(R.id.homeFragment, destination(main))
        // Without the overlay grant, the list button stays on home and shows
        // `BottomSheetPermissionDialog` in the home fragment's child manager.
        assertTrue(home().childFragmentManager.findFragmentByTag("BottomSheetPermissionDialog") != null)

        // Granting the overlay lets the same button navigate.
        ShadowSettings.setCanDrawOverlays(true)
        click(main, R.id.btnListVideo)
        assertEquals(R.id.videoAndPhotoFragment, destination(main))
        // The list pages belong to their screen, which comes back from Settings.
        click(main, R.id.navigation_settings)
        back(main)
        assertEquals(R.id.videoAndPhotoFragment, destination(main))
        // The activity's own fragment manager holds only the nav host, because the list pages live
        // inside it.
        assertEquals(listOf(navHost(main)), (main as MainActivity).supportFragmentManager.fragments)
        back(main)
        // After going back to home, `btnConfig` leads to settings and `btnGuide` starts
        // `GuideActivity` with `isFromHome`.
        click(main, R.id.btnConfig)
        assertEquals(R.id.navigation_settings, destination(main))
        back(main)
        click(main, R.id.btnGuide)
        started(main).run {
            assertEquals(GuideActivity::class.java.name, component!!.className)
            assertTrue(getBooleanExtra("isFromHome", false))
        }
    }

    @Test
    fun backGoesUpThenAsksToExitOnHome() {
        val main = main()
        click(main, R.id.navigation_settings)
        back(main)
        // Back from settings returns to home without opening a dialog.
        assertEquals(R.id.homeFragment, destination(main))
        assertNull(dialog())

        back(main)
        // A back press on home opens `DialogExitApp` and hides the banner. Cancel closes the
        // dialog and shows the banner again.
        val exit = dialog() as DialogExitApp
        assertEquals(View.GONE, main.findViewById<View>(R.id.banner).visibility)
        exit.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(exit.isShowing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.banner).visibility)

        back(main)
        // Quit finishes the activity and brings the finish count from 0 to 1.
        dialog()!!.findViewById<View>(R.id.tv_quit).performClick()
        assertTrue(main.isFinishing)
        assertEquals(1, Common.finishAppCounts(app))
    }

    @Test
    fun backOnHomeAsksForRatingOnOddCountsAndFinishesAfterIt() {
        // After `setFinishAppCounts`, the first exit from home expects the rating dialog and a
        // count of 2. "Not now" still finishes.
        Common.setFinishAppCounts(app)
        val main = main()
        click(main, R.id.navigation_settings)
        back(main)
        assertEquals(R.id.homeFragment, destination(main))
        back(main)
        assertTrue(ratingShown())
        assertEquals(2, Common.finishAppCounts(app))
        dialog()!!.findViewById<View>(R.id.tvNotNow).performClick()
        assertTrue(main.isFinishing)

        val again = main()
        back(again)
        // The next exit, on a new screen, expects the exit dialog again.
        assertTrue(dialog() is DialogExitApp)

        // Once the app is rated, the exit dialog shows even after the count is set the same way.
        Common.saveIsRated(app, true)
        Common.setFinishAppCounts(app)
        back(main())
        assertTrue(dialog() is DialogExitApp)
    }

    @Test
    fun videosTabAsksForRatingOnEverySecondVisitUntilRated() {
        val main = main()
        click(main, R.id.navigation_videos)
        // The first visit to the videos tab opens no dialog. The second visit opens the rating
        // dialog.
        assertNull(dialog())
        click(main, R.id.homeFragment)
        click(main, R.id.navigation_videos)
        assertEquals(R.id.navigation_videos, destination(main))
        assertTrue(ratingShown())
        // Five stars marks the app as rated and closes the dialog without a toast.
        rate(5f)
        assertTrue(Common.getIsRated(app))
        assertNull(dialog())
        assertNull(ShadowToast.getLatestToast())
        repeat(2) { click(main, R.id.homeFragment); click(main, R.id.navigation_videos) }
        assertNull(dialog())
        // After four visits the test expects the gallery count to stay at 2, with no further
        // rating dialog.
        assertEquals(2, Common.clickGalleryCounts(app))
    }

    @Test
    fun ratingWithNoStarsStaysOpenAndFewStarsThanks() {
        val main = main()
        click(main, R.id.btnSetting)
        click(main, R.id.llRate)
        assertTrue(ratingShown())
        // Zero stars leaves the dialog open and the app not rated.
        rate(0f)
        assertTrue(dialog() != null)
        assertFalse(Common.getIsRated(app))
        // Two stars closes the dialog with the thanks toast and marks the app as rated. The
        // drawer's rate row is hidden and the activity stays open.
        rate(2f)
        assertNull(dialog())
        assertEquals(app.getString(R.string.rate_thanks), ShadowToast.getTextOfLatestToast())
        assertTrue(Common.getIsRated(app))
        assertEquals(View.GONE, main.findViewById<View>(R.id.llRate).visibility)
        assertFalse(main.isFinishing)
    }

    @Test
    fun feedbackRefusesEmptyTextAndMailsTheRest() {
        val main = main()
        Common.showFeedbackDialog(main)
        val feedback = dialog()!!
        // Sending blank text shows `content_cannot_blank` and keeps the dialog open.
        feedback.findViewById<View>(R.id.btnSend).performClick()
        assertEquals(app.getString(R.string.content_cannot_blank), ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isShowing)
        feedback.findViewById<EditText>(R.id.edtFeedback).setText("More frame rates")
        feedback.findViewById<View>(R.id.btnSend).performClick()
        assertFalse(feedback.isShowing)
        @Suppress("DEPRECATION")
        val mail = started(main).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("More frame rates", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
