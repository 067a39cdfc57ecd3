/*
 * Resolves a URI to a file path. File URIs return their own path, and any other URI is queried for
 * the MediaStore DATA column of its first row.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object RealPathUtil {
    /**
     * The file path of a file URI, or the DATA column of a media-store content URI; null when the
     * row is missing or has no path.
     */
    @Suppress("DEPRECATION")
    fun getRealPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        // A null cursor gives null, and use closes the cursor even if reading throws.
        return context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
            } else null
        }
    }
}
