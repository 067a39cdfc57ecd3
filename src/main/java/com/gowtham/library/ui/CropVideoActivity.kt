/*
 * Lets the user crop a video to a chosen aspect ratio and returns the cropped file to the caller.
 * Intent extras supply a JSON options string and the input URI. The URI is played in an ExoPlayer
 * view whose frame is given the video's own aspect, while a CropFrameView overlay shows the
 * selected ratio. Ratio buttons update mRatio and the overlay together. Done turns the ratio into
 * crop dimensions and the overlay's offset into video pixels, then runs an FFmpeg crop
 * asynchronously; on success the output path is set as the activity result and the activity
 * finishes.
 */
package com.gowtham.library.ui

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.gowtham.library.R
import com.gowtham.library.ui.dialog.LoadingDialog
import com.dravelor.videorecorder.supportrecorder.editor.editPhoto.AspectRatioEnum
import com.dravelor.videorecorder.supportrecorder.editor.editPhoto.CropFrameView
import com.gowtham.library.utils.LocaleHelper
import com.gowtham.library.utils.TrimVideoOptions
import com.gowtham.library.utils.TrimmerUtils
import com.gowtham.library.utils.Utils
import com.gowtham.library.utils.getValidatedFileUri
import com.gowtham.library.utils.setUpLanguage
import java.io.File
import java.util.Calendar

class CropVideoActivity : AppCompatActivity() {

    private lateinit var playerView : PlayerView
    private lateinit var aspectFrameLayout : AspectRatioFrameLayout
    private lateinit var cropFrameView : CropFrameView
    private lateinit var btnOrigin : ImageView
    private lateinit var btnCrop16_9 : ImageView
    private lateinit var btnCrop1_1 : ImageView
    private lateinit var btnCrop4_5 : ImageView
    private lateinit var btnCrop9_16 : ImageView
    private lateinit var btnClose : ImageView
    private lateinit var btnPlay : ImageView
    private lateinit var btnDone : ImageView
    private lateinit var tvOrigin : TextView
    private lateinit var tv16_9 : TextView
    private lateinit var tv1_1 : TextView
    private lateinit var tv4_5 : TextView
    private lateinit var tv9_16 : TextView
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Selected ratio, read by Done when the crop is built; it starts at ORIGIN, which onCreate
     * applies through changeRatio.
     */
    private var mRatio = AspectRatioEnum.ORIGIN
    private var outputVideoPath = ""
    /**
     * Raw metadata strings from MediaMetadataRetriever, and either may be null; they set the
     * preview's aspect and are parsed again in cropVideo.
     */
    private var videoHeight : String? = null
    private var videoWidth : String? = null
    private var videoUri : Uri? = null
    private var inputVideoPath = ""
    private var trimVideoOptions: TrimVideoOptions? = null

