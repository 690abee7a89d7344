/*
 * Splits a bitmap into a columns x rows grid of equal tiles on a new background thread, ordered
 * row by row from left to right. Callers set the source and listener, then call start. Success is
 * reported on the worker thread, and failure is posted to the main thread.
 */
package com.dalnolin.mediakit.cutter

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

/**
 * 宫格切图：把原图按 列 x 行 切成等大的小图（从左到右、从上到下），在子线程中完成
 */
abstract class ImageCutter(private val columns: Int, private val rows: Int) {

    private var srcBitmap: Bitmap? = null
    private var listener: OnCutListener? = null

    interface OnCutListener {
        /**
         * 子线程回调
         */
        fun onSuccess(srcBitmap: Bitmap, desBitmaps: ArrayList<Bitmap>)

        /**
         * 主线程回调
         */
        fun onFailure()
    }

    fun setSrcBitmap(bitmap: Bitmap?) {
        srcBitmap = bitmap
    }

    fun setOnCutListener(listener: OnCutListener) {
        this.listener = listener
    }

    /**
     * 裁剪框的宽高比
     */
    fun getAspectX(): Int = columns

    fun getAspectY(): Int = rows

    fun start() {
        // Read before the thread starts, so a later setSrcBitmap does not affect this run.
        val src = srcBitmap
        Thread {
            try {
                // Integer division drops the leftover pixels at the right and bottom, e.g. 1000
                // wide in 3 columns gives 333-pixel tiles. A null source throws here and is
                // reported as failure.
                val width = src!!.width / columns
                val height = src.height / rows
                val pieces = ArrayList<Bitmap>()
                for (row in 0 until rows) {
                    for (column in 0 until columns) {
                        pieces.add(Bitmap.createBitmap(src, column * width, row * height, width, height))
                    }
                }
                // An exception thrown inside onSuccess is also caught and turned into onFailure.
                listener?.onSuccess(src, pieces)
            } catch (e: Exception) {
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post { listener?.onFailure() }
            }
        }.start()
    }
}
