/*
 * Acts as a bridge that asks the user for screen-capture consent and hands the grant to
 * ScreenRecorderService. onCreate launches the system consent dialog through an activity-result
 * launcher held as a property, since AndroidX requires registration before the activity starts. On
 * approval the result code and data are packed with options into a service intent. In either
 * outcome the activity finishes right after, so it never stays on screen.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.base.BaseActivity
import com.dravelor.videorecorder.supportrecorder.editor.getScreenDensityDPI
import com.dravelor.videorecorder.supportrecorder.editor.service.ScreenRecorderService

class TransparentActivity : BaseActivity() {

  private var onBackPressedCallback: OnBackPressedCallback? = null

  // bridge giao dien voi service quay man hinh
  private val startScreenCaptureForResult =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == RESULT_OK && result.data != null) {
        // The projection grant works only with its own resultCode and data, so both are passed to
        // the service unchanged.
        startScreenRecorderService(result.resultCode, result.data!!)
        finish()
      } else {
        // A cancelled dialog and a missing data intent both end here.
        Toast.makeText(
          this,
          getString(R.string.screen_recorder_cancelled),
          Toast.LENGTH_SHORT
        ).show()
        finish()
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_transparent)
    requestScreenCapture()
  }

  private fun requestScreenCapture() {
    //hop permission
    val mediaProjectionManager =
      getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    startScreenCaptureForResult.launch(mediaProjectionManager.createScreenCaptureIntent())
  }

  private fun startScreenRecorderService(resultCode: Int, intentData: Intent) {
    // Copied from the intent that opened this activity; defaults to true when absent.
    val typeRecord = intent.getBooleanExtra(ScreenRecorderService.Start_SERVICE_OPERATE_SCREEN, true)
    //set data cho service
    val serviceIntent = Intent(this, ScreenRecorderService::class.java).apply {
      putExtra(ScreenRecorderService.RESULT_DATA_SCREEN_RECORDER, intentData)
      putExtra(ScreenRecorderService.RESULT_CODE_SCREEN_RECORDER, resultCode)
      // Always false on this path, while the screen-type flag above passes through as received.
      putExtra(ScreenRecorderService.Start_SERVICE_OPERATE, false)
      putExtra(ScreenRecorderService.Start_SERVICE_OPERATE_SCREEN, typeRecord)
      putExtra(ScreenRecorderService.SCREEN_DENSITY_KEY, getScreenDensityDPI())
    }
    // start service foreground
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(serviceIntent)
    } else {
      startService(serviceIntent)
    }
  }

  private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    manager.getRunningServices(Integer.MAX_VALUE).forEach {
      if (serviceClass.name == it.service.className) {
        return true
      }
    }
    return false
  }
}
