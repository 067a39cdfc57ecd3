/*
 * Crops a photo passed in the launching intent with UCrop, saves the result to the gallery and
 * opens SavedPhotoActivity with the original and cropped Uris. getArgument either previews the
 * photo and waits for the edit button or starts cropping at once. The crop result returns through
 * onActivityResult, which saves first, then navigates directly or after an interstitial, and
 * finishes this activity on every path. A native ad fills frAds when network, consent and config
 * allow.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.LoadAdError
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.FileUtil
import com.dravelor.videorecorder.supportrecorder.editor.LocaleHelper
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivityEditPhotoBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.visible
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.UUID

class EditPhotoActivity : BaseActivity() {
    private lateinit var binding: ActivityEditPhotoBinding
    companion object {
        /**
         * Intent extra key for the incoming photo Uri, also reused as the key for the cropped Uri
         * sent to SavedPhotoActivity.
         */
        const val PHOTO_KEY = "PHOTO_KEY"
        const val PHOTO_KEY_NAME = "PHOTO_KEY_NAME"
    }
    /**
     * Stays null when the launching intent carries no Uri under PHOTO_KEY, and then no crop is
     * ever started.
     */
    private var uriPhoto: Uri? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getArgument()
        setActionView()
        loadNative()
    }

    private fun getArgument() {
        // From API 33 the typed getParcelableExtra overload is used; older versions use the
        // untyped call, whose result is taken as the declared Uri? type.
        uriPhoto = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(PHOTO_KEY, Uri::class.java)

        } else {
            intent.getParcelableExtra(PHOTO_KEY)
        }
        // Defaults to true, so only an explicit false for onClickItem skips the preview and opens
        // the cropper immediately; backing out of that cropper then finishes this activity in
        // onActivityResult.
        val isEdit = intent.getBooleanExtra("onClickItem", true)
        if (isEdit) {
            setImage(uriPhoto, this)
            binding.ivEditVideo.visible()
            binding.titleName.text = intent.getStringExtra(
                PHOTO_KEY_NAME
            )
            binding.ivEditVideo.setOnClickListener {
                uriPhoto?.let { it1 ->
                    launchImageCrop(it1)
                }
            }
        } else {
            uriPhoto?.let { it1 ->
                launchImageCrop(
                    it1
                )
            }
        }
    }

    private fun setImage(uri: Uri?, context: Context) {
        val builder = Glide.with(context)
            .load(uri)
            .transition(DrawableTransitionOptions.withCrossFade())
        builder.into(binding.imagePreView)
    }

    private fun setActionView() {
        binding.btnBack.setOnClickListener {
            finish()
        }
    }


    private fun launchImageCrop(uri: Uri) {
        // A random UUID names the output file in cacheDir, so each crop writes a new file rather
        // than reusing an earlier one.
        val fileName = UUID.randomUUID().toString()
        val options = UCrop.Options()
        val locale = LocaleHelper.getLocale(this)

        // useSourceImageAspectRatio keeps the photo's own proportions and withMaxResultSize caps
        // output at 2000 by 2000 pixels; start(this) opens the crop screen with
        // UCrop.REQUEST_CROP, the code onActivityResult checks for.
        UCrop.of(Uri.parse(uri.toString()), Uri.fromFile(File(cacheDir, fileName)))
            .withOptions(options)
            .withAspectRatio(0f, 0f)
            .useSourceImageAspectRatio()
            .withMaxResultSize(2000, 2000)
            .start(this)
    }
    /**
     * Pushes a native ad into frAds only with a network, ad consent and the is_load_native_view
     * flag (default true); otherwise the container is hidden and emptied so no blank space is
     * left.
     */
    fun loadNative() {
        if (this@EditPhotoActivity.hasNetworkConnection() && ConsentHelper.getInstance(this@EditPhotoActivity).canRequestAds() && AdsConfig.getConfigBooleanWithKey(this@EditPhotoActivity, "is_load_native_view", true)) {
            AdsConfig.pushNativeAll(this@EditPhotoActivity, binding.frAds, "is_load_native_view")
        } else {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            // UCrop puts the output Uri in the result data, and the cropped image is saved to the
            // gallery before any ad or navigation.
            val resultUri = UCrop.getOutput(data!!)
            resultUri?.let {
                saveEditedImage(
                    it
                )
            }
            // The original Uri is read again from the launching intent so SavedPhotoActivity
            // receives it as uriInitial next to the cropped one.
            val initialUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(PHOTO_KEY, Uri::class.java)

            } else {
                intent.getParcelableExtra(PHOTO_KEY)
            }
            if(this.hasNetworkConnection() && ConsentHelper.getInstance(this).canRequestAds() && AdsConfig.getConfigBooleanWithKey(this, "is_load_inter_save", true)){
                Admob.getInstance().loadAndShowInter(this,
                    getString(R.string.inter_save),true,
                    object : AdCallback() {
                        override fun onNextAction() {
                            super.onNextAction()
                            val intent = Intent(this@EditPhotoActivity, SavedPhotoActivity::class.java)
                            intent.putExtra("uriInitial", initialUri)
                            intent.putExtra(PHOTO_KEY, resultUri)
                            startActivity(intent)
                            finish()
                        }

                        // A failed ad load falls through to onNextAction, so the user reaches
                        // SavedPhotoActivity whether or not the ad is shown.
                        override fun onAdFailedToLoad(p0: LoadAdError?) {
                            onNextAction()
                        }

                    })
            } else{
                // Same hand-off as onNextAction, used when the inter_save ad is not allowed.
                val intent = Intent(this, SavedPhotoActivity::class.java)
                intent.putExtra("uriInitial", initialUri)
                intent.putExtra(PHOTO_KEY, resultUri)
                startActivity(intent)
                finish()
            }
        } else {
            // Cancelled crops and any other request code close this activity.
            finish()
        }
    }

    /**
     * Decodes the whole cropped image into a Bitmap on the main thread and passes it to
     * FileUtil.saveBitmapToGallery; the 2000 pixel cap set in launchImageCrop bounds its size.
     */
    private fun saveEditedImage(finalUri: Uri) {
        val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, finalUri)
        FileUtil.saveBitmapToGallery(bitmap!!, contentResolver, this)
    }
}
