package com.bratalia.privatedomain.activity

import android.graphics.Bitmap
import com.dalnolin.mediakit.picker.CropCallback

class CropResultCallback(private val context: GongGeActivity) : CropCallback {

    override fun onSuccess(bitmap: Bitmap) {
        context.splitBitmap(bitmap)
    }

    override fun onCancel() {

    }
}
