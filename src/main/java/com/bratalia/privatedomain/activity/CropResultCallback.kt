/*
 * Passes a successfully cropped bitmap to GongGeActivity.splitBitmap; a cancelled crop does
 * nothing.
 */
package com.bratalia.privatedomain.activity

import android.graphics.Bitmap
import com.dalnolin.mediakit.picker.CropCallback

class CropResultCallback(private val activity: GongGeActivity) : CropCallback {

    override fun onSuccess(bitmap: Bitmap) {
        activity.splitBitmap(bitmap)
    }

    override fun onCancel() {

    }
}
