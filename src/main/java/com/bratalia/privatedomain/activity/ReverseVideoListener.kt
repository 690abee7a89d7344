/*
 * Tracks a render that writes a reversed copy of the current clip to path. Progress updates the
 * bar. On completion, work moves to the UI thread: the GL view loads the reversed file, the clip
 * info is marked inverted with its new path, and the list row is refreshed. After a 500 ms delay,
 * the timeline is refreshed, the clip is made current and the dialog closes. Every outcome clears
 * MediaKit's render listeners, and cancelling also deletes the file at path.
 */
package com.bratalia.privatedomain.activity

import android.net.Uri
import android.widget.ProgressBar
import com.dalnolin.mediakit.MediaKit
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.render.filter.GlFilterListener

class ReverseVideoListener(
    private val progressBar: ProgressBar,
    private val activity: EditVideoActivity,
    private val path: String
) : GlFilterListener {

    override fun onCanceled() {
        // The file at path is removed because the render did not finish.
        FileHelper.deleteFile(activity.applicationContext, path)
        DialogUtil.dismiss()
        // 清除渲染监听
        MediaKit.instance(activity.applicationContext).clearRenderListeners()
    }

    override fun onCompleted() {
        // Applying the result touches views and the video list, so it runs through runOnUiThread.
        activity.runOnUiThread {
            applyReverseResult(
                activity,
                path
            )
        }
    }

    override fun onFailed(e: Exception?) {
        DialogUtil.dismiss()
        // The user sees a failure toast and the clip is left unchanged.
        ToastUtil.show(activity.applicationContext, "视频倒放失败了")
        MediaKit.instance(activity.applicationContext).clearRenderListeners()
    }

    override fun onProgress(progress: Double) {
        // Progress is scaled by 100, so 0.42 sets the bar to 42.
        progressBar.progress = (progress * 100).toInt()
    }

    companion object {
        /**
         * 应用倒放结果
         */
        private fun applyReverseResult(activity: EditVideoActivity, path: String) {
            activity.mBinding.editGlVideoView.reverse(
                activity.nowVideoInfo.id,
                Uri.parse(path)
            )
            // The clip info is updated after the view already has the new Uri, so the list refresh
            // shows the reversed path and the inverted flag.
            activity.nowVideoInfo.inverted = true
            activity.nowVideoInfo.path = path
            activity.mBinding.listLayoutBinding.videoList.setNotifyData(activity.nowVideoInfo)
            //  清除渲染监听
            MediaKit.instance(activity.applicationContext).clearRenderListeners()
            // The timeline refresh and success toast wait 500 ms after the reversed clip is
            // loaded.
            activity.postDelayed({
                showReverseSuccess(activity)
            }, 500)
        }

        /**
         * 显示倒放成功
         */
        private fun showReverseSuccess(activity: EditVideoActivity) {
            // The timeline is rebuilt before the clip is made current again and the dialog closes.
            activity.refreshTimeline()
            activity.mBinding.editGlVideoView.current(activity.nowVideoInfo.id)
            DialogUtil.dismiss()
            ToastUtil.show(activity.applicationContext, "视频倒放成功")
        }
    }

}
