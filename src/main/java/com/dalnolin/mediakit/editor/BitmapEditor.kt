/*
 * Stateless bitmap helpers for downscaling by the long side, mirroring, rotation and drawing an
 * overlay onto a copy; limitSize may return the input itself.
 */
package com.dalnolin.mediakit.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect

/**
 * 图片的尺寸限制、翻转、旋转与涂鸦合成
 */
object BitmapEditor {

    /**
     * 长边超过 maxSize 时按比例缩小
     */
    fun limitSize(bitmap: Bitmap, maxSize: Int): Bitmap? {
        val longSide = Math.max(bitmap.width, bitmap.height)
        if (longSide <= maxSize) {
            return bitmap
        }
        // Example: 4000x3000 with maxSize 2000 gives scale 0.5 and 2000x1500.
        val scale = maxSize.toFloat() / longSide
        return Bitmap.createScaledBitmap(
            bitmap,
            Math.round(bitmap.width * scale), Math.round(bitmap.height * scale), true
        )
    }

    /**
     * 翻转：horizontal 为 true 时左右翻转，否则上下翻转
     */
    fun flip(bitmap: Bitmap, horizontal: Boolean): Bitmap {
        val matrix = Matrix()
        if (horizontal) {
            matrix.setScale(-1f, 1f)
        } else {
            matrix.setScale(1f, -1f)
        }
        // createBitmap moves the transformed bounds back to the origin, so scaling by -1 about the
        // origin needs no translation.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 旋转 degrees 度（正数为顺时针）
     */
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        // Angles that are not multiples of 90 produce a larger bounding bitmap.
        matrix.setRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 把涂鸦层铺满画到图片上，返回新图片
     */
    fun mergePaint(bitmap: Bitmap?, paint: Bitmap): Bitmap? {
        if (bitmap == null) {
            return null
        }
        // A mutable ARGB_8888 copy is what the Canvas draws on, so the input bitmap stays
        // unchanged.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        // A null source rect and a full-size destination rect stretch the overlay to the image,
        // whatever its own size.
        Canvas(result).drawBitmap(paint, null, Rect(0, 0, result.width, result.height), null)
        return result
    }
}
