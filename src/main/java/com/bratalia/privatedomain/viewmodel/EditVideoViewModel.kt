/*
 * Holds the state of a video editing screen: a list of clip entries plus LiveData fields for the
 * current edit settings (cut range, crop rect, rotation, filter, transition, frame, canvas,
 * background). selectVideo copies one clip's stored config into those fields, and refreshSelection
 * writes the field that belongs to the current edit mode back into one clip or all clips, then
 * rebuilds each one's filter config and media item through VideoEditUtil. buildMediaItems turns
 * the list into playback items. The progress helpers convert between a seek value and a time,
 * using the duration set by updateDuration.
 */
package com.bratalia.privatedomain.viewmodel

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dalnolin.mediakit.bitmap.VideoEditUtil
import com.dalnolin.mediakit.bitmap.TimeUtils
import com.dalnolin.mediakit.render.filter.GlFilterConfig
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.dalnolin.mediakit.render.gl.GlMediaItem
import com.bratalia.privatedomain.bean.EditModeType
import com.bratalia.privatedomain.bean.EditVideoInfo

class EditVideoViewModel : ViewModel() {
    //模板视频配置列表
    private val videoList = ArrayList<EditVideoInfo>()
    //当前选中视频的时长
    private var selectedDuration = 0L
    //模板视频配置列表
    val videoListData = MutableLiveData<ArrayList<EditVideoInfo>>().apply { value = videoList }
    //编辑类型
    val editModeData = MutableLiveData<EditModeType>().apply { value = EditModeType.NORMAL }
    //时长
    private val durationData = MutableLiveData<Long>().apply { value = 0L }
    //播放状态
    val playingData = MutableLiveData<Boolean>().apply { value = false }
    //进度
    val progressData = MutableLiveData<Int>().apply { value = 0 }
    //进度对应时间
    val timeTextData = MutableLiveData<String>().apply { value = "00:00" }
    //裁剪左边距离
    val cutLeftData = MutableLiveData<Double>().apply { value = 0.0 }
    //裁剪右边距离
    val cutRightData = MutableLiveData<Double>().apply { value = 0.0 }
    //时长
    val durationTextData = MutableLiveData<String>()
    //滤镜类型
    val filterModeData = MutableLiveData<GlFilterType>()
    //转场类型
    val transitionModeData = MutableLiveData<GlFilterType>()
    //正在设置转场的视频 id
    val transitionVideoIdData = MutableLiveData<String>()

    //裁剪尺寸
    val tailorRectData = MutableLiveData<Rect>()
    //旋转类型
    val rotateModeData = MutableLiveData<Int>().apply { value = -1 }
    //旋转水平类型
    val rotateHorizontalData = MutableLiveData<Boolean>().apply { value = false }
    //旋转垂直类型
    val rotateVerticalData = MutableLiveData<Boolean>().apply { value = false }
    //边框图片id
    val frameImgIdData = MutableLiveData<Int>().apply { value = 0 }
    //画布比例
    val canvasModeData = MutableLiveData<Float>().apply { value = 0F }
    //背景图片
    val bgBitmapData = MutableLiveData<Bitmap>()
    //实况照片
    val bgLiveData = MutableLiveData<Boolean>().apply { value = false }
    //背景模糊度
    val bgVagueData = MutableLiveData<Int>().apply { value = 0 }

    /**
     * Recomputed on every read from the current LiveData fields; the current edit mode decides
     * whether the cut range, the crop rect or both are included.
     */
    val currentFilterConfig: GlFilterConfig
        get() = VideoEditUtil.buildFilterConfig(buildConfig(editModeData.value))

    /*
        根据视频列表生成播放用的媒体项
         */
    fun buildMediaItems(): List<GlMediaItem> {
        // Produces one item per clip, in list order; a clip whose mediaGlFilterConfig is null gets
        // an item without a config.
        val arrayList = ArrayList<GlMediaItem>()
        videoList.forEach {
            it.also {
                val glMediaItemBuilder = GlMediaItem.Builder()
                    .setMediaId(it.id)
                    .setMediaUri(Uri.parse(it.path))

                it.mediaGlFilterConfig?.let { glMediaItemBuilder.setConfig(it) }
                arrayList.add(glMediaItemBuilder.build())
            }
        }
        return arrayList
    }

    override fun onCleared() {
        super.onCleared()
        // videoListData holds this same list, so its value is emptied too, but no change is
        // posted.
        videoList.clear()
    }

