/*
 * Lets the user drag a bitmap so that its lower rows fall below the view's bottom edge, which
 * marks where the image is cut. The bitmap's top edge may sit inside the view or above it.
 * setBitmap sets the start position. onTouchEvent passes down events to onPress and move events to
 * dragTo, which shifts and clamps offsetY and redraws. formatedBitmap keeps only the rows above
 * the view's bottom edge, and remainBottom reports that kept height minus topInset.
 */
package com.bratalia.privatedomain.view.stitch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.dalnolin.mediakit.bitmap.ScreenUtil
import kotlin.math.abs

class TrimTopView : AppCompatImageView {

    var bitmap: Bitmap? = null
    var lastY = 0
    var downX = 0
    var downY = 0

    var offsetX = 0
    var offsetY = 0

    /**
     * The only inset stored; setBitmap uses bottomInset once, for the start position.
     */
    var topInset = 0
    val paint = Paint()

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    /**
     * 设置bitmap, 和上下内缩尺寸
     */
    fun setBitmap(bitmap: Bitmap, topInset: Int, bottomInset: Int) {
        this.bitmap = bitmap
        this.topInset = topInset
        // Relies on the view already being laid out: view 1500, bottomInset 50 and topInset 40
        // start the bitmap at y 1410, showing 90 rows. Before layout getHeight() is 0, so the
        // start position is negative.
        this.offsetY = getHeight() - bottomInset - topInset
        val screenWidth =
            ScreenUtil.getScreenWidth(context)
        if (bitmap.width > screenWidth) {
            this.offsetX = 0
        } else {
            this.offsetX = screenWidth / 2 - bitmap.width / 2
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

        // Keeps offsetY in [viewHeight - bitmapHeight, viewHeight - 10], so the bitmap bottom
        // never rises above the view bottom and at least 10 rows stay visible; view 1500 with
        // bitmap 2000 gives -500..1490.
        if (offsetY <= getHeight() - bitmap!!.getHeight()) {
            offsetY = getHeight() - bitmap!!.getHeight()
        } else if (offsetY >= getHeight() - 10) {
            offsetY = getHeight() - 10
        }

        // When the visible rows shrink to topInset or fewer, the position snaps to viewHeight -
        // topInset and the move returns false; with topInset 40 and view 1500, any offsetY from
        // 1460 up ends at 1460.
        if (topInset != 0 && offsetY > 0) {
            if (getHeight() - offsetY <= topInset) {
                offsetY = getHeight() - this.remainTop
                invalidate()
                return false
            }
        }
        invalidate()
        return true
    }

    val formatedBitmap: Bitmap
        get() {
            // Rows from the bitmap top down to the view's bottom edge: viewHeight - offsetY when
            // the top is inside the view, viewHeight + |offsetY| when it is above; view 1500 with
            // offsetY -200 keeps 1700 rows.
            val formatedHeight =
                if (offsetY > 0) (height - offsetY) else (height + abs(
                    offsetY
                ))
            return Bitmap.createBitmap(
                bitmap!!,
                0, 0, bitmap!!.getWidth(),
                formatedHeight
            )
        }

    val remainTop: Int
        get() {
            Log.e("TopTop", topInset.toString())
            // A negative inset is written back as 0, so reading this property can change topInset.
            if (topInset <= 0) {
                topInset = 0
            }
            return topInset
        }

    /**
     * 获取底部图片剩余的高度
     */
    val remainBottom: Int
        get() {
            // Same kept height as formatedBitmap, minus topInset, with 10 as the floor; view 1500,
            // offsetY 500 and topInset 40 give 960.
            val formatedHeight: Int
            if (offsetY > 0) {
                formatedHeight = (height - offsetY)
            } else {
                formatedHeight = (height + abs(
                    offsetY
                ))
            }
            val remain = formatedHeight - topInset
            if (remain <= 0) {
                return 10
            }
            return remain
        }

    /**
     * Moves by idx only if the new offset stays within viewHeight - bitmapHeight..viewHeight;
     * otherwise the call does nothing.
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
