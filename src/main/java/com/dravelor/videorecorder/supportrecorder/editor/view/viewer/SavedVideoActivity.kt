/*
 * Shows a saved video: onCreate reads a Parcelable Video from the "Video" extra and loads its uri
 * into the preview image with Glide. Tapping the preview passes the same Video to
 * VideoPlayerActivity. Other buttons open MainActivity or finish. The banner loads only after the
 * ConsentHelper flow runs, as on the photo screen. getVideoBundle must run before setListeners,
 * which reads both lateinit fields.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivitySavedBinding
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity

class SavedVideoActivity : BaseActivity() {
    private lateinit var binding: ActivitySavedBinding
    private lateinit var video: Video
    private lateinit var videoUri: Uri
    private fun navigateToVideoAndPhotoFragment() {
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("show_video_and_photo_fragment", true)
        }

        startActivity(intent)
    }
    companion object {
        const val VIDEO_KEY = "Video"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getVideoBundle()
        setListeners()

        val consentHelper = ConsentHelper.getInstance(this)
        // When the stored consent does not allow ads, reset clears it so obtainConsentAndShow asks
        // again before the banner loads.
        if (!consentHelper.canLoadAndShowAds()) {
            consentHelper.reset()
        }
        consentHelper.obtainConsentAndShow(this) {
            AdsConfig.loadBanner(this@SavedVideoActivity, this, binding.banner, findViewById(R.id.shimmer))
        }

    }
    private fun setListeners() {

        setImage(videoUri, this)
        binding.imgPre.setOnClickListener {
            val intent = Intent(this, VideoPlayerActivity::class.java).apply {
                putExtra(VIDEO_KEY, video)
            }
            startActivity(intent)
        }

        binding.btnEditOther.setOnClickListener {
            // Starts a new MainActivity with the "show_video_and_photo_fragment" flag and no
            // clearing flags, so this screen stays in the back stack.
            navigateToVideoAndPhotoFragment()
        }

        binding.btnHome.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // Clears the whole task, leaving MainActivity as its only activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        binding.btnFinish.setOnClickListener {
            finish()
        }
    }
    private fun setImage(uri: Uri, context: Context) {
        Glide.with(context)
            .load(uri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.imgPre)
    }
    private fun getVideoBundle() {
        // From API 33 the class-typed getParcelableExtra is used. Older versions use the untyped
        // form. In both cases a missing extra makes !! throw.
        video = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(VIDEO_KEY, Video::class.java)!!
        } else {
            intent.getParcelableExtra(VIDEO_KEY)!!
        }
        // The Video's uri is nullable. A Video without one throws here and the activity fails to
        // start.
        videoUri = video.uri!!
    }
}
