/*
 * Builds a video trimming panel from a frame strip, a range seek bar and three time labels.
 * setData should be called once the children have been inflated. It binds those children, starts
 * thumbnail loading for the video path, sets the seek bar bounds to the full video length and
 * applies the saved cut range. Each change reported by the seek bar goes to the ClipListener and
 * is also written into the labels. When the finger lifts, the value of the thumb that moved is
 * also sent as a seek position.
 */
package com.bratalia.privatedomain.view.video.clip

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalnolin.mediakit.bitmap.TimeUtils
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.bean.EditVideoInfo

class EditVideoClipLayout : RelativeLayout {

    var startText: TextView? = null
    var durationText: TextView? = null
    var totalTimeText: TextView? = null
    var preFrameView: PreFrameView? = null
    var rangeSeekBar: RangeSeekBar? = null

    private var listener: ClipListener? = null
    private var videoDuration: Long = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * initViews runs even when info is null, so the child views are bound either way, but the bar
     * and labels keep whatever they showed before.
     */
    fun setData(info: EditVideoInfo?) {
        initViews()
        info?.let {
            preFrameView!!.setVideo(info.path!!)
            rangeSeekBar!!.setRangeBounds(0L, it.videoDuration)
            videoDuration = it.videoDuration
            // A non-positive right cut means the clip runs to the end of the video
            val max = if (it.infoConfig.cut_right_duration <= 0.0) videoDuration.toDouble() else it.infoConfig.cut_right_duration
            // Example: with cut_left_duration 2000, cut_right_duration 0 and videoDuration 60000,
            // the selected range becomes 2000.0 to 60000.0.
            rangeSeekBar!!.setRange(it.infoConfig.cut_left_duration, max)
            updateTimeTexts(it.infoConfig.cut_left_duration, max)
        }
    }

    fun setListener(listener: ClipListener) {
        this.listener = listener
    }

    /**
     * The null check on startText means the views are looked up and the listener is attached only
     * once. Calling this before the children exist leaves rangeSeekBar null, and the !! throws.
     */
    fun initViews() {
        if (startText == null) {
            startText = findViewById(R.id.start)
            totalTimeText = findViewById(R.id.text_time)
            durationText = findViewById(R.id.duration)
            preFrameView = findViewById(R.id.frame_seek_bar)
            rangeSeekBar = findViewById(R.id.range_seek_bar_frame)
            rangeSeekBar!!.setOnRangeSeekBarChangeListener(object : RangeSeekBar
            .OnRangeSeekBarChangeListener {
                override fun onRangeSeekBarChanged(rangeSeekBar: RangeSeekBar, startValue: Double, endValue: Double, action: Int,
                                                   isMin: Boolean, thumb: RangeSeekBar.Thumb?) {
                    // Only a release reports a seek position. A MIN thumb gives the start value,
                    // and any other thumb, including null, gives the end value, truncated to Long.
                    if (action == MotionEvent.ACTION_UP) {
                        val position: Long = if (thumb == RangeSeekBar.Thumb.MIN) {
                            startValue.toLong()
                        } else {
                            endValue.toLong()
                        }
                        listener?.onSeekPositionChanged(position)
                    }
                    // Range updates go out for every action, not only on release, so listeners see
                    // each drag step.
                    listener?.onRangeChanged(startValue, endValue)
                    updateTimeTexts(startValue, endValue)
                }
            })
        }
    }

    /**
     * Duration is the difference of the two values, truncated after subtracting: 1500.7 and 4000.2
     * give 2499.5, shown as 2499. The total label uses videoDuration, which stays 0 until setData
     * has seen a non-null info.
     */
    private fun updateTimeTexts(startValue: Double?, endValue: Double?) {
        if (startValue != null && endValue != null) {
            durationText?.text = TimeUtils.TimeFormatter.format((endValue - startValue).toLong())
            startText?.text = TimeUtils.TimeFormatter.format(startValue.toLong())
            totalTimeText?.text = TimeUtils.TimeFormatter.format(videoDuration)
        }
    }

    interface ClipListener {
        fun onRangeChanged(start: Double, end: Double)
        fun onSeekPositionChanged(position: Long)
    }
}
