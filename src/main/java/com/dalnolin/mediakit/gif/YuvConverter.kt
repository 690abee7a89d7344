/*
 * Converts an NV21 frame to an ARGB_8888 bitmap using integer math with coefficients scaled by
 * 1024 and results clamped to 0..255. Each 2x2 block of pixels shares one V,U pair.
 */
package com.dalnolin.mediakit.gif

import android.content.Context
import android.graphics.Bitmap

/**
 * NV21（Y 平面后接 VU 交错的半平面）转 ARGB 位图，BT.601 有限范围系数
 */
class YuvConverter(context: Context) {

    fun toBitmap(nv21: ByteArray, width: Int, height: Int): Bitmap {
        val argb = IntArray(width * height)
        val frameSize = width * height
        for (j in 0 until height) {
            // The VU plane starts after the Y plane and has one row of width bytes for every two
            // pixel rows.
            val uvRow = frameSize + (j shr 1) * width
            for (i in 0 until width) {
                // Example: Y 235 gives (219 * 1192) >> 10 = 254, so limited-range white maps near
                // full white.
                val y = ((nv21[j * width + i].toInt() and 0xff) - 16).coerceAtLeast(0) * 1192
                // Clearing the low bit picks the pair's even offset: V comes first, then U at +1.
                val uv = uvRow + (i and 1.inv())
                val v = (nv21[uv].toInt() and 0xff) - 128
                val u = (nv21[uv + 1].toInt() and 0xff) - 128
                val r = ((y + 1634 * v) shr 10).coerceIn(0, 255)
                val g = ((y - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                val b = ((y + 2066 * u) shr 10).coerceIn(0, 255)
                argb[j * width + i] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
    }
}
