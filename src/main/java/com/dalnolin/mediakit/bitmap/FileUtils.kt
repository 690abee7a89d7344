/*
 * fileLength returns File.length, which is 0 for a missing file; formatBitrate truncates to whole
 * thousands, so 128999 gives 128kbps.
 */
package com.dalnolin.mediakit.bitmap

import java.io.File
import java.util.Locale

/**
 * 文件长度与码率文字
 */
class FileUtils {

    fun fileLength(path: String): Long = File(path).length()

    fun formatBitrate(bitrate: Long): String = String.format(Locale.US, "%dkbps", bitrate / 1000)

    companion object {
        val instance = FileUtils()
    }
}
