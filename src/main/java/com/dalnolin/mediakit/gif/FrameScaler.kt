package com.dalnolin.mediakit.gif

import android.graphics.Bitmap

/**
 * 把解码出的帧缩到 GIF 的最大宽高以内（横屏按宽、竖屏按高，保持比例，不放大）
 */
class FrameScaler private constructor(private val maxWidth: Int, private val maxHeight: Int) {

    fun scale(bitmap: Bitmap, isLandscape: Boolean): Bitmap {
        // Only one side limits the scale, e.g. landscape 1280x720 with maxWidth 480 gives 0.375
        // and 480x270, whatever maxHeight is.
        val ratio = if (isLandscape) maxWidth.toFloat() / bitmap.width else maxHeight.toFloat() / bitmap.height
        if (ratio >= 1f) {
            return bitmap
        }
        // Each side stays at least 1 px. An unset maximum of 0 therefore yields 1x1.
        val width = Math.max(1, Math.round(bitmap.width * ratio))
        val height = Math.max(1, Math.round(bitmap.height * ratio))
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    class Builder {
        private var maxWidth = 0
        private var maxHeight = 0

        fun setMaxWidth(maxWidth: Int) {
            this.maxWidth = maxWidth
        }

        fun setMaxHeight(maxHeight: Int) {
            this.maxHeight = maxHeight
        }

        fun build(): FrameScaler = FrameScaler(maxWidth, maxHeight)
    }
}
