/*
 * Lets the user pick a time range from a video, preview it, and save that range as a GIF. initView
 * reads the video path, binds the view model and listeners, then loadVideo sets up the player and
 * range bar from the video's duration. Range-bar and seek-bar events update the view model and
 * seek the player. The play button toggles playback and starts PlaybackTicker, which polls the
 * player position while viewModel.gifEnabled is true. That flag is the shared playing state, so
 * pausing, completion and onStop all halt the ticker. Saving runs the converter on an IO coroutine
 * and hands the result to ShareActivity.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.TimeUtils
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.callback.ItemClickCallback
import com.dalnolin.mediakit.gif.VideoToGif
import com.dalnolin.mediakit.render.gl.GlMediaItem
import com.dalnolin.mediakit.render.gl.GlMergeVideoView
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.ActivityEditVideoToGifBinding
import com.bratalia.privatedomain.view.video.clip.RangeSeekBar
import com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EditVideoToGifActivity : BaseDataBindingActivity<ActivityEditVideoToGifBinding>() {

    private lateinit var viewModel: EditVideoToGifViewModel
    /**
     * One instance is shared by save and cancelSave, so cancelling reaches the conversion that is
     * running.
     */
    private val converter = VideoToGif()
    /**
     * The same Runnable is posted again on each tick, so there is only ever one ticker object.
     */
    private val playbackTicker = PlaybackTicker()

    // 原视频路径。
    private var videoPath: String? = null

    // 多媒体ID，取自视频文件名。
    private var mediaId: String? = null

    override fun initViewModel() { viewModel = getViewModel(EditVideoToGifViewModel::class.java) }

    override fun initView() {
        // The caller must supply this extra, because loadVideo and save both assert it is
        // non-null.
        videoPath = intent.getStringExtra("video_path")
        getBinding().lifecycleOwner = this
        getBinding().viewModel = viewModel
        getBinding().clickHandler = ClickProxy()
        getBinding().callbacks = RangeSeekBarListener()
        getBinding().presenter = SeekBarListener()
        // This view exits the same way as the back key, through confirmExit.
        getBinding().ivPlay.setOnClickListener { onBackClick(this@EditVideoToGifActivity, it) }

        loadVideo(videoPath!!)
    }

    override fun getLayoutId() = R.layout.activity_edit_video_to_gif

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var result = false
        when (keyCode) {
            // The back key never reaches super, so leaving always goes through confirmExit.
            KeyEvent.KEYCODE_BACK -> {
                confirmExit()
            }
            else -> {
                result = super.onKeyDown(keyCode, event)
            }
        }
        return result
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onStart() {
        super.onStart()
        getBinding().glMergeVideoView.onStart()
        // Restores the playing flag after the player restarts, so the UI matches the real state.
        viewModel.gifEnabled.value = getBinding().glMergeVideoView.isPlaying()
    }

    override fun onStop() {
        super.onStop()
        getBinding().glMergeVideoView.onStop()
        // Clearing the flag stops PlaybackTicker the next time it runs.
        viewModel.gifEnabled.value = false
    }

    fun confirmExit() {
        // The save prompt only appears when the view model reports a valid range; otherwise the
        // screen closes at once.
        if (viewModel.isRangeValid()) {
            DialogUtil.showConfirm(this@EditVideoToGifActivity, true, resources.getString(R.string.issave),
                resources.getString(R.string.dialog_issave), resources.getString(R.string.ok),
                resources.getString(R.string.cancel), object : DialogUtil.ConfirmListener {
                    override fun onOk() {
                        DialogUtil.dismiss()
                        // Reuses the ClickProxy bound in initView, so saving behaves the same as
                        // pressing the save button.
                        getBinding().clickHandler!!.save()
                    }

                    override fun onCancel() {
                        DialogUtil.dismiss()
                        finish()
                    }
                })
        } else {
            finish()
        }
    }

    fun loadVideo(videoPath: String) {
        // On completion the playing flag is re-read from the player, which lets the ticker stop.
        getBinding().glMergeVideoView.setOnCompletionListener { syncPlayState(it) }
        // 错误监听。
        getBinding().glMergeVideoView.setOnErrorListener { _, _ ->
            ToastUtil.show(
                applicationContext,
                applicationContext.resources.getString(R.string.video_load_error)
            )
            // The toast is shown first, then the activity closes 1000 ms later.
            postDelayed(Runnable { finish() }, 1000L)
        }

        val pathSplit = videoPath.split("/")
        // The media id is the last path segment, for example "/x/y/clip.mp4" gives "clip.mp4".
        mediaId = pathSplit[pathSplit.size - 1]
        val mediaItem = GlMediaItem.Builder()
            .setMediaId(mediaId)
            .setMediaUri(Uri.parse(videoPath))
            .build()

        getBinding().glMergeVideoView.setMediaSource(mediaItem)
        getBinding().preFrameView.setVideo(this@EditVideoToGifActivity.videoPath!!)
        // The duration is read right after the source is set. It is used in the same unit as
        // seekTo and the range bar.
        val duration = getBinding().glMergeVideoView.duration
        // The initial selection spans the whole video.
        viewModel.setRange(0.0, duration.toDouble())
        viewModel.fps.value = duration.toInt()
        viewModel.gifSizeText.value = TimeUtils.formatDuration(duration)
        getBinding().rangeSeekBar.setRangeBounds(0L, duration)
        // The shortest range that can be selected is 1950. A shorter video only triggers a warning
        // toast, and loading still goes on.
        getBinding().rangeSeekBar.setMinCutTime(1950L)
        if (duration < 1950L) {
            ToastUtil.show(
                applicationContext,
                applicationContext.resources.getString(R.string.edit_gif_time_error)
            )
        }
    }

    private fun syncPlayState(glMergeVideoView: GlMergeVideoView) {
        viewModel.gifEnabled.value = getBinding().glMergeVideoView.isPlaying
    }

    private fun onBackClick(activity: EditVideoToGifActivity, view: View) {
        activity.confirmExit()
    }

    inner class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only user drags update the frame index. The actual seek waits until the drag ends,
            // so the player seeks once per drag.
            if (fromUser) {
                viewModel.frameIndex.value = progress
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            getBinding().glMergeVideoView.seekTo(seekBar.progress.toLong())
        }
    }

    inner class RangeSeekBarListener : RangeSeekBar.OnRangeSeekBarChangeListener {
        override fun onRangeSeekBarChanged(
            bar: RangeSeekBar,
            minValue: Double,
            maxValue: Double,
            action: Int,
            isMin: Boolean,
            pressedThumb: RangeSeekBar.Thumb?
        ) {
            // When a thumb is released, the preview jumps to that thumb's value. For example,
            // releasing the max thumb at 5200.0 seeks to 5200.
            if (action == MotionEvent.ACTION_UP) {
                val frame =
                    if (pressedThumb == RangeSeekBar.Thumb.MIN) minValue.toLong() else maxValue.toLong()
                viewModel.setFrame(frame)
                getBinding().glMergeVideoView.seekTo(frame)
            }

            // The range itself is updated on every event, including moves, not only on release.
            viewModel.setRange(minValue, maxValue)
        }
    }

    inner class ClickProxy : ItemClickCallback() {

        fun onPlayClick(view: View) {
            if (!isClickAllowed(view)) {
                return
            }

            if (getBinding().glMergeVideoView.isPlaying) {
                getBinding().glMergeVideoView.pause()
            } else {
                getBinding().glMergeVideoView.start()
                // The ticker is posted, not run directly, so its first run comes after gifEnabled
                // is updated below. It reposts itself only while playback continues.
                post(playbackTicker)
            }

            viewModel.gifEnabled.value = getBinding().glMergeVideoView.isPlaying
        }

        fun onSaveClick(view: View) {
            if (!isClickAllowed(view)) {
                return
            }

            save()
        }

        fun save() {
            UMPostUtils.onEvent(applicationContext, "gif_save_click")
            // Names have second resolution, so two saves in the same second map to the same path.
            val formatter = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
            val curDate = Calendar.getInstance().time
            // The save directory must exist before the converter writes into it.
            FileHelper.createDir(FileHelper.getSaveDir())

            val gifPath = FileHelper.getSaveDir() + formatter.format(curDate) + ".gif"
            // The dialog's action cancels the save. The returned ProgressBar is updated by
            // onProgress.
            val progressBar = DialogUtil.showProgressWithAction(
                this@EditVideoToGifActivity,
                true,
                resources.getString(R.string.saveing)
            ) {
                cancelSave(this@EditVideoToGifActivity, gifPath, it)
            }

            // Conversion runs off the main thread. Each callback that touches views switches back
            // with runOnUiThread.
            GlobalScope
                .launch(Dispatchers.IO) {
                    // The start and end come from the current view-model range, so the GIF covers
                    // only the selected span.
                    converter.convert(
                        applicationContext, videoPath!!, gifPath,
                        viewModel.getStartMs(), viewModel.getEndMs(), 10,
                        10, 600,
                        600,
                        object : VideoToGif.GifListener {
                            override fun onProgress(progress: Int) {
                                runOnUiThread { updateProgress(progressBar, progress) }
                            }

                            override fun onFinish() {
                                // The converter is released before leaving for the share screen.
                                converter.release()
                                runOnUiThread { openShareActivity(this@EditVideoToGifActivity, gifPath) }
                            }

                            override fun onFail() {
                                DialogUtil.dismiss()
                                runOnUiThread { showSaveError(this@EditVideoToGifActivity) }
                            }

                            // Cancelling needs nothing here, because cancelSave already dismisses
                            // the dialog and deletes the file.
                            override fun onCancel() {}

                            private fun updateProgress(progressBar: ProgressBar, progress: Int) {
                                progressBar.progress = progress
                            }

                            private fun showSaveError(activity: EditVideoToGifActivity) {
                                ToastUtil.show(
                                    activity.applicationContext,
                                    activity.resources.getString(R.string.error_save)
                                )
                            }

                            private fun openShareActivity(activity: EditVideoToGifActivity, gifPath: String) {
                                DialogUtil.dismiss()
                                val intent = Intent(activity.applicationContext, ShareActivity::class.java)
                                intent.putExtra("preview_path", gifPath)
                                intent.putExtra("is_img", true)
                                activity.startActivity(intent)
                                // Finishing here means going back from the share screen does not
                                // return to this editor.
                                activity.finish()
                            }
                        })
                }
        }

        /**
         * Dismisses the progress dialog, stops the shared converter, and deletes the partly
         * written GIF at the target path.
         */
        private fun cancelSave(activity: EditVideoToGifActivity, gifPath: String, view: View) {
            DialogUtil.dismiss()
            activity.converter.cancel()
            FileHelper.deleteFile(activity.applicationContext, gifPath)
        }
    }

    inner class PlaybackTicker : Runnable {
        override fun run() {
            // While playback runs, the player position is pushed to the view model every 100 ms.
            val progress = getBinding().glMergeVideoView.currentPosition
            viewModel.setFrame(progress)
            if (viewModel.gifEnabled.value!!) {
                postDelayed(this, 100L)
            }
        }
    }
}
