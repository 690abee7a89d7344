/*
 * Doodle layer over an image shown fit-centred. setBitmapSize gives the image size, and until both
 * sides are positive nothing is drawn, touches are ignored and paintBit is null. Each stroke keeps
 * the colour and width in effect when it began, in image pixels, so later setColor or setWidth
 * calls leave earlier strokes unchanged. onDraw scales and centres the strokes like the image,
 * touches are mapped back by the inverse, and paintBit redraws the strokes on a transparent bitmap
 * of image size.
 */
package com.bratalia.privatedomain.view.img.paint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 涂鸦画板：盖在按 FIT_TO_SCREEN 居中显示的图片上，笔迹按图片坐标记录，可逐笔撤销
 */
class PaintView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Stroke(val path: Path, val color: Int, val width: Float)

    private val mStrokes = ArrayList<Stroke>()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mBitmapWidth = 0
    private var mBitmapHeight = 0
    private var mColor = Color.RED
    /**
     * The width is in image pixels, so on screen it is multiplied by the display scale.
     */
    private var mWidth = 4f
    private var mIsOperation = false

    /**
     * 与原图等大的涂鸦层
     */
    val paintBit: Bitmap?
        get() {
            if (mBitmapWidth <= 0 || mBitmapHeight <= 0) {
                return null
            }
            val bit = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888)
            drawStrokes(Canvas(bit))
            return bit
        }

    init {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeJoin = Paint.Join.ROUND
    }

    fun setBitmapSize(width: Int, height: Int) {
        mBitmapWidth = width
        mBitmapHeight = height
        invalidate()
    }

    fun getBitmapWidthSize(): Int = mBitmapWidth

    fun getBitmapHeightSize(): Int = mBitmapHeight

    /**
     * 画笔宽度（图片像素）
     */
    fun setWidth(width: Float) {
        mWidth = width
    }

    fun setColor(color: Int) {
        mColor = color
    }

    fun setIsOperation(isOperation: Boolean) {
        mIsOperation = isOperation
    }

    fun hasPaint(): Boolean = mStrokes.isNotEmpty()

    /**
     * 撤销最后一笔
     */
    fun revoke() {
        if (mStrokes.isNotEmpty()) {
            mStrokes.removeAt(mStrokes.size - 1)
            invalidate()
        }
    }

    /**
     * Clears the strokes only; the bitmap size stays.
     */
    fun release() {
        mStrokes.clear()
    }

    private fun drawStrokes(canvas: Canvas) {
        for (stroke in mStrokes) {
            mPaint.color = stroke.color
            mPaint.strokeWidth = stroke.width
            canvas.drawPath(stroke.path, mPaint)
        }
    }

    /** 图片显示时的缩放比例 */
    private fun scale(): Float = Math.min(width / mBitmapWidth.toFloat(), height / mBitmapHeight.toFloat())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mBitmapWidth <= 0 || mBitmapHeight <= 0) {
            return
        }
        val scale = scale()
        canvas.save()
        canvas.translate((width - mBitmapWidth * scale) / 2, (height - mBitmapHeight * scale) / 2)
        canvas.scale(scale, scale)
        drawStrokes(canvas)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mIsOperation || mBitmapWidth <= 0 || mBitmapHeight <= 0) {
            return false
        }
        val scale = scale()
        // Example: a 1000x1000 view and a 500x250 image give scale min(2, 4) = 2 and a 1000x500
        // picture placed 250 down, so a touch at (500, 500) maps to (250, 125).
        val x = (event.x - (width - mBitmapWidth * scale) / 2) / scale
        val y = (event.y - (height - mBitmapHeight * scale) / 2) / scale
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path()
                path.moveTo(x, y)
                // The same point is added twice so that a tap leaves a dot.
                path.lineTo(x, y)
                mStrokes.add(Stroke(path, mColor, mWidth))
            }

            // Adds to the stroke started by this gesture's DOWN.
            MotionEvent.ACTION_MOVE -> mStrokes[mStrokes.size - 1].path.lineTo(x, y)
        }
        invalidate()
        return true
    }
}
