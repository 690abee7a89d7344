/*
 * SeekBar that marks segment boundaries on its track. setTimeList stores the segment durations and
 * their sum. onDraw adds the durations up one by one, turns each running total into an x position
 * with timeToX, and draws a dot of radius rulerWidth at the vertical center. It can also draw a
 * label from textList below each dot. The setters only change fields and call invalidate, so each
 * change shows on the next draw.
 */
package com.bratalia.privatedomain.view.video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.dalnolin.mediakit.bitmap.ScreenUtil

/**
 * 刻度尺SeekBar
 */
class ScaleSeekBar: AppCompatSeekBar {

    /**
     * 绘制刻度的画笔
     */
    private var rulerPaint: Paint? = null
    /**
     * 绘制文字的画笔
     */
    private var textPaint: Paint? = null
    /**
     * 刻度尺的时间时长列表
     */
    private var timeList = ArrayList<Long>()
    /**
     * 顶部刻度尺显示的文字列表
     */
    private var textList = ArrayList<String>()
    //刻度尺的总时长
    private var totalTime: Long = 0L
    //刻度尺的累计时长
    private var cumulativeTime: Long = 0
    //刻度间隔线宽度
    private var rulerWidth = 8
    //刻度间隔线颜色
    private var rulerColor: Int = Color.WHITE
    //刻度尺上部对应的数字偏移刻了度的距离
    private var textOffsetY: Int
    //是否显示刻度文字
    private var showText = false
    //是否绘制刻度
    private var showTopOfThumb = false



    /**
     * Every constructor turns showTopOfThumb on, overriding the false default, and places labels
     * 30dp below the center.
     */
    constructor(context: Context): super(context) {
        textOffsetY = ScreenUtil.dpToPx(this.context, 30f)
        showTopOfThumb = true
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        textOffsetY = ScreenUtil.dpToPx(this.context, 30f)
        showTopOfThumb = true
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        textOffsetY = ScreenUtil.dpToPx(this.context, 30f)
        showTopOfThumb = true
        initPaints()
    }

    /**
     * 初始化画笔
     */
    private fun initPaints(){
        rulerPaint = Paint()
        rulerPaint?.strokeWidth = 2f
        rulerPaint?.color = rulerColor
        rulerPaint?.isAntiAlias = true
        textPaint = Paint(Paint.DITHER_FLAG)
        textPaint?.isAntiAlias = true
        textPaint?.textSize = 50f
        textPaint?.color = -0x4a4a4c
        // splitTrack false draws the track under the thumb instead of leaving a gap around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            splitTrack = false
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Fewer than two durations leave no boundary to mark.
        if (width <= 0 || timeList.size <= 1) {
            return
        }


        //绘制刻度标记
        if (this.showTopOfThumb) {
            cumulativeTime = 0
            val centerY = height / 2

            var i = 0
            // Only the first n-1 running totals are drawn, so the end of the last segment gets no
            // mark; [2000, 3000, 5000] gives marks at 2000 and 5000 out of 10000.
            val size = timeList.size - 1
            if (size > 0) {
                do {
                    val next = i + 1
                    cumulativeTime += timeList[i]
                    val rulerX = this.timeToX(cumulativeTime)

                    //刻度尺刻度线
                    canvas.drawCircle(rulerX.toFloat(), centerY.toFloat(), rulerWidth.toFloat(), rulerPaint!!)

                    //刻度文字
                    if (showText && textList.size == timeList.size) {
                        // Labels are drawn only when textList has exactly one entry per duration;
                        // each label is centered on its mark.
                        val textWidth = textPaint!!.measureText(textList[i])
                        canvas.drawText(textList[i], rulerX - textWidth / 2, (centerY + this.textOffsetY).toFloat(), textPaint!!)
                    }
                    i = next
                } while (next < size)
            }
        }
    }

    /**
     * 时间换算到SeekBar上的x坐标
     */
    private fun timeToX(time: Long): Int {
        // Maps the time to a progress value truncated to an int, scales it across the track width
        // between the paddings, then shifts it by 2 * thumbOffset - rulerWidth / 2. With max 100,
        // time 2000 of 10000, track 1000, thumbOffset 16 and rulerWidth 8, the steps give 20, then
        // 200, then 228.
        val max: Int = this.max
        val percent = time.toDouble() / this.totalTime * max
        return (percent.toInt().toDouble() * (width - this.paddingLeft - paddingRight) / max + (2 * thumbOffset - this.rulerWidth / 2).toDouble()).toInt()
    }

    fun setRulerColor(color: Int) {
        this.rulerColor = color
        if (rulerPaint != null) {
            rulerPaint!!.color = rulerColor
            invalidate()
        }
    }

    fun setRulerWidth(width: Int) {
        this.rulerWidth = width
        invalidate()
    }

    fun setShowText(showText: Boolean) {
        this.showText = showText
        invalidate()
    }

    fun setShowTopOfThumb(showTopOfThumb: Boolean) {
        this.showTopOfThumb = showTopOfThumb
        invalidate()
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it are seen by later draws.
     */
    fun setTextList(textList: ArrayList<String>) {
        this.textList = textList
        invalidate()
    }

    /**
     * Also stores the caller's list; totalTime is summed only here, so later changes to the list
     * do not update it.
     */
    fun setTimeList(timeList: ArrayList<Long>) {
        this.timeList = timeList
        totalTime = 0L
        for (i in timeList) {
            totalTime += i
        }
        invalidate()
    }
}
