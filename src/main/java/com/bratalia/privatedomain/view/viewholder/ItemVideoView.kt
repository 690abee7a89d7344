/*
 * Item view for one video, with buttons to play, edit, rename, delete or open its file. Each bind
 * stores the VideoInfo in the binding and attaches a fresh MenuClickListener holding that
 * VideoInfo and this view. Clicks are routed by view id. Rename and delete open DialogUtil dialogs
 * whose callbacks change the file through FileHelper. On success those callbacks report through
 * videoItemChangeListener, and on failure they show toasts.
 */
package com.bratalia.privatedomain.view.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.FileOpener
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.callback.ItemClickCallback
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.activity.EditVideoActivity
import com.bratalia.privatedomain.activity.VideoPlayActivity
import com.bratalia.privatedomain.base.BaseVMView
import com.bratalia.privatedomain.bean.VideoInfo
import com.bratalia.privatedomain.databinding.ViewItemVideoLayoutBinding
import java.io.File

class ItemVideoView(context: Context) :
    BaseVMView<VideoInfo, ViewItemVideoLayoutBinding>(context) {

    override fun getLayoutId(): Int = R.layout.view_item_video_layout

    /**
     * 重命名或删除成功后的监听回调
     */
    interface VideoItemChangeListener {
        /**
         * Both methods are called only after the file operation has succeeded, and the renamed
         * object already holds its new path and name.
         */
        fun onVideoRenamed(videoInfo: VideoInfo)
        fun onVideoDeleted(videoInfo: VideoInfo)
    }

    /**
     * Read when a callback fires, not when binding happens, so a listener set after setDataToView
     * is still reached; while null, successful renames and deletes notify nobody.
     */
    var videoItemChangeListener: VideoItemChangeListener? = null

    override fun setDataToView(data: VideoInfo) {
        dataBinding!!.videoInfo = data
        // A new listener is built on every bind so the buttons act on the data currently shown
        // rather than on data bound earlier to this view.
        dataBinding!!.callback = MenuClickListener(data, this)
    }

    /**
     * 条目按钮点击回调
     */
    class MenuClickListener(
        private val videoInfo: VideoInfo,
        private val itemVideoView: ItemVideoView
    ) :
        ItemClickCallback() {
        override fun onViewClick(v: View) {
            // Every button is ignored unless the inherited isClickAllowed check passes for the
            // clicked view.
            if (isClickAllowed(v)) {
                val context = v.context
                when (v.id) {
                    R.id.ic_play -> {

                        // Playback needs the file still on disk; otherwise only the
                        // error_file_miss toast is shown.
                        if (FileHelper.fileExists(videoInfo.path!!)) {
                            val intent =
                                Intent(context, VideoPlayActivity::class.java)
                            // Play sends a single String under video_path, while edit below sends
                            // an ArrayList under the same key.
                            intent.putExtra("video_path", videoInfo.path)
                            context.startActivity(intent)
                        } else {
                            ToastUtil.show(
                                context,
                                context.applicationContext.resources.getString(R.string.error_file_miss)
                            )
                        }
                    }

                    R.id.ic_edit -> {
                        // Duration is checked before the file, so a duration of 0 or less gives
                        // error_video even when the file exists.
                        if (videoInfo.duration > 0) {
                            if (FileHelper.fileExists(videoInfo.path!!)) {
                                val intent =
                                    Intent(context, EditVideoActivity::class.java)
                                val fileList = ArrayList<String>() //传递视频列表
                                fileList.add(videoInfo.path!!)
                                intent.putStringArrayListExtra(
                                    "video_path",
                                    fileList
                                )
                                context.startActivity(intent)
                            } else {
                                ToastUtil.show(
                                    context,
                                    context.applicationContext.resources.getString(R.string.error_file_miss)
                                )
                            }
                        } else {
                            ToastUtil.show(
                                context,
                                context.applicationContext.resources.getString(R.string.error_video)
                            )
                        }
                    }

                    R.id.ic_rename -> {
                        // The input dialog is prefilled with the current name, and the entered
                        // text goes to RenameCallback.onInput.
                        DialogUtil.showInput(
                            context,
                            false,
                            videoInfo.name!!,
                            context.resources.getString(R.string.ok),
                            context.resources.getString(R.string.cancel),
                            RenameCallback(context, videoInfo, itemVideoView)
                        )
                    }

                    R.id.ic_delete -> {
                        // Nothing is deleted until the user confirms, and then DeleteCallback.onOk
                        // performs the deletion.
                        DialogUtil.showConfirm(
                            context,
                            false,
                            context.resources.getString(R.string.dialog_delete_hint),
                            context.resources.getString(R.string.dialog_delete_msg),
                            context.resources.getString(R.string.ok),
                            context.resources.getString(R.string.cancel),
                            DeleteCallback(context, videoInfo, itemVideoView)
                        )
                    }

                    R.id.ic_open -> {
                        FileOpener.openFile(context, videoInfo.path!!, false)
                    }
                }
            }
        }

        /**
         * Validates the typed name and moves the file to a path in FileHelper's video directory,
         * always adding an .mp4 suffix.
         */
        class RenameCallback(
            private val context: Context,
            private val videoInfo: VideoInfo,
            private val itemVideoView: ItemVideoView
        ) : DialogUtil.InputListener {
            override fun onInput(name: String) {
                // An empty string gets rename_null_error, and a name containing a space gets
                // rename_exist_space and returns before the dismiss call at the end.
                if (name != "") {
                    if (name.contains(" ")) {
                        ToastUtil.show(
                            context,
                            context.resources.getString(R.string.rename_exist_space)
                        )
                        return
                    }
                    //新路径，带.mp4后缀
                    val newPath = FileHelper.getVideoDir() + name + ".mp4"
                    //原路径
                    val oldPath = videoInfo.path!!
                    // For the name clip2, newPath is getVideoDir() followed directly by clip2.mp4,
                    // so any separator must come from getVideoDir; if that file exists, the rename
                    // is refused with rename_exist.
                    val file = File(newPath)
                    if (file.exists()) {
                        ToastUtil.show(
                            context,
                            itemVideoView.resources.getString(R.string.rename_exist)
                        )
                        return
                    } else {
                        // The VideoInfo changes only after renameFile reports success, so a failed
                        // rename leaves its path and name as they were.
                        val success = FileHelper.renameFile(context, oldPath, newPath)
                        if (success) {
                            // The object is updated in place, so the instance already set on the
                            // binding carries the new values that the listener receives.
                            videoInfo.path = newPath
                            videoInfo.name = name
                            // 发送一个信号通知发生改变
                            itemVideoView.videoItemChangeListener?.onVideoRenamed(videoInfo)
                        } else {
                            ToastUtil.show(
                                context,
                                itemVideoView.resources.getString(R.string.rename_error)
                            )
                        }
                    }
                } else {
                    ToastUtil.show(
                        context,
                        itemVideoView.resources.getString(R.string.rename_null_error)
                    )
                }
                // Reached after blank, successful and failed renames; the space check and the
                // existing-file check return before this call.
                DialogUtil.dismiss()
            }

            override fun onCancel() {
                DialogUtil.dismiss()
            }
        }

        class DeleteCallback(
            private val context: Context,
            private val videoInfo: VideoInfo,
            private val itemVideoView: ItemVideoView
        ) : DialogUtil.ConfirmListener {
            /**
             * Deletes through the application context. On success the listener is told, otherwise
             * error_delete is shown, and the dialog is dismissed in both cases.
             */
            override fun onOk() {
                val applicationContext = context.applicationContext
                val path = videoInfo.path!!
                val success = FileHelper.deleteFile(applicationContext, path)
                if (success) {
                    itemVideoView.videoItemChangeListener?.onVideoDeleted(videoInfo)
                } else {
                    ToastUtil.show(
                        applicationContext,
                        context.resources.getString(R.string.error_delete)
                    )
                }
                DialogUtil.dismiss()
            }

            override fun onCancel() {
                DialogUtil.dismiss()
            }
        }
    }
}
