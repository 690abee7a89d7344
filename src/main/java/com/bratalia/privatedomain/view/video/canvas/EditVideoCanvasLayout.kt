/*
 * Shows four aspect-ratio buttons for a video canvas, with the choice kept as a width-to-height
 * float where 0 stands for free. The views are looked up lazily by initViews, and every public
 * method calls it first, so callers may use them in any order. A tap sets ratio, retints the icons
 * so the chosen one is white and the others use color_60, and then reports the value to
 * CanvasLayoutListener. setCanvasMode changes the same state without a callback.
 */
package com.bratalia.privatedomain.view.video.canvas

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bratalia.privatedomain.R

class EditVideoCanvasLayout : RelativeLayout {

    /**
     * A tap stores one of 0.0f, 1.0f, 0.5625f or 16f/9f, while setCanvasMode can store any value.
     */
    private var ratio = 0.0f
    private var freeRatioView: ImageView? = null
    private var squareRatioView: ImageView? = null
    private var portraitRatioView: ImageView? = null
    private var landscapeRatioView: ImageView? = null
    private var listener: CanvasLayoutListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun onFreeClick(view: View) {
        // Icons are retinted before the listener is told, so the highlight is already current when
        // the callback runs.
        ratio = 0.0f
        updateIcons()
        listener?.onRatioChanged(ratio)
    }

    private fun onSquareClick(view: View) {
        ratio = 1.0f
        updateIcons()
        listener?.onRatioChanged(ratio)
    }


    private fun onPortraitClick(view: View) {
        // 0.5625 is 9 / 16, a tall frame; this float is exact, so the equality test in updateIcons
        // matches it.
        ratio = 0.5625f
        updateIcons()
        listener?.onRatioChanged(ratio)
    }

    private fun onLandscapeClick(view: View) {
        // This is the same expression updateIcons compares against, so both give the identical
        // float and the equality holds.
        ratio = 16.0f / 9.0f
        updateIcons()
        listener?.onRatioChanged(ratio)
    }

    fun initViews() {
        // freeRatioView acts as the one-time guard, so later calls skip the lookups and do not
        // register the click listeners again.
        if (freeRatioView == null) {
            freeRatioView = findViewById(R.id.img_canvas_free)
            squareRatioView = findViewById(R.id.img_canvas_square)
            portraitRatioView = findViewById(R.id.img_canvas_portrait)
            landscapeRatioView = findViewById(R.id.img_canvas_landscape)
            freeRatioView!!.setOnClickListener { onFreeClick(it) }
            squareRatioView!!.setOnClickListener { onSquareClick(it) }
            portraitRatioView!!.setOnClickListener { onPortraitClick(it) }
            landscapeRatioView!!.setOnClickListener { onLandscapeClick(it) }
        }
    }

    /**
     * Restores a ratio from the host without calling onRatioChanged.
     */
    fun setCanvasMode(ratio: Float) {
        initViews()
        this.ratio = ratio
        updateIcons()
    }

    fun setListener(listener: CanvasLayoutListener) {
        initViews()
        this.listener = listener
    }

    /**
     * The icon to highlight is picked by exact float equality; a ratio that matches none of the
     * four values leaves every tint as the previous call set it.
     */
    fun updateIcons() {
        initViews()
        if (ratio == 0.0f) { // 自由
            freeRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.white)
            )
            squareRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            portraitRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            landscapeRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
        } else if (ratio == 1.0f) { // 正方形
            freeRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            squareRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.white)
            )
            portraitRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            landscapeRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
        } else if (ratio == 0.5625f) { // 竖向
            freeRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            squareRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            portraitRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.white)
            )
            landscapeRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
        } else if (ratio == 16.0f / 9.0f) { // 横向
            freeRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            squareRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            portraitRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.color_60)
            )
            landscapeRatioView!!.setImageTintList(
                ContextCompat.getColorStateList(context, R.color.white)
            )
        }
    }

    /**
     * Receives the new ratio after each tap, with 0 meaning free.
     */
    interface CanvasLayoutListener {
        fun onRatioChanged(ratio: Float)
    }
}
