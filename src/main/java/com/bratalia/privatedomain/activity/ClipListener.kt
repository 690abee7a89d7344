/*
 * Forwards clip panel events. A seek updates the view model's progress and moves the current video
 * to that time. A range change only stores the start and end bounds and does not re-render.
 */
package com.bratalia.privatedomain.activity

import com.bratalia.privatedomain.view.video.clip.EditVideoClipLayout

class ClipListener(private val activity: EditVideoActivity) : EditVideoClipLayout.ClipListener {
    override fun onSeekPositionChanged(progress: Long) {
        // The same progress value drives both the view model and the GL view, so the two stay at
        // one position.
        activity.mViewModel.updateProgressByTime(progress)
        activity.mBinding.editGlVideoView.seekTo(activity.nowVideoInfoId, progress)
    }

    override fun onRangeChanged(startRange: Double, endRange: Double) {
        activity.mViewModel.cutLeftData.value = startRange
        activity.mViewModel.cutRightData.value = endRange
    }

}
