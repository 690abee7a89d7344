/*
 * Crop box drawn over an image. setCropRect sets the image's on-screen bounds and resets the box
 * to fill them, and onDraw dims everything outside the box and outlines it. Touches move or resize
 * the box, but only after setIsOperation(true). ACTION_DOWN picks a mode from bit flags by how
 * close the finger is to each edge, and ACTION_MOVE applies the delta from the last event while
 * keeping the box inside the bounds and at least mMinSize on each side.
 */
package com.bratalia.privatedomain.view.img.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 裁切框：限定在图片的显示区域内，拖动边和角改变大小，拖动框内移动位置
 */
class CropImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val mBounds = RectF() //图片显示区域
    private val mCropRect = RectF()
    private val mFramePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mMaskPaint = Paint()
    /**
     * The touch radius is 24dp, so at density 2 it is 48px and the minimum box side is 96px.
     */
    private val mTouchRadius = 24 * resources.displayMetrics.density
    private val mMinSize = 2 * mTouchRadius
    private var mIsOperation = false
    private var mTouchMode = 0
    private var mLastX = 0f
    private var mLastY = 0f

    /**
     * 裁切框（视图坐标）
     */
    val cropRect: RectF
        get() = RectF(mCropRect)

    init {
        mFramePaint.style = Paint.Style.STROKE
        mFramePaint.color = Color.WHITE
        mFramePaint.strokeWidth = 2 * resources.displayMetrics.density
        mMaskPaint.color = 0x99000000.toInt()
    }

    /**
     * 设置图片的显示区域，裁切框先铺满它
     */
    fun setCropRect(rect: RectF) {
        mBounds.set(rect)
        mCropRect.set(rect)
        invalidate()
    }

    fun setIsOperation(isOperation: Boolean) {
        mIsOperation = isOperation
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = mCropRect
        val w = width.toFloat()
        val h = height.toFloat()
        // Four bands cover the areas above, below, left and right of the box, leaving the box
        // itself undimmed.
        canvas.drawRect(0f, 0f, w, r.top, mMaskPaint)
        canvas.drawRect(0f, r.bottom, w, h, mMaskPaint)
        canvas.drawRect(0f, r.top, r.left, r.bottom, mMaskPaint)
        canvas.drawRect(r.right, r.top, w, r.bottom, mMaskPaint)
        canvas.drawRect(r, mFramePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mIsOperation) {
            return false
        }
        val x = event.x
        val y = event.y
        val r = mCropRect
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val touchRect = RectF(r)
                touchRect.inset(-mTouchRadius, -mTouchRadius)
                // A touch farther than mTouchRadius from the box returns false, so the gesture is
                // not taken.
                if (!touchRect.contains(x, y)) {
                    return false
                }
                mTouchMode = 0
                // Left is tested before right, so on a box narrower than twice the radius the left
                // edge wins. A corner combines two flags, e.g. LEFT or TOP gives 3, and touching
                // no edge means MOVE.
                if (Math.abs(x - r.left) < mTouchRadius) {
                    mTouchMode = LEFT
                } else if (Math.abs(x - r.right) < mTouchRadius) {
                    mTouchMode = RIGHT
                }
                if (Math.abs(y - r.top) < mTouchRadius) {
                    mTouchMode = mTouchMode or TOP
                } else if (Math.abs(y - r.bottom) < mTouchRadius) {
                    mTouchMode = mTouchMode or BOTTOM
                }
                if (mTouchMode == 0) {
                    mTouchMode = MOVE
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - mLastX
                val dy = y - mLastY
                if (mTouchMode == MOVE) {
                    // The offset is clamped so the box stops at the bounds: with bounds.left 0,
                    // box left 10 and dx -30, max(-30, -10) moves the box by only -10.
                    r.offset(
                        Math.min(Math.max(dx, mBounds.left - r.left), mBounds.right - r.right),
                        Math.min(Math.max(dy, mBounds.top - r.top), mBounds.bottom - r.bottom)
                    )
                } else {
                    if (mTouchMode and LEFT != 0) {
                        // Each edge is clamped between its bound and the opposite edge less
                        // mMinSize.
                        r.left = Math.min(Math.max(r.left + dx, mBounds.left), r.right - mMinSize)
                    }
                    if (mTouchMode and RIGHT != 0) {
                        r.right = Math.max(Math.min(r.right + dx, mBounds.right), r.left + mMinSize)
                    }
                    if (mTouchMode and TOP != 0) {
                        r.top = Math.min(Math.max(r.top + dy, mBounds.top), r.bottom - mMinSize)
                    }
                    if (mTouchMode and BOTTOM != 0) {
                        r.bottom = Math.max(Math.min(r.bottom + dy, mBounds.bottom), r.top + mMinSize)
                    }
                }
                invalidate()
            }
        }
        // These are updated on every accepted event, including DOWN, so the first MOVE's delta
        // starts from the touch point.
        mLastX = x
        mLastY = y
        return true
    }

    companion object {
        private const val LEFT = 1
        private const val TOP = 2
        private const val RIGHT = 4
        private const val BOTTOM = 8
        private const val MOVE = 16
    }
}
