/*
 * Takes the cropped background bitmap returned by the crop step and adds it to the activity's
 * background layout; a cancelled crop changes nothing.
 */
package com.bratalia.privatedomain.activity

import android.graphics.Bitmap
import com.dalnolin.mediakit.picker.CropCallback

class BgBitmapCallback(private val activity: EditVideoActivity) : CropCallback {
    override fun onSuccess(result: Bitmap) {
        activity.mBinding.bgLayoutBinding.bgLayout.addBitmap(result)
    }

    override fun onCancel() {

    }
}
