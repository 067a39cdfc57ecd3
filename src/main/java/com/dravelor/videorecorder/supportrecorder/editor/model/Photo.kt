package com.dravelor.videorecorder.supportrecorder.editor.model

import android.net.Uri

/**
 * A screenshot in the media store; size is in bytes.
 */
data class Photo(val id: Long, val name: String?, val uri: Uri?, val size: Long = 0)
