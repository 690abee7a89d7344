/*
 * Records the chosen filter type in the view model and then re-renders the video view with the
 * current config.
 */
package com.bratalia.privatedomain.activity

import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.bratalia.privatedomain.view.video.filter.EditVideoFilterLayout

class FilterListener(private val activity: EditVideoActivity) : EditVideoFilterLayout.FilterListener {

    override fun onFilterSelected(mode: GlFilterType) {

        // UNKNOWN clears the stored filter. Any other type is written only when it differs from
        // the stored one, but selectFilter runs in every case, so picking the same filter again
        // still re-renders.
        if (mode == GlFilterType.UNKNOWN) {
            activity.mViewModel.filterModeData.value = null
        } else {
            if (activity.mViewModel.filterModeData.value != mode) {
                activity.mViewModel.filterModeData.value = mode
            }
        }

        VideoEditUtil.selectFilter(
            activity.mBinding.editGlVideoView,
            activity.nowVideoInfoId,
            activity.mViewModel.currentFilterConfig
        )

    }

}
