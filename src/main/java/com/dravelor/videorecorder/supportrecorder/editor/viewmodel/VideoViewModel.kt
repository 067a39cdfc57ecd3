package com.dravelor.videorecorder.supportrecorder.editor.viewmodel

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

private fun ContentResolver.registerObserver(
    uri: Uri, callback: (Boolean) -> Unit,
): ContentObserver {
    // This handler makes onChange, and so the callback, run on the main thread.
    val handler = Handler(Looper.getMainLooper())
    val observer = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            callback(selfChange)
        }
    }
    // true also reports changes to descendant URIs.
    registerContentObserver(uri, true, observer)
    return observer
}
