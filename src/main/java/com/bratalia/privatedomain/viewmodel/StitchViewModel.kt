/*
 * Turns a list of overlapping images into one tall image. initBitmap walks adjacent pairs on the
 * IO dispatcher and trims each pair with BitmapStitcher. It fills two index-aligned lists:
 * showList holds the trimmed piece for each source image, and stitchDataList holds that piece's
 * path, top offset and height. replaceStitchItem and updateStitchItem re-crop one piece from its
 * source image, removeItem drops one index from all three lists, and saveBitmap stacks the pieces
 * vertically and writes a JPEG. The other methods read showList and stitchDataList, so initBitmap
 * has to post them first.
 */
package com.bratalia.privatedomain.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnolin.mediakit.bitmap.BitmapStitcher
import com.dalnolin.mediakit.bitmap.BitmapUtils
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.ScreenUtil
import com.bratalia.privatedomain.bean.StitchBitmapData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StitchViewModel : ViewModel() {

    /**
     * Source images; once initBitmap has posted, index i here matches index i in showList and
     * stitchDataList.
     */
    var srcBitmapList: MutableLiveData<ArrayList<Bitmap>> = MutableLiveData()

    //展示的图片所在的
    val showList = MutableLiveData<ArrayList<Bitmap>>()



    val stitchDataList = MutableLiveData<ArrayList<StitchBitmapData>>()

    val initProgress = MutableLiveData<Int>()
    val saveProgress = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()

    fun initBitmap(context: Context, topHeight: Int, list: ArrayList<Bitmap>, paths: ArrayList<String>) {
        if (list.isNotEmpty()) {
            srcBitmapList.value = list
            viewModelScope.launch(Dispatchers.IO) {
                var dataList = ArrayList<StitchBitmapData>()
                val showList = ArrayList<Bitmap>()
                // Walks adjacent pairs, so n images give n-1 pairs; with one image the loop does
                // not run and empty lists are posted.
                for (i in 0 until this@StitchViewModel.srcBitmapList.value!!.size - 1) {
                    // After the first pair, the upper image is the trimmed piece of the previous
                    // lower image, so a middle image can be trimmed at both its top and its
                    // bottom.
                    val bitmap1: Bitmap = if (showList.isEmpty()) {
                        this@StitchViewModel.srcBitmapList.value!!.get(i)
                    } else {
                        showList.get(showList.size - 1)
                    }

                    val bitmap2 = this@StitchViewModel.srcBitmapList.value!!.get(i + 1)

                    val trimmed = BitmapStitcher.stitchAndTrim(
                        topHeight,
                        ScreenUtil.dpToPx(context, 16f),
                        bitmap1,
                        bitmap2
                    )
                    // A null result stops stitching, and the lists built so far are still posted
                    // below.
                    if (trimmed == null) {
                        initProgress.postValue(100)
                        break
                    }
                    if (showList.isEmpty()) {
                        showList.add(trimmed[0])
                        dataList.add(
                            StitchBitmapData(paths.get(i),
                                0, trimmed[0].height
                            ))
                    } else {
                        showList[showList.size - 1] = trimmed[0]
                        // Only the height changes; the top offset recorded when this piece was
                        // added stays as it was.
                        dataList[dataList.size - 1].bottom = trimmed[0].height
                    }
                    showList.add(trimmed[1])
                    // trimmed[1] is taken as the lower part of bitmap2: for example, a 1000 px
                    // image trimmed to 700 px is stored with top 300 and bottom 700. The field
                    // bottom holds a height, not an end row.
                    dataList.add(
                        StitchBitmapData(paths.get(i + 1),
                            bitmap2.height - trimmed[1].height, trimmed[1].height
                    )
                    )

                    // Progress over the pairs: with 4 images it posts 33, 66 and then 100.
                    initProgress.postValue((((i + 1).toDouble() / (this@StitchViewModel.srcBitmapList.value!!.size - 1)) * 100).toInt())
                }
                stitchDataList.postValue(dataList)
                this@StitchViewModel.showList.postValue(showList)
            }
        }
    }

    fun replaceStitchItem(index: Int, stitchBitmapData: StitchBitmapData) {
        if (showList.value != null) {
            stitchDataList.value!!.set(index, stitchBitmapData)
            val src = srcBitmapList.value!!.get(index)
            // Crops from the source image, using top as the y offset and bottom as the height;
            // Bitmap.createBitmap throws if top + bottom exceeds the source height. The lists
            // change in place without being posted, so observers are not notified.
            showList.value!!.set(index, Bitmap.createBitmap(
                src, 0, stitchBitmapData.top, src.width, stitchBitmapData.bottom
            ))
        }
    }

    fun updateStitchItem(index: Int, stitchBitmapData: StitchBitmapData) {
        if (showList.value != null) {
            // Has the same effect as replaceStitchItem; the apply block only swaps the entry.
            stitchDataList.value!!.get(index).apply {
                stitchDataList.value!!.set(index, stitchBitmapData)
            }
            val src = srcBitmapList.value!!.get(index)
            showList.value!!.set(index, Bitmap.createBitmap(
                src, 0, stitchBitmapData.top, src.width, stitchBitmapData.bottom
            ))
        }
    }


    fun saveBitmap(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val shown = showList.value
            if (shown != null && shown.isNotEmpty()) {
                try {
                    // Reads index 1, so a single piece throws IndexOutOfBoundsException, which the
                    // catch below turns into the error message. With 4 pieces, progress goes 25,
                    // 50, 75, then 100 after writing.
                    var bitmap = BitmapUtils.appendVertically(showList.value!!.get(0), showList.value!!.get(1))
                    saveProgress.postValue((1.toDouble() / showList.value!!.size * 100).toInt())
                    for (i in 2 until showList.value!!.size) {

                        bitmap = BitmapUtils.appendVertically(bitmap, showList.value!!.get(i))

                        saveProgress.postValue(((i.toDouble() / showList.value!!.size) * 100).toInt())
                    }

                    FileHelper.createDir(FileHelper.getSaveDir())
                    if (!BitmapUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                        throw IOException("cannot write $path")
                    }
                    saveProgress.postValue(100)
                } catch (e: java.lang.Exception) {
                    errorMessage.postValue("保存失败 请重试")
                }
            }
        }
    }

    fun removeItem(position: Int) {
        if (srcBitmapList.value != null && srcBitmapList.value!!.isNotEmpty()) {
            srcBitmapList.value?.removeAt(position)
            showList.value?.removeAt(position)
            stitchDataList.value?.removeAt(position)
            // Reassigning the same list notifies observers of the removal; setValue must be called
            // on the main thread.
            showList.value = showList.value
        }
    }

}
