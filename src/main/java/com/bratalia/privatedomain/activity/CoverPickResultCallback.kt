package com.bratalia.privatedomain.activity

import android.graphics.Point
import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.ResultCallback
import com.bratalia.privatedomain.select.MediaData

class CoverPickResultCallback(private val activity: EditVideoActivity) : ResultCallback {

    override fun onSuccess(result: ArrayList<MediaData>) {
        // 获得画布比例，矫正裁剪图片比例
        val radio = activity.mViewModel.canvasModeData.value!!
        var horizontalRadio = 1
        var verticalRadio = 1
        when {
            radio == 1F -> {
                horizontalRadio = 1
                verticalRadio = 1
            }
            radio >= 1.7F -> {
                horizontalRadio = 16
                verticalRadio = 9
            }
            radio < 1F && radio >= 0.5F -> {
                horizontalRadio = 9
                verticalRadio = 16
            }
            else -> {
                horizontalRadio = 16
                verticalRadio = 9
            }
        }
        ImagePicker.instance.startCrop(
            activity.applicationContext, result[0].realPath,
            horizontalRadio,
            verticalRadio,
            CoverBitmapCallback(
                activity
            )
        )
    }

    override fun onCancel() {
    }
}
