/*
 * Takes a screenshot of the service's recording surface: a bitmap sized to the screen metrics is
 * filled by PixelCopy, and on success it is saved to the gallery and the resulting URI is handed
 * to the service.
 */
package com.dravelor.videorecorder.supportrecorder.editor.service

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.PixelCopy
import com.dravelor.videorecorder.supportrecorder.editor.FileUtil
import com.dravelor.videorecorder.supportrecorder.editor.utils.Utils

internal class ScreenShotCapture(private val service: ScreenRecorderService) {
    fun capture() {
        val screenMetrics = Utils.getScreenMetrics(service.windowManger, service)
        // Set up the Bitmap with the correct screen resolution
        val bitmap = Bitmap.createBitmap(
            screenMetrics.widthPixels,
            screenMetrics.heightPixels,
            Bitmap.Config.ARGB_8888
        )

        // Capture the screen content using PixelCopy API
        PixelCopy.request(service.mRecordSurface, bitmap, { copyResult ->
            Log.e("ScreenCapture", "Coroutine exception copyResult: ${copyResult}")
            // The callback runs through a main-looper handler, so saving happens on the main
            // thread; any other copy result drops the bitmap, leaving only the log line.
            if (copyResult == PixelCopy.SUCCESS) {
                // Save the screenshot to the gallery
                val uri = FileUtil.saveBitmapToGallery(bitmap, service.contentResolver, service)
                // goPhoto is called only when saving yielded a URI.
                if (uri != null) {
                    service.goPhoto(uri)
                }

            }
        }, Handler(Looper.getMainLooper()))
    }

}
