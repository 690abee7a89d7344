/*
 * Screen that previews one video and compresses it to a new MP4. The path arrives as the
 * "video_path" extra; initViews wires the binding listeners and loads the clip into the GL player,
 * which also sets the highest selectable quality level from the clip's short side. compressEnabled
 * in the view model mirrors whether playback is running and drives the 100 ms progress loop.
 * Saving builds a filter config from the view model and the stored width and height, then hands it
 * to MediaKit, whose callbacks go to SaveRenderListener. MediaKit is shared, so onDestroy cancels
 * its job and drops its listeners.
 */
package com.bratalia.privatedomain.activity

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import com.dalnolin.mediakit.MediaKit
import com.dalnolin.mediakit.callback.ItemClickCallback
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.FileSizeFormatter
import com.dalnolin.mediakit.bitmap.TimeUtils
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.render.gl.GlMediaItem
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.ActivityEditVideoCompressBinding
import com.bratalia.privatedomain.viewmodel.EditVideoCompressViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

class EditVideoCompressActivity : BaseDataBindingActivity<ActivityEditVideoCompressBinding>() {
    internal lateinit var mViewModel: EditVideoCompressViewModel
    /**
     * Set from the intent in initViews, and it must be non-null there because both loads use it
     * with !!.
     */
    internal var videoPath: String? = null
    /**
     * Last path segment of videoPath; it is the media id for preview and export and the key for
     * the player's width and height lookups.
     */
    internal var fileName: String? = null
    internal var width: Int = 0
    internal var height: Int = 0
    /**
     * A single instance, so play clicks repost the same runnable.
     */
    internal val progressRunnable = ProgressRunnable()

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_video_compress
    }

    override fun initViewModel() {
        mViewModel = getViewModel(EditVideoCompressViewModel::class.java)
    }

    override fun initViews() {
        videoPath = intent.getStringExtra("video_path")
        mBinding.setLifecycleOwner(this)
        mBinding.setCallbacks(ClickHandler())
        mBinding.setViewModel(mViewModel)
        mBinding.setSeekListener(VolumeSeekListener())
        mBinding.setPresenter(QualitySeekListener())
        mBinding.setProgressListener(ScrubSeekListener())
        mBinding.backButton.setOnClickListener { confirmExit() }
        // Loading the player first lets loadVideo read the duration and size before the view model
        // reads the file.
        loadVideo(videoPath!!)
        mViewModel.loadFile(videoPath!!)
    }

    /**
     * The back key goes to confirmExit instead of the superclass handler, so an edited video is
     * never dropped without asking.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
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
        mBinding.glVideoView.onStart()
        // The player may already be playing when the activity restarts, so the flag follows its
        // real state rather than a fixed value.
        mViewModel.compressEnabled.setValue(mBinding.glVideoView.isPlaying())
    }

    override fun onStop() {
        super.onStop()
        mBinding.glVideoView.onStop()
        // Setting the flag to false stops ProgressRunnable from reposting itself while the screen
        // is hidden.
        mViewModel.compressEnabled.setValue(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // MediaKit is a shared instance, so the job and listeners are cleared here; otherwise a
        // SaveRenderListener holding this activity could still get callbacks.
        MediaKit.instance(applicationContext).cancel()
        MediaKit.instance(applicationContext).clearRenderListeners()
    }

    fun confirmExit() {
        // With no changes the screen just closes; with changes, OK runs the same save as the save
        // button and Cancel closes without saving.
        if (mViewModel.hasChanges()) {
            DialogUtil.showConfirm(
                this,
                true,
                resources.getString(R.string.issave),
                resources.getString(R.string.dialog_issave),
                resources.getString(R.string.ok),
                resources.getString(R.string.cancel),
                object : DialogUtil.ConfirmListener {
                    override fun onOk() {
                        DialogUtil.dismiss()
                        mBinding.getCallbacks()!!.saveVideo()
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

    fun loadVideo(path: String) {
        mBinding.glVideoView.setOnCompletionListener {
            mViewModel.compressEnabled.setValue(mBinding.glVideoView.isPlaying())
        }
        // On a load error the user sees a toast and the screen closes one second later.
        mBinding.glVideoView.setOnErrorListener { _, _ ->
            ToastUtil.show(
                applicationContext,
                applicationContext.resources.getString(R.string.video_load_error)
            )
            postDelayed(Runnable { finish() }, 1000L)
        }
        // For "/sdcard/Movies/clip.mp4" the split gives "clip.mp4" as the file name.
        val list = path.split("/")
        // Stays 1 when no branch below matches, which happens only for a short side from 480 to
        // 539.
        var level = 1
        fileName = list[list.size - 1]
        mBinding.glVideoView.setVolume(1.0f)
        val item = GlMediaItem.Builder().setMediaId(fileName).setMediaUri(Uri.parse(path)).build()
        mBinding.glVideoView.setMediaSource(item)
        val duration = mBinding.glVideoView.duration
        width = mBinding.glVideoView.getWidth(fileName)
        height = mBinding.glVideoView.getHeight(fileName)
        mViewModel.duration.setValue(duration)
        mViewModel.durationTextData.setValue(TimeUtils.formatDuration(duration))
        mViewModel.fileSizeData.setValue(FileSizeFormatter.formatFileSize(videoPath!!))

        // 根据视频短边确定可选的最高压缩等级
        var minSide = height
        if (minSide > width) {
            minSide = width
        }
        // Worked cases: 1920x1080 gives a short side of 1080 and level 4; 1280x720 gives 3;
        // 960x540 gives 2; 640x360 gives 0.
        if (minSide >= 2340) {
            level = 5
        } else if (minSide in 1080..2339) {
            level = 4
        } else if (minSide in 720..1079) {
            level = 3
        } else if (minSide < 1080 && minSide < 960 && minSide < 720 && minSide >= 540) {
            level = 2
        } else if (minSide >= 1080 || minSide >= 960 || minSide >= 720 || minSide >= 540 || minSide < 480) {
            level = 0
        }
        // The seek bar's max caps the choice at the computed level, and the view model starts at
        // that highest level.
        mBinding.volumeLabel.max = level
        mViewModel.setQualityLevel(level)
    }

    /**
     * Reads the player position into the view model, then reposts itself every 100 ms while
     * compressEnabled is true. That value must be set before the first run because it is read with
     * !!.
     */
    inner class ProgressRunnable : Runnable {
        override fun run() {
            val position = mBinding.glVideoView.currentPosition
            mViewModel.updateProgressByTime(position)
            val playing = mViewModel.compressEnabled.value!!

            // 每0.1s显示一次进度条
            if (playing) {
                postDelayed(this, 100L)
            }
        }
    }

    /**
     * Bound as the progress listener. While the user drags, the view model's start time follows
     * the bar; the player seeks only once on release, with the bar's percent turned into a time.
     */
    inner class ScrubSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                mViewModel.setStartTime(progress)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val pos = mViewModel.percentToTime(seekBar.progress)
            mBinding.glVideoView.seekTo(pos)
        }
    }

    /**
     * Bound as the binding's presenter; user moves change the quality level, bounded by the max
     * set in loadVideo.
     */
    inner class QualitySeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                mViewModel.setQualityLevel(progress)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }
    }

    /**
     * Recomputes the bitrate on each user move but updates the size display only on release.
     */
    inner class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                mViewModel.computeBitrate(progress)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            mViewModel.updateSizeDisplay()
        }
    }

    /**
     * Both click entry points check isClickAllowed before they act; saveVideo has no such check so
     * confirmExit can call it directly.
     */
    inner class ClickHandler : ItemClickCallback() {
        fun onPlayPauseClick(view: View) {
            if (!isClickAllowed(view)) {
                return
            }
            if (mBinding.glVideoView.isPlaying()) {
                mBinding.glVideoView.pause()
            } else {
                mBinding.glVideoView.start()
                // The progress loop starts only on resume, and it ends by itself once the flag
                // below turns false.
                post(progressRunnable)
            }
            mViewModel.compressEnabled.setValue(mBinding.glVideoView.isPlaying())
        }

        fun onSaveClick(view: View) {
            if (!isClickAllowed(view)) {
                return
            }
            saveVideo()
        }

        fun saveVideo() {
            UMPostUtils.onEvent(applicationContext, "video_zip_save_click")
            // Clearing the flag stops the progress loop while the export runs.
            mViewModel.compressEnabled.setValue(false)
            // The output name has one-second resolution, so two saves in the same second produce
            // the same path.
            val dateFormat = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
            val date = Calendar.getInstance().time
            FileHelper.createDir(FileHelper.getVideoDir())
            val outFile = FileHelper.getVideoDir() + dateFormat.format(date) + ".mp4"
            // Tapping the dialog's cancel action cancels the MediaKit job, which leads to
            // SaveRenderListener.onCanceled.
            val bar = DialogUtil.showProgressWithAction(
                this@EditVideoCompressActivity,
                true,
                resources.getString(R.string.saveing),
                View.OnClickListener { MediaKit.instance(applicationContext).cancel() })
            // The listener is added before setFilter so its callbacks are in place when the render
            // starts.
            MediaKit.instance(applicationContext)
                .addRenderListener(SaveRenderListener(bar, this@EditVideoCompressActivity, outFile))
            MediaKit.instance(applicationContext).setFilter(
                arrayListOf(
                    GlMediaItem.Builder()
                        .setMediaId(fileName)
                        .setMediaUri(Uri.parse(videoPath))
                        .setConfig(mViewModel.buildFilterConfig(width, height))
                        .build()
                ), outFile
            )
        }
    }
}
