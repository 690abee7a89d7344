/*
 * Byte length divided by 1048576 with two decimals: 1572864 bytes gives 1.50MB.
 */
package com.dalnolin.mediakit.bitmap

import java.util.Locale

/**
 * 文件大小文字：字节 → x.xxMB
 */
object FileSizeFormatter {

    fun formatFileSize(path: String): String =
        String.format(Locale.US, "%.2fMB", FileUtils.instance.fileLength(path) / 1_048_576.0)
}