    /**
     * In CLIP mode only the crop rect is copied, and in CUT mode only the cut range; any other
     * mode, including null, copies both. Every remaining field is always copied, and each !!
     * throws if that LiveData was set to null.
     */
    fun buildConfig(editModeType: EditModeType?): EditVideoInfo.EditVideoInfoConfig {
        val infoConfig = EditVideoInfo.EditVideoInfoConfig()
        when(editModeType) {
            EditModeType.CLIP -> {
                infoConfig.tailorRect = tailorRectData.value
            }
            EditModeType.CUT -> {
                infoConfig.cut_left_duration = cutLeftData.value!!
                infoConfig.cut_right_duration = cutRightData.value!!
            }
            else -> {
                infoConfig.cut_left_duration = cutLeftData.value!!
                infoConfig.cut_right_duration = cutRightData.value!!
                infoConfig.tailorRect = tailorRectData.value
            }
        }

        infoConfig.filterMode = filterModeData.value
        infoConfig.transitionMode = transitionModeData.value
        infoConfig.rotateMode = rotateModeData.value!!
        infoConfig.canvasMode = canvasModeData.value!!
        infoConfig.bgVague = bgVagueData.value!!
        infoConfig.bgBitmap = bgBitmapData.value
        infoConfig.bgLive = bgLiveData.value!!
        infoConfig.rotateImageHorizontal = rotateHorizontalData.value!!
        infoConfig.rotateImageVertical = rotateVerticalData.value!!
        infoConfig.frameModeImgRID = frameImgIdData.value!!
        infoConfig.videoDuration = selectedDuration

        return infoConfig
    }

    //更新config信息
    fun refreshSelection(nowInfoId: String,isRefreshAll: Boolean) {
        // In INTERLUDE mode the last clip is left out. This matches removeVideo, which clears the
        // transition of the clip that becomes last. For example, with 3 clips count is 2, so only
        // indices 0 and 1 are refreshed.
        val count = if(editModeData.value== EditModeType.INTERLUDE) videoList.size - 1 else videoList.size
        // An empty list, or a single clip in INTERLUDE mode, gives a count of 0. The loop is
        // skipped, but the list is still re-posted.
        if(count > 0) {
            var i = 0
            while (true) {
                if(isRefreshAll) {
                    editVideoInfoRefresh(videoList[i])
                } else {
                    // Only the first clip with a matching id is refreshed. If none matches within
                    // count, nothing changes.
                    if(videoList[i].id == nowInfoId) {
                        editVideoInfoRefresh(videoList[i])
                        break
                    }
                }
                ++i
                if (i >= count) break
            }
        }
        videoListData.value = videoList
    }


    //更新模板信息
    fun commitVideoInfo(info: EditVideoInfo) {
        // Passing null takes the else branch, so the stored config keeps both the cut range and
        // the crop rect along with every other current field.
        info.infoConfig = buildConfig(null)
        info.mediaGlFilterConfig =
            VideoEditUtil.buildFilterConfig(info.infoConfig)
        VideoEditUtil.buildMediaItem(info)
    }


    /**
     * Walks the whole list, marking clips with a matching id as selected and every other clip as
     * unselected. The fields are loaded from the passed info's config, not from the list entry. If
     * no id matches, every clip ends up unselected and the fields are left unchanged.
     * videoListData is not re-posted here.
     */
    fun selectVideo(info: EditVideoInfo){
        val size = videoList.size - 1
        if(size >= 0) {
            var i = 0
            while (true) {
                val j = i + 1
                if(videoList.get(i).id == info.id){
                    val infoConfig = info.infoConfig
                    //更新旋转
                    rotateModeData.value = infoConfig.rotateMode
                    rotateHorizontalData.value = infoConfig.rotateImageHorizontal
                    rotateVerticalData.value = infoConfig.rotateImageVertical
                    //更新转场
                    transitionModeData.value = infoConfig.transitionMode
                    //更新裁切尺寸
                    tailorRectData.value = infoConfig.tailorRect
                    //更新滤镜
                    filterModeData.value = infoConfig.filterMode
                    //更新边框
                    frameImgIdData.value = infoConfig.frameModeImgRID
                    //更新裁剪
                    cutLeftData.value = infoConfig.cut_left_duration
                    cutRightData.value = infoConfig.cut_right_duration
                    //更新背景图片
                    bgBitmapData.value = infoConfig.bgBitmap
                    bgVagueData.value = infoConfig.bgVague
                    //更新画布
                    canvasModeData.value = infoConfig.canvasMode
                    //更新实况图
                    bgLiveData.value = infoConfig.bgLive
                    //更新加载时长
                    selectedDuration = info.videoDuration
                    videoList[i].isSelect = true
                }else{
                    videoList[i].isSelect = false
                }
                // Stops after index size, the last valid index, so each element is visited once.
                if(j > size) break
                i = j
            }
        }
    }

    fun addVideo(info: EditVideoInfo) {
        videoList.add(info)
        videoListData.value = videoList
    }

    //获取模板
    fun findVideoById(infoId: String): EditVideoInfo {
        // Returns the last clip with a matching id, and throws a NullPointerException when the
        // list is empty or nothing matches.
        return (if(videoList.isEmpty()) null else videoList.findLast { it.id == infoId })!!
    }

    //进度转时间
    fun progressToDuration(value: Int): Long {
        return VideoEditUtil.scaleDuration(value,durationData.value!!)
    }

    //设置时长
    fun updateDuration(value: Long) {
        durationData.value = value
        durationTextData.value = TimeUtils.instance.formatTime(value)
    }

