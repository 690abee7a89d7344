/*
 * Stands in for the MediaStore provider, using one SQLite table named after MediaStore's files
 * table. Inserts through the image or video URI both go into this table, with media_type set from
 * the URI. Every query reads the same table, whatever the URI, so the caller's selection does the
 * filtering. Delete and update change nothing and report 0 rows.
 */
package com.bratalia.privatedomain.select

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore

/** 测试用媒体库：MediaStore 的 files 表，图片/视频 Uri 的插入记入同一张表 */
class FakeMediaProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // Passing null to SQLiteDatabase.create makes an in-memory database, so the data is lost
        // when the provider goes away.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _display_name TEXT, " +
            "duration INTEGER, media_type INTEGER, bucket_id INTEGER, date_modified INTEGER)")
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Copies the values so the caller's ContentValues is not changed.
        val row = ContentValues(values)
        // 3 and 1 are MediaStore's MEDIA_TYPE_VIDEO and MEDIA_TYPE_IMAGE, chosen by whether a path
        // segment is "video".
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, if (uri.pathSegments.contains("video")) 3 else 1)
        // The returned URI ends with the new row id.
        return ContentUris.withAppendedId(uri, db.insert("files", null, row))
    }

    /**
     * The URI is ignored, so an image-URI query can also return video rows unless selection
     * filters them out.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        db.query("files", projection, selection, args, null, null, sort)

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
