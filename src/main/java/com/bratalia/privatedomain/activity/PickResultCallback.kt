/*
 * Starts cropping the picker's first result at the current cutter's aspect ratio; cancelling the
 * pick does nothing.
 */
package com.bratalia.privatedomain.activity

import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.ResultCallback
import com.bratalia.privatedomain.select.MediaData

class PickResultCallback(private val activity: GongGeActivity) : ResultCallback {

    override fun onSuccess(result: ArrayList<MediaData>) {
        // activity.cutter must already be set, which pickImage does before starting the picker.
        ImagePicker.getInstance().startCrop(activity.applicationContext, result[0].realPath, activity.cutter!!.getAspectX(), activity.cutter!!.getAspectY(), CropResultCallback(activity))
    }

    override fun onCancel() {

    }

}
