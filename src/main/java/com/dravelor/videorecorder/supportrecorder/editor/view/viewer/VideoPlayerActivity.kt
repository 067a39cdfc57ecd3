/*
 * Plays one video, handed over as a Video parcelable in the launching Intent, in a full-screen
 * ExoPlayer view with controls to switch resize mode, flip orientation, open EditVideoActivity and
 * close. onCreate reads the Video first because the title and playback steps both dereference it,
 * then builds the player, wires the listeners and starts playback. The playback position and
 * play-when-ready flag go into the saved Bundle and are reapplied on restore, so playback resumes
 * after recreation. A native ad fills frAds only in portrait and when consent allows. The player
 * is paused in onPause and released in onDestroy.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.viewer

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.IconUtil
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivityVideoPlayerBinding
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig

class VideoPlayerActivity : BaseActivity() {


    /**
     * Copy of video.uri set in getVideoBundle and passed unchanged to the editor, so the editor
     * gets a null extra when the Video has no uri.
     */
    private var videoUri: Uri? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The position is stored in milliseconds and read back by onRestoreInstanceState.
        outState.putLong(KEY_PLAYER_POSITION, simpleExoPlayer.contentPosition)
        outState.putBoolean(KEY_PLAYER_PLAY_WHEN_READY, simpleExoPlayer.playWhenReady)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The immersive flags are applied again on restore: the status and navigation bars are
        // hidden, and "sticky" lets a swipe show them only for a moment.
        val flag: Int = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.getDecorView().setSystemUiVisibility(flag)
        // This runs after onCreate, so it overrides the seekTo(0) in playVideo; a rotation at
        // 42000 ms first seeks to 0, then back to 42000. getLong returns 0 if the key is absent.
        simpleExoPlayer.seekTo(savedInstanceState.getLong(KEY_PLAYER_POSITION))
        simpleExoPlayer.playWhenReady = (savedInstanceState.getBoolean(KEY_PLAYER_PLAY_WHEN_READY))
    }

    companion object {
        // string values
        /**
         * video
         */
        const val VIDEO_KEY: String = "Video"

        /**
         * For restore current position and video state
         */
        const val KEY_PLAYER_POSITION = "player_position"
        const val KEY_PLAYER_PLAY_WHEN_READY = "player_play_when_ready"
    }

    private lateinit var contentValues: ContentValues
    private lateinit var simpleExoPlayer: ExoPlayer
    private lateinit var video: Video
    private lateinit var binding: ActivityVideoPlayerBinding

    @SuppressLint("NewApi", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // gets bundle
        getVideoBundle()
        initialize()

        // set listeners
        setListeners()
        // Removes ".mp4" wherever it appears, so "clip.mp4" shows as "clip"; a null name passes
        // null to setText.
        binding.txtTitle.setText(video.name?.replace(".mp4", ""))
        // plays current video
        playVideo(video.uri)

        // Ads are tried only in portrait; in landscape the ad container is hidden so it does not
        // cover the player.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (ConsentHelper.getInstance(this).canRequestAds()){
                    loadNative()
                }
        }else{
            binding.frAds.visibility= View.GONE
        }


    }

    @SuppressLint("SwitchIntDef")
    private fun setListeners() {
        // get root view
        val playerRootView: View? = binding.playerView.overlayFrameLayout?.rootView

        // resize mode
        val resizeMode: ImageButton? = playerRootView?.findViewById(R.id.btnResizeMode)


        // The controls live inside the player's overlay layout; if either lookup returns null, no
        // click listener is set.
        playerRootView?.let {
            resizeMode?.let { it1 ->
                resizeMode.setOnClickListener {
                    setSizeMode()
                    // The icon is computed after setSizeMode, so it reflects the new mode.
                    it1.setImageDrawable(
                        IconUtil.getResizeModeIcon(
                            binding.playerView.resizeMode,
                            resources
                        )
                    )
                }
            }
        }

        // screen orientation
        val screenOrientation: ImageButton? =
            binding.playerView.overlayFrameLayout?.rootView?.findViewById(R.id.btnScreenOrientation)
        // The request is based on the current configuration; recreating the activity after the
        // change is when the saved position and play state are restored.
        screenOrientation?.setOnClickListener {
            // Turns the screen from the orientation it shows.
            requestedOrientation =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // opens the video editor

        binding.editVideo
                .setOnClickListener {
                    startActivity(
                        Intent(this, EditVideoActivity::class.java).putExtra(
                            VIDEO_KEY,
                            videoUri
                        )
                    )
                }


        // finishes this activity
        binding.btnFinish
                .setOnClickListener { finish() }
    }

    @SuppressLint("SwitchIntDef")
    private fun setSizeMode() {
        // Toggles between ZOOM and FIT; any mode other than ZOOM, such as FILL, becomes ZOOM.
        binding.playerView.resizeMode = if (binding.playerView.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) AspectRatioFrameLayout.RESIZE_MODE_FIT
        else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun initialize() {
        // The player must exist before playVideo, onRestoreInstanceState and the lifecycle calls
        // use it.
        simpleExoPlayer = ExoPlayer.Builder(this).build()
        binding.playerView.player = simpleExoPlayer
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun playVideo(videoUri: Uri?) {
        videoUri?.let {
            simpleExoPlayer.setMediaItem(MediaItem.fromUri(it))
            // playWhenReady is set before prepare, so playback starts from position 0 as soon as
            // the media is ready; a null uri loads nothing.
            simpleExoPlayer.playWhenReady = true
            simpleExoPlayer.seekTo(0)
            simpleExoPlayer.prepare()
        }
    }

    @Suppress("DEPRECATION")
    private fun getVideoBundle() {
        // On API 33 and above the typed overload is used; the !! throws if the extra is missing,
        // stopping onCreate before the player is built.
        video = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra(VIDEO_KEY, Video::class.java)!!
        else intent.getParcelableExtra(VIDEO_KEY)!!
        videoUri = video.uri
    }

    override fun onPause() {
        // The isInitialized guard covers an onCreate that failed before initialize ran.
        if (this::simpleExoPlayer.isInitialized) if (simpleExoPlayer.isPlaying) simpleExoPlayer.pause()
        super.onPause()
    }

    override fun onDestroy() {
        if (this::simpleExoPlayer.isInitialized) simpleExoPlayer.release()
        super.onDestroy()
    }
    /**
     * Shows a native ad only when there is a network connection, consent allows ads and the remote
     * flag "is_load_native_view" (default true) is on; otherwise the container is hidden and
     * cleared.
     */
    fun loadNative() {
        if (this.hasNetworkConnection() && ConsentHelper.getInstance(this)
                .canRequestAds() && AdsConfig.getConfigBooleanWithKey(
                this,
                "is_load_native_view",
                true
            )
        ) {
            AdsConfig.pushNativeAll(
                this,
                binding.frAds,
                "is_load_native_view"
            )
        } else {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }
}
