/*
 * Holds the media-type codes and MIME strings the picker uses, plus helpers that classify a MIME
 * string or a path.
 */
package com.bratalia.privatedomain.select

import android.text.TextUtils
import java.io.File

/**
 * desc   : 媒体类型
 */
object MediaMimeType {
    /**
     * ImageSelectActivity compares config.mimeType against these codes to choose its title.
     */
    @JvmField val typeAll = 0
    @JvmField val typeImage = 1
    @JvmField val typeVideo = 2

    private val JPEG_MIME = "image/jpeg"
    private val WEBP_MIME = "image/webp"
    private val BMP_MIME = "image/bmp"

    private val VIDEO = "video"


    fun getBmpMimeType(): String {
        return BMP_MIME
    }

    fun getJpegMimeType(): String {
        return JPEG_MIME
    }

    fun getWebpMimeType(): String {
        return WEBP_MIME
    }

    fun getTypeAll(): Int {
        return typeAll
    }

    fun getTypeImage(): Int {
        return typeImage
    }

    fun getTypeVideo(): Int {
        return typeVideo
    }

    /**
     * 根据文件路径获取mimeType
     *
     * @param url
     */
    fun getMimeType(url: String?): String {
        // JPEG_MIME is the result for a null or empty path and for any exception.
        var mimeType = JPEG_MIME
        try {
            if (!TextUtils.isEmpty(url)) {
                val fileName = File(url!!).name
                val extension: String
                val lastIndex = fileName.lastIndexOf(".")
                // The text after the last dot becomes the subtype, and its case is kept:
                // "/sd/photo.png" gives "image/png", and "photo" with no dot gives "image/jpeg".
                extension = if (lastIndex == -1) {
                    "jpeg"
                } else {
                    fileName.substring(lastIndex + 1)
                }
                mimeType = "image/$extension"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return JPEG_MIME
        }
        return mimeType
    }

    /**
     * 如果这个路径是URI
     * @param url
     */
    fun isContentUri(url: String): Boolean {
        return !TextUtils.isEmpty(url) && url.startsWith("content://")
    }

    fun isGif(mimeType: String?): Boolean {
        // Only these two exact spellings count as GIF; "image/Gif" does not.
        return mimeType != null && (mimeType == "image/gif" || mimeType == "image/GIF")
    }

    fun isVideo(mimeType: String?): Boolean {
        // Any MIME string that starts with "video", such as "video/mp4", counts as video.
        return mimeType != null && mimeType.startsWith(VIDEO)
    }
}
