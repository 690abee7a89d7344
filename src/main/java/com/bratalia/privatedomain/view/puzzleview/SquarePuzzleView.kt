/*
 * PuzzleView forced to a square after the parent view measures it.
 */
package com.bratalia.privatedomain.view.puzzleview

import android.content.Context
import android.util.AttributeSet
import kotlin.math.min

/** 正方形的拼图视图（模板预览） */
class SquarePuzzleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PuzzleView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With an unspecified height, as in a scroll, the width is used; otherwise the smaller
        // side is used, so 600x400 becomes 400x400.
        val size = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) measuredWidth
        else min(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }
}
