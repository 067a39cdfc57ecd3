/*
 * Robolectric tests that drive the viewer and both editors against a media-store provider
 * installed before each test. Helpers put rows with real bytes into that store and scale a sample
 * clip with the host's ffmpeg. They also register its size with the shadow retriever and drain
 * started intents, while await polls as background threads finish. Each test launches an activity
 * and either plays the part of the external cropper or runs it for real. It then checks which
 * screen is started next and what lands in the gallery.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import com.dravelor.videorecorder.supportrecorder.editor.view.RecordCompletedActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.EditPhotoActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.EditVideoActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.SavedPhotoActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.SavedVideoActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.VideoPlayerActivity
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.gowtham.library.ui.CropVideoActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import host.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import javax.imageio.ImageIO

/** The video player, the photo editor (uCrop) and the video editor (ffmpeg crop). */
@RunWith(RobolectricTestRunner::class)
class EditorsTest {
    /**
     * The application context; every row goes through its content resolver.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Registers the provider under MediaStore's authority, so every MediaStore URI used here
        // resolves to it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }

    /** A media-store row of [collection] holding [bytes]. */
    private fun putMedia(collection: Uri, mime: String, bytes: ByteArray): Uri {
        // Every row gets the same display name, whatever its type.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4")
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
        }
        val uri = app.contentResolver.insert(collection, values)!!
        // The bytes are written after the insert, through the row's own URI.
        app.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
        return uri
    }

    /**
     * Reads a raw resource fully into memory.
     */
    private fun raw(id: Int) = app.resources.openRawResource(id).use { it.readBytes() }

    /**
     * Reads the DATA column, the row's file on disk, which ffmpeg, ffprobe and the shadow
     * retriever need as a plain path.
     */
    private fun path(uri: Uri) =
        app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }

    /** Runs Debian's ffmpeg tools, as the ffmpeg-kit stand-in does, and gives their output. */
    private fun run(vararg command: String) =
        ProcessBuilder(*command).redirectErrorStream(true).start().let { p ->
            p.inputStream.bufferedReader().readText().also { assertEquals(it, 0, p.waitFor()) }
        }

    /** A [width] by [height] copy of the sample video in the media store; the host's retriever knows its size. */
    private fun putVideo(width: Int, height: Int, bytes: ByteArray? = null): Uri {
        // Both cache files are overwritten on each call; the row keeps its own copy of the bytes.
        val sample = File(app.cacheDir, "sample.mp4").apply { writeBytes(raw(R.raw.background)) }
        val scaled = File(app.cacheDir, "scaled.mp4")
        // -y lets ffmpeg overwrite scaled.mp4 left from an earlier call.
        run("/usr/bin/ffmpeg", "-v", "error", "-y", "-i", sample.path, "-vf", "scale=$width:$height", scaled.path)
        // When bytes is given it replaces the encoded clip, so a row can claim a size its content
        // does not have.
        val uri = putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", bytes ?: scaled.readBytes())
        // The shadow retriever answers by file path, so width and height are registered for the
        // row's DATA path.
        ShadowMediaMetadataRetriever.addMetadata(path(uri), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$width")
        ShadowMediaMetadataRetriever.addMetadata(path(uri), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$height")
        return uri
    }

    /**
     * nextStartedActivity removes each intent it returns, so this drains the queue and a second
     * call sees only later starts.
     */
    private fun started(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun count(collection: Uri) = app.contentResolver.query(collection, null, null, null, null)!!.use { it.count }

    /** Idles the main looper until [done] holds, while other threads (ffmpeg, saving) work. */
    private fun <T> await(done: () -> T?): T {
        // 300 rounds of about 50 ms give roughly 15 seconds before the AssertionError.
        repeat(300) {
            // The first non-null value ends the wait and is returned.
            done()?.let { return it }
            idle(1)
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun videoPlayerPlaysPausesResizesRotatesAndOpensTheEditor() {
        val uri = putVideo(64, 64)
        // setup runs create, start and resume, so the player exists when the test reads it.
        val controller = Robolectric.buildActivity(
            VideoPlayerActivity::class.java,
            Intent(app, VideoPlayerActivity::class.java).putExtra(VideoPlayerActivity.VIDEO_KEY, Video(1, "clip.mp4", uri))
        ).setup()
        var activity = controller.get()
        idle()
        // The title is the name without its extension: clip.mp4 shows as clip.
        assertEquals("clip", activity.findViewById<TextView>(R.id.txtTitle).text.toString())
        val view = activity.findViewById<PlayerView>(R.id.playerView)
        val player = view.player!!
        // The player's current item must be the row's URI that was passed inside the Video.
        assertEquals(uri, player.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(player.playWhenReady)
        click(activity, com.google.android.exoplayer2.ui.R.id.exo_pause)
        assertFalse(player.playWhenReady)
        click(activity, com.google.android.exoplayer2.ui.R.id.exo_play)
        assertTrue(player.playWhenReady)

        // The resize button toggles between ZOOM and FIT, so two clicks return to FIT.
        click(activity, R.id.btnResizeMode)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.resizeMode)
        click(activity, R.id.btnResizeMode)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.resizeMode)

        click(activity, R.id.btnScreenOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // Rotated, the screen is made anew, keeps the paused state and turns back to portrait.
        click(activity, com.google.android.exoplayer2.ui.R.id.exo_pause)
        // The landscape qualifier makes the recreated activity load with a landscape
        // configuration.
        RuntimeEnvironment.setQualifiers("+land")
        activity = controller.recreate().get()
        // The pause made before recreation must survive it.
        assertFalse(activity.findViewById<PlayerView>(R.id.playerView).player!!.playWhenReady)
        click(activity, R.id.btnScreenOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        click(activity, R.id.editVideo)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(EditVideoActivity::class.java.name, edit.component!!.className)
        // The editor receives the bare Uri under VIDEO_KEY, not the Video.
        assertEquals(uri, edit.getParcelableExtra<Uri>(VideoPlayerActivity.VIDEO_KEY))
    }

    @Test
    fun editPhotoCropsWithUCropAndSavesTheCropToTheGallery() {
        val photo = putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", raw(R.raw.ocean_breeze))
        // With onClickItem true, the crop waits for the edit button. The cancel test passes false
        // and finds the crop already started.
        val activity = launch(
            Intent(app, EditPhotoActivity::class.java).putExtra(EditPhotoActivity.PHOTO_KEY, photo)
                .putExtra(EditPhotoActivity.PHOTO_KEY_NAME, "shot").putExtra("onClickItem", true)
        )
        assertEquals("shot", activity.findViewById<TextView>(R.id.titleName).text.toString())
        click(activity, R.id.ivEditVideo)

        // uCrop's part: crops the input to its top-left quarter into the output it was given.
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        // The input URI is resolved to a file path so ffmpeg can read it.
        val input = path(crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)
        val output = crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        // ffmpeg writes straight to the output URI's path, so the activity later finds the file
        // where it told uCrop to write.
        run("/usr/bin/ffmpeg", "-v", "error", "-i", input, "-vf", "crop=16:16:0:0", "-f", "image2", output.path!!)
        // The result carries the output URI back under EXTRA_OUTPUT_URI.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        idle()

        val saved = shadowOf(activity).nextStartedActivity
        assertEquals(SavedPhotoActivity::class.java.name, saved.component!!.className)
        // The saved screen gets the crop's output URI; the gallery copy is checked separately
        // below.
        assertEquals(output, saved.getParcelableExtra<Uri>(SavedPhotoActivity.PHOTO_KEY))
        assertTrue(activity.isFinishing)
        // Excluding the source photo's id leaves only the row the save added.
        val gallery = app.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA),
            "_id != ?", arrayOf(photo.lastPathSegment!!), null
        )!!.use { it.moveToFirst(); File(it.getString(0)) }
        // The host's legacy graphics decode the crop to a placeholder size, so only the PNG itself is checked.
        assertTrue(ImageIO.read(gallery).width > 0)
        launch(saved)
    }

    @Test
    fun editVideoCropsThroughFfmpegAndSavesTheCropToTheGallery() {
        // A landscape video: its square crop is as tall as the video.
        val uri = putVideo(64, 36)
        val activity = launch(Intent(app, EditVideoActivity::class.java).putExtra(VideoPlayerActivity.VIDEO_KEY, uri))
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropVideoActivity::class.java.name, crop.intent.component!!.className)
        // The cropper is launched for real with the intent it was sent, so its ffmpeg crop runs.
        val cropper = launch(crop.intent)
        idle()
        click(cropper, com.gowtham.library.R.id.btnCrop1_1)
        click(cropper, com.gowtham.library.R.id.btnDone)
        // Cropping runs off the main thread; the wait ends when the cropper finishes itself.
        await { if (cropper.isFinishing) true else null }
        // Hands the cropper's result to EditVideoActivity's launcher, as the system would.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        // Saving runs on the IO dispatcher, so the start of the saved screen is polled for.
        val saved = await { started(activity).firstOrNull { it.component!!.className == SavedVideoActivity::class.java.name } }
        val video = saved.getParcelableExtra<Video>(SavedVideoActivity.VIDEO_KEY)!!
        assertTrue(video.size > 0)
        val file = path(video.uri!!)
        // 1:1 inside 64 by 36: full width 64 would need height 64, which is too tall, so the crop
        // is 36 by 36.
        assertEquals("36,36", run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0", file).trim())
        val savedScreen = launch(saved)
        click(savedScreen, R.id.imgPre)
        // The player must receive a Video equal to the saved one; data-class equality compares all
        // fields.
        assertEquals(video, shadowOf(savedScreen).nextStartedActivity.getParcelableExtra<Video>(VideoPlayerActivity.VIDEO_KEY))
    }

    @Test
    fun portraitCropsStayInsideAVideoLessTallThanTheRatio() {
        // 64x96 is less tall than 9:16: the crop keeps the full height and narrows the width.
        val uri = putVideo(64, 96)
        val activity = launch(Intent(app, EditVideoActivity::class.java).putExtra(VideoPlayerActivity.VIDEO_KEY, uri))
        val cropper = launch(shadowOf(activity).nextStartedActivityForResult.intent)
        idle()
        click(cropper, com.gowtham.library.R.id.btnCrop9_16)
        click(cropper, com.gowtham.library.R.id.btnDone)
        await { if (cropper.isFinishing) true else null }
        // Reads the cropper's own result path, without going through EditVideoActivity.
        val file = shadowOf(cropper).resultIntent.getStringExtra("cropped_video_path")!!
        // 9:16 at the full height of 96 gives a width of 96 × 9 / 16 = 54, which fits inside 64.
        assertEquals("54,96", run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0", file).trim())
    }

    @Test
    fun failedVideoCropShowsAnErrorAndStaysOpen() {
        // Not a video, and a video whose metadata gives no height.
        val noHeight = putMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", raw(R.raw.background))
        ShadowMediaMetadataRetriever.addMetadata(path(noHeight), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
        // The first row keeps 64 by 36 metadata while its bytes are plain text.
        for (uri in listOf(putVideo(64, 36, "not a video".toByteArray()), noHeight)) {
            // Cleared each round so the wait below sees this round's toast and not the previous
            // one.
            ShadowToast.reset()
            val activity = launch(Intent(app, EditVideoActivity::class.java).putExtra(VideoPlayerActivity.VIDEO_KEY, uri))
            val cropper = launch(shadowOf(activity).nextStartedActivityForResult.intent)
            idle()
            // Done is pressed without choosing a ratio.
            click(cropper, com.gowtham.library.R.id.btnDone)
            await { ShadowToast.getTextOfLatestToast() }
            assertEquals(app.getString(com.gowtham.library.R.string.video_cropping_failed), ShadowToast.getTextOfLatestToast())
            // A failed crop leaves the cropper open for another try.
            assertFalse(cropper.isFinishing)
        }
    }

    @Test
    fun cancelledCropsSaveNothingAndGoBack() {
        val photo = putMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", raw(R.raw.ocean_breeze))
        val editPhoto = launch(
            Intent(app, EditPhotoActivity::class.java).putExtra(EditPhotoActivity.PHOTO_KEY, photo).putExtra("onClickItem", false)
        )
        // The crop started at launch is cancelled with no data.
        shadowOf(editPhoto).receiveResult(shadowOf(editPhoto).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(editPhoto.isFinishing)
        // uCrop was the only start: nothing was saved and no saved screen was opened.
        assertEquals(listOf(UCropActivity::class.java.name), started(editPhoto).map { it.component!!.className })

        // From the recording's completed screen, which cleared its task, that screen is opened again.
        val uri = putVideo(64, 64)
        // The same video row is used both with and without COMPLETE.
        for (complete in listOf(true, false)) {
            val editVideo = launch(
                Intent(app, EditVideoActivity::class.java).putExtra(VideoPlayerActivity.VIDEO_KEY, uri).putExtra("COMPLETE", complete)
            )
            shadowOf(editVideo).receiveResult(shadowOf(editVideo).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
            assertTrue(editVideo.isFinishing)
            val back = started(editVideo).filter { it.component!!.className == RecordCompletedActivity::class.java.name }
            // Only with COMPLETE is RecordCompletedActivity started, carrying the URI as a string
            // under VideoUri.
            assertEquals(if (complete) listOf(uri.toString()) else emptyList(), back.map { it.getStringExtra("VideoUri") })
        }
        // One row in each collection, the inputs themselves: the cancelled crops added nothing.
        assertEquals(1, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        assertEquals(1, count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI))
    }
}
