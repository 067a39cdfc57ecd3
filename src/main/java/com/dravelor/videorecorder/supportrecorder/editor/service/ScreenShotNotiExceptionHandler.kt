/*
 * Coroutine exception handler that logs the exception's localized message and then shows an error
 * message through a coroutine in the service's coroutineScopeNoti.
 */
package com.dravelor.videorecorder.supportrecorder.editor.service

import android.util.Log
import com.dravelor.videorecorder.supportrecorder.editor.showMessage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ScreenShotNotiExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val service: ScreenRecorderService,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("ScreenCapture","Coroutine exception: ${exception.localizedMessage}")
        // The context of the failed coroutine is unused; the message always runs in
        // coroutineScopeNoti.
        service.coroutineScopeNoti.launch {
            service.showMessage("Error saving screenshot")
        }
    }
}
