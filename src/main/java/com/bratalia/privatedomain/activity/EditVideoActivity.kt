/*
 * Hosts an Android video editor that loads one or more files into a GlMergeVideoView, plays and
 * seeks them, applies per-clip or all-clip edits and exports or reverses through MediaKit. State
 * is split: the activity keeps the current clip in nowVideoInfo and nowVideoInfoId, while
 * EditVideoViewModel holds the clip list, edit mode, playing flag, progress and rotation and
 * transition values. A tool click calls setEditMode, which pauses and points the player at the
 * current clip; the panel then ends through applyEditMode, or through commitEditMode, which
 * reapplies the clip's stored filter config. Both return to NORMAL. refreshTimeline re-syncs
 * duration, progress and the seek bar's clip segments after any list or edit change. Lifecycle
 * callbacks forward start and stop to the player, and onDestroy releases sources, render jobs and
 * caches.
 */
package com.bratalia.privatedomain.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import com.dalnolin.mediakit.MediaKit
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.dalnolin.mediakit.callback.ItemClickCallback
import com.dalnolin.mediakit.render.gl.GlMergeVideoView
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.bean.EditModeType
import com.bratalia.privatedomain.bean.EditVideoInfo
import com.bratalia.privatedomain.databinding.ActivityEditVideoBinding
import com.bratalia.privatedomain.select.MediaData
import com.bratalia.privatedomain.view.video.list.EditVideoListLayout
import com.bratalia.privatedomain.viewmodel.EditVideoViewModel
import java.text.SimpleDateFormat
import java.util.Calendar

class EditVideoActivity : BaseDataBindingActivity<ActivityEditVideoBinding>() {

    /**
     * Current clip id, read by every clip-scoped player call; each assignment site sets it
     * together with nowVideoInfo, so it always equals nowVideoInfo.id. Reading either before
     * initViews has loaded at least one path throws UninitializedPropertyAccessException.
     */
    internal lateinit var nowVideoInfoId: String
    internal lateinit var nowVideoInfo: EditVideoInfo
    internal lateinit var mViewModel: EditVideoViewModel
    /**
     * One shared runnable, so removeCallbacks in pausePlayback cancels exactly the instance that
     * startPlayback posted.
     */
    private val progressUpdater = ProgressUpdater()

    // Updates the progress every 100 ms while the video is playing
    private inner class ProgressUpdater : Runnable {
        override fun run() {
            // NORMAL and INTERLUDE read the position across the whole merged timeline; every other
            // mode reads the position inside the current clip only, matching how startPlayback and
            // seeking pick their calls.
            val currentPosition = when (mViewModel.editModeData.value) {
                EditModeType.NORMAL, EditModeType.INTERLUDE -> mBinding.editGlVideoView.getCurrentPosition()
                else -> mBinding.editGlVideoView.getCurrentPosition(nowVideoInfoId)
            }
            mViewModel.updateProgressByTime(currentPosition)
            // The loop reschedules itself only while playingData is true, so pausePlayback or a
            // completion that reports not playing ends it on the next tick.
            if (mViewModel.playingData.value!!) {
                postDelayed(this, 100L)
            }
        }
    }

