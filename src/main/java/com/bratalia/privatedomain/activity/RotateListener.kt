/*
 * Stores flip and rotation choices in the view model and re-renders the preview with them. A
 * rotation also turns the crop box to match.
 */
package com.bratalia.privatedomain.activity

import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.bratalia.privatedomain.view.video.rotate.EditVideoRotateLayout

class RotateListener(private val activity: EditVideoActivity) : EditVideoRotateLayout.RotateListener {

    override fun onModeChanged(rotateHorizontal: Boolean, rotateVertical: Boolean) {
        // Both flip flags are written together, so each call replaces the previous pair.
        activity.mViewModel.rotateHorizontalData.value = rotateHorizontal
        activity.mViewModel.rotateVerticalData.value = rotateVertical
        VideoEditUtil.selectFilter(
            activity.mBinding.editGlVideoView,
            activity.nowVideoInfoId,
            activity.mViewModel.currentFilterConfig
        )
    }

    override fun onRotateChanged(rotateMode: Int) {
        activity.mViewModel.rotateModeData.value = rotateMode
        // 改变裁切框旋转角度
        activity.mBinding.videoCutView.setRotateMode(activity.mViewModel.rotateModeData.value!!)
        VideoEditUtil.selectFilter(
            activity.mBinding.editGlVideoView,
            activity.nowVideoInfoId,
            activity.mViewModel.currentFilterConfig
        )
    }

}
