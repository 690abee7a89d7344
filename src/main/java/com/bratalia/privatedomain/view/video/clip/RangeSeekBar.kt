/*
 * Lets the user pick a sub-range of a value span, used for millisecond times, by dragging two
 * thumbs. The span is stored as absolute bounds and the selection as fractions from 0 to 1.
 * Conversions map fractions to values, and to x positions on a track inset by one thumb width on
 * each side. A touch grabs the nearer thumb and moves it while keeping the minimum gap. The
 * listener gets the absolute values on each move and on release.
 */
package com.bratalia.privatedomain.view.video.clip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 视频截取的双滑块范围条：取值为毫秒（Double），两滑块之间至少相隔 minCutTime
 */
class RangeSeekBar : View {

    private var absoluteMin = 0.0
    private var absoluteMax = 1.0
    private var minCutTime = 0L

    // 归一化的选中范围 [0, 1]
    private var normalizedMin = 0.0
    private var normalizedMax = 1.0

    private var pressedThumb: Thumb? = null
    private var listener: OnRangeSeekBarChangeListener? = null

    /**
     * 12 dp in pixels. It both insets the track and sizes each thumb.
     */
    private val thumbWidth = 12 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setRangeBounds(min: Long, max: Long) {
        absoluteMin = min.toDouble()
        absoluteMax = max.toDouble()
        // New bounds reset the selection to the whole span. Call setRange afterwards, since it
        // converts against the current bounds. For example, bounds 0 to 10000 make setRange(2000,
        // 8000) select 0.2 to 0.8.
        normalizedMin = 0.0
        normalizedMax = 1.0
        invalidate()
    }

    fun setRange(minValue: Double, maxValue: Double) {
        normalizedMin = toNormalized(minValue)
        normalizedMax = toNormalized(maxValue)
        invalidate()
    }

    fun setMinCutTime(minCutTime: Long) {
        this.minCutTime = minCutTime
    }

    fun setOnRangeSeekBarChangeListener(listener: OnRangeSeekBarChangeListener?) {
        this.listener = listener
    }

    private fun toNormalized(value: Double): Double {
        val range = absoluteMax - absoluteMin
        // An empty or inverted span maps every value to 0. Otherwise, values outside the bounds
        // clamp to the ends.
        return if (range <= 0) 0.0 else ((value - absoluteMin) / range).coerceIn(0.0, 1.0)
    }

    private fun toValue(normalized: Double): Double = absoluteMin + normalized * (absoluteMax - absoluteMin)

    /**
     * For example, a width of 300 px and a 30 px thumb leave a 240 px track, so 0.5 maps to x =
     * 150.
     */
    private fun toScreenX(normalized: Double): Float = (thumbWidth + normalized * (width - 2 * thumbWidth)).toFloat()

    private fun toNormalizedX(x: Float): Double {
        val usable = width - 2 * thumbWidth
        return if (usable <= 0) 0.0 else ((x - thumbWidth) / usable).toDouble().coerceIn(0.0, 1.0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = toScreenX(normalizedMin)
        val right = toScreenX(normalizedMax)
        val h = height.toFloat()
        // 选中范围之外变暗
        paint.style = Paint.Style.FILL
        paint.color = 0x99000000.toInt()
        canvas.drawRect(thumbWidth, 0f, left, h, paint)
        canvas.drawRect(right, 0f, width - thumbWidth, h, paint)
        // 选中框与两个滑块
        paint.color = Color.WHITE
        canvas.drawRect(left, 0f, right, 3f, paint)
        canvas.drawRect(left, h - 3f, right, h, paint)
        // The thumbs sit outside the selection, the min thumb just left of it and the max thumb
        // just right.
        canvas.drawRect(left - thumbWidth, 0f, left, h, paint)
        canvas.drawRect(right, 0f, right + thumbWidth, h, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || absoluteMax <= absoluteMin) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedThumb = evalPressedThumb(event.x)
                if (pressedThumb == null) {
                    return super.onTouchEvent(event)
                }
                isPressed = true
                // This keeps a scrolling parent from taking the gesture while a thumb is dragged.
                parent?.requestDisallowInterceptTouchEvent(true)
                trackTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                if (pressedThumb == null) {
                    return super.onTouchEvent(event)
                }
                trackTouchEvent(event)
                listener?.onRangeSeekBarChanged(this, toValue(normalizedMin), toValue(normalizedMax),
                    event.action, pressedThumb == Thumb.MIN, pressedThumb)
                if (event.action == MotionEvent.ACTION_UP) {
                    isPressed = false
                    pressedThumb = null
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancel clears the press without notifying the listener.
                isPressed = false
                pressedThumb = null
            }
        }
        invalidate()
        return true
    }

    private fun evalPressedThumb(x: Float): Thumb? {
        // Thumb centres are half a thumb width outside the selection edges. A touch within 1.5
        // thumb widths of one grabs it; when both qualify the nearer wins, and ties go to MIN.
        val minX = toScreenX(normalizedMin) - thumbWidth / 2
        val maxX = toScreenX(normalizedMax) + thumbWidth / 2
        val minHit = Math.abs(x - minX) <= thumbWidth * 1.5f
        val maxHit = Math.abs(x - maxX) <= thumbWidth * 1.5f
        return when {
            minHit && maxHit -> if (Math.abs(x - minX) <= Math.abs(x - maxX)) Thumb.MIN else Thumb.MAX
            minHit -> Thumb.MIN
            maxHit -> Thumb.MAX
            else -> null
        }
    }

    private fun trackTouchEvent(event: MotionEvent) {
        // minCutTime as a fraction of the span. For example, 1000 over a 10000 span gives 0.1.
        val gap = if (absoluteMax > absoluteMin) minCutTime / (absoluteMax - absoluteMin) else 0.0
        val value = toNormalizedX(event.x)
        if (pressedThumb == Thumb.MIN) {
            // Each thumb stops short of the other by the gap. For example, with max at 0.8 and a
            // gap of 0.1, a min dragged to 0.85 stays at 0.7.
            normalizedMin = Math.max(0.0, Math.min(value, normalizedMax - gap))
        } else {
            normalizedMax = Math.min(1.0, Math.max(value, normalizedMin + gap))
        }
    }

    enum class Thumb {
        MIN, MAX
    }

    interface OnRangeSeekBarChangeListener {
        fun onRangeSeekBarChanged(bar: RangeSeekBar, minValue: Double, maxValue: Double, action: Int,
                                  isMin: Boolean, pressedThumb: Thumb?)
    }
}
