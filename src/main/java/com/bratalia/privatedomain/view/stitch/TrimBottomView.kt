/*
 * Shows a bitmap that the user drags upward so its top rows slide out above the view, and reports
 * how many rows are hidden so the caller can crop them. setBitmap must run first; until then
 * bitmap is null, touches return false and nothing is drawn. A down event stores the finger y in
 * onPress. Each move goes to dragTo, which shifts offsetY by the finger delta, clamps it and
 * redraws through onDraw. remainTop, remainBottom and formatedBitmap all read offsetY afterwards.
 */
package com.bratalia.privatedomain.view.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.dalnolin.mediakit.bitmap.ScreenUtil
import kotlin.math.abs

class TrimBottomView : AppCompatImageView {

    var bitmap: Bitmap? = null
    /**
     * Finger y from the previous touch event; dragTo moves offsetY by the difference from it.
     */
    var lastY = 0

    var downX = 0
    var downY = 0

    /**
     * Draw position of the bitmap's top-left corner in view pixels; during drags offsetY stays at
     * or below 0, and its absolute value is the number of rows hidden above the view.
     */
    var offsetX = 0
    var offsetY = 0

    var topInset = 0
    var bottomInset = 0

    val paint = Paint()

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    /**
     * 设置bitmap, 和上下内缩尺寸
     */
    fun setBitmap(bitmap: Bitmap, topInset: Int, bottomInset: Int) {
        this.bitmap = bitmap
        this.topInset = topInset
        this.bottomInset = bottomInset

        // With an inset, the start position hides one row more than the inset, so topInset 30
        // gives offsetY -31.
        if (topInset == 0) {
            this.offsetY = 0
        } else {
            this.offsetY = -topInset - 1
        }
        // Centers a bitmap no wider than the screen, so screen 1080 and bitmap 800 give offsetX
        // 140; wider bitmaps start at the left edge.
        val screenWidth = ScreenUtil.getScreenWidth(context)
        if (bitmap.width <= screenWidth) {
            offsetX = screenWidth / 2 - (bitmap.width) / 2
        } else {
            offsetX = 0
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmap != null) {
            canvas.drawBitmap(
                bitmap!!, offsetX.toFloat(), offsetY.toFloat(), paint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) {
            return false
        }
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> return onPress(x, y)
            MotionEvent.ACTION_MOVE -> return dragTo(x, y)
            else -> {}
        }
        return true
    }

    private fun onPress(x: Int, y: Int): Boolean {
        downX = x
        downY = y
        lastY = downY
        return true
    }

    private fun dragTo(x: Int, y: Int): Boolean {
        val deltaY = y - lastY
        offsetY += deltaY
        lastY = y

        // Keeps offsetY in [10 - bitmapHeight, 0], so the top edge never moves below the view top
        // and at least 10 rows stay on screen; a 1000-row bitmap gives -990..0.
        if (offsetY > 0) {
            offsetY = 0
            lastY = y
        } else if (offsetY < 10 - bitmap!!.getHeight()) {
            offsetY = 10 - bitmap!!.getHeight()
        }
        //如果有内缩
        if (bottomInset != 0) {
            var height = bitmap!!.getHeight()
            height = height - topInset - bottomInset
            if (height == 0) {
                invalidate()
                return true
            }
            if (bitmap!!.getHeight() - this.remainTop <= height) {
                offsetY = -(topInset + bottomInset) - 1
                invalidate()
                return false
            }
        }
        invalidate()
        return true
    }

    /**
     * New bitmap without the hidden top rows, running from row |offsetY| to the bottom at full
     * width; needs a non-null bitmap.
     */
    val formatedBitmap: Bitmap
        get() {
            return Bitmap.createBitmap(
                bitmap!!, 0, abs(offsetY),
                bitmap!!.getWidth(),
                bitmap!!.getHeight() - abs(offsetY)
            )
        }

    /**
     * Hidden row count, capped at bitmapHeight - 10 once |offsetY| reaches the full height.
     */
    val remainTop: Int
        get() = abs(offsetY).let {
            if (it >= this.bitmap!!.getHeight()) {
                return@let this.bitmap!!.getHeight() - 10
            } else {
                return@let it
            }
        }

    /**
     * Works out to topInset + bottomInset - remainTop, with 10 returned whenever that is zero or
     * less; insets 30 and 50 with 31 hidden rows give 49.
     */
    val remainBottom: Int
        get() {
            val remain = bitmap!!.getHeight() - this.remainTop
            val minBottom = bitmap!!.getHeight() - bottomInset - topInset
            val result = remain - minBottom
            if (result <= 0) {
                return 10
            }
            return result
        }

    /**
     * Sets the horizontal position directly, replacing the centering from setBitmap; ignored
     * before a bitmap is set.
     */
    fun setIndexLeft(idx: Int) {
        if (bitmap == null) {
            return
        }
        offsetX = idx
        invalidate()
    }

    /**
     * Shifts offsetY by idx only when the result stays between viewHeight - bitmapHeight and
     * viewHeight; a step out of range is dropped whole rather than clamped. These bounds use the
     * view height, unlike the bounds in dragTo.
     */
    fun setIndexTop(idx: Int) {
        if (bitmap == null) {
            return
        }
        if (offsetY + idx < getHeight() - bitmap!!.getHeight()) {
            return
        }
        if (offsetY + idx > getHeight()) {
            return
        }
        offsetY += idx
        invalidate()
    }
}
