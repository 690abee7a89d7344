package com.dalnolin.mediakit.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.Environment
import com.bratalia.privatedomain.bean.ImgInfo
import com.bratalia.privatedomain.bean.VideoInfo
import java.io.File

/**
 * 作品的保存目录与文件操作：图片、GIF 和编辑后的视频存于 saveDir，压缩的视频存于 videoDir
 */
object FileHelper {

    private val rootDir: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/Program/"

    fun getSaveDir(): String = rootDir

    fun getVideoDir(): String = rootDir + "Video/"

    fun getReverseDir(): String = rootDir + ".reverse/"

    fun createDir(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    fun fileExists(path: String): Boolean = File(path).isFile

    fun deleteFile(context: Context, path: String): Boolean {
        val deleted = File(path).delete()
        if (deleted) {
            scanFile(context, path)
        }
        return deleted
    }

    fun renameFile(context: Context, oldPath: String, newPath: String): Boolean {
        File(newPath).parentFile?.let { createDir(it.path) }
        val renamed = File(oldPath).renameTo(File(newPath))
        if (renamed) {
            scanFile(context, oldPath)
            scanFile(context, newPath)
        }
        return renamed
    }

    /** 通知媒体库（相册）文件的变化 */
    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }

    /** 删除倒放生成的临时视频 */
    fun clearCache() {
        File(getReverseDir()).listFiles()?.forEach { it.delete() }
    }

    fun queryImages(context: Context): ArrayList<ImgInfo> {
        val list = ArrayList<ImgInfo>()
        for (file in listFiles(getSaveDir(), "jpg", "jpeg", "png", "gif")) {
            list.add(ImgInfo().apply {
                path = file.absolutePath
                name = file.name
                isGif = file.extension.equals("gif", true)
            })
        }
        return list
    }

    fun queryVideos(): ArrayList<VideoInfo> {
        val list = ArrayList<VideoInfo>()
        for (file in listFiles(getSaveDir(), "mp4") + listFiles(getVideoDir(), "mp4")) {
            list.add(VideoInfo().apply {
                path = file.absolutePath
                name = file.nameWithoutExtension
                displayName = file.name
                size = FileSizeFormatter.formatFileSize(file.absolutePath)
                duration = readDuration(file.absolutePath)
            })
        }
        return list
    }

    /** 视频第一帧，作为“实景”背景 */
    fun loadBgBitmap(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.getFrameAtTime(0)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    private fun readDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }

    private fun listFiles(dir: String, vararg extensions: String): List<File> {
        return File(dir).listFiles { f -> f.isFile && extensions.any { f.extension.equals(it, true) } }
            ?.sortedByDescending { it.lastModified() } ?: emptyList()
    }
}