    override fun initViewModel() {
        mViewModel = provideViewModel(EditVideoViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_video
    }

    override fun initViews() {
        // The app context is handed to VideoEditUtil before any addVideo call below uses it.
        VideoEditUtil.setAppContext(applicationContext)
        val videoPaths = intent.getStringArrayListExtra("video_path")

        mBinding.lifecycleOwner = this
        mBinding.viewModel = mViewModel
        // handleBackPress later dereferences mBinding.listener with !!, which holds because it is
        // set here to an EditControls instance.
        mBinding.listener = EditControls()
        mBinding.secondaryImageView.setOnClickListener { handleBackPress() }
        mBinding.eventHandler = SeekListener()
        mBinding.listLayoutBinding.setListener(VideoListListener())
        // Player volume and the completion and error callbacks are installed before any media
        // source is added.
        setPlayerListeners()

        // With a null or empty path list nothing is loaded, no timeline refresh runs and the
        // current clip stays uninitialized.
        if (!videoPaths.isNullOrEmpty()) {
            videoPaths.forEachIndexed { index, path ->
                val canvasRatio = mViewModel.canvasModeData.value!!
                val videoInfo = VideoEditUtil.addVideo(mBinding.editGlVideoView, path, canvasRatio)

                // The first path becomes the current clip; for paths a, b and c, a is selected
                // while all three are added in order.
                if (index == 0) {
                    nowVideoInfo = videoInfo
                    nowVideoInfoId = videoInfo.id
                }
                mViewModel.addVideo(videoInfo)
            }

            mViewModel.selectVideo(nowVideoInfo)
            refreshTimeline()
        }
    }

    /**
     * Appends the media picked in another screen to the end of the project; the current clip is
     * left unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            val selectedVideos = data.getParcelableArrayListExtra<MediaData>("selected_data_name")

            selectedVideos?.let { mediaList ->
                if (mediaList.isNotEmpty()) {
                    mediaList.forEach { mediaData ->
                        val videoPath = mediaData.realPath
                        // The !! assumes the canvas mode LiveData already has a value, as it does
                        // in initViews.
                        val canvasRatio = mViewModel.canvasModeData.value!!
                        val videoInfo = VideoEditUtil.addVideo(mBinding.editGlVideoView, videoPath, canvasRatio)
                        mViewModel.addVideo(videoInfo)
                    }
                }
                // refreshTimeline runs whenever the extra is present, even for an empty list,
                // which re-syncs the timeline with no change.
                refreshTimeline()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player's sources are cleared first, then pending MediaKit jobs are cancelled and
        // their render listeners dropped, then cached files and VideoEditUtil state are reset.
        mBinding.editGlVideoView.clearMediaSource()
        MediaKit.instance(applicationContext).cancel()
        MediaKit.instance(applicationContext).clearRenderListeners()
        FileHelper.clearCache()
        VideoEditUtil.reset()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is routed to handleBackPress and never reaches super.onKeyDown; other keys
        // keep the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent carrying video paths does not load them; it only shows a confirm dialog
        // with a notice about the unsaved video.
        if (intent?.getStringArrayListExtra("video_path") != null) {
            val confirmBtn = (resources.getString(R.string.ok))
            DialogUtil.showConfirm(this, true,
                    "提示",
                    "还有尚未保存的视频",
                    confirmBtn, "", ConfirmDialogListener())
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
        mBinding.editGlVideoView.onStart()
        // After the player restarts, playingData is re-synced from the player's real state.
        mViewModel.playingData.value = mBinding.editGlVideoView.isPlaying
    }

    override fun onStop() {
        super.onStop()
        // Pausing before the player stops also removes the pending progress runnable, so it cannot
        // poll a stopped player.
        pausePlayback()
        mBinding.editGlVideoView.onStop()
    }

    private fun onPlaybackStateChanged(view: GlMergeVideoView) {
        // On completion playingData mirrors isPlaying, which stops the ProgressUpdater loop on its
        // next run when playback has ended.
        mViewModel.playingData.value = view.isPlaying
    }

    /**
     * Any playback error dismisses the open dialog, shows an error toast and closes the screen
     * 1000 ms later.
     */
    private fun onPlaybackError(view: GlMergeVideoView, error: Int) {
        DialogUtil.dismiss()
        ToastUtil.show(applicationContext, applicationContext.resources.getString(R.string.edit_error))
        postDelayed({ closeActivity() }, 1000L)
    }

    private fun closeActivity() {
        finish()
    }

    private fun setPlayerListeners() {
        mBinding.editGlVideoView.setVolume(1f)
        mBinding.editGlVideoView.setOnCompletionListener { view: GlMergeVideoView -> onPlaybackStateChanged(view) }
        mBinding.editGlVideoView.setOnErrorListener { view: GlMergeVideoView, what: Int -> onPlaybackError(view, what) }
    }

    internal fun pausePlayback() {
        // With zero media items the call does nothing, and playingData keeps its current value.
        if (mBinding.editGlVideoView.getMediaItemCount() > 0) {
            removeCallbacks(progressUpdater)
            mBinding.editGlVideoView.pause()
            mViewModel.playingData.value = false
        }
    }

    internal fun startPlayback() {
        // Already playing means no second start and no second post of the progress runnable, so
        // only one 100 ms loop ever runs.
        if (!mBinding.editGlVideoView.isPlaying) {
            when (mViewModel.editModeData.value) {
                // Same split as ProgressUpdater: whole-timeline playback in NORMAL and INTERLUDE,
                // current-clip playback in the other modes.
                EditModeType.NORMAL, EditModeType.INTERLUDE -> mBinding.editGlVideoView.start()
                else -> mBinding.editGlVideoView.start(nowVideoInfoId)
            }
            post(progressUpdater)
            mViewModel.playingData.value = true
        }
    }

    private fun handleBackPress() {
        // Inside any edit panel, back leaves the panel through commitEditMode instead of closing
        // the screen.
        if (mViewModel.editModeData.value != EditModeType.NORMAL) {
            mBinding.listener!!.commitEditMode()
        } else if (mViewModel.hasEffects()) {
            val title = resources.getString(R.string.issave)
            val content = resources.getString(R.string.dialog_issave)
            val confirm = resources.getString(R.string.ok)
            val cancel = resources.getString(R.string.cancel)

            DialogUtil.showConfirm(this, true, title, content, confirm, cancel, object : DialogUtil.ConfirmListener {
                    override fun onOk() {
                        DialogUtil.dismiss()
                        mBinding.listener!!.saveVideo()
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

    /**
     * Order matters: playback is paused before the mode changes, then the player is pointed at the
     * current clip so the duration and progress below refer to that clip.
     */
    internal fun setEditMode(editMode: EditModeType) {
        pausePlayback()
        mViewModel.editModeData.value = editMode
        mBinding.editGlVideoView.current(nowVideoInfoId)

        // CLIP takes the clip's stored videoDuration, while the other modes ask the player for
        // that clip's duration.
        if (editMode == EditModeType.CLIP) {
            mViewModel.updateDuration(nowVideoInfo.videoDuration)
        } else {
            mViewModel.updateDuration(mBinding.editGlVideoView.getDuration(nowVideoInfoId))
        }

        // Each edit mode opens at position 0 with the label above the thumb hidden;
        // refreshTimeline shows it again.
        mViewModel.updateProgressByTime(0)
        mBinding.scaleSeekBar.setShowTopOfThumb(false)
    }

    /**
     * Makes info the current clip in both the activity and the view model, then points the player
     * at it and syncs the progress from the player's position.
     */
    internal fun switchVideoInfo(info: EditVideoInfo) {
        nowVideoInfo = info
        nowVideoInfoId = nowVideoInfo.id
        mViewModel.selectVideo(nowVideoInfo)
        mBinding.editGlVideoView.current(nowVideoInfoId)
        mViewModel.updateProgressByTime(mBinding.editGlVideoView.getCurrentPosition())
    }

    /**
     * Called after every list or edit change: pauses, then takes the duration from the whole
     * merged timeline, not from one clip.
     */
    internal fun refreshTimeline() {
        pausePlayback()
        mBinding.editGlVideoView.current(nowVideoInfoId)
        mViewModel.updateDuration(mBinding.editGlVideoView.getDuration())
        mViewModel.updateProgressByTime(mBinding.editGlVideoView.getCurrentPosition())
        mBinding.scaleSeekBar.setShowTopOfThumb(true)

        // The !! requires the list LiveData to hold a value; the seek bar receives one duration
        // per clip from VideoEditUtil.getDurations, which it uses for its segments.
        val videoList = mViewModel.videoListData.value!!
        mBinding.scaleSeekBar.setTimeList(
            VideoEditUtil.getDurations(mBinding.editGlVideoView, videoList)
        )
    }

    /**
     * Click and panel handlers bound through data binding; each edit mode has an entry method,
     * plus applyEditMode to keep the change and commitEditMode to leave without applying it.
     */
    inner class EditControls : ItemClickCallback() {

        /**
         * Reached from back inside a panel. Every branch reapplies a stored filter config to the
         * player; the final refreshTimeline and the switch to NORMAL run for every mode, including
         * unlisted ones.
         */
        fun commitEditMode() {
            when (mViewModel.editModeData.value) {
                EditModeType.CLIP -> {
                    mViewModel.selectVideo(nowVideoInfo)
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        nowVideoInfoId,
                        nowVideoInfo.mediaGlFilterConfig
                    )
                }

                EditModeType.CUT -> {
                    mViewModel.selectVideo(nowVideoInfo)
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        nowVideoInfoId,
                        nowVideoInfo.mediaGlFilterConfig
                    )
                    // CUT also resets the player's layout with the no-argument layoutAspect,
                    // whereas onCutClick used the clip-scoped form.
                    mBinding.editGlVideoView.layoutAspect()
                }

                EditModeType.FILTER, EditModeType.ROTATE -> {
                    mViewModel.selectVideo(nowVideoInfo)
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        nowVideoInfoId,
                        nowVideoInfo.mediaGlFilterConfig
                    )
                }

                // INTERLUDE works on the video chosen in onTransitionSelected, not the current
                // clip, and does not reselect anything in the view model.
                EditModeType.INTERLUDE -> {
                    val videoId = mViewModel.transitionVideoIdData.value!!
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        videoId,
                        mViewModel.findVideoById(videoId).mediaGlFilterConfig
                    )
                }

                EditModeType.FRAME, EditModeType.CANVAS, EditModeType.BG -> {
                    mViewModel.selectVideo(nowVideoInfo)
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        nowVideoInfoId,
                        nowVideoInfo.mediaGlFilterConfig
                    )
                }

                else -> { /* do nothing */ }
            }

            refreshTimeline()
            mViewModel.editModeData.value = EditModeType.NORMAL
        }

        /**
         * Keeps the edit of the current panel. Most branches commit the clip's info, push filter
         * configs to the player and refresh the timeline; the mode becomes NORMAL for every value.
         */
        fun applyEditMode() {
            when (mViewModel.editModeData.value) {
                EditModeType.CLIP -> {
                    mViewModel.commitVideoInfo(nowVideoInfo)
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        nowVideoInfoId,
                        nowVideoInfo.mediaGlFilterConfig
                    )
                    refreshTimeline()
                }

                EditModeType.CUT -> {
                    // The crop rectangle is computed from the clip's width and height and both
                    // rotation flags, and stored in tailorRectData before commitVideoInfo runs.
                    mViewModel.tailorRectData.value = mBinding.videoCutView.calcTailorRect(
                        mBinding.editGlVideoView.getWidth(nowVideoInfoId),
                        mBinding.editGlVideoView.getHeight(nowVideoInfoId),
                        mViewModel.rotateHorizontalData.value!!,
                        mViewModel.rotateVerticalData.value!!
                    )

                    mViewModel.commitVideoInfo(nowVideoInfo)
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        nowVideoInfoId,
                        nowVideoInfo.mediaGlFilterConfig
                    )
                    mBinding.editGlVideoView.layoutAspect()
                    refreshTimeline()
                }

                EditModeType.FILTER -> {
                    mViewModel.commitVideoInfo(nowVideoInfo)
                    // When the panel's applyAll is set, configs for every clip in the list are
                    // pushed to the player; otherwise only the current clip's config is.
                    val applyAll = mBinding.filterLayoutBinding.filterLayout.applyAll
                    val videoId = nowVideoInfo.id
                    mViewModel.refreshSelection(videoId, applyAll)

                    if (applyAll) {
                        VideoEditUtil.applyFilters(
                            mBinding.editGlVideoView,
                            mViewModel.videoListData.value!!
                        )
                    } else {
                        VideoEditUtil.selectFilter(
                            mBinding.editGlVideoView,
                            videoId,
                            nowVideoInfo.mediaGlFilterConfig
                        )
                    }

                    refreshTimeline()
                }

                EditModeType.ROTATE -> {
                    mViewModel.commitVideoInfo(nowVideoInfo)
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        nowVideoInfoId,
                        nowVideoInfo.mediaGlFilterConfig
                    )
                    refreshTimeline()
                }

                EditModeType.INTERLUDE -> {
                    // Guarded by a non-empty list; the transition video becomes the current clip
                    // and playback is paused, and no refreshTimeline runs in this branch.
                    if (!mViewModel.videoListData.value.isNullOrEmpty()) {
                        val videoId = mViewModel.transitionVideoIdData.value!!
                        val applyAll = mBinding.transitionLayoutBinding.transitionLayout.applyAll
                        mViewModel.refreshSelection(videoId, applyAll)

                        if (applyAll) {
                            VideoEditUtil.applyFilters(mBinding.editGlVideoView, mViewModel.videoListData.value!!)
                        } else {
                            VideoEditUtil.selectFilter(mBinding.editGlVideoView, videoId, mViewModel.findVideoById(videoId).mediaGlFilterConfig)
                        }

                        val currentVideo = mViewModel.findVideoById(videoId)
                        switchVideoInfo(currentVideo)
                        pausePlayback()
                    }
                }

                // FRAME and BG do not call commitVideoInfo here; they only refresh the selection
                // and push filter configs, with the same applyAll split as FILTER.
                EditModeType.FRAME -> {
                    val applyAll = mBinding.frameLayoutBinding.frameLayout.applyAll
                    val videoId = nowVideoInfo.id
                    mViewModel.refreshSelection(videoId, applyAll)

                    if (applyAll) {
                        VideoEditUtil.applyFilters(
                            mBinding.editGlVideoView,
                            mViewModel.videoListData.value!!
                        )
                    } else {
                        VideoEditUtil.selectFilter(
                            mBinding.editGlVideoView,
                            videoId,
                            nowVideoInfo.mediaGlFilterConfig
                        )
                    }

                    refreshTimeline()
                }

                // Canvas changes always go to every clip (applyAll is fixed to true), and no
                // filter config is pushed to the player in this branch.
                EditModeType.CANVAS -> {
                    mViewModel.refreshSelection(nowVideoInfo.id, true)
                    refreshTimeline()
                }

                EditModeType.BG -> {
                    val videoId = nowVideoInfo.id
                    val applyAll = mBinding.bgLayoutBinding.bgLayout.applyAll
                    mViewModel.refreshSelection(videoId, applyAll)

                    if (applyAll) {
                        VideoEditUtil.applyFilters(
                            mBinding.editGlVideoView,
                            mViewModel.videoListData.value!!
                        )
                    } else {
                        VideoEditUtil.selectFilter(
                            mBinding.editGlVideoView,
                            videoId,
                            nowVideoInfo.mediaGlFilterConfig
                        )
                    }

                    refreshTimeline()
                }

                else -> { /* do nothing */ }
            }

