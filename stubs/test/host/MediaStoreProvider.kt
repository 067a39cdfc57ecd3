/*
 * Stand-in for the device's media store (the `media` authority), which Robolectric lacks: one
 * SQLite table of rows, each with its file under the app's files dir. Both volumes (external and
 * external_primary) are the same table. Registered by the start and the tests only, through
 * Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY).
 */
package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.BaseColumns
import android.provider.MediaStore
import java.io.File

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // The table is in memory, so its rows are gone whenever the provider is created again,
        // unlike the device's media store, whose database lasts.
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type TEXT, _data TEXT," +
                " _display_name TEXT, title TEXT, mime_type TEXT, relative_path TEXT, date_added INTEGER," +
                " is_pending INTEGER DEFAULT 0, _size INTEGER DEFAULT 0, duration INTEGER DEFAULT 0)"
        )
        return true
    }

    /** content://media/<volume>/<video|images>/media[/<id>] */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String, Array<String>> {
        val segments = uri.pathSegments
        // media_type holds the URI's path segment, such as video or images, where the platform's
        // media store keeps an integer code.
        var clause = "media_type = ?"
        val values = mutableListOf(segments[1])
        if (segments.size > 3) {
            clause += " AND _id = ?"
            values += segments[3]
        }
        if (selection != null) clause += " AND ($selection)"
        return clause to (values + (args ?: emptyArray())).toTypedArray()
    }

    private fun file(id: Long) = File(context!!.filesDir, "media/$id")

    /** Both volumes are one table, so observers of either hear a change. */
    private fun changed(uri: Uri) {
        val volume = uri.pathSegments[0]
        val other = if (volume == "external") "external_primary" else "external"
        context!!.contentResolver.notifyChange(uri, null)
        context!!.contentResolver.notifyChange(Uri.parse(uri.toString().replaceFirst("/$volume/", "/$other/")), null)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        row.put("media_type", uri.pathSegments[1])
        val id = db.insert("files", null, row)
        // The row's file lives under the app's files dir rather than in shared storage as on a
        // device.
        val path = file(id)
        path.parentFile!!.mkdirs()
        path.createNewFile()
        row.clear()
        row.put(MediaStore.MediaColumns.DATA, path.path)
        db.update("files", row, "_id = ?", arrayOf(id.toString()))
        val item = ContentUris.withAppendedId(uri, id)
        changed(item)
        return item
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        // Thumbnails are made on demand by a device; this one has none to give.
        if (uri.pathSegments[2] != "media") return MatrixCursor(projection ?: arrayOf(BaseColumns._ID))
        val (clause, values) = where(uri, selection, args)
        // The size of a row is that of its file, however it was written.
        db.rawQuery("SELECT _id FROM files WHERE $clause", values).use { ids ->
            while (ids.moveToNext()) {
                val id = ids.getLong(0)
                db.execSQL("UPDATE files SET _size = ? WHERE _id = ?", arrayOf(file(id).length(), id))
            }
        }
        val cursor = db.query("files", projection, clause, values, null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val (clause, whereArgs) = where(uri, selection, args)
        // Changing _display_name or relative_path here edits only the row, whereas the device's
        // media store also moves the file.
        val count = db.update("files", values, clause, whereArgs)
        if (count > 0) changed(uri)
        return count
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val (clause, values) = where(uri, selection, args)
        db.rawQuery("SELECT _id FROM files WHERE $clause", values).use { ids ->
            while (ids.moveToNext()) file(ids.getLong(0)).delete()
        }
        val count = db.delete("files", clause, values)
        if (count > 0) changed(uri)
        return count
    }

    override fun getType(uri: Uri): String? =
        query(uri, arrayOf(MediaStore.MediaColumns.MIME_TYPE), null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))
}