    //删除视频
    fun removeVideo(editVideoInfo: EditVideoInfo): Boolean {
        // Returns true only when the removed clip was the last of two or more and the clip before
        // it had a transition. For example, in [A, B, C], removing C while B has transition T
        // drops T from B's filter config map and config.
        val size = videoList.size - 1
        var result = false
        if(size >= 0) {
            var i = 0
            while (true) {
                val j = i + 1
                if(videoList.get(i).id == editVideoInfo.id){
                    // 删除旧的数据
                    if(i == videoList.size - 1 && videoList.size > 1){
                        val lastEditVideoInfo = videoList.get(i - 1);
                        //清空最后一个模板转场配置
                        val type = lastEditVideoInfo.infoConfig.transitionMode
                        if(type != null){
                            //清空模板信息
                            lastEditVideoInfo.mediaGlFilterConfig?.configs?.remove(type)
                            lastEditVideoInfo.infoConfig.transitionMode = null
                            result = true
                        }
                    }
                    if(editVideoInfo.isSelect){
                        // When the removed clip was selected, the selection passes to the first
                        // clip, or to the second if the first is the one being removed. For
                        // example, removing A from [A, B] selects B. With a single clip, the flag
                        // is set on the clip that is then removed.
                        videoList.get(if (i == 0 && videoList.size > 1) 1 else 0).isSelect = true
                    }
                    videoList.removeAt(i)
                    videoListData.value = videoList
                    return result
                }
                if(j > size) break
                i = j
            }
        }
        // Reached only when no id matches: the list is unchanged but still re-posted, and false is
        // returned.
        videoListData.value = videoList
        return result
    }

    /**
     * Copies only the field for the current edit mode. Other modes, including CLIP and CUT, change
     * nothing in the config but still rebuild the filter config and the media item from it.
     */
    private fun editVideoInfoRefresh(editVideoInfo: EditVideoInfo) {
        when(editModeData.value) {
            EditModeType.FILTER -> {editVideoInfo.infoConfig.filterMode = filterModeData.value}
            EditModeType.FRAME -> {editVideoInfo.infoConfig.frameModeImgRID = frameImgIdData.value!!}
            EditModeType.INTERLUDE -> {editVideoInfo.infoConfig.transitionMode = transitionModeData.value}
            EditModeType.CANVAS -> {editVideoInfo.infoConfig.canvasMode = canvasModeData.value!!}
            EditModeType.BG -> {
                editVideoInfo.infoConfig.bgVague = bgVagueData.value!!
                editVideoInfo.infoConfig.bgBitmap = bgBitmapData.value
                editVideoInfo.infoConfig.bgLive = bgLiveData.value!!
            }
            else -> {}
        }
        editVideoInfo.mediaGlFilterConfig = VideoEditUtil.buildFilterConfig(editVideoInfo.infoConfig)
        VideoEditUtil.buildMediaItem(editVideoInfo)
    }

    //设置进度
    fun updateProgressByIndex(value: Int) {
        // The seek value is scaled against durationData to a time, which is formatted for display.
        timeTextData.value = TimeUtils.instance.formatTime(progressToDuration(value))
        progressData.value = value
    }

    //更新进度页面显示
    fun updateProgressByTime(value: Long) {
        // The inverse of updateProgressByIndex: the time becomes a percent of durationData for the
        // seek bar.
        progressData.value = VideoEditUtil.percent(value,durationData.value!!)
        timeTextData.value = TimeUtils.instance.formatTime(value)
    }

    /**
     * Builds a new config without touching the stored one. Cut range, crop, filter and rotation
     * come from the clip's own config, while transition, canvas, background and frame come from
     * the current LiveData fields. Returns null when no clip has the id.
     */
    fun getFilterConfigById(id: String): GlFilterConfig? {
        videoList.forEach {
            if (id == it.id) {
                val infoConfig = EditVideoInfo.EditVideoInfoConfig()
                infoConfig.cut_left_duration = it.infoConfig.cut_left_duration;
                infoConfig.cut_right_duration = it.infoConfig.cut_right_duration;
                infoConfig.tailorRect = it.infoConfig.tailorRect
                infoConfig.filterMode = it.infoConfig.filterMode
                infoConfig.transitionMode = transitionModeData.value
                infoConfig.rotateMode = it.infoConfig.rotateMode
                infoConfig.canvasMode = canvasModeData.value!!
                infoConfig.bgVague = bgVagueData.value!!
                infoConfig.bgBitmap = bgBitmapData.value
                infoConfig.bgLive = bgLiveData.value!!
                infoConfig.rotateImageHorizontal = it.infoConfig.rotateImageHorizontal;
                infoConfig.rotateImageVertical = it.infoConfig.rotateImageVertical;
                infoConfig.frameModeImgRID = frameImgIdData.value!!
                infoConfig.videoDuration = it.videoDuration
                return VideoEditUtil.buildFilterConfig(infoConfig)
            }
        }
        return null
    }

    /**
     * True as soon as any clip has a filter config or is inverted, and false for an empty list.
     */
    fun hasEffects(): Boolean {
        videoList.forEach {
            if (it.mediaGlFilterConfig != null || it.inverted) {
                return true
            }
        }

        return false
    }

}
