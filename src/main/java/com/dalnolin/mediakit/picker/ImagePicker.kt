/*
 * Singleton that starts the image selection or crop screens and keeps the settings they run with.
 * The select intents carry no extras, so the picker config is handed over only through the config
 * field of this shared instance. Cropping likewise keeps its callback in cropCallback and sends
 * the path and x, y values as intent extras. Each call overwrites the stored value, so a later
 * start replaces the settings of an earlier one.
 */
package com.dalnolin.mediakit.picker

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.bratalia.privatedomain.select.ImageCropActivity
import com.bratalia.privatedomain.select.ImageSelectActivity

class ImagePicker private constructor() {

    var config: PickerConfig? = null
        private set

    var cropCallback: CropCallback? = null
        private set

    fun start(context: Context, config: PickerConfig) {
        this.config = config
        val intent = Intent(context, ImageSelectActivity::class.java)
        context.startActivity(intent)
    }

    fun startForResult(activity: FragmentActivity, config: PickerConfig, requestCode: Int) {
        this.config = config
        val intent = Intent(activity, ImageSelectActivity::class.java)
        activity.startActivityForResult(intent, requestCode)
    }


    fun startCrop(context: Context, path: String, x: Int, y: Int, cropCallback: CropCallback) {
        this.cropCallback = cropCallback
        val intent = Intent(context, ImageCropActivity::class.java)
        // Needed for starting an activity from a Context that is not an Activity, such as the
        // application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("path", path)
        intent.putExtra("x", x)
        intent.putExtra("y", y)
        context.startActivity(intent)
    }


    companion object {
        /**
         * The single instance is held statically for the life of the process, which this lint
         * suppression accepts.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        val instance: ImagePicker = ImagePicker()

        fun getInstance(): ImagePicker {
            return instance
        }
    }

}
