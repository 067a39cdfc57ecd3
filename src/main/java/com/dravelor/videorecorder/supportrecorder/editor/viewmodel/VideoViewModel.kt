/*
 * Queries the media store for the app's own videos and photos on the IO dispatcher and publishes
 * each list through LiveData. A content observer, registered once on the first load, reloads the
 * matching list on every change. Deletes also run on IO. When the platform refuses a delete in a
 * way the user can override, the item is kept as pending and an IntentSender is emitted for the UI
 * to launch. The matching deletePending call then clears the sender and retries the delete. The
 * observers stay registered until onCleared removes them.
 */
package com.dravelor.videorecorder.supportrecorder.editor.viewmodel

import android.app.Application
import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.ContentUris
import android.content.IntentSender
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravelor.videorecorder.supportrecorder.editor.FileUtil
import com.dravelor.videorecorder.supportrecorder.editor.model.Photo
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The observer's Handler is bound to the main looper, so the callback runs on the main thread and
 * may set LiveData values and launch on viewModelScope directly. Passing true for descendants
 * makes changes to any item URI under the collection fire it as well.
 */
private fun ContentResolver.registerObserver(
    uri: Uri, callback: (Boolean) -> Unit,
): ContentObserver {
    val handler = Handler(Looper.getMainLooper())
    val observer = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            callback(selfChange)
        }
    }
    registerContentObserver(uri, true, observer)
    return observer
}

/**
 * Lists the app's recordings (Movies/ScreenRecorder) and screenshots (Pictures/ScreenRecorder)
 * from the media store, newest first, and reloads a list whenever its collection changes. A
 * delete that the platform refuses until the user allows it leaves its IntentSender in
 * permissionForDelete…; deletePending… then completes that delete.
 */
class VideoViewModel(application: Application) : AndroidViewModel(application) {
    private val contentResolver = application.contentResolver

    private val _videos = MutableLiveData<List<Video>>()
    val videos: LiveData<List<Video>> = _videos
    /**
     * Photos go out through a public MutableLiveData, which loadPhoto writes on the main thread.
     */
    val photosMutableLiveData = MutableLiveData<List<Photo>>()

    /**
     * Non-null only after a video delete was refused with a user action. deletePendingVideo resets
     * it to null.
     */
    private val _permissionForDeleteVideo = MutableLiveData<IntentSender?>()
    val permissionForDeleteVideo: LiveData<IntentSender?> = _permissionForDeleteVideo
    private val _permissionForDeletePhoto = MutableLiveData<IntentSender?>()
    val permissionForDeletePhoto: LiveData<IntentSender?> = _permissionForDeletePhoto

    /**
     * Only one refused item per kind is kept, so a second refusal before consent replaces the
     * first.
     */
    private var pendingDeleteVideo: Video? = null
    private var pendingDeletePhoto: Photo? = null
    /**
     * Stays non-null after the first load, so later loads do not register another observer.
     */
    private var videoObserver: ContentObserver? = null
    private var photoObserver: ContentObserver? = null

    /**
     * The collection URI is chosen once by SDK level. It is reused for queries, for item URIs and
     * for observer registration.
     */
    private val videoCollection: Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    private val photoCollection: Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    /**
     * launch returns at once, so the observer is registered before the first query finishes. Each
     * change notification calls loadVideos again and requeries the whole list.
     */
    fun loadVideos() {
        viewModelScope.launch {
            _videos.value = withContext(Dispatchers.IO) { queryVideos() }
        }
        if (videoObserver == null) {
            videoObserver = contentResolver.registerObserver(videoCollection) { loadVideos() }
        }
    }

    /**
     * Works like loadVideos, but for the photo collection and photosMutableLiveData.
     */
    fun loadPhoto() {
        viewModelScope.launch {
            photosMutableLiveData.value = withContext(Dispatchers.IO) { queryPhotos() }
        }
        if (photoObserver == null) {
            photoObserver = contentResolver.registerObserver(photoCollection) { loadPhoto() }
        }
    }

    /**
     * On success nothing is published here, and the list refreshes only through the observer that
     * loadVideos registered. Only a refusal that carries a sender marks the video as pending.
     */
    fun deleteVideo(video: Video) {
        viewModelScope.launch {
            val intentSender = withContext(Dispatchers.IO) { delete(video.uri) }
            if (intentSender != null) {
                pendingDeleteVideo = video
                _permissionForDeleteVideo.value = intentSender
            }
        }
    }