            mViewModel.editModeData.value = EditModeType.NORMAL
        }

        @SuppressLint("SimpleDateFormat")
        fun saveVideo() {
            UMPostUtils.onEvent(applicationContext, "video_edit_save_click")
            pausePlayback()

            val dateFormat = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
            val saveDate = Calendar.getInstance().time
            FileHelper.createDir(FileHelper.getSaveDir())
            val savePath = FileHelper.getSaveDir() + dateFormat.format(saveDate) + ".mp4"

            // The progress dialog's cancel action dismisses it, cancels the MediaKit job and
            // deletes the partly written file at savePath.
            val progressBar = DialogUtil.showProgressWithAction(
                this@EditVideoActivity,
                true,
                resources.getString(R.string.saveing)
            ) {
                DialogUtil.dismiss()
                MediaKit.instance(applicationContext).cancel()
                FileHelper.deleteFile(applicationContext, savePath)
            }

            // The render listener is registered before setFilter starts the export, so it is in
            // place for the export's callbacks.
            MediaKit.instance(applicationContext).addRenderListener(
                SaveVideoListener(progressBar, this@EditVideoActivity, savePath)
            )

            val mediaItems = mViewModel.buildMediaItems()
            MediaKit.instance(applicationContext).setFilter(mediaItems, savePath)
        }

        /**
         * Toggles between pause and play, and only when isClickAllowed(view) lets the click
         * through.
         */
        fun onPlayClick(view: View) {
            if (isClickAllowed(view)) {
                if (mBinding.editGlVideoView.isPlaying) {
                    pausePlayback()
                } else {
                    startPlayback()
                }
            }
        }

        fun onSaveClick(view: View) {
            if (isClickAllowed(view)) {
                saveVideo()
            }
        }

        fun onReverseClick(view: View) {
            if (isClickAllowed(view)) {
                // A clip already marked inverted is refused with a toast before anything is paused
                // or written.
                if (nowVideoInfo.inverted) {
                    ToastUtil.show(applicationContext, "该视频已经是倒放了")
                    return
                }

                pausePlayback()

                val dateFormat = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
                val reverseDate = Calendar.getInstance().time
                FileHelper.createDir(FileHelper.getReverseDir())
                val reversePath = FileHelper.getReverseDir() + dateFormat.format(reverseDate) + ".mp4"

                // Unlike saving, cancelling here only cancels the MediaKit job; the target file in
                // the reverse directory is not deleted.
                val progressBar = DialogUtil.showProgressWithAction(
                    this@EditVideoActivity,
                    true,
                    resources.getString(R.string.inverteding)
                ) {
                    MediaKit.instance(applicationContext).cancel()
                }

                MediaKit.instance(applicationContext).addRenderListener(
                    ReverseVideoListener(progressBar, this@EditVideoActivity, reversePath)
                )

                // Reverses the current clip's mediaItem into reversePath; ReverseVideoListener,
                // registered just above, receives the result.
                MediaKit.instance(applicationContext).reverseVideo(nowVideoInfo.mediaItem, reversePath)
            }
        }

        fun onBgClick(view: View) {
            if (isClickAllowed(view)) {
                // The mode switches first, then the panel gets a background bitmap loaded from the
                // clip's path and is preset with the clip's stored bitmap, live and blur choices.
                setEditMode(EditModeType.BG)
                mBinding.bgLayoutBinding.bgLayout.setListenerAndBitmap(
                    FileHelper.loadBgBitmap(nowVideoInfo.path!!),
                    BgLayoutListener(this@EditVideoActivity)
                )
                mBinding.bgLayoutBinding.bgLayout.updateSelection(
                    nowVideoInfo.infoConfig.bgBitmap,
                    nowVideoInfo.infoConfig.bgLive
                )
                mBinding.bgLayoutBinding.bgLayout.setVague(nowVideoInfo.infoConfig.bgVague)
            }
        }

        fun onCanvasClick(view: View) {
            // The canvas, filter and rotate panels are configured before setEditMode, while the
            // background, clip, cut and frame panels are configured after it.
            if (isClickAllowed(view)) {
                mBinding.canvasLayoutBinding.canvasLayout.setListener(
                    CanvasRatioListener(this@EditVideoActivity)
                )
                mBinding.canvasLayoutBinding.canvasLayout.setCanvasMode(nowVideoInfo.infoConfig.canvasMode)
                setEditMode(EditModeType.CANVAS)
            }
        }

        fun onClipClick(view: View) {
            // The length check runs before isClickAllowed: a clip with videoDuration below 2950
            // gets an error toast and never enters CLIP mode.
            if (nowVideoInfo.videoDuration < 2950L) {
                ToastUtil.show(applicationContext, applicationContext.resources.getString(R.string.edit_time_error))
            } else if (isClickAllowed(view)) {
                setEditMode(EditModeType.CLIP)
                // Clip and cut panels push the view model's currentFilterConfig to the player
                // rather than the clip's stored mediaGlFilterConfig.
                VideoEditUtil.selectFilter(
                    mBinding.editGlVideoView,
                    nowVideoInfoId,
                    mViewModel.currentFilterConfig
                )
                mBinding.clipLayoutBinding.clipLayout.setData(nowVideoInfo)
                mBinding.clipLayoutBinding.clipLayout.setListener(ClipListener(this@EditVideoActivity))
            }
        }

        fun onCutClick(view: View) {
            if (isClickAllowed(view)) {
                setEditMode(EditModeType.CUT)
                mBinding.cutLayoutBinding.cutLayout.setListener(CutModeListener(this@EditVideoActivity))
                mBinding.videoCutView.setRotateMode(nowVideoInfo.infoConfig.rotateMode)
                VideoEditUtil.selectFilter(
                    mBinding.editGlVideoView,
                    nowVideoInfoId,
                    mViewModel.currentFilterConfig
                )
                // The clip-scoped layoutAspect is used while cropping; leaving CUT restores the
                // layout with the no-argument form.
                mBinding.editGlVideoView.layoutAspect(nowVideoInfoId)
            }
        }

        fun onFilterClick(view: View) {
            if (isClickAllowed(view)) {
                mBinding.filterLayoutBinding.filterLayout.setListener(FilterListener(this@EditVideoActivity))
                mBinding.filterLayoutBinding.filterLayout.setSelectMode(nowVideoInfo.infoConfig.filterMode)
                setEditMode(EditModeType.FILTER)
            }
        }

        fun onFrameClick(view: View) {
            if (isClickAllowed(view)) {
                setEditMode(EditModeType.FRAME)
                mBinding.frameLayoutBinding.frameLayout.setListener(FrameListener(this@EditVideoActivity))
                mBinding.frameLayoutBinding.frameLayout.setSelectMode(nowVideoInfo.infoConfig.frameModeImgRID)
            }
        }

        fun onRotateClick(view: View) {
            if (isClickAllowed(view)) {
                mBinding.editVideoRotateInclude.rotateLayout.setListener(RotateListener(this@EditVideoActivity))
                // The !! reads require the rotation LiveData values to be set before the rotate
                // panel opens.
                mBinding.editVideoRotateInclude.rotateLayout.setLeftAndRightImgMode(mViewModel.rotateHorizontalData.value!!)
                mBinding.editVideoRotateInclude.rotateLayout.setTopAndBottomImgMode(mViewModel.rotateVerticalData.value!!)
                mBinding.editVideoRotateInclude.rotateLayout.setRotateMode(mViewModel.rotateModeData.value!!)
                setEditMode(EditModeType.ROTATE)
            }
        }

        /**
         * Enters INTERLUDE without setEditMode, so playback is not paused and the player is not
         * pointed at another clip; the chosen video id is kept in the view model for applyEditMode
         * and commitEditMode.
         */
        fun onTransitionSelected(info: EditVideoInfo) {
            mBinding.transitionLayoutBinding.transitionLayout.setListener(TransitionListener(this@EditVideoActivity))
            mBinding.transitionLayoutBinding.transitionLayout.setSelectMode(info.infoConfig.transitionMode)
            mViewModel.transitionVideoIdData.value = info.id
            mViewModel.transitionModeData.value = info.infoConfig.transitionMode
            mViewModel.editModeData.value = EditModeType.INTERLUDE
        }
    }

    inner class VideoListListener : EditVideoListLayout.EditVideoListItemListener {
        override fun onVideoRemoved(data: EditVideoInfo) {
            // removeVideo's boolean result decides below whether the new last clip gets its filter
            // config pushed to the player again.
            val isLastVideo = mViewModel.removeVideo(data)

            mBinding.editGlVideoView.removeMediaSource(data.id)

            // Removing the only clip left shows an error toast and closes the editor.
            if (mViewModel.videoListData.value.isNullOrEmpty()) {
                ToastUtil.show(applicationContext, applicationContext.resources.getString(R.string.no_video_error))
                finish()
            } else {
                if (isLastVideo) {
                    val videoList = mViewModel.videoListData.value!!
                    val lastItem = videoList.last()
                    VideoEditUtil.selectFilter(
                        mBinding.editGlVideoView,
                        lastItem.id,
                        lastItem.mediaGlFilterConfig
                    )
                }

                val videoList = mViewModel.videoListData.value!!
                // After any removal the first clip becomes current, whichever clip was removed,
                // and the timeline is rebuilt.
                nowVideoInfo = videoList.first()
                nowVideoInfoId = nowVideoInfo.id
                refreshTimeline()
            }
        }

        override fun onVideoEditRequested(data: EditVideoInfo) {
            mBinding.listener?.onTransitionSelected(data)
        }

        override fun onVideoSelected(data: EditVideoInfo) {
            switchVideoInfo(data)
            mBinding.listLayoutBinding.videoList.refresh()
        }

        override fun onVideoMoved(fromPosition: Int, toPosition: Int) {
            // Reorders the player's sources by index only.
            mBinding.editGlVideoView.move(fromPosition, toPosition)
        }

        override fun onListChanged() {
            // An empty list is skipped, since refreshTimeline would otherwise work on a project
            // with no clips.
            if (!mViewModel.videoListData.value.isNullOrEmpty()) {
                refreshTimeline()
            }
        }
    }

    inner class SeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only drags by the user pause playback and move the view model's progress; progress
            // set from code is ignored here.
            if (fromUser) {
                pausePlayback()
                mViewModel.updateProgressByIndex(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // The player is sought only once the drag ends, converting the bar position into a
            // time through the view model.
            val time = mViewModel.progressToDuration(seekBar.progress)
            // Same split as playback: a timeline-wide seek in NORMAL and INTERLUDE, a seek inside
            // the current clip in the other modes.
            when (mViewModel.editModeData.value) {
                EditModeType.NORMAL, EditModeType.INTERLUDE -> {
                    mBinding.editGlVideoView.seekTo(time)
                }

                else -> {
                    mBinding.editGlVideoView.seekTo(nowVideoInfoId, time)
                }
            }
        }
    }
}
