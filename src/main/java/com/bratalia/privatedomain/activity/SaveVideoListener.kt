/*
 * Tracks the export render that writes to path. On completion it waits 500 ms, closes the dialog,
 * clears the render listeners, opens ShareActivity with the file and finishes the editor. On
 * failure it closes the dialog and shows an error toast on the UI thread. Cancelling only closes
 * the dialog. Every outcome clears the render listeners.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.widget.ProgressBar
import com.dalnolin.mediakit.MediaKit
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.render.filter.GlFilterListener
import com.bratalia.privatedomain.R

class SaveVideoListener(
    private val progressBar: ProgressBar,
    private val activity: EditVideoActivity,
    private val path: String
) : GlFilterListener {

    override fun onCanceled() {
        DialogUtil.dismiss()
        MediaKit.instance(activity.applicationContext).clearRenderListeners()
    }

    override fun onCompleted() {
        // The share screen opens 500 ms after the render reports completion.
        activity.postDelayed({
            shareEditedVideo(activity, path)
        }, 500)
    }

    override fun onFailed(e: Exception?) {
        // The dialog closes at once, while the toast and the listener clearing go through
        // runOnUiThread.
        DialogUtil.dismiss()
        activity.runOnUiThread { showSaveError(activity) }
    }

    override fun onProgress(progress: Double) {
        // Progress is scaled by 100, so 0.8 sets the bar to 80.
        progressBar.progress = (progress * 100).toInt()
    }

    companion object {
        /**
         * 分享编辑视频
         */
        private fun shareEditedVideo(activity: EditVideoActivity, path: String) {
            DialogUtil.dismiss()
            MediaKit.instance(activity.applicationContext).clearRenderListeners()
            val intent = Intent(activity.applicationContext, ShareActivity::class.java)
            // ShareActivity receives the output path, is_img set to false and share_type set to
            // true.
            intent.putExtra("preview_path", path)
            intent.putExtra("is_img", false)
            intent.putExtra("share_type", true)
            activity.startActivity(intent)
            // Finishing the editor keeps back navigation from the share screen from returning to
            // it.
            activity.finish()
        }

        /**
         * 显示保存视频发生错误
         */
        private fun showSaveError(activity: EditVideoActivity) {
            ToastUtil.show(
                activity.applicationContext,
                activity.resources.getString(R.string.error_save)
            )
            // Listeners are cleared after the toast, so a failed save still leaves no render
            // listener registered.
            MediaKit.instance(activity.applicationContext).clearRenderListeners()
        }
    }

}
