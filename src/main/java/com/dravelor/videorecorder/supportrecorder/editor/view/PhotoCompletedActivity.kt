/*
 * Shows a finished photo whose location arrives in the launching intent, with close, delete, edit
 * and share actions. onCreate reads the extra into photoUri, wires the buttons, then loads the
 * image. photoUri is the one piece of state that every action and the delete-confirmation callback
 * read. A delete runs on an IO coroutine. On Q and later, a RecoverableSecurityException is sent
 * to the launcher registered at construction, and that launcher's callback repeats the delete once
 * the user approves and then closes the screen.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ActivityPhotoCompletedBinding
import com.dravelor.videorecorder.supportrecorder.editor.view.viewer.EditPhotoActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhotoCompletedActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any view or listener is touched.
     */
    lateinit var binding: ActivityPhotoCompletedBinding

    /**
     * Set once by getIntentPhoto and read at click time by share, edit, delete and the
     * confirmation callback.
     */
    private var photoUri : Uri? = null
    /**
     * Registered while the activity is being constructed, because result launchers must be
     * registered before it starts. It reruns the delete, and closes the screen, only when the user
     * approves the system confirmation (RESULT_OK).
     */
    private val deletePhotoForResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            photoUri?.let { contentResolver.delete(it, null, null) }
            Toast.makeText(this, getString(R.string.deleted_photo), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoCompletedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before setImage, which reads photoUri immediately.
        getIntentPhoto()
        setListeners()
        setImage(photoUri, this)
    }

    private fun setListeners() {
        // NEW_TASK with CLEAR_TASK wipes the current task, so this screen is removed without
        // calling finish().
        binding.ivClose.setOnClickListener {
            val intent = Intent(baseContext, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        binding.ivDeletePhoto.setOnClickListener {
            // The delete does content-provider I/O, so it runs off the main thread, and the toast
            // and finish hop back with runOnUiThread. A false result, including the case where the
            // consent prompt was launched, leaves the screen as it is; the launcher callback
            // handles the approved path.
            CoroutineScope(Dispatchers.IO).launch {
                if (!deletePhoto()) return@launch
                runOnUiThread {
                    Toast.makeText(this@PhotoCompletedActivity, getString(R.string.deleted_photo), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }

        binding.ivEditPhoto.setOnClickListener {
            // The Uri travels as a Parcelable extra under "PHOTO_KEY", and the flags replace the
            // whole back stack with the editor.
            val intent = Intent(baseContext, EditPhotoActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("PHOTO_KEY", photoUri)
            intent.putExtra("onClickItem", false)
            startActivity(intent)
        }

        binding.ivSharePhoto.setOnClickListener {
            sharePhoto()
        }
    }

    private fun sharePhoto() {
        // The read-permission grant lets the chosen app open the content Uri passed as
        // EXTRA_STREAM.
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, photoUri)
            type = "image/*"
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        startActivity(Intent.createChooser(intent, "Share image via"))
    }

    /** Returns whether a row was deleted. */
    @RequiresApi(Build.VERSION_CODES.Q)
    internal fun deletePhoto(): Boolean {
        // Inside let, the return exits the whole function with true only when at least one row was
        // removed. A null photoUri skips let and falls through to false. A
        // RecoverableSecurityException launches the consent prompt and then also returns false,
        // and any other exception is silently dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                photoUri?.let { return contentResolver.delete(it, null, null) > 0 }
            } catch (e: Exception) {
                if (e is RecoverableSecurityException) {
                    val intentSender =
                        e.userAction.actionIntent.intentSender
                    val intentSenderRequest =
                        IntentSenderRequest.Builder(intentSender).build()
                    deletePhotoForResult.launch(intentSenderRequest)
                }
            }
        } else {
            try {
                photoUri?.let { return contentResolver.delete(it, null, null) > 0 }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun getIntentPhoto() {
        val uriFilePath = intent.extras?.getString("uriPhoto")
        Log.d("getIntentPhoto", "getIntentPhoto1: $uriFilePath ")
        val text = File(uriFilePath!!).readText()
        Log.d("getIntentPhoto", "getIntentPhoto2: $text ")
        val originalUri = Uri.decode(text)

        Log.d("getIntentPhoto", "getIntentPhoto3: $photoUri ")
        photoUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Uri.parse("content://$originalUri")
        } else {
            Uri.parse(originalUri)
        }
    }

    private fun setImage(uri: Uri?, context: Context) {
        // Glide.with(context) ties the request to this activity's lifecycle, and the cross-fade
        // animates the image in once it loads.
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(binding.photoView)
    }
}
