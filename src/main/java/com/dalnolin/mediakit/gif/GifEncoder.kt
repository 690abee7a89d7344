/*
 * Writes an animated GIF through the gifencoder library. Call setFirstFrame and setDelay before
 * start. start opens the file, sizes the canvas from the first frame and writes that frame;
 * addFrame appends more frames; finish ends the stream and closes the file.
 */
package com.dalnolin.mediakit.gif

import android.graphics.Bitmap
import com.squareup.gifencoder.ImageOptions
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

/**
 * GIF89a 写入：首帧定下画布大小，之后逐帧追加（编码由 com.squareup:gifencoder 完成），延时单位为 1/100 秒
 */
class GifEncoder {

    private var delay = 0f
    private var firstFrame: Bitmap? = null
    private var out: OutputStream? = null
    private var encoder: com.squareup.gifencoder.GifEncoder? = null

    fun setDelay(delay: Float) {
        this.delay = delay
    }

    fun setFirstFrame(bitmap: Bitmap) {
        firstFrame = bitmap
    }

    fun start(path: String) {
        // Throws if setFirstFrame was not called first.
        val first = firstFrame!!
        out = BufferedOutputStream(FileOutputStream(path))
        encoder = com.squareup.gifencoder.GifEncoder(out, first.width, first.height, 0)
        addFrame(first)
    }

    fun addFrame(bitmap: Bitmap) {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // delay is in hundredths of a second, so times 10 gives milliseconds: 5 becomes 50 ms, and
        // 4.55 truncates to 45.
        val options = ImageOptions().setDelay((delay * 10).toLong(), TimeUnit.MILLISECONDS)
        // The current delay is read per frame, so setDelay between calls changes only later
        // frames.
        encoder!!.addImage(pixels, bitmap.width, options)
    }

    fun finish() {
        encoder?.finishEncoding()
        out?.close()
    }
}
