/*
 * Reacts to a transition picked in the edit screen's transition layout by storing the mode in the
 * view model and applying it to the current transition video. Playback is paused, the filter is
 * applied, and then it seeks to just before that video's start and plays again so the result is
 * seen at once.
 */
package com.bratalia.privatedomain.activity

import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.bratalia.privatedomain.view.video.transition.EditVideoTransitionLayout

class TransitionListener(private val activity: EditVideoActivity) : EditVideoTransitionLayout.TransitionListener {
    override fun onTransitionSelected(mode: GlFilterType) {
        activity.pausePlayback()
        // UNKNOWN clears the selection to null; any other mode is written only when it differs, so
        // observers are not notified again for the same mode.
        if (mode === GlFilterType.UNKNOWN) {
            activity.mViewModel.transitionModeData.value = null
        } else if (activity.mViewModel.transitionModeData.getValue() !== mode) {
            activity.mViewModel.transitionModeData.setValue(mode)
        }
        val videoId = activity.mViewModel.transitionVideoIdData.value
        // A transition video id must already be set, because it is read with !!.
        val config = activity.mViewModel.getFilterConfigById(videoId!!)
        val videoView = activity.mBinding.editGlVideoView

        // 应用转场特效
        VideoEditUtil.selectFilter(videoView, videoId, config)
        val videoList = activity.mViewModel.videoListData.value!!
        // Total duration of the clips before this video, which is where the transition plays.
        val total = VideoEditUtil.getDurationBefore(videoId, videoView, videoList)

        // 定位到该位置前200毫秒
        activity.mBinding.editGlVideoView.seekTo(total - 200L)
        activity.startPlayback()
    }
}
