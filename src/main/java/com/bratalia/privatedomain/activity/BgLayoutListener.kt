/*
 * Links the background panel to the activity. Adding an image opens the picker, which feeds
 * BgPickResultCallback and then BgBitmapCallback. Choosing live, choosing a bitmap or changing the
 * blur value first writes the view model's background state and then passes currentFilterConfig to
 * the GL video view. Because the writes come first, the config is read only after they are made.
 */
package com.bratalia.privatedomain.activity

import android.graphics.Bitmap
import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.PickerConfig
import com.bratalia.privatedomain.select.MediaMimeType
import com.bratalia.privatedomain.view.video.bg.EditVideoBgLayout

class BgLayoutListener(private val activity: EditVideoActivity) : EditVideoBgLayout.BgLayoutListener {
    /**
     * The picker takes a single image, without the camera and with cropping on, and sends the pick
     * to BgPickResultCallback so it can be cropped to the canvas shape.
     */
    override fun onAdd() {
        val config = PickerConfig()
        config.mimeType = MediaMimeType.typeImage
        config.maxCount = 1
        config.spanCount = 1
        config.showCamera = false
        config.crop = true
        config.callback = BgPickResultCallback(
            activity
        )
        ImagePicker.instance.start(activity, config)
    }

    /**
     * The live and bitmap backgrounds exclude each other: this clears the bitmap and sets the live
     * flag, and onBitmapSelected does the reverse.
     */
    override fun onLiveSelected() {
        activity.mViewModel.bgBitmapData.value = null
        activity.mViewModel.bgLiveData.value = true
        VideoEditUtil.selectFilter(
            activity.mBinding.editGlVideoView,
            activity.nowVideoInfoId,
            activity.mViewModel.currentFilterConfig
        )
    }

    /**
     * A null bitmap is stored as given, so the live flag is still cleared and no bitmap is set.
     */
    override fun onBitmapSelected(bitmap: Bitmap?) {
        activity.mViewModel.bgBitmapData.value = bitmap
        activity.mViewModel.bgLiveData.value = false
        VideoEditUtil.selectFilter(
            activity.mBinding.editGlVideoView,
            activity.nowVideoInfoId,
            activity.mViewModel.currentFilterConfig
        )
    }

    /**
     * The blur value is stored unchanged before the preview is re-rendered.
     */
    override fun onVagueChanged(vague: Int) {
        activity.mViewModel.bgVagueData.value = vague
        VideoEditUtil.selectFilter(
            activity.mBinding.editGlVideoView,
            activity.nowVideoInfoId,
            activity.mViewModel.currentFilterConfig
        )
    }

}