    /**
     * Only switches the button icon back to play when playback ends, so the icon handlePlayVideo
     * shows stays in step after the video runs out.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            if (playbackState == Player.STATE_ENDED) {
                btnPlay.setImageResource(R.drawable.ic_play)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_video)
        // Order matters: initialize creates the player and views that getVideoBundle and playVideo
        // use, and the layout listener must be registered before the first layout pass.
        initialize()
        getVideoBundle()
        playVideo(videoUri)
        setupInitialFrameBounds()
        setListeners()
        // Applies the default ORIGIN ratio to the overlay and highlights its button and label.
        changeRatio(mRatio)
        val local = LocaleHelper.getLanguage(this)
        setLocaleText(local)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player built in initialize is released here and nowhere else in the activity.
        playerView.player?.release()
    }

    private fun initialize() {
        playerView = findViewById(R.id.playerView)
        playerView.controllerAutoShow = false
        aspectFrameLayout = findViewById(R.id.aspectFrameLayout)
        val player = ExoPlayer.Builder(this).build()
        player.addListener(playerListener)
        playerView.player = player
        cropFrameView = findViewById(R.id.cropFrameViewVideo)
        btnOrigin = findViewById(R.id.btnOrigin)
        btnCrop16_9 = findViewById(R.id.btnCrop16_9)
        btnCrop1_1 = findViewById(R.id.btnCrop1_1)
        btnCrop4_5 = findViewById(R.id.btnCrop4_5)
        btnCrop9_16 = findViewById(R.id.btnCrop9_16)
        btnClose = findViewById(R.id.btnClose)
        btnPlay = findViewById(R.id.btnPlay)
        btnDone = findViewById(R.id.btnDone)
        tvOrigin = findViewById(R.id.tvOrigin)
        tv16_9 = findViewById(R.id.tv16_9)
        tv1_1 = findViewById(R.id.tv1_1)
        tv4_5 = findViewById(R.id.tv4_5)
        tv9_16 = findViewById(R.id.tv9_16)
        loadingDialog = LoadingDialog(this@CropVideoActivity)
    }

    private fun setListeners() {
        btnOrigin.setOnClickListener { changeRatio(AspectRatioEnum.ORIGIN) }
        btnCrop4_5.setOnClickListener { changeRatio(AspectRatioEnum.AR_4_5) }
        btnCrop9_16.setOnClickListener { changeRatio(AspectRatioEnum.AR_9_16) }
        btnCrop16_9.setOnClickListener { changeRatio(AspectRatioEnum.AR_16_9) }
        btnCrop1_1.setOnClickListener { changeRatio(AspectRatioEnum.AR_1_1) }

        btnPlay.setOnClickListener {
            playerView.player?.let {
                handlePlayVideo()
            }
        }

        btnClose.setOnClickListener {
            finish()
        }

        btnDone.setOnClickListener {
            videoUri?.let {
                cropVideo(it, mRatio)
            }
        }
    }

    private fun handlePlayVideo() {
        if (playerView.player!!.isPlaying) {
            playerView.player!!.pause()
            btnPlay.setImageResource(R.drawable.ic_play)
        } else {
            // An ended player does not restart with play(), so playVideo sets the media item again
            // and seeks to 0.
            if (playerView.player!!.playbackState == Player.STATE_ENDED) {
                // Restarts playback from the beginning
                playVideo(videoUri)
                btnPlay.setImageResource(R.drawable.ic_pause)
            } else {
                playerView.player!!.play()
                btnPlay.setImageResource(R.drawable.ic_pause)
            }
        }
    }

    /**
     * Keeps the overlay, the stored ratio and the highlighted controls in sync; every ratio button
     * and onCreate go through here.
     */
    private fun changeRatio(ratio: AspectRatioEnum) {
        cropFrameView.changeAspectRatio(ratio)
        mRatio = ratio
        Utils.changeSelectedTextColor(tv1_1, tv4_5, tv9_16, tv16_9, tvOrigin, ratio)
        Utils.changeSelectedButtonColor(btnCrop1_1, btnCrop4_5, btnCrop9_16, btnCrop16_9, btnOrigin, ratio)
    }

