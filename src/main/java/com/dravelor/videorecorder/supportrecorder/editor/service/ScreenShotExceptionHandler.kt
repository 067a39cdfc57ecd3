/*
 * Coroutine exception handler for screenshot work that logs the exception's localized message and
 * then launches a coroutine in the service's coroutineScope to show an error message.
 */
package com.dravelor.videorecorder.supportrecorder.editor.service

import android.util.Log
import com.dravelor.videorecorder.supportrecorder.editor.showMessage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ScreenShotExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val service: ScreenRecorderService,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("ScreenCapture","Coroutine exception: ${exception.localizedMessage}")
        // The message is launched in the service scope instead of the failed coroutine's context,
        // which is ignored.
        service.coroutineScope.launch {
           service.showMessage("Error saving screenshot")
        }
    }
}
