/*
 * formatTime, TimeFormatter.format and formatDuration all call formatMillis. Negative input counts
 * as 0 and partial seconds are dropped: 59999 gives 00:59, 3599999 gives 59:59 and 3725000 gives
 * 1:02:05.
 */
package com.dalnolin.mediakit.bitmap

import java.util.Locale

/**
 * 时长格式化：毫秒 → mm:ss（一小时以上 h:mm:ss）
 */
class TimeUtils {

    fun formatTime(millis: Long): String = formatMillis(millis)

    object TimeFormatter {
        fun format(millis: Long): String = formatMillis(millis)
    }

    companion object {
        val instance = TimeUtils()

        fun formatDuration(millis: Long): String = formatMillis(millis)

        fun formatMillis(millis: Long): String {
            val seconds = millis.coerceAtLeast(0) / 1000
            return if (seconds >= 3600) {
                String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
            } else {
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
            }
        }
    }
}
