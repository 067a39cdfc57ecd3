/*
 * Shows a saved photo: onCreate reads two Uri extras from the launching intent, loads the photo
 * into the preview with Glide and wires the buttons. Tapping the preview reopens EditPhotoActivity
 * with that photo. The banner ad loads only inside the ConsentHelper callback, after consent state
 * is reset when ads cannot be shown. The extras must be read before setListeners, because it uses
 * the lateinit uriPhoto at once.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivitySavedPhotoBinding
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity

class SavedPhotoActivity : BaseActivity() {
    private lateinit var binding: ActivitySavedPhotoBinding
    /**
     * uriPhoto comes from the PHOTO_KEY extra and is both shown and sent on preview taps;
     * uriInitial comes from the "uriInitial" extra.
     */
    private lateinit var uriPhoto: Uri
    private lateinit var uriInitial: Uri

    private fun navigateToVideoAndPhotoFragment() {
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("show_video_and_photo_fragment", true)
            putExtra("show_photo", true)
        }

        startActivity(intent)
    }

    private fun navigateToEditActivity() {
        val intent = Intent(this, EditPhotoActivity::class.java).apply {
            // Pass necessary data to the EditPhotoActivity
            putExtra(PHOTO_KEY, uriInitial)
        }
        startActivity(intent)
    }

    companion object {
        const val PHOTO_KEY = "PHOTO_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavedPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: reading a lateinit field before this assignment throws
        // UninitializedPropertyAccessException inside setListeners.
        getPhotoUriBundle()
        setListeners()

        val consentHelper = ConsentHelper.getInstance(this)
        // When the stored consent does not allow ads, reset clears it so obtainConsentAndShow can
        // ask again.
        if (!consentHelper.canLoadAndShowAds()) {
            consentHelper.reset()
        }
        consentHelper.obtainConsentAndShow(this) {
            AdsConfig.loadBanner(this@SavedPhotoActivity, this, binding.banner, findViewById(R.id.shimmer))
        }

    }

    private fun setListeners() {
        setImage(uriPhoto, this)
        binding.imgPre.setOnClickListener {
            val intent = Intent(this, EditPhotoActivity::class.java)
            val bundle = Bundle()
            // Stored under PHOTO_KEY, the same key getPhotoUriBundle reads, with the "onClickItem"
            // flag set to true.
            bundle.putParcelable(PHOTO_KEY, uriPhoto)
            bundle.putBoolean("onClickItem",true)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        binding.btnEditOther.setOnClickListener {
            // Both this button and btnFinish only close this screen, returning to the activity
            // below it in the back stack.
            finish()
        }

        binding.btnHome.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the current task, so MainActivity becomes its only
            // activity and Back cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        binding.btnFinish.setOnClickListener {
            finish()
        }
    }

    private fun setImage(uri: Uri, context: Context) {
        // Glide ties the request to the context's lifecycle and cross-fades the loaded image into
        // imgPre.
        Glide.with(context)
            .load(uri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.imgPre)
    }

    private fun getPhotoUriBundle() {
        // If an extra is missing, !! throws and the activity fails to start.
        uriPhoto = intent.getParcelableExtra(PHOTO_KEY)!!
        uriInitial = intent.getParcelableExtra("uriInitial")!!
    }
}
