/*
 * Robolectric tests for EditVideoCompressActivity and its view model. open() creates a file of a
 * given byte size, fakes 10-second metadata at the given size and launches the activity; drag()
 * sets a SeekBar and calls its listener the way a user drag would. The tests read the data-bound
 * labels for resolution, bitrate, size and position, then save and inspect the ImageComposer task
 * that MediaKit holds. The last test calls EditVideoCompressViewModel directly to check the output
 * sizes for each quality level in both orientations.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.util.Size
import android.widget.SeekBar
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.databinding.ActivityEditVideoCompressBindingImpl
import com.dalnolin.mediakit.MediaKit
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.chain.FilterConfigs
import com.dalnolin.mediakit.compose.ImageComposer
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.bratalia.privatedomain.viewmodel.EditVideoCompressViewModel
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EditVideoCompressActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Nullable because each test opens its own activity, or none; close() skips teardown when it
     * is null.
     */
    private var controller: ActivityController<EditVideoCompressActivity>? = null

    /** 一个 width×height、10 秒、bytes 字节的视频文件 */
    private fun open(width: Int, height: Int, bytes: Long): EditVideoCompressActivity {
        // The file name comes from the dimensions, so each size gets its own file and metadata
        // entry.
        val file = File(app.cacheDir, "${width}x$height.mp4")
        // setLength gives the file exactly `bytes` bytes without writing any content; the
        // activity's size and bitrate labels are worked out from this length.
        RandomAccessFile(file, "rw").use { it.setLength(bytes) }
        val source = DataSource.toDataSource(app, Uri.parse(file.path))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$width")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$height")
        val intent = Intent(app, EditVideoCompressActivity::class.java).putExtra("video_path", file.path)
        controller = Robolectric.buildActivity(EditVideoCompressActivity::class.java, intent).setup()
        idle()
        return controller!!.get()
    }

    @After
    fun close() {
        DialogUtil.dismiss()
        controller?.pause()?.stop()?.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun drag(bar: SeekBar, progress: Int) {
        // The listener registered by the activity, read through the shadow.
        val listener = shadowOf(bar).onSeekBarChangeListener
        bar.progress = progress
        // Calling the listener with fromUser=true and then onStopTrackingTouch reproduces a
        // finished user drag, so handlers that act on user input or on release run.
        listener.onProgressChanged(bar, progress, true)
        listener.onStopTrackingTouch(bar)
        idle()
    }

    @Test
    fun controlsChangeSizeBitrateAndTheSavedConfig() {
        // 1920x1080、10 秒、2.5 MB：源码率 2 Mbps
        val activity = open(1920, 1080, 2_500_000)
        val b = activity.mBinding as ActivityEditVideoCompressBindingImpl
        // Max 4 gives five quality levels, 0 to 4.
        assertEquals(4, b.volumeLabel.max)
        assertEquals("1080p", b.mboundView9.text.toString())
        // Sizes are shown in units of 1024 × 1024 bytes: 2,500,000 / 1,048,576 ≈ 2.38.
        assertTrue(b.mboundView6.text.endsWith("2.38MB"))
        assertTrue(b.mboundView7.text.endsWith("00:10"))
        // 码率条在 100%：估算大小即原大小
        assertEquals("2.38MB", b.sizeLabel.text.toString())
        // Bitrates are shown in units of 1000: 2,500,000 bytes × 8 / 10 s = 2,000,000 bps →
        // "2000kbps".
        assertEquals("2000kbps", b.mboundView11.text.toString())

        // Level 3 gives 720p.
        drag(b.volumeLabel, 3)
        assertEquals("720p", b.mboundView9.text.toString())
        drag(b.audioVolume, 50)
        assertEquals("1572kbps", b.mboundView11.text.toString())
        // The estimated size follows the new bitrate: 1,572,288 bps × 10 s / 8 = 1,965,360 bytes ≈
        // 1.87MB.
        assertEquals("1.87MB", b.sizeLabel.text.toString())
        drag(b.progressBar, 50)
        // Progress 50 maps to 5 seconds of the 10-second clip.
        assertEquals("00:05", b.progressLabel.text.toString())

        // 保存：配置交给 MediaKit（Robolectric 没有编码器，合成在编码处失败）
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        b.clipSubmit.performClick()
        // Polls up to 500 times with 10-ms sleeps, idling the looper each time so the failure
        // callback can post its toast.
        for (i in 0 until 500) {
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(10)
            idle()
        }
        assertEquals(activity.getString(R.string.error_save), ShadowToast.getTextOfLatestToast())
        val task = MediaKit.instance(app).composer.task as ImageComposer
        // Level 3 on a 1920x1080 source gives 1280x720, and the bitrate matches the 1572kbps shown
        // on the label.
        assertEquals(Size(1280, 720), task.outputSize)
        assertEquals(1_572_288, task.bitrate)
    }

    @Test
    fun smallVideoLeavesNothingToChange() {
        // 640x360、10 秒、1 MB：码率低于 1 Mbps，码率条不可调，最低档位
        val activity = open(640, 360, 1_000_000)
        val b = activity.mBinding as ActivityEditVideoCompressBindingImpl
        // Both bars have max 0, so neither the level nor the bitrate can be changed.
        assertEquals(0, b.volumeLabel.max)
        assertEquals(0, b.audioVolume.max)
        assertEquals("360p", b.mboundView9.text.toString())
        assertEquals("1.25MB", b.sizeLabel.text.toString())
        // Nothing has been changed, so back finishes straight away with no dialog.
        assertFalse(activity.mViewModel.hasChanges())
        b.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun levelsGiveTheShortSideInBothOrientations() {
        val vm = EditVideoCompressViewModel()
        // Sets the level, builds the filter config for a w×h source and returns the width and
        // height of its compress entry.
        fun size(w: Int, h: Int, level: Int): List<Int> {
            vm.setQualityLevel(level)
            val c = vm.buildFilterConfig(w, h).configs[GlFilterType.EDITOR_COMPRESS] as FilterConfigs.CompressConfig
            return listOf(c.width, c.height)
        }
        // The level fixes the short side and the long side keeps the aspect: 720 × 16 / 9 = 1280
        // in landscape, swapped in portrait; level 2 gives 540 × 960, level 0 gives 360.
        assertEquals(listOf(1280, 720), size(1920, 1080, 3))
        assertEquals(listOf(720, 1280), size(1080, 1920, 3))
        assertEquals(listOf(540, 960), size(1080, 1920, 2))
        assertEquals(listOf(640, 360), size(1920, 1080, 0))
    }
}
