/*
 * Layout that excludes its whole area from system gestures, so edge swipes inside it reach its
 * children. The rect is recomputed and registered again only when layout reports a change.
 */
package com.bratalia.privatedomain.view.video

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat

class GestureExclusionView: RelativeLayout {
    private val gestureRect = Rect()
    //获取手势区域
    private val exclusionRects: List<Rect> = listOf(gestureRect)
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        //初始化手势区域
        if (changed) {
            // Sets left 0, top 0, right to the width and bottom to the height, in this view's own
            // coordinates.
            gestureRect[0, 0, r - l] = b - t
            ViewCompat.setSystemGestureExclusionRects(this, exclusionRects)
        }
    }

}
