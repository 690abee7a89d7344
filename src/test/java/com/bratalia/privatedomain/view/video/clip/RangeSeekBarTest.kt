/*
 * Drives a RangeSeekBar with synthetic touch drags under Robolectric and records every listener
 * callback, so each check reads the last reported range, action and thumb. The bar built by bar()
 * is 1024 px wide, covers 0 to 10000 and keeps a 1950 minimum gap. drag() replays a down, move and
 * up sequence at one timestamp.
 */
package com.bratalia.privatedomain.view.video.clip

import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RangeSeekBarTest {

    /**
     * Each entry holds minValue, maxValue, action, isMin and pressedThumb, in the order the
     * listener adds them. The checks mostly read calls.last(), which is the up event.
     */
    private val calls = ArrayList<List<Any?>>()

    private fun bar(): RangeSeekBar {
        val bar = RangeSeekBar(RuntimeEnvironment.getApplication())
        // Gives the view its 1024 px width before any touch, which the pixel x values in the
        // checks assume.
        bar.layout(0, 0, 1024, 48)
        bar.setRangeBounds(0L, 10_000L)
        bar.setMinCutTime(1950L)
        bar.setOnRangeSeekBarChangeListener(object : RangeSeekBar.OnRangeSeekBarChangeListener {
            override fun onRangeSeekBarChanged(bar: RangeSeekBar, minValue: Double, maxValue: Double, action: Int,
                                               isMin: Boolean, pressedThumb: RangeSeekBar.Thumb?) {
                calls.add(listOf(minValue, maxValue, action, isMin, pressedThumb))
            }
        })
        return bar
    }

    private fun drag(bar: RangeSeekBar, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        // The move and the up both use toX. A y of 24 is the middle of the 48 px height.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            bar.onTouchEvent(MotionEvent.obtain(t, t, action, x, 24f, 0))
        }
    }

    @Test
    fun thumbsKeepTheMinimumCutTimeApart() {
        val bar = bar()
        // 12 dp in pixels for this density. Half of it from either end puts the down event on the
        // thumb at that end.
        val edge = 12 * RuntimeEnvironment.getApplication().resources.displayMetrics.density
        // 右滑块拖到最左：停在左滑块之后 1950 ms
        drag(bar, 1024 - edge / 2, 0f)
        // The right thumb dragged to x 0 cannot pass the left thumb: it stops at 0 + 1950, and the
        // event reports isMin false and Thumb.MAX.
        assertEquals(listOf(0.0, 1950.0, MotionEvent.ACTION_UP, false, RangeSeekBar.Thumb.MAX), calls.last())
        // 左滑块拖到最右：停在右滑块之前 1950 ms，即仍为 0
        drag(bar, edge / 2, 1024f)
        // The max is now 1950 and the gap is 1950, so dragging the left thumb to the far right
        // leaves the min at 0.
        assertEquals(listOf(0.0, 1950.0, MotionEvent.ACTION_UP, true, RangeSeekBar.Thumb.MIN), calls.last())
        // 已选范围由 setRange 设定后，左滑块可拖到中点
        bar.setRange(0.0, 10_000.0)
        drag(bar, edge / 2, 512f)
        // x 512 of 1024 is half of 10000, so 5000 within 1.
        assertEquals(5000.0, calls.last()[0] as Double, 1.0)
        // The callback before the last came from ACTION_MOVE, so values are reported during the
        // drag and not only on release.
        assertEquals(MotionEvent.ACTION_MOVE, calls[calls.size - 2][2])
    }
}
