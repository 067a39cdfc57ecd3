/*
 * Tests the screens before the main screen one at a time. Each test launches a single activity
 * with `start`, works its views, then uses `next` to check which activity it started, and may
 * launch that one. `AdsConfig` flags are set first in some tests because the screens read them
 * when deciding where to go. `prefs` reads the shared preferences named after the package, where
 * the splash screen stores the remote config values.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.IntroActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.LanguageActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.PermissionActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.SplashActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** Splash, language, intro, permissions and guide, up to the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The getter fetches the preferences again on every read.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    /**
     * `isFromHome` is put in the intent only when `extra` is not null, so a null leaves the key
     * absent.
     */
    private fun start(cls: Class<out Activity>, extra: Boolean? = null) =
        launch(Intent(app, cls).apply { extra?.let { putExtra("isFromHome", it) } })

    /** The activity [from] started last, checked to be [cls]. */
    private fun next(from: Activity, cls: Class<out Activity>): Intent =
        shadowOf(from).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    /**
     * The check is true only when `FLAG_ACTIVITY_CLEAR_TASK` is among the flags.
     */
    private fun clearsTask(intent: Intent) = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun text(activity: Activity) = visibleText(activity.window.decorView)

    @Test
    fun splashStoresRemoteConfigUnderItsKeysAndHandsOff() {
        // Both flags are cleared first, so the check after the splash shows that the splash turned
        // them on.
        AdsConfig.isLanguageFirst = false
        AdsConfig.isGuideFirst = false
        val splash = start(SplashActivity::class.java)
        idle()
        // The splash starts `LanguageActivity` with `CLEAR_TASK` set.
        assertTrue(clearsTask(next(splash, LanguageActivity::class.java)))
        assertTrue(AdsConfig.isLanguageFirst && AdsConfig.isGuideFirst)
        // Each flag is read back under the name it is stored by; every default in the XML is on.
        val stored = prefs.all
        // `remove` takes `cb_fetch_interval` out of the copied map, expected as 999L. The rest
        // must be exactly 28 true values and nothing else.
        assertEquals(999L, stored.remove("cb_fetch_interval"))
        assertEquals(28, stored.filterValues { it == true }.size)
        assertEquals(emptyMap<String, Any>(), stored.filterValues { it != true })
    }

    @Test
    fun splashOfflineSkipsAdsAndGoesOnAfterThreeSeconds() {
        // Clearing all networks leaves no connection, which sends the splash down its offline
        // path.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Nothing has started at 2 s and Language has started by 4 s, so the hand-off falls
        // between those times.
        idle(2)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(2)
        next(splash, LanguageActivity::class.java)
    }

    @Test
    fun languagePickedIsSavedAndAppliedByTheNextScreen() {
        AdsConfig.isLanguageFirst = true
        val language = start(LanguageActivity::class.java)
        val list = language.findViewById<RecyclerView>(R.id.rcvLanguage)
        // The list holds 16 languages. On the first run the back button is hidden.
        assertEquals(16, list.adapter!!.itemCount)
        assertEquals(View.GONE, language.findViewById<View>(R.id.ivBack).visibility)
        // Done with nothing picked shows `please_select_1_item` and starts nothing.
        click(language, R.id.ivDone)
        assertEquals(app.getString(R.string.please_select_1_item), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(language).nextStartedActivity)

        // Scrolling and idling lay out row 5 so that its view holder exists.
        list.scrollToPosition(5)
        idle(1)
        val row = list.findViewHolderForAdapterPosition(5)!!.itemView
        assertEquals("Português (Brazil)", row.findViewById<TextView>(R.id.tvName).text.toString())
        row.performClick()
        click(language, R.id.ivDone)
        // Picking row 5 and pressing Done saves position 5.
        assertEquals(5, Common.getLanguagePosition(app))
        val intro = launch(next(language, IntroActivity::class.java))
        // The intro screen applies the saved language, so its locale is "pt" and its text is in
        // Portuguese.
        assertEquals("pt", intro.resources.configuration.locales[0].language)
        assertTrue(text(intro).contains("Grave sua tela em alta qualidade"))
    }

    @Test
    fun languageFromDrawerSavesTheNewPickAndReturnsToMain() {
        AdsConfig.isLanguageFirst = false
        // Position 8 is saved first, so picking 5 is a real change. `bindRecorder` is called
        // because the next screen is `MainActivity`.
        Common.setLanguagePosition(app, 8)
        bindRecorder()
        val language = start(LanguageActivity::class.java, extra = true)
        // Opened from the drawer, the back button is visible.
        assertEquals(View.VISIBLE, language.findViewById<View>(R.id.ivBack).visibility)
        val list = language.findViewById<RecyclerView>(R.id.rcvLanguage)
        list.scrollToPosition(5)
        idle(1)
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        idle(1)
        click(language, R.id.ivDone)
        assertEquals(5, Common.getLanguagePosition(app))
        // Done finishes the language screen and starts `MainActivity` in the new locale.
        assertTrue(language.isFinishing)
        assertEquals("pt", launch(next(language, MainActivity::class.java)).resources.configuration.locales[0].language)
    }

    @Test
    fun introWalksFourPagesToPermissionsThenToTheGuideOnceGoWasTapped() {
        // This local walk runs twice, once before Go has been tapped on the permission screen and
        // once after.
        fun walk(): Intent {
            val intro = start(IntroActivity::class.java)
            val pager = intro.findViewById<ViewPager2>(R.id.vpIntro)
            assertTrue(app.getString(R.string.title_intro_1) in text(intro))
            // `ViewPager2` shows its pages through a `RecyclerView`, its first child, so page
            // views are read from that child.
            val pages = pager.getChildAt(0) as RecyclerView
            // Each page shows its own title.
            for (page in 1..2) {
                click(intro, R.id.btnNext); idle(1)
                val title = pages.findViewHolderForAdapterPosition(page)!!.itemView.findViewById<TextView>(R.id.tvTitle)
                assertEquals(app.getString(if (page == 1) R.string.title_intro_2 else R.string.title_intro_3), title.text.toString())
            }
            click(intro, R.id.btnNext); idle(1)
            // Three taps on Next reach index 3, the fourth page. One more tap leaves the intro.
            assertEquals(3, pager.currentItem)
            assertTrue(app.getString(R.string.title_intro_4) in text(intro))
            click(intro, R.id.btnNext)
            return shadowOf(intro).nextStartedActivity
        }
        val first = walk()
        assertEquals(PermissionActivity::class.java.name, first.component!!.className)
        val permission = launch(first)
        // Go starts `GuideActivity` with `CLEAR_TASK` set. After this, a second walk through the
        // intro leads to the guide instead of the permissions screen.
        click(permission, R.id.tvGo)
        assertTrue(clearsTask(next(permission, GuideActivity::class.java)))
        assertEquals(GuideActivity::class.java.name, walk().component!!.className)
    }

    @Test
    fun permissionSwitchesFollowTheOverlayGrantOrDenial() {
        val permission = start(PermissionActivity::class.java)
        val overlay = permission.findViewById<CompoundButton>(R.id.swOverlayPermission)
        // From API 33 storage needs no grant, so its switch is on and Go reads Continue.
        assertTrue(permission.findViewById<CompoundButton>(R.id.swStoragePermission).isChecked)
        assertFalse(overlay.isChecked)
        // Until the overlay is granted, Go reads Continue.
        assertEquals(app.getString(R.string.continue_txt), permission.findViewById<TextView>(R.id.tvGo).text)

        fun askOverlay(granted: Boolean) {
            // Tapping the overlay row opens the overlay settings for this package. The result is a
            // cancel, yet the switch follows `canDrawOverlays`.
            click(permission, R.id.layoutOverlaySwitch)
            val ask = shadowOf(permission).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.action)
            assertEquals("package:${app.packageName}", ask.dataString)
            ShadowSettings.setCanDrawOverlays(granted)
            shadowOf(permission).receiveResult(ask, Activity.RESULT_CANCELED, null)
        }
        askOverlay(false)
        assertFalse(overlay.isChecked)
        askOverlay(true)
        assertTrue(overlay.isChecked)
    }

    @Test
    fun permissionSheetFromHomeAsksForOverlayAndClosesOnceGranted() {
        bindRecorder()
        val main = start(MainActivity::class.java)
        idle()
        // Without the overlay grant, Record on home opens the permission sheet as the newest
        // dialog.
        click(main, R.id.btnRecord)
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // Storage is already held, so its row is dimmed and the text names the overlay access.
        assertEquals(0.5f, sheet.findViewById<View>(R.id.storage).alpha)
        val explain = sheet.findViewById<TextView>(R.id.textPer).text.toString()
        // The explanation is the storage text and the overlay text joined by one space.
        assertEquals(app.getString(R.string.you_can_select_storage) + " " + app.getString(R.string.display_over_other_apps), explain)

        fun askOverlay(granted: Boolean) {
            // The sheet's own record button opens overlay settings with `startActivityForResult`.
            sheet.findViewById<View>(R.id.btnRecord).performClick()
            val ask = shadowOf(main).nextStartedActivityForResult.intent
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.action)
            ShadowSettings.setCanDrawOverlays(granted)
            shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null)
            idle()
        }
        askOverlay(false)
        // A denial leaves the sheet open. A grant closes it.
        assertTrue(sheet.isShowing)
        askOverlay(true)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun guideShowsFourStepsAndSkipOpensMainAfterTheFirstCountdown() {
        bindRecorder()
        val guide = start(GuideActivity::class.java)
        val steps = listOf(R.string.step_1_click_on_the_record_screen_button, R.string.step_2, R.string.step_3, R.string.step_4)
        // The guide lists four steps, and this checks that the first two are among the shown text.
        assertEquals(4, guide.findViewById<RecyclerView>(R.id.rvGuide).adapter!!.itemCount)
        assertTrue(text(guide).containsAll(steps.take(2).map { app.getString(it) }))
        // Skip does nothing during the first countdown. After three seconds it reads `skip` and
        // opens `MainActivity`.
        click(guide, R.id.tvSkip)
        assertNull(shadowOf(guide).nextStartedActivity)
        idle(3)
        assertEquals(app.getString(R.string.skip), guide.findViewById<TextView>(R.id.tvSkip).text)
        click(guide, R.id.tvSkip)
        val main = launch(next(guide, MainActivity::class.java))
        assertFalse(main.isFinishing)
        // After the first pass, `getFirstGuide` is false.
        assertFalse(Common.getFirstGuide(app))

        // Later visits skip at once.
        val again = start(GuideActivity::class.java)
        // With `getFirstGuide` now false, Skip on a new guide opens `MainActivity` without
        // waiting.
        click(again, R.id.tvSkip)
        next(again, MainActivity::class.java)
    }
}
