// Stand-in for the video-trimmer library's file helpers (com.gowtham.library, not served by any
// registry): the file path and extension behind a video URI.
package com.gowtham.library.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

object TrimmerUtils {
    @JvmStatic
    fun clearNull(value: String?): String = value?.trim() ?: ""

    /** The extension of the URI's file, from its MIME type or its name; "mp4" when neither tells. */
    @JvmStatic
    fun getFileExtension(context: Context, uri: Uri?): String {
        if (uri == null) return "mp4"
        val extension = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        }
        return if (extension.isNullOrEmpty()) "mp4" else extension
    }
}

/**
 * The path of the file behind a file or content URI: the media store's path when it has one,
 * else a copy of the content in the cache folder.
 */
fun getValidatedFileUri(context: Context, uri: Uri): String? {
    if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
    @Suppress("DEPRECATION")
    val column = MediaStore.MediaColumns.DATA
    context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(column)
        if (index >= 0 && cursor.moveToFirst()) {
            val path = cursor.getString(index)
            if (path != null && File(path).canRead()) return path
        }
    }
    val input = context.contentResolver.openInputStream(uri) ?: return null
    val copy = File(context.cacheDir, "trim_input.${TrimmerUtils.getFileExtension(context, uri)}")
    input.use { source -> copy.outputStream().use { source.copyTo(it) } }
    return copy.path
}
