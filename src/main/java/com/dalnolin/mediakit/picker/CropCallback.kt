/*
 * Receives the cropped bitmap on success, or notice that cropping was cancelled.
 */
package com.dalnolin.mediakit.picker

import android.graphics.Bitmap

interface CropCallback {
    fun onSuccess(bitmap: Bitmap)

    fun onCancel()
}
