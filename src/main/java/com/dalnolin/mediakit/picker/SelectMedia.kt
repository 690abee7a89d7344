/*
 * Queries the external MediaStore Files table for images, videos or both, optionally within one
 * bucket, with the newest modification first. The media type comes from ImagePicker's configured
 * mime type at the moment of each call. Each row becomes a MediaData whose URI is built from the
 * type-specific Images or Video collection. Results reach the SelectCallback synchronously on the
 * calling thread. A single instance is created lazily from the application context.
 */
package com.dalnolin.mediakit.picker

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.bratalia.privatedomain.select.MediaData
import com.bratalia.privatedomain.select.MediaMimeType

/**
 * 从媒体库查询图片和/或视频（按 ImagePicker 当前配置的类型），按修改时间倒序
 */
class SelectMedia private constructor(private val context: Context) {

    /**
     * @param bucketId 相册 id，-1 为全部
     */
    fun getMediaList(bucketId: Long, callback: SelectCallback) {
        // A null config, or any mime type other than image or video, selects both media types.
        val selection = StringBuilder(
            when (ImagePicker.instance.config?.mimeType) {
                MediaMimeType.typeImage -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=$MEDIA_IMAGE"
                MediaMimeType.typeVideo -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=$MEDIA_VIDEO"
                else -> "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN ($MEDIA_IMAGE,$MEDIA_VIDEO)"
            }
        )
        // -1 keeps every album; any other id adds an AND clause, e.g. bucket 42 with images gives
        // media_type=1 AND bucket_id=42.
        if (bucketId != -1L) {
            selection.append(" AND ").append(MediaStore.MediaColumns.BUCKET_ID).append("=").append(bucketId)
        }
        val list = ArrayList<MediaData>()
        try {
            // A null cursor skips the loop, so the callback receives an empty list and no error.
            context.contentResolver.query(
                QUERY_URI, PROJECTION, selection.toString(), null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column indices follow PROJECTION order: 0 id, 1 data, 2 mime type, 3 display
                    // name, 4 duration, 5 media type.
                    val id = cursor.getLong(0)
                    val isVideo = cursor.getInt(5) == MEDIA_VIDEO
                    // The URI is built on the per-type collection rather than QUERY_URI, so it
                    // points into the Images or Video table.
                    val uri = ContentUris.withAppendedId(
                        if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )
                    list.add(MediaData(id, uri.toString(), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4)))
                }
            }
        } catch (e: RuntimeException) {
            // Only runtime exceptions from the query or the cursor are reported, and onSuccess is
            // then skipped.
            callback.onError(e.toString())
            return
        }
        callback.onSuccess(list)
    }

    companion object {
        private const val MEDIA_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
        private const val MEDIA_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        private val QUERY_URI = MediaStore.Files.getContentUri("external")
        /**
         * The order of this array fixes the cursor indices read in getMediaList.
         */
        @Suppress("DEPRECATION")
        private val PROJECTION = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION, MediaStore.Files.FileColumns.MEDIA_TYPE
        )

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: SelectMedia? = null

        /**
         * Double-checked locking on the volatile field, and the application context is stored, so
         * the static instance holds no Activity.
         */
        fun getInstance(context: Context): SelectMedia {
            return instance ?: synchronized(this) {
                instance ?: SelectMedia(context.applicationContext).also { instance = it }
            }
        }
    }
}
