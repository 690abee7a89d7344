/*
 * Holds state for a video-to-GIF screen. setRange stores the selected start and end times and
 * derives the clip length and formatted labels, while setFrame tracks the previewed position.
 * getStartMs and getEndMs use !! on values that setRange can set to null, so they need both ends
 * to be set first.
 */
package com.bratalia.privatedomain.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolin.mediakit.bitmap.TimeUtils

class EditVideoToGifViewModel : ViewModel() {

    val gifEnabled = MutableLiveData<Boolean>().apply { value = false }
    val frameIndex = MutableLiveData<Int>().apply { value = 0 }
    val frameTimeText = MutableLiveData<String>().apply { value = "00:00" }
    private val startMs = MutableLiveData<Double>().apply { value = 0.0 }
    private val endMs = MutableLiveData<Double>().apply { value = 0.0 }
    val fps = MutableLiveData<Int>()
    val gifSizeText = MutableLiveData<String>()
    val clipDuration = MutableLiveData<Double>()
    val clipLengthText = MutableLiveData<String>()
    val startText = MutableLiveData<String>()
    val endText = MutableLiveData<String>()

    fun getStartMs(): Long = startMs.value!!.toLong()

    fun getEndMs(): Long = endMs.value!!.toLong()

    fun isRangeValid(): Boolean = startMs.value != null && endMs.value != null &&
            (startMs.value != 0.0 || endMs.value != fps.value?.toDouble())

    fun setRange(start: Double?, end: Double?) {
        startMs.value = start
        endMs.value = end
        // Null ends still overwrite the stored range but leave the derived length and labels
        // unchanged; start 1500.0 and end 4000.0 give a clip duration of 2500.0.
        if (start != null && end != null) {
            clipDuration.value = end - start
            clipLengthText.value = TimeUtils.instance.formatTime(clipDuration.value!!.toLong())
            startText.value = TimeUtils.instance.formatTime(start.toLong())
            endText.value = TimeUtils.instance.formatTime(end.toLong())
        }
    }

    fun setFrame(currentPosition: Long) {
        // Stores the position value itself, narrowed to Int, alongside its formatted time.
        frameIndex.value = currentPosition.toInt()
        frameTimeText.value = TimeUtils.instance.formatTime(currentPosition)
    }
}
