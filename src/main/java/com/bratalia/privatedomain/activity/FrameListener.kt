/*
 * Stores the chosen frame image id and re-renders the preview, but only when the id actually
 * changes.
 */
package com.bratalia.privatedomain.activity

import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.bratalia.privatedomain.view.video.frame.EditVideoFrameLayout

class FrameListener(private val activity: EditVideoActivity) : EditVideoFrameLayout.FrameListener {
    override fun onFrameSelected(frameImgId: Int) {
        // Both branches do the same work; taken together they skip only a repeat of the stored id.
        // A first pick made while the value is null, or a new id, re-renders, and picking the same
        // id again does nothing.
        if (activity.mViewModel.frameImgIdData.value == null) {
            activity.mViewModel.frameImgIdData.value = frameImgId
            VideoEditUtil.selectFilter(
                activity.mBinding.editGlVideoView,
                activity.nowVideoInfoId,
                activity.mViewModel.currentFilterConfig
            )
        } else if (activity.mViewModel.frameImgIdData.value != frameImgId) {
            activity.mViewModel.frameImgIdData.value = frameImgId
            VideoEditUtil.selectFilter(
                activity.mBinding.editGlVideoView,
                activity.nowVideoInfoId,
                activity.mViewModel.currentFilterConfig
            )
        }
    }

}
