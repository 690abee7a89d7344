/*
 * Brush layer for image effects such as mosaic, laid over an image shown fit-centred. Each stroke
 * is stored in image pixel coordinates, together with the effect and width chosen when it began.
 * Drawing fills each stroke path with a BitmapShader of that effect's full-size bitmap, so the
 * path reveals the matching pixels of the effect image. onDraw applies the same scale and centring
 * as the displayed image, touches are mapped back by the inverse, and mosaicBit renders the
 * strokes alone at image size.
 */
package com.bratalia.privatedomain.view.img.mosaic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalnolin.mediakit.effect.BitmapEffects

/**
 * 磨砂层：盖在按 FIT_TO_SCREEN 居中显示的图片上，笔刷经过处露出对应效果图（马赛克、毛玻璃），可逐笔撤销
 */
class MosaicView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Stroke(val path: Path, val effect: BitmapEffects.EffectType, val width: Float)

    private val mStrokes = ArrayList<Stroke>()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mResources: HashMap<BitmapEffects.EffectType, Bitmap>? = null
    private var mBackground: Bitmap? = null
    private var mEffect = BitmapEffects.EffectType.MOSAIC
    private var mBrushWidth = 80f
    private var mIsOperation = false

    /**
     * 与原图等大的磨砂层
     */
    val mosaicBit: Bitmap?
        get() {
            // Returns null until a background is set; otherwise the result is a transparent bitmap
            // holding only the strokes.
            val background = mBackground ?: return null
            val bit = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)
            drawStrokes(Canvas(bit))
            return bit
        }

    init {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeJoin = Paint.Join.ROUND
    }

    /**
     * 各效果对应的、与原图等大的效果图
     */
    fun setMosaicResource(resources: HashMap<BitmapEffects.EffectType, Bitmap>) {
        mResources = resources
        invalidate()
    }

    /**
     * 笔刷宽度（图片像素）
     */
    fun setMosaicBrushWidth(width: Int) {
        mBrushWidth = width.toFloat()
    }

    fun setMosaicBackgroundResource(bitmap: Bitmap) {
        mBackground = bitmap
        invalidate()
    }

    fun setMosaicEffect(effect: BitmapEffects.EffectType) {
        mEffect = effect
    }

    fun setIsOperation(isOperation: Boolean) {
        mIsOperation = isOperation
    }

    fun hasEdits(): Boolean = mStrokes.isNotEmpty()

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
     * After release, onDraw and touches do nothing until a new background is set.
     */
    fun release() {
        mStrokes.clear()
        mResources = null
        mBackground = null
    }

    private fun drawStrokes(canvas: Canvas) {
        for (stroke in mStrokes) {
            // A stroke whose effect has no bitmap is skipped rather than drawn.
            val effectBit = mResources?.get(stroke.effect) ?: continue
            mPaint.shader = BitmapShader(effectBit, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            mPaint.strokeWidth = stroke.width
            canvas.drawPath(stroke.path, mPaint)
        }
    }

    /** 图片显示时的缩放比例 */
    private fun scale(background: Bitmap): Float =
        Math.min(width / background.width.toFloat(), height / background.height.toFloat())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val background = mBackground ?: return
        val scale = scale(background)
        canvas.save()
        canvas.translate((width - background.width * scale) / 2, (height - background.height * scale) / 2)
        canvas.scale(scale, scale)
        drawStrokes(canvas)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val background = mBackground
        if (!mIsOperation || background == null) {
            return false
        }
        val scale = scale(background)
        // This is the inverse of onDraw's transform. Example: a 1080x1920 view and a 2160x1080
        // image give scale min(0.5, 1.78) = 0.5 and a 1080x540 picture placed 690 down, so a touch
        // at (540, 960) maps to (1080, 540), the image centre.
        val x = (event.x - (width - background.width * scale) / 2) / scale
        val y = (event.y - (height - background.height * scale) / 2) / scale
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path()
                path.moveTo(x, y)
                // A lineTo to the same point makes a tap draw a round dot.
                path.lineTo(x, y)
                mStrokes.add(Stroke(path, mEffect, mBrushWidth))
            }

            // Extends the stroke added by the DOWN that began this gesture.
            MotionEvent.ACTION_MOVE -> mStrokes[mStrokes.size - 1].path.lineTo(x, y)
        }
        invalidate()
        return true
    }
}
