/*
 * Crops the picked image to an aspect ratio snapped from the current canvas ratio, and passes the
 * result to BgBitmapCallback.
 */
package com.bratalia.privatedomain.activity

import android.graphics.Point
import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.ResultCallback
import com.bratalia.privatedomain.select.MediaData

class BgPickResultCallback(private val activity: EditVideoActivity) : ResultCallback {

    override fun onSuccess(result: ArrayList<MediaData>) {
        // 获得画布比例，矫正裁剪图片比例
        val ratio = activity.mViewModel.canvasModeData.value!!
        var horizontalRatio = 1
        var verticalRatio = 1
        // Exactly 1 gives 1:1, 1.7 or more gives 16:9, and 0.5 up to just below 1 gives 9:16; for
        // example, 0.5625 gives 9:16.
        when {
            ratio == 1F -> {
                horizontalRatio = 1
                verticalRatio = 1
            }
            ratio >= 1.7F -> {
                horizontalRatio = 16
                verticalRatio = 9
            }
            ratio < 1F && ratio >= 0.5F -> {
                horizontalRatio = 9
                verticalRatio = 16
            }
            else -> {
                horizontalRatio = 16
                verticalRatio = 9
            }
        }
        // Only the first item is cropped, which matches the picker's maxCount of 1.
        ImagePicker.instance.startCrop(
            activity.applicationContext, result[0].realPath,
            horizontalRatio,
            verticalRatio,
            BgBitmapCallback(
                activity
            )
        )
    }

    override fun onCancel() {
    }
}
