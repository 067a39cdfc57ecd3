/*
 * Plays back a finished recording whose location arrives as an intent string, and offers close,
 * delete, edit and share actions plus a native ad slot. onCreate requests the ad, parses the extra
 * into videoUri, builds the ExoPlayer and attaches it to playerView, wires the buttons, then
 * prepares playback paused at the start. The player is paused in onPause and released in
 * onDestroy, and both steps are guarded by an isInitialized check. Deletion runs on an IO
 * coroutine. On Q and later, a RecoverableSecurityException goes to the launcher registered at
 * construction, which retries the delete after the user consents and closes the screen.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivityRecordCompletedBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.EditVideoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordCompletedActivity : BaseActivity() {
    lateinit var binding: ActivityRecordCompletedBinding
    /**
     * Assigned in initialize(). The lifecycle overrides check isInitialized so they never touch it
     * before that assignment.
     */
    private lateinit var simpleExoPlayer: ExoPlayer
    /**
     * Set once by getVideoExtra and read by playback, share, edit, delete and the confirmation
     * callback.
     */
    private var videoUri: Uri? = null

    /**
     * Registered during construction, as result launchers must be. The delete is retried, and the
     * screen closes, only if the user confirms the system prompt.
     */
    private val deleteVideoForResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                videoUri?.let {
                    contentResolver.delete(it, null, null)
                }
                Toast.makeText(this, getString(R.string.deleted_video), Toast.LENGTH_SHORT).show()
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecordCompletedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // loadNative only touches binding.frAds, so it needs binding set but not videoUri.
        // initialize must come before playVideo because playVideo uses the lateinit player.
        loadNative()
        getVideoExtra()
        initialize()
        setListeners()
        playVideo(videoUri)
    }

    private fun setListeners() {
        // NEW_TASK with CLEAR_TASK clears the existing task, so this activity goes away with it.
        binding.ivClose.setOnClickListener {
            val intent = Intent(baseContext, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        binding.ivDeleteVideo.setOnClickListener {
            // Runs off the main thread because of provider I/O, and only a true result shows the
            // toast and finishes on the UI thread. When the consent prompt is launched, the result
            // is false and the launcher callback finishes instead.
            CoroutineScope(Dispatchers.IO).launch {
                if (!deleteVideo()) return@launch
                runOnUiThread {
                    Toast.makeText(this@RecordCompletedActivity, getString(R.string.deleted_video), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }

        binding.ivEditVideo.setOnClickListener {
            // Passes the Uri as a Parcelable under "Video" with "COMPLETE" set to true, and the
            // flags replace the back stack with the editor.
            val intent = Intent(baseContext, EditVideoActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("Video", videoUri)
            intent.putExtra("COMPLETE", true)
            startActivity(intent)
        }

        binding.ivShareVideo.setOnClickListener {
            shareVideo()
        }
    }

    private fun initialize() {
        // Built with this activity's context and bound to playerView so its controls drive this
        // player.
        simpleExoPlayer = ExoPlayer.Builder(this).build()
        binding.playerView.player = simpleExoPlayer
    }

    private fun playVideo(videoUri: Uri?) {
        // A null Uri leaves the player empty. Otherwise the item is set, held at position 0
        // without autoplay, and prepare() starts loading so the first frame and the controls are
        // ready.
        if (videoUri != null) {
            simpleExoPlayer.setMediaItem(MediaItem.fromUri(videoUri))
            simpleExoPlayer.playWhenReady = false // khi nào muốn thì set true
            simpleExoPlayer.seekTo(0)
            simpleExoPlayer.prepare()
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getVideoExtra() {
        val videoUriStr = intent.extras?.getString("VideoUri")

        videoUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val pathStr = videoUriStr!!
            if (pathStr.startsWith("file://") || pathStr.startsWith("content://")) {
                Uri.parse(pathStr)
            } else {
                Uri.parse("file://$pathStr")
            }
        } else {
            Uri.parse(videoUriStr)
        }
    }

    override fun onPause() {
        if (::simpleExoPlayer.isInitialized) {
            // Pausing only when playing leaves an already paused or idle player untouched when the
            // activity leaves the foreground.
            if (simpleExoPlayer.isPlaying) {
                simpleExoPlayer.pause()
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (::simpleExoPlayer.isInitialized) {
            // Frees the player's decoders and other resources. The player cannot be used after
            // this, which is why it happens only at destroy.
            simpleExoPlayer.release()
        }
        super.onDestroy()
    }

    private fun shareVideo() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // The read grant lets the receiving app open the Uri in EXTRA_STREAM, and the MIME type is
        // always declared as video/mp4.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
        shareIntent.type = "video/mp4"
        startActivity(Intent.createChooser(shareIntent, "Share video"))
    }

    /**
     * Returns whether a row was deleted. On Q and later, RecoverableSecurityException hands off to
     * the user-confirmation launcher. Other errors, and all errors below Q, leave the file in place.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    internal fun deleteVideo(): Boolean {
        // Inside let, the return leaves the function directly. When videoUri is null, let is
        // skipped and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                videoUri?.let { return contentResolver.delete(it, null, null) > 0 }
            } catch (e: Exception) {
                if (e is RecoverableSecurityException) {
                    val intentSender =
                        e.userAction.actionIntent.intentSender
                    val intentSenderRequest =
                        IntentSenderRequest.Builder(intentSender).build()
                    deleteVideoForResult.launch(intentSenderRequest)
                }
            }
        } else {
            try {
                videoUri?.let { return contentResolver.delete(it, null, null) > 0 }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun loadNative() {
        // An ad is requested only when hasNetworkConnection is true, ConsentHelper allows ad
        // requests, and the "is_load_native_sucessfull" flag from AdsConfig is on. Every other
        // outcome hides frAds and empties it so no blank slot remains.
        if (this.hasNetworkConnection()) {
            val consentHelper: ConsentHelper = ConsentHelper.getInstance(this)
            if (consentHelper.canRequestAds() && AdsConfig.getConfigBooleanWithKey(this, "is_load_native_sucessfull", true)) {
                try {
                    Admob.getInstance().loadNativeAd(
                        this,
                        getString(R.string.native_sucessfull),
                        object : NativeCallback() {
                            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                                try {
                                    val adView: NativeAdView
                                    // isLoadFullAds picks between the full and the small media
                                    // layout. Each is inflated with no parent so it can be added
                                    // to frAds.
                                    if (Admob.getInstance().isLoadFullAds) {
                                        adView = LayoutInflater.from(this@RecordCompletedActivity)
                                            .inflate(
                                                R.layout.ads_native_small_media_full,
                                                null
                                            ) as NativeAdView
                                    } else {
                                        adView = LayoutInflater.from(this@RecordCompletedActivity)
                                            .inflate(
                                                R.layout.ads_native_small_media,
                                                null
                                            ) as NativeAdView
                                    }
                                    // Clearing first means a second load callback replaces the
                                    // previous ad view instead of stacking on top of it.
                                    binding.frAds.removeAllViews()
                                    binding.frAds.addView(adView)
                                    Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onAdFailedToLoad() {
                                // A failed load collapses the slot the same way as the no-network
                                // and no-consent branches.
                                binding.frAds.visibility = View.GONE
                                binding.frAds.removeAllViews()
                            }
                        })
                } catch (e: Exception) {
                    // An exception thrown by the load call itself is handled like a failed load.
                    binding.frAds.visibility = View.GONE
                    binding.frAds.removeAllViews()
                }
            } else {
                binding.frAds.visibility = View.GONE
                binding.frAds.removeAllViews()
            }
        } else {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }
}
