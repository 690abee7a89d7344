/*
 * Loads the video and image lists through FileHelper on the IO dispatcher and publishes each
 * result to its LiveData. Each call starts a new coroutine in viewModelScope, so overlapping calls
 * overwrite the value in the order they finish.
 */
package com.bratalia.privatedomain.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnolin.mediakit.bitmap.FileHelper
import com.bratalia.privatedomain.bean.ImgInfo
import com.bratalia.privatedomain.bean.VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 加载图片和视频列表
 */
class AppViewModel : ViewModel() {

    //图片对象集合
    val imgList = MutableLiveData<ArrayList<ImgInfo>>()

    //视频对象集合
    val videoList = MutableLiveData<ArrayList<VideoInfo>>()

    /**
     * 查询视频
     */
    fun getVideo() {
        viewModelScope.launch(Dispatchers.IO) {
            val videos = FileHelper.queryVideos()
            // LiveData.value may only be set on the main thread, so the result is assigned only
            // after switching back to it.
            withContext(Dispatchers.Main) {
                videoList.value = videos
            }
        }
    }

    /**
     * 查询图片
     */
    fun getImg(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // The query receives the application context rather than the caller's context.
            val images = FileHelper.queryImages(context.applicationContext)
            withContext(Dispatchers.Main) {
                imgList.value = images
            }
        }
    }

}
