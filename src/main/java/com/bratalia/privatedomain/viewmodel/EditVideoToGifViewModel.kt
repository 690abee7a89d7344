package com.bratalia.privatedomain.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalnolin.mediakit.bitmap.TimeUtils

class EditVideoToGifViewModel : ViewModel() {

    val gifEnabled = MutableLiveData<Boolean>().apply { value = false }
    val frameIndex = MutableLiveData<Int>().apply { value = 0 }
    val frameTimeText = MutableLiveData<String>().apply { value = "00:00" }
    private val startSeconds = MutableLiveData<Double>().apply { value = 0.0 }
    private val endSeconds = MutableLiveData<Double>().apply { value = 0.0 }
    val fps = MutableLiveData<Int>()
    val gifSizeText = MutableLiveData<String>()
    val clipDuration = MutableLiveData<Double>()
    val clipLengthText = MutableLiveData<String>()
    val startText = MutableLiveData<String>()
    val endText = MutableLiveData<String>()

    fun getStartSeconds(): Long = startSeconds.value!!.toLong()

    fun getEndSeconds(): Long = endSeconds.value!!.toLong()

    fun isRangeValid(): Boolean = startSeconds.value != null && endSeconds.value != null &&
            (startSeconds.value != 0.0 || endSeconds.value != fps.value?.toDouble())

    fun setRange(startSec: Double?, endSec: Double?) {
        startSeconds.value = startSec
        endSeconds.value = endSec
        if (startSec != null && endSec != null) {
            clipDuration.value = endSec - startSec
            clipLengthText.value = TimeUtils.instance.formatTime(clipDuration.value!!.toLong())
            startText.value = TimeUtils.instance.formatTime(startSec.toLong())
            endText.value = TimeUtils.instance.formatTime(endSec.toLong())
        }
    }

    fun setFrame(currentPosition: Long) {
        frameIndex.value = currentPosition.toInt()
        frameTimeText.value = TimeUtils.instance.formatTime(currentPosition)
    }
}
