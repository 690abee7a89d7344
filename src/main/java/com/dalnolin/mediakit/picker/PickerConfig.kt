package com.dalnolin.mediakit.picker

import com.bratalia.privatedomain.select.MediaMimeType

class PickerConfig {
    //文件类型
    var mimeType: Int = MediaMimeType.typeAll
        private set
    var maxCount: Int = 10
        private set

    //是否裁切
    var crop: Boolean = false
        private set

    //是否显示相机
    var showCamera: Boolean = false
        private set

    //最大尺寸
    var maxSize: Long = 0
        private set

    //最小尺寸
    var minSize: Long = 0
        private set

    //回调
    var callback: ResultCallback? = null
        private set

    //默认选中
    var selectedCount: Int = 0
        private set

    //每行数量
    var spanCount: Int = 2
        private set

    fun mimeType(mimeType: Int): PickerConfig {
        this.mimeType = mimeType
        return this
    }

    fun maxCount(maxCount: Int): PickerConfig {
        this.maxCount = maxCount
        return this
    }

    fun crop(crop: Boolean): PickerConfig {
        this.crop = crop
        return this
    }

    fun showCamera(showCamera: Boolean): PickerConfig {
        this.showCamera = showCamera
        return this
    }

    fun callback(callback: ResultCallback?): PickerConfig {
        this.callback = callback
        return this
    }

    fun spanCount(spanCount: Int): PickerConfig {
        this.spanCount = spanCount
        return this
    }
}
