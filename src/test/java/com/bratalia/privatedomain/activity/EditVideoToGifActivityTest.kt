/*
 * Robolectric tests for EditVideoToGifActivity and its view model. The first test opens a faked
 * 30-second 1280x720 clip and follows it through layout, the 20-second limit that gates saving, a
 * drag of the range bar's right thumb, the frame bar, back asking first, and a save that fails.
 * The second test checks EditVideoToGifViewModel.isRangeValid directly across several start and
 * end values.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.databinding.ActivityEditVideoToGifBindingImpl
import com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel
import com.dalnolin.mediakit.bitmap.DialogUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EditVideoToGifActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only the first test builds an activity, so close() checks isInitialized before tearing it
     * down.
     */
    private lateinit var controller: ActivityController<EditVideoToGifActivity>

    @After
    fun close() {
        DialogUtil.dismiss()
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun rangeFrameAndSaveFollowTheControls() {
        // 1280x720、30 秒的视频
        val file = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        val source = DataSource.toDataSource(app, Uri.parse(file.path))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        val intent = Intent(app, EditVideoToGifActivity::class.java).putExtra("video_path", file.path)
        controller = Robolectric.buildActivity(EditVideoToGifActivity::class.java, intent).setup()
        idle()
        val activity = controller.get()
        val b = activity.getBinding() as ActivityEditVideoToGifBindingImpl

        // 范围条与缩略图条同高，预览占住顶栏与底部面板之间
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.record_video_pre_frame_height), b.rangeSeekBar.height)
        assertTrue(b.glMergeVideoView.height > 0)

        // 整段 30 秒超过 20 秒：不能保存，提示可见
        assertEquals(30000, b.frameSeekBar.max)
        assertEquals("00:30", b.gifSizeText.text.toString())
        assertEquals("00:30", b.clipLengthText.text.toString())
        // clipLengthText is selected, and labelView is shown, while the range is over the limit;
        // saveText stays disabled.
        assertTrue(b.clipLengthText.isSelected)
        assertEquals(View.VISIBLE, b.labelView.visibility)
        assertFalse(b.saveText.isEnabled)

        // 右滑块拖到中点：15 秒，可以保存，帧位置跟到终点
        val bar = b.rangeSeekBar
        val t = SystemClock.uptimeMillis()
        // Pressing 6 px inside the right edge grabs the end thumb; dragging it to mid-bar gives
        // about 15000 ms, with slack for the thumb width.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width - 6f, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, bar.width / 2f, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, bar.width / 2f, 5f, 0))
        idle()
        val end = b.viewModel!!.getEndMs()
        assertTrue(end in 14000..16000)
        assertEquals(0L, b.viewModel!!.getStartMs())
        // The frame bar and its time text follow the new end point.
        assertEquals(end.toInt(), b.frameSeekBar.progress)
        assertEquals(b.endTimeText.text.toString(), b.frameTimeText.text.toString())
        assertFalse(b.clipLengthText.isSelected)
        assertEquals(View.INVISIBLE, b.labelView.visibility)
        assertTrue(b.saveText.isEnabled)

        // 帧进度条
        val frames = shadowOf(b.frameSeekBar).onSeekBarChangeListener
        // Only the listener is called here, so the bar reaching 5000 comes from the activity's own
        // handling of the change.
        frames.onProgressChanged(b.frameSeekBar, 5000, true)
        idle()
        assertEquals(5000, b.frameSeekBar.progress)

        // 只改了终点，返回也先问是否保存
        b.ivPlay.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
        DialogUtil.dismiss()

        // 保存：Robolectric 解不了码，转换报失败
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        b.saveText.performClick()
        // Polls for up to about 5 seconds, idling each time, until the failure toast is posted.
        for (i in 0 until 500) {
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(10)
            idle()
        }
        assertEquals(activity.getString(R.string.error_save), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rangeCountsAsChangedOnlyWithBothEndsSet() {
        val vm = EditVideoToGifViewModel()
        // 时长还没读到、起点为 0
        vm.setRange(0.0, 15000.0)
        assertTrue(vm.isRangeValid())
        // fps holds 30000 for the remaining cases.
        vm.fps.value = 30000
        // A missing start makes the range invalid.
        vm.setRange(null, 15000.0)
        assertFalse(vm.isRangeValid())
        // 0 to 30000 covers the whole span and is not valid; moving the start to 2000 makes it
        // valid.
        vm.setRange(0.0, 30000.0)
        assertFalse(vm.isRangeValid())
        vm.setRange(2000.0, 30000.0)
        assertTrue(vm.isRangeValid())
    }
}
