/*
 * Holds the state of a video compression screen as LiveData and turns a chosen quality level and
 * compression percent into an output size estimate and a render config. The duration must be set
 * before loadFile is called. loadFile then derives the source bitrate and picks the starting
 * target through computeBitrate, and updateSizeDisplay shows the result. buildFilterConfig and
 * hasChanges read qualityLevel and the target bitrate, so both should be settled before either is
 * called.
 */
package com.bratalia.privatedomain.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolin.mediakit.bitmap.FileUtils
import com.dalnolin.mediakit.bitmap.TimeUtils
import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.dalnolin.mediakit.render.filter.GlFilterConfig
import java.math.BigDecimal
import kotlin.math.roundToInt

class EditVideoCompressViewModel : ViewModel() {

    val resolutionLabel = MutableLiveData<String>().apply { value = "" }
    val bitrateText = MutableLiveData<String>()

    val startTimeText = MutableLiveData<String>().apply { value = "00:00" }
    val progressPercent = MutableLiveData<Int>()

    val qualityLevel = MutableLiveData<Int>().apply { value = 0 }

    val sizeText = MutableLiveData<String>()
    val duration = MutableLiveData<Long>()
    val compressPercent = MutableLiveData<Int>().apply { value = 0 }
    val compressEnabled = MutableLiveData<Boolean>()
    val durationTextData = MutableLiveData<String>()
    val fileSizeData = MutableLiveData<String>()

    /**
     * Average bitrate of the loaded file in bits per second; it stays 0 until loadFile runs.
     */
    private var sourceBitrate = 0L
    /**
     * Bitrate the output is encoded at; only computeBitrate sets it, and the size estimate,
     * buildFilterConfig and hasChanges read it.
     */
    private var targetBitrate = 0L

    private var filterBuilder = GlFilterConfig.Builder()

    fun updateSizeDisplay() {
        // Bits per second times milliseconds, converted to bytes and then to megabytes
        val videoSize = targetBitrate * duration.value!! / 8000.0 / 1_048_576.0
        sizeText.value = BigDecimal(videoSize).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "MB"
        bitrateText.value = FileUtils.instance.formatBitrate(targetBitrate)
    }

    fun loadFile(filePath: String) {
        // 源视频的平均码率（bit/s）：字节 × 8 × 1000 / 时长(ms)
        sourceBitrate = (FileUtils.instance.fileLength(filePath) * 8000.0 / duration.value!!).toLong()
        // Sources above 1,048,576 bit/s start at 100 percent, which reproduces the source bitrate
        // exactly; lower ones start at 0, the fixed minimum.
        if (sourceBitrate > 1_048_576L) {
            compressPercent.value = 100
            computeBitrate(100)
        } else {
            compressPercent.value = 0
            computeBitrate(0)
        }
        updateSizeDisplay()
    }

    fun computeBitrate(percent: Int) {
        // Interpolates between a fixed base bitrate and the source value
        targetBitrate = if (percent <= 0) 1_048_576L else {
            val base = 1_144_576.0
            ((sourceBitrate - base) * (percent / 100.0) + base).toLong()
        }
    }

    fun setQualityLevel(level: Int) {
        qualityLevel.value = level
        // Unknown levels fall back to the 360p label, matching the fallback in buildFilterConfig.
        resolutionLabel.value = when (qualityLevel.value) {
            0 -> "360p"
            1 -> "480p"
            2 -> "540p"
            3 -> "720p"
            4 -> "1080p"
            5 -> "2k"
            else -> "360p"
        }
    }

    fun setStartTime(percent: Int) {
        val time = percentToTime(percent)
        startTimeText.value = TimeUtils.instance.formatTime(time)
        progressPercent.value = percent
    }

    fun updateProgressByTime(position: Long) {
        // Keeps the slider position and time label in step with the playback position; the
        // duration must already be set or the !! throws.
        progressPercent.value = VideoEditUtil.percent(position, duration.value!!)
        startTimeText.value = TimeUtils.instance.formatTime(position)
    }

    fun percentToTime(percent: Int): Long {
        return VideoEditUtil.scaleDuration(percent, duration.value!!)
    }

    fun buildFilterConfig(originWidth: Int, originHeight: Int): GlFilterConfig {
        val isPortrait = originWidth < originHeight
        val resolution = when (qualityLevel.value) {
            0 -> 360
            1 -> 480
            2 -> 540
            3 -> 720
            4 -> 1080
            5 -> 2340
            else -> 360
        }

        // The short side takes the level's resolution and the long side is scaled by the aspect
        // ratio: 1920×1080 at level 3 gives ratio 1.78, width 1280 and height 720.
        val ratio = maxOf(originWidth, originHeight) / minOf(originWidth, originHeight).toDouble()
        var width = (resolution * ratio).roundToInt()
        var height = (width / ratio).toInt()

        // An odd width or height is lowered by one so both dimensions are even.
        if (width % 2 != 0) width--
        if (height % 2 != 0) height--

        if (isPortrait) {
            filterBuilder.setCompress(height, width, targetBitrate.toInt())
        } else {
            filterBuilder.setCompress(width, height, targetBitrate.toInt())
        }

        // Every call configures and builds from the same builder instance held in the field.
        return filterBuilder.build()
    }

    fun hasChanges(): Boolean {
        // Returns false only when level 0 is selected and the bitrate equals the 0 percent value;
        // a null level counts as a change.
        return qualityLevel.value == null || qualityLevel.value != 0 || targetBitrate != 1_048_576L
    }
}
