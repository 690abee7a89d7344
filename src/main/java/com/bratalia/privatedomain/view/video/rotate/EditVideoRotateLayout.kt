/*
 * Turns four child image buttons into two toggle modes (left-right and top-bottom) and a rotation
 * angle that steps by 90 degrees. Every public method except the constructors calls initViews
 * first, so the layout must already hold children with those ids when any of them runs. A click
 * changes state, retints the toggle it touched and then reports the whole state through
 * RotateListener. The setters change state, and tint for the toggles, without calling the
 * listener.
 */
package com.bratalia.privatedomain.view.video.rotate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bratalia.privatedomain.R

class EditVideoRotateLayout : LinearLayout {
    private var leftRightImgMode = false
    private var topBottomImgMode = false
    /**
     * -1 means no angle set yet; the first step treats it as 0, so a first right click reports 90
     * and a first left click reports 270.
     */
    private var rotateValue = -1
    /**
     * Slots 0 to 3 hold the left-right, top-bottom, rotate-left and rotate-right buttons, in that
     * order; a null slot 0 means the lookup has not run.
     */
    var imageViews: Array<ImageView?> = arrayOfNulls(4)
    private var listener: RotateListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    // Looks up the buttons once, on first use
    fun initViews() {
        // Checking only slot 0 makes later calls do nothing; if a view with one of these ids is
        // absent, the !! below throws.
        if (imageViews[0] == null) {
            imageViews[0] =
                findViewById(R.id.left_and_right_img)
            imageViews[1] =
                findViewById(R.id.top_and_bottom_img)
            imageViews[2] =
                findViewById(R.id.turn_lift_img)
            imageViews[3] =
                findViewById(R.id.turn_right_img)

            imageViews[0]!!.setOnClickListener { v -> onLeftRightClick(v) }
            imageViews[1]!!.setOnClickListener { v -> onTopBottomClick(v) }
            imageViews[2]!!.setOnClickListener { v -> onRotateLeftClick(v) }
            imageViews[3]!!.setOnClickListener { v -> onRotateRightClick(v) }
        }
    }

    fun setLeftAndRightImgMode(mode: Boolean) {
        initViews()
        leftRightImgMode = mode
        updateLeftRightTint()
    }

    fun setTopAndBottomImgMode(mode: Boolean) {
        initViews()
        topBottomImgMode = mode
        updateTopBottomTint()
    }

    /**
     * Stores the angle as given, with no tint and no wrapping until the next step; for example,
     * setRotateMode(180) followed by a left click reports 90.
     */
    fun setRotateMode(mode: Int) {
        initViews()
        rotateValue = mode
    }

    fun setListener(listener: RotateListener) {
        initViews()
        this.listener = listener
    }

    private fun onLeftRightClick(v: View) {
        leftRightImgMode = !leftRightImgMode
        updateLeftRightTint()
        // Both flags are passed, not just the one that changed, so the listener always receives
        // the full pair.
        listener?.onModeChanged(leftRightImgMode, topBottomImgMode)
    }

    private fun onTopBottomClick(v: View) {
        topBottomImgMode = !topBottomImgMode
        updateTopBottomTint()
        listener?.onModeChanged(leftRightImgMode, topBottomImgMode)
    }

    private fun onRotateLeftClick(v: View) {
        setRotateValue(false)
        // The value is reported after stepping, so the listener gets the new angle.
        listener?.onRotateChanged(rotateValue)
    }

    private fun onRotateRightClick(v: View) {
        setRotateValue(true)
        listener?.onRotateChanged(rotateValue)
    }

    fun updateLeftRightTint() {
        initViews()
        // func_tint2 marks the mode as on and func_tint as off; updateTopBottomTint applies the
        // same scheme to slot 1.
        if (leftRightImgMode) {
            imageViews[0]?.imageTintList = ContextCompat.getColorStateList(context, R.color.func_tint2)
        } else {
            imageViews[0]?.imageTintList = ContextCompat.getColorStateList(context, R.color.func_tint)
        }
    }

    fun updateTopBottomTint() {
        initViews()
        if (topBottomImgMode) {
            imageViews[1]?.imageTintList = ContextCompat.getColorStateList(context, R.color.func_tint2)
        } else {
            imageViews[1]?.imageTintList = ContextCompat.getColorStateList(context, R.color.func_tint)
        }
    }

    // Steps the rotation by 90 degrees, wrapping within 0..270
    private fun setRotateValue(plus: Boolean) {
        initViews()
        if (rotateValue == -1) {
            rotateValue = 0
        }
        if (plus) {
            rotateValue += 90
            // Wraps forward: 270 + 90 = 360 is over 270, so it becomes 0; going back, 0 - 90 = -90
            // becomes 270.
            if (rotateValue > 270) {
                rotateValue = 0
            }
        } else {
            rotateValue -= 90
            if (rotateValue < 0) {
                rotateValue = 270
            }
        }
    }

    interface RotateListener {
        fun onModeChanged(leftRightMode: Boolean, topBottomMode: Boolean)
        fun onRotateChanged(rotate: Int)
    }
}