    /**
     * Helper function to set the initial bounds of the cropFrameView to the playerView's bounds.
     */
    private fun setupInitialFrameBounds() {
        playerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first callback, so the bounds are recorded once, from the first
                // layout.
                playerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // These edges are relative to the parent view, so the overlay receives the
                // player's rectangle in parent coordinates.
                val left = playerView.left
                val top = playerView.top
                val right = playerView.right
                val bottom = playerView.bottom
                cropFrameView.setPlayerViewBounds(left, top, right, bottom)
            }
        })
    }

    private fun playVideo(videoUri: Uri?) {
        // A null URI leaves the player empty; playWhenReady makes playback start as soon as
        // prepare finishes.
        videoUri?.let { uri ->
            playerView.player?.setMediaItem(MediaItem.fromUri(uri))
            playerView.player?.playWhenReady = true
            playerView.player?.seekTo(0)
            playerView.player?.prepare()
        }
    }

    private fun getVideoBundle() {
        val gson = Gson()
        // A missing extra becomes the text "null" through toString(), which Gson reads as a JSON
        // null, leaving trimVideoOptions null and the locale unchanged.
        trimVideoOptions = gson.fromJson(
                intent.extras?.getString("trim_video_option").toString(),
                TrimVideoOptions::class.java
        )
        trimVideoOptions?.let { options ->
            LocaleHelper.setLocale(this, options.local)
        }
        videoUri = Uri.parse(intent.extras?.getString("crop_video_uri"))
        videoUri?.let { uri ->
            inputVideoPath = getValidatedFileUri(this, uri).orEmpty()
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(inputVideoPath)
            videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            retriever.release()
            // The ratio is width over height, e.g. 1920x1080 gives about 1.78; with no height the
            // frame is square, and with no width the layout is left unchanged.
            videoWidth?.let { width ->
                videoHeight?.let { height ->
                    aspectFrameLayout.setAspectRatio(width.toFloat() /height.toFloat())
                }?: aspectFrameLayout.setAspectRatio(1f)
                // Landscape or square video, or an unknown height, which compares the width with
                // itself, fixes the width and lets the height follow; 1920x1080 qualifies,
                // 1080x1920 does not.
                if (width.toInt() >= (videoHeight ?: width).toInt())
                    aspectFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            }
        }
    }

    private fun setLocaleText(local: String) {
        val context = setUpLanguage(this, local)
        tvOrigin.text = context.getText(R.string.origin)
    }

    private fun cropVideo(videoUri: Uri, aspectRatio: AspectRatioEnum) {
        val uri = Uri.parse(getValidatedFileUri(this, videoUri))
        // Blank or null metadata falls back to 0, which makes every crop dimension computed below
        // 0.
        val initialWidth = if (TrimmerUtils.clearNull(videoWidth).isNotEmpty()) videoWidth!!.toInt() else 0
        val initialHeight = if (TrimmerUtils.clearNull(videoHeight).isNotEmpty()) videoHeight!!.toInt() else 0

        // The crop size comes only from the video's dimensions and the ratio; the overlay supplies
        // just the top-left offset.
        val cropRatioHeight = calculateHeight(initialWidth, initialHeight, aspectRatio)
        val cropRatioWidth = calculateWidth(initialWidth, initialHeight, aspectRatio)

        // Both offsets use one factor, video width over view width, which holds for the vertical
        // offset only while the view keeps the video's proportions. E.g. a 1080-wide video in a
        // 540 px view with the overlay 30 px from the left gives x = 60.
        val yVal = cropFrameView.distancesToPlayerView.top * (videoWidth!!.toFloat() / playerView.width.toFloat())
        val xVal = cropFrameView.distancesToPlayerView.left * (videoWidth!!.toFloat() / playerView.width.toFloat())

        outputVideoPath = getFileName()

        // FFmpeg crop filter as width:height:x:y in video pixels, e.g. crop=1080:1080:0:420.0 for
        // a square cut from 1080x1920; the offsets are floats, so they print with a decimal.
        val crop = "crop=$cropRatioWidth:$cropRatioHeight:$xVal:$yVal"
        val ffmpegArgs = arrayOf(
                "-i", uri.toString(),
                "-vf", crop,
                outputVideoPath
        )

        // The dialog is dismissed either in the FFmpeg callback or in the catch block of
        // execFFmpegBinary.
        loadingDialog.show()
        execFFmpegBinary(ffmpegArgs)
    }

    private fun calculateHeight(
            w: Int,
            h: Int,
            aspectRatio: AspectRatioEnum
    ): Int = when (aspectRatio) {
            // ORIGIN keeps the full height, and the else branch of calculateWidth keeps the full
            // width, so the crop covers the whole frame.
            AspectRatioEnum.ORIGIN -> { h }
            // The square side is the shorter edge, e.g. 1920x1080 gives 1080 in both functions.
            AspectRatioEnum.AR_1_1 -> { minOf(w, h) }
            AspectRatioEnum.AR_4_5 -> {
                // Integer division runs before the multiply, so results round down to a multiple
                // of 5, and never exceed the video's height. E.g. 1080x1920 portrait gives
                // (1080/4)*5 = 1350.
                if (w >= h) h else minOf(h, (w/4) * 5)
            }
            AspectRatioEnum.AR_9_16 -> {
                // Landscape keeps the full height; portrait 1080x1920 gives min(1920, 120*16) =
                // 1920.
                if (w >= h) h else minOf(h, (w/9) * 16)
            }
            // Applies to any orientation: 1920x1080 gives (1920/16)*9 = 1080, while portrait
            // 1080x1920 gives 67*9 = 603 because 1080/16 truncates to 67.
            AspectRatioEnum.AR_16_9 -> { minOf(h, (w/16) * 9) }
        }

    private fun calculateWidth(
            w: Int,
            h: Int,
            aspectRatio: AspectRatioEnum
    ): Int = when (aspectRatio) {
            AspectRatioEnum.AR_1_1 -> minOf(w, h)
            AspectRatioEnum.AR_4_5 -> {
                // Landscape 1920x1080 gives (1080/5)*4 = 864 against the full 1080 height; in
                // portrait the width is capped at the video's width.
                if (w >= h) (h/5) * 4 else minOf(w, (h/5) * 4)
            }
            AspectRatioEnum.AR_9_16 -> {
                // Landscape 1920x1080 gives 67*9 = 603 wide by 1080 high; portrait 1080x1920 gives
                // min(1080, 120*9) = 1080.
                if (w >= h) (h/16) * 9 else minOf(w, (h/16) * 9)
            }
            // Wider than 16:9, the full height is kept and the width narrowed.
            AspectRatioEnum.AR_16_9 -> minOf(w, (h/9) * 16)
            else -> w
        }

    private fun execFFmpegBinary(command: Array<String>) {
        try {
            // Returns without waiting; the callback receives the finished session and dismisses
            // the dialog first, whatever the outcome.
            FFmpegKit.executeWithArgumentsAsync(command) { session ->
                loadingDialog.dismiss()
                when {
                    ReturnCode.isSuccess(session.returnCode) -> {
                        val resultIntent = Intent()
                        resultIntent.putExtra("cropped_video_path", outputVideoPath)
                        resultIntent.putExtra("type_edit", "cropped_video")
                        // The caller reads the file path under "cropped_video_path", with
                        // "type_edit" set to "cropped_video".
                        setResult(RESULT_OK, resultIntent)
                        finish()
                        Log.e("FFmpeg", "Command execution completed successfully. \n output: $outputVideoPath")
                    }
                    // A cancelled session only logs; the activity stays open with no result set.
                    ReturnCode.isCancel(session.returnCode) -> {
                        Log.e("FFmpeg", "code isCancel: Command execution cancelled by user.")
                    }
                    else -> {
                        // Command execution failed
                        Log.e("FFmpeg", "Command execution failed with\n returnCode: ${session.returnCode}.\n failMessage: ${session.failStackTrace}" +
                                    "\n state: ${session.state}\n code-value: ${session.returnCode.value}\n logOutput: ${session.output}")
                        Log.e("FFmpeg", "input = $videoUri" +
                                "\noutput: $outputVideoPath")
                        // Posted to the main thread so the toast shows whichever thread delivers
                        // the callback.
                        runOnUiThread {
                            Toast.makeText(this, getString(R.string.video_cropping_failed), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while starting the session; FFmpeg failures themselves
            // arrive in the callback's else branch.
            e.printStackTrace()
            Log.e("FFmpeg", "message = ${e.message}\n cause: ${e.cause}")
            loadingDialog.dismiss()
            runOnUiThread {
                Toast.makeText(this, getString(R.string.video_cropping_failed), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun getFileName(): String {
        // Output goes to the app's external files directory, under TrimmedVideo.
        val filePath = getExternalFilesDir("TrimmedVideo")!!.path
        val cal: Calendar = Calendar.getInstance()
        // Calendar months are zero-based, so January appears as 0; the name resolves only to the
        // second, so two crops within the same second get the same path.
        val fileName = "cropped_video_${cal[Calendar.YEAR]}_${cal[Calendar.MONTH]}_${cal[Calendar.DAY_OF_MONTH]}_${cal[Calendar.HOUR_OF_DAY]}_${cal[Calendar.MINUTE]}_${cal[Calendar.SECOND]}"
        // The extension comes from TrimmerUtils.getFileExtension for the input URI.
        return File(filePath + File.separator + "$fileName.${TrimmerUtils.getFileExtension(this, videoUri)}").toString()
    }
}
