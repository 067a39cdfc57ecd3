/*
 * onCreate reads the video Uri and finishes at once if there is none. Otherwise it starts the
 * cropper once, with the Uri and JSON options. The registered result callback takes one of two
 * paths. It either saves the cropped file through FileUtil on an IO coroutine and opens the saved
 * screen, or it finishes, first reopening the completed screen when the activity came from there.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.viewer

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import com.google.gson.Gson
import com.gowtham.library.ui.CropVideoActivity
import com.gowtham.library.utils.TrimVideoOptions
import com.dravelor.videorecorder.supportrecorder.editor.FileUtil
import com.dravelor.videorecorder.supportrecorder.editor.LocaleHelper
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.RecordCompletedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

/**
 * Hands the video under "Video" to the cropper at once. A crop is copied into the gallery and
 * shown in SavedVideoActivity; a cancelled crop goes back to where the user came from.
 */
class EditVideoActivity : BaseActivity() {
    /**
     * Kept after onCreate so the cancel path can hand it back to RecordCompletedActivity.
     */
    private var videoUri: Uri? = null

    /**
     * Registered as a property, before onCreate, as the result API requires. The cropper returns
     * the file path under "cropped_video_path".
     */
    private val cropVideoForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val path = result.data?.getStringExtra("cropped_video_path")
            if (result.resultCode == RESULT_OK && path != null) {
                saveCroppedVideo(Uri.fromFile(File(path)))
            } else {
                // RecordCompletedActivity cleared its task to open this screen, so it is opened
                // again instead of leaving an empty task.
                if (intent.getBooleanExtra("COMPLETE", false) && videoUri != null) {
                    startActivity(
                        Intent(this, RecordCompletedActivity::class.java)
                            .putExtra("VideoUri", videoUri.toString())
                    )
                }
                finish()
            }
        }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 adds the typed lookup; older versions use the untyped one. A missing extra gives
        // null.
        videoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(VideoPlayerActivity.VIDEO_KEY, Uri::class.java)
        } else {
            intent.getParcelableExtra(VideoPlayerActivity.VIDEO_KEY)
        }
        val uri = videoUri
        if (uri == null) {
            finish()
            return
        }
        // Launched once; a recreated activity is still waiting for the same result.
        if (savedInstanceState == null) {
            val options = TrimVideoOptions()
            // The cropper receives the app's locale inside the JSON options.
            options.local = LocaleHelper.getLocale(this)
            val intent = Intent(this, CropVideoActivity::class.java)
            intent.putExtra("crop_video_uri", uri.toString())
            intent.putExtra("trim_video_option", Gson().toJson(options))
            cropVideoForResult.launch(intent)
        }
    }

    private fun saveCroppedVideo(croppedUri: Uri) {
        // The copy runs on the IO dispatcher, off the main thread. The screen change is posted
        // back with runOnUiThread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FileUtil.saveEditedVideo(croppedUri, contentResolver, this@EditVideoActivity) { video ->
                    runOnUiThread {
                        startActivity(
                            Intent(this@EditVideoActivity, SavedVideoActivity::class.java)
                                .putExtra(SavedVideoActivity.VIDEO_KEY, video)
                        )
                        finish()
                    }
                }
            } catch (e: IOException) {
                // A failed save is logged, and the screen closes without opening
                // SavedVideoActivity.
                Log.e("EditVideoActivity", "Saving the cropped video failed", e)
                runOnUiThread { finish() }
            }
        }
    }
}
