/*
 * Stores a newly chosen canvas ratio and re-renders the preview with the updated config. This
 * stored ratio is also the value BgPickResultCallback reads when it picks a crop shape.
 */
package com.bratalia.privatedomain.activity

import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.bratalia.privatedomain.view.video.canvas.EditVideoCanvasLayout

class CanvasRatioListener(private val activity: EditVideoActivity) : EditVideoCanvasLayout.CanvasLayoutListener {
    override fun onRatioChanged(canvasMode: Float) {
        activity.mViewModel.canvasModeData.value = canvasMode
        VideoEditUtil.selectFilter(
            activity.mBinding.editGlVideoView,
            activity.nowVideoInfoId,
            activity.mViewModel.currentFilterConfig
        )
    }

}
