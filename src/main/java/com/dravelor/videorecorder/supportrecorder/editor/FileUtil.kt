/*
 * Names, folders and MediaStore rows for screen recordings and screenshots, and the code that
 * writes them to shared storage. From Q on, output goes through ContentResolver.insert with
 * RELATIVE_PATH under Movies or Pictures plus FOLDER_NAME; below Q it goes to a File in the public
 * folder that getVideoFile or getImageFile creates. saveEditedVideo copies a source URI into a
 * pending video row, clears IS_PENDING after the copy, requests a media scan and hands a Video
 * from getVideoDetails to the callback. processImage turns an android.media.Image frame into a
 * Bitmap that saveBitmapToGallery writes as PNG.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.Image
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object FileUtil {
    /**
     * Subfolder used under both Movies and Pictures, by the file paths below Q and by
     * RELATIVE_PATH from Q on.
     */
    const val FOLDER_NAME: String = "ScreenRecorder"

    /**
     * Abbreviated weekday, date and time to the second in the default locale plus .mp4, so the
     * weekday text follows the device language.
     */
    fun getVideoName(): String {
        return SimpleDateFormat("EEE,yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
            .format(Calendar.getInstance().time) + ".mp4"
    }



    /**
     * Returns the folder, not a file: callers join it with a name, and mkdirs creates it on first
     * use.
     */
    fun getVideoFile(): File {

            val mediaStorageDir =
                File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES
                    ).toString()
                            + File.separator + FOLDER_NAME
                )

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs()
            }
            return mediaStorageDir

    }

    fun getVideoContentValues(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, getVideoName())
        // DATE_ADDED is stored in seconds since the epoch, hence the division.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        // RELATIVE_PATH, a column only from Q on, puts the row in Movies/ScreenRecorder/ of shared
        // storage.
        values.put(
            MediaStore.Video.Media.RELATIVE_PATH,
            Environment.DIRECTORY_MOVIES + File.separator + FOLDER_NAME + File.separator
        )
        // A pending item stays hidden from other apps until saveEditedVideo sets IS_PENDING back
        // to 0 after the copy.
        values.put(MediaStore.Video.Media.IS_PENDING, 1)
        return values
    }

    fun getVideoContentValuesForLowerVersions(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, getVideoName())
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        return values
    }

    fun getImageFile(): File {

        val mediaStorageDir =
            File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ).toString()
                        + File.separator + FOLDER_NAME
            )

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }
        return mediaStorageDir

    }

     /**
      * Unlike getVideoName there is no comma and no extension; the below-Q path appends .png, and
      * on Q the MIME type gives the format.
      */
     fun getImageName(): String {
         return SimpleDateFormat("EEE yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
             .format(Calendar.getInstance().time)
    }

     fun getImageContentValues(): ContentValues {
        val values = ContentValues()
        // These Video.Media keys are the shared MediaColumns names, so they apply to the Images
        // row too.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, getImageName())
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Video.Media.MIME_TYPE, "image/png")
        values.put(
            MediaStore.Video.Media.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + File.separator + FOLDER_NAME + File.separator
        )
        return values
    }

    /**
     * Returns a content URI from Q on or a file URI below Q; on Q a failed insert gives null and
     * nothing is written. A failed compress throws IOException after use has closed the stream.
     */
    fun saveBitmapToGallery(
        bitmap: Bitmap,
        contentResolver: ContentResolver,
        context: Context
    ): Uri? {

        var imagePath: Uri? = null
        val outputStream: OutputStream?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = getImageContentValues()

            val imageUri =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            imagePath = imageUri
            outputStream = imageUri?.let { contentResolver.openOutputStream(it) }
        } else {
            val file = File(getImageFile(), getImageName() + ".png")
            imagePath = Uri.fromFile(file)
            outputStream = FileOutputStream(file)

        }
        outputStream?.use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                Log.i("ScreenCapture", "Failed to save bitmap.")
                throw IOException("Failed to compress bitmap")
            }

            Log.i("ScreenCapture", "Screenshot saved to Gallery: $imagePath")
        }

        // scanFile runs asynchronously; its callback only logs the scanned path and the resulting
        // URI.
        MediaScannerConnection.scanFile(context, arrayOf(imagePath?.path),
            arrayOf("image/png")) { ss, uri ->
            Log.e("XXX", "Scanned $ss:")
            Log.e("XXX", "-> uri=$uri")
        }

        return imagePath
    }



    /**
     * Copies the media at editedVideoUri into a new gallery video, a pending MediaStore row from Q
     * on or a timestamped file in Movies/ScreenRecorder below Q, then passes the saved Video to
     * callback on the calling thread. A failure to open or copy throws IOException instead.
     */
    fun saveEditedVideo(editedVideoUri: Uri, contentResolver: ContentResolver, context: Context, callback: (Video) -> Unit) {
        val videoValues: ContentValues
        var videoUri: Uri? = null
        val outputStream: OutputStream?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoValues = getVideoContentValues()
            videoUri = contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues
            )
            outputStream = videoUri?.let { contentResolver.openOutputStream(it) }
        } else {
            val file = File(getVideoFile(), getVideoName())
            videoUri = Uri.fromFile(file)
            outputStream = FileOutputStream(file)

        }

        // A missing source gives null rather than an exception, so it joins the shared failure
        // branch below.
        val inputStream: InputStream? = try {
            contentResolver.openInputStream(editedVideoUri)
        } catch (e: FileNotFoundException) {
            null
        }
        if (inputStream == null || outputStream == null) {
            Log.e("VideoSave", "Failed to save video.")
            // The opened output and, on Q, its pending gallery row are dropped.
            outputStream?.close()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) videoUri?.let { contentResolver.delete(it, null, null) }
            throw IOException("Failed to open input or output stream")
        }
        // The nested use calls close both streams even when copyTo throws.
        inputStream.use { ins ->
            outputStream.use { out ->
                ins.copyTo(out)

                Log.i("VideoSave", "Video saved to Gallery: $videoUri")
            }
        }
        // Runs after both streams have closed, so the video becomes visible only once it is fully
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && videoUri!=null) {
            val updateValues = ContentValues()
            updateValues.put(MediaStore.Video.Media.IS_PENDING, 0)
            contentResolver.update(videoUri, updateValues, null, null)
        }

        MediaScannerConnection.scanFile(context, arrayOf(videoUri?.path),
            arrayOf("video/mp4")) { ss, uri ->
            Log.e("XXX", "Scanned $ss:")
            Log.e("XXX", "-> uri=$uri")
        }

        // Use the URI to access the video
        callback(getVideoDetails(context, videoUri!!))
    }

    /**
     * Returns an empty Video() when the query gives no cursor or no row. A file URI (below Q) is
     * not in the media store yet, so its Video is read off the file.
     */
    private fun getVideoDetails(context: Context, uri: Uri): Video {
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
        )

        val contentResolver = context.contentResolver
        // Id and duration stay 0 here, since only the media store supplies them.
        var video = if (uri.scheme == ContentResolver.SCHEME_FILE) File(uri.path!!).let { Video(0, it.name, uri, it.length(), 0) } else Video()

        // A null cursor skips this block; a found row replaces the default built above.
        contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)
                val size = cursor.getLong(sizeColumn)
                val duration = cursor.getLong(durationColumn)


                video = Video(
                    id,
                    name,
                    uri,
                    size,
                    duration,
                )
            }
        }

        return  video
    }

    /**
     * A buffer row can hold padding bytes after its last pixel. With width 1080, pixelStride 4 and
     * rowStride 4352, rowPadding is 4352 − 4320 = 32 bytes, so the bitmap is made 1080 + 32/4 =
     * 1088 pixels wide to match one buffer row, then cropped back to 1080.
     */
    fun processImage(image: Image, contentResolver: ContentResolver): Bitmap {
        Log.i("ScreenCapture", "processImage ")
        val width = image.width
        val height = image.height

        // Only plane 0 is read, so the Image must hold packed 4-byte pixels in one plane laid out
        // as ARGB_8888 expects.
        val planes = image.planes
        val buffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride
        val rowPadding = rowStride - pixelStride * width

        var bitmap = Bitmap.createBitmap(
            width
                    + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888
        )
        bitmap.copyPixelsFromBuffer(buffer)
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height)

        return bitmap
    }
}