    /** Runs after the user allowed the delete that was refused. */
    fun deletePendingVideo() {
        // Clearing the sender first means a LiveData observer that attaches later, which would
        // receive the latest value, does not launch the same consent request again.
        _permissionForDeleteVideo.value = null
        // The pending item is taken and cleared before the retry, so a repeated call does nothing.
        // If the retry is refused again, the video becomes pending anew.
        pendingDeleteVideo?.let {
            pendingDeleteVideo = null
            deleteVideo(it)
        }
    }

    /**
     * Same flow as deleteVideo, using the photo-specific pending field and LiveData.
     */
    fun deletePhoto(photo: Photo) {
        viewModelScope.launch {
            val intentSender = withContext(Dispatchers.IO) { delete(photo.uri) }
            if (intentSender != null) {
                pendingDeletePhoto = photo
                _permissionForDeletePhoto.value = intentSender
            }
        }
    }

    /**
     * Same order as deletePendingVideo: clear the sender, take the pending photo, then retry.
     */
    fun deletePendingPhoto() {
        _permissionForDeletePhoto.value = null
        pendingDeletePhoto?.let {
            pendingDeletePhoto = null
            deletePhoto(it)
        }
    }

    /**
     * Returns the IntentSender that asks the user to allow the delete, or null when the row was
     * deleted; any other failure is only logged and leaves the row in place.
     */
    private fun delete(uri: Uri?): IntentSender? {
        // A null uri counts as done and never asks the user.
        if (uri == null) return null
        try {
            contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            // The SDK check comes first, so the type test only runs where
            // RecoverableSecurityException exists. The returned sender belongs to the user action
            // the platform attached to that refusal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
                return e.userAction.actionIntent.intentSender
            }
            // Any other failure, including a security refusal below Q, is printed and reported as
            // null, the same as a success.
            e.printStackTrace()
        }
        return null
    }

    /** Selects the rows under [directory]/ScreenRecorder/ that are complete. */
    @Suppress("DEPRECATION")
    private fun folderSelection(directory: String): Pair<String, Array<String>> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE ? AND ${MediaStore.MediaColumns.IS_PENDING} = 0" to
                arrayOf("$directory${File.separator}${FileUtil.FOLDER_NAME}${File.separator}%")
        } else {
            "${MediaStore.MediaColumns.DATA} LIKE ?" to
                arrayOf("%${File.separator}$directory${File.separator}${FileUtil.FOLDER_NAME}${File.separator}%")
        }

    /**
     * Rows come back newest first by DATE_ADDED. Column indexes are looked up once, and
     * getColumnIndexOrThrow fails if a projected column is absent. A null cursor leaves the list
     * empty.
     */
    private fun queryVideos(): List<Video> {
        val videos = mutableListOf<Video>()
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
        )
        // On Q and later this matches RELATIVE_PATH under Movies/FOLDER_NAME with IS_PENDING = 0.
        // Before Q it matches any DATA path that contains that folder.
        val (selection, selectionArgs) = folderSelection(Environment.DIRECTORY_MOVIES)
        contentResolver.query(
            videoCollection, projection, selection, selectionArgs, "${MediaStore.Video.Media.DATE_ADDED} DESC",
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            // Each row's item URI is the collection URI with the _ID appended, so id 42 gives
            // ".../42". deleteVideo later deletes that same URI.
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                videos.add(
                    Video(
                        id,
                        cursor.getString(nameColumn),
                        ContentUris.withAppendedId(videoCollection, id),
                        cursor.getLong(sizeColumn),
                        cursor.getLong(durationColumn),
                    ),
                )
            }
        }
        return videos
    }

    /**
     * Mirrors queryVideos over the image collection, but with no duration column.
     */
    private fun queryPhotos(): List<Photo> {
        val photos = mutableListOf<Photo>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
        )
        // Only rows under the Pictures folder are selected.
        val (selection, selectionArgs) = folderSelection(Environment.DIRECTORY_PICTURES)
        contentResolver.query(
            photoCollection, projection, selection, selectionArgs, "${MediaStore.Images.Media.DATE_ADDED} DESC",
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                photos.add(
                    Photo(
                        id,
                        cursor.getString(nameColumn),
                        ContentUris.withAppendedId(photoCollection, id),
                        cursor.getLong(sizeColumn),
                    ),
                )
            }
        }
        return photos
    }

    /**
     * Unregistering stops the reload callbacks, and viewModelScope cancels any running queries or
     * deletes on its own.
     */
    override fun onCleared() {
        videoObserver?.let { contentResolver.unregisterContentObserver(it) }
        photoObserver?.let { contentResolver.unregisterContentObserver(it) }
    }
}
