/*
 * Tests the videos and photos lists of `MainActivity` against `MediaStoreProvider`, which is
 * registered under the media store authority. Recordings and screenshots are saved through
 * `FileUtil`, just as the app saves them. Each list is then worked by hand: rows are laid out, the
 * bottom-sheet menu of the first row is opened, and its buttons rename, share or delete. The tests
 * also cover the search filter, pull to refresh, a delete the device first refuses, menus restored
 * after recreation, and entries removed from the shown list only. Every helper that reads rows
 * calls `drain` first, because the app's media work returns to the main looper later.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.app.Activity
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.widget.EditText
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravelor.videorecorder.supportrecorder.editor.adapter.VideoAdapter
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.bottomsheet.BottomSheetPhotoMenu
import com.dravelor.videorecorder.supportrecorder.editor.view.mainnavigation.VideosFragment
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.EditPhotoActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.VideoPlayerActivity
import host.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The videos and photos lists over the media store. */
@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These two ids are passed to `rows`, `names`, `menu`, `rename` and `confirmDelete` to choose
     * which RecyclerView they act on.
     */
    private val videos = R.id.recyclerViewVideosGallery
    private val photos = R.id.recyclerPhotoGallery

    @Before
    fun setUp() {
        // This runs before every test, so both the lists and `FileUtil` read and write
        // `MediaStoreProvider`.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // `MainActivity` binds the recorder service, so the binder must be registered before any
        // launch.
        bindRecorder()
    }

    /** Runs the main looper until the work handed to background threads has come back to it. */
    private fun drain() = repeat(10) { idle(); Thread.sleep(30) }

    /** A finished recording, saved the way the app saves one. */
    private fun saveVideo(): Video {
        // The clip only needs to exist and have some bytes. Nothing here plays it.
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(2048)) }
        var saved = Video()
        // The callback replaces `saved` when the save completes. Without `drain`, the empty
        // `Video()` would be returned.
        FileUtil.saveEditedVideo(Uri.fromFile(clip), app.contentResolver, app) { saved = it }
        drain()
        return saved
    }

    /** The main screen's bottom navigation, "videos". */
    private fun openVideos(): Activity {
        val activity = launch(Intent(app, MainActivity::class.java))
        // The launched screen opens on home, so the videos tab must be clicked first.
        activity.findViewById<View>(R.id.navigation_videos).performClick()
        drain()
        return activity
    }

    private fun rows(activity: Activity, list: Int): List<View> {
        drain()
        val recycler = activity.findViewById<RecyclerView>(list)
        // Measuring with zero specs and laying out to 1000×2000 creates the child views by hand.
        // Only rows that fit this area are returned.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun names(activity: Activity, list: Int) =
        rows(activity, list).map { it.findViewById<TextView>(R.id.txtName).text.toString() }

    /** Taps the first row's menu, then [button] in the bottom sheet. */
    private fun menu(activity: Activity, list: Int, button: Int) {
        rows(activity, list)[0].findViewById<View>(R.id.btnMenu).performClick()
        idle()
        // The sheet is the newest dialog once `idle` has run. Both lists' sheets use the same
        // button ids.
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        drain()
    }

    /** Renames the first row through its menu and returns the toast it gave. */
    private fun rename(activity: Activity, list: Int, to: String): String {
        menu(activity, list, R.id.btnRenameVideo)
        // The rename dialog opened by the sheet is now the newest dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtRename).setText(to)
        dialog.findViewById<View>(R.id.tvRename).performClick()
        drain()
        // A rename that leaves its dialog open has it closed here, so no dialog from this call
        // stays over the next step.
        if (dialog.isShowing) dialog.dismiss()
        // This is the newest toast of the whole test, so a rename that shows no toast returns an
        // earlier one.
        return ShadowToast.getTextOfLatestToast()
    }

    private fun confirmDelete(activity: Activity, list: Int) {
        menu(activity, list, R.id.btnDeleteVideo)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        drain()
    }

    /**
     * The end of the refresh spinner's animation, as a drawn frame tells it to the view: the
     * host's view animations end without calling View.onAnimationEnd, where the spinner waits.
     */
    private fun spinnerShown(refresh: SwipeRefreshLayout) {
        idle()
        // `View.onAnimationEnd` is protected, so it is reached by reflection. It is invoked on
        // each non-list child, which is where the spinner lives.
        val end = View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }
        (0 until refresh.childCount).map { refresh.getChildAt(it) }.filter { it !is RecyclerView }.forEach { end.invoke(it) }
    }

    /** The stream and type that [activity] last offered to share. */
    private fun shared(activity: Activity): List<Any?> {
        // Sharing starts a chooser whose `EXTRA_INTENT` holds the send intent. This helper returns
        // `[stream, type]` from that intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let { listOf(it.extras!!.get(Intent.EXTRA_STREAM), it.type) }
    }

    @Test
    fun videosListShowsTheSampleThenRecordingsAndPlaysOne() {
        val activity = openVideos()
        // With no recordings, the list holds a single row named by `R.string.sample`.
        assertEquals(listOf(app.getString(R.string.sample)), names(activity, videos))
        val video = saveVideo()
        // Once something is saved, the sample row gives way to the recording.
        assertEquals(listOf(video.name!!.removeSuffix(".mp4")), names(activity, videos))

        rows(activity, videos)[0].performClick()
        // Tapping a row starts `VideoPlayerActivity` with the `Video` under the key "Video",
        // compared by equality.
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(video, player.getParcelableExtra<Video>("Video"))
    }

    @Test
    fun searchSharePullToRefreshAndDelete() {
        val video = saveVideo()
        val activity = openVideos()
        val filter = (activity.findViewById<RecyclerView>(videos).adapter as Filterable).filter
        // The last nine characters of the name, upper-cased, still match, so the filter ignores
        // case and matches inside the name.
        filter.filter(video.name!!.takeLast(9).uppercase())
        assertEquals(1, rows(activity, videos).size)
        filter.filter("nothing like it")
        assertEquals(0, rows(activity, videos).size)
        // An empty query brings back the full list.
        filter.filter("")
        assertEquals(1, rows(activity, videos).size)

        menu(activity, videos, R.id.btnShareVideo)
        assertEquals(listOf(video.uri, "video/mp4"), shared(activity))

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        val now = SystemClock.uptimeMillis()
        // Down at y 50, moves to 200 and 500, then up: a 450-pixel pull, which is enough to start
        // a refresh.
        for ((action, y) in listOf(ACTION_DOWN to 50f, ACTION_MOVE to 200f, ACTION_MOVE to 500f, ACTION_UP to 500f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, y, 0))
        }
        assertTrue(refresh.isRefreshing)
        spinnerShown(refresh)
        // Once the spinner has ended, the reload finishes with the same single row and the
        // refreshing state cleared.
        assertEquals(1, rows(activity, videos).size)
        assertFalse(refresh.isRefreshing)

        confirmDelete(activity, videos)
        // Deleting the only recording brings back the sample row.
        assertEquals(listOf(app.getString(R.string.sample)), names(activity, videos))
    }

    @Test
    fun renameRefusesInvalidAndExistingNames() {
        saveVideo()
        val activity = openVideos()
        // "bad name!" is refused and the first row keeps its name for the next rename.
        assertEquals(app.getString(R.string.invalid_name_file), rename(activity, videos, "bad name!"))
        assertEquals(app.getString(R.string.rename_file_successfully), rename(activity, videos, "clip"))
        assertEquals(listOf("clip"), names(activity, videos))
        // The existing-name check ignores case, and the toast repeats the name as it was typed.
        assertEquals(app.getString(R.string.exists_name_file, "CLIP"), rename(activity, videos, "CLIP"))
    }

    /** A row the app does not own: the device refuses its delete until the user allows it. */
    @Test
    fun refusedDeleteCompletesOnceTheUserAllowsIt() {
        // The provider already registered is kept, and this one forwards every call to it except
        // `delete`.
        val store = ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        var allowed = false
        val device = object : ContentProvider() {
            override fun onCreate() = true
            override fun getType(uri: Uri) = store.getType(uri)
            override fun insert(uri: Uri, values: ContentValues?) = store.insert(uri, values)
            override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
                store.query(uri, p, s, a, o)
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) =
                store.update(uri, values, s, a)
            override fun openFile(uri: Uri, mode: String) = store.openFile(uri, mode)
            override fun delete(uri: Uri, s: String?, a: Array<out String>?): Int {
                // A refused delete throws `RecoverableSecurityException` carrying a
                // `RemoteAction`, which the app must turn into a request to the user.
                if (allowed) return store.delete(uri, s, a)
                val ask = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
                val action = RemoteAction(Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "Allow", "Allow", ask)
                throw RecoverableSecurityException(SecurityException(), "not owned", action)
            }
        }
        // `attachInfo` gives the provider a context and the authority before it replaces `store`
        // under that authority.
        device.attachInfo(app, ProviderInfo().apply { authority = MediaStore.AUTHORITY })
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, device)
        saveVideo()
        val activity = openVideos()

        confirmDelete(activity, videos)
        // The app answered the exception by sending the action's intent for a result. Its request
        // code is read back here.
        val request = shadowOf(activity).lastIntentSenderRequest
        // The row stays until the user allows the delete.
        assertEquals(1, rows(activity, videos).size)
        allowed = true
        // `RESULT_OK` under that request code makes the app repeat the delete, which `allowed` now
        // lets through.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        assertEquals(listOf(app.getString(R.string.sample)), names(activity, videos))
    }

    /** An open menu is made again with its screen, as on rotation. */
    @Test
    fun openMenusComeBackWhenTheScreenIsMadeAgain() {
        saveVideo()
        // The controller is kept so that `recreate` can rebuild the same screen.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.navigation_videos).performClick()
        rows(screen.get(), videos)[0].findViewById<View>(R.id.btnMenu).performClick()
        // The photos list's menu, shown on the main screen itself.
        BottomSheetPhotoMenu({}, {}, {}, {}).show(screen.get().supportFragmentManager, "photo_menu")
        idle()
        // `recreate` destroys the screen and builds it again. Both sheets must come back through
        // the fragment manager.
        screen.recreate()
        idle()
        // Only dialogs that are showing and carry the share button count, which are the two menus.
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.btnShareVideo) != null }
        assertEquals(2, shown.size)
    }

    /** Entries named "Ads" live only in the shown list; each removal shows. */
    @Test
    fun removedAdEntriesLeaveTheList() {
        // Two recordings are saved, then each is renamed in the store to "Ads" by updating
        // `DISPLAY_NAME`.
        repeat(2) { app.contentResolver.update(saveVideo().uri!!, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "Ads") }, null, null) }
        val activity = openVideos()
        val list = activity.findViewById<RecyclerView>(videos)
        val fragment = list.findFragment<VideosFragment>()
        for (left in 1 downTo 0) {
            // `onVideoDelete` takes the adapter's first entry each time, so the row count goes
            // from 1 to 0.
            fragment.onVideoDelete((list.adapter as VideoAdapter).currentList[0])
            assertEquals(left, rows(activity, videos).size)
        }
    }

    @Test
    fun photosListViewsRenamesSharesAndDeletesScreenshots() {
        // The returned uri of the 8×8 screenshot is checked against the viewer and the share.
        val shot = FileUtil.saveBitmapToGallery(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), app.contentResolver, app)
        // These extras open the video-and-photo screen on its photos page.
        val activity = launch(
            Intent(app, MainActivity::class.java)
                .putExtra("show_video_and_photo_fragment", true).putExtra("show_photo", true)
        )
        // The sample row is gone, so the screenshot is listed.
        assertNotEquals(listOf(app.getString(R.string.sample)), names(activity, photos))

        rows(activity, photos)[0].findViewById<View>(R.id.imgThumbnail).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(EditPhotoActivity::class.java.name, viewer.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(shot, viewer.getParcelableExtra<Uri>(EditPhotoActivity.PHOTO_KEY))

        assertEquals(app.getString(R.string.rename_file_successfully), rename(activity, photos, "shot"))
        assertEquals(listOf("shot"), names(activity, photos))
        // Renaming to the current name again is refused as an existing name.
        assertEquals(app.getString(R.string.exists_name_file, "shot"), rename(activity, photos, "shot"))

        menu(activity, photos, R.id.btnShareVideo)
        assertEquals(listOf(shot, "image/*"), shared(activity))

        confirmDelete(activity, photos)
        // Deleting the only screenshot brings back the sample row.
        assertEquals(listOf(app.getString(R.string.sample)), names(activity, photos))
    }
}
