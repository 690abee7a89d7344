/*
 * Receives the export callbacks from MediaKit for one save started by EditVideoCompressActivity
 * and drives its progress dialog. Progress comes in as a fraction and is shown as a percent. On
 * success it opens ShareActivity with the output path. Cancel deletes the partial file, and
 * failure shows a toast; both clear MediaKit's listeners.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.widget.ProgressBar
import com.dalnolin.mediakit.MediaKit
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.render.filter.GlFilterListener
import com.bratalia.privatedomain.R

class SaveRenderListener(
    private val bar: ProgressBar,
    private val activity: EditVideoCompressActivity,
    private val fileName: String
) : GlFilterListener {
    override fun onProgress(progress: Double) {
        // A fraction of 0.375 becomes 37, because toInt truncates.
        bar.progress = (progress * 100).toInt()
    }

    override fun onCompleted() {
        // The 500 ms delay runs before the dialog closes and the share screen opens; the editor is
        // then finished so back does not return to it.
        activity.postDelayed(Runnable {
            DialogUtil.dismiss()
            val shareIntent = Intent(activity.applicationContext, ShareActivity::class.java)
            shareIntent.putExtra("preview_path", fileName)
            shareIntent.putExtra("is_img", false)
            // Marks the output as a video; the share screen gets the file path rather than the
            // editor's state.
            shareIntent.putExtra("share_type", false)
            activity.startActivity(shareIntent)
            activity.finish()
        }, 500L)
    }

    override fun onCanceled() {
        // The output is removed so a cancelled save leaves no partial file.
        FileHelper.deleteFile(activity.applicationContext, fileName)
        DialogUtil.dismiss()
        MediaKit.instance(activity.applicationContext).clearRenderListeners()
    }

    override fun onFailed(e: Exception?) {
        DialogUtil.dismiss()
        // The toast and listener cleanup are posted to the UI thread.
        activity.runOnUiThread(Runnable {
            ToastUtil.show(activity.applicationContext, activity.resources.getString(R.string.error_save))
            MediaKit.instance(activity.applicationContext).clearRenderListeners()
        })
    }
}
