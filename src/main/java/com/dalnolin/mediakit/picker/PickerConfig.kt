/*
 * Mutable picker settings with chained setters that return the same instance. The defaults are all
 * media types, at most 10 items, 2 items per row, and no crop or camera. maxSize, minSize and
 * selectedCount have private setters and no setter method, so callers outside the class can only
 * read their value of 0.
 */
package com.dalnolin.mediakit.picker

import com.bratalia.privatedomain.select.MediaMimeType

class PickerConfig {
    //文件类型
    var mimeType: Int = MediaMimeType.typeAll
    var maxCount: Int = 10

    //是否裁切
    var crop: Boolean = false

    //是否显示相机
    var showCamera: Boolean = false

    //最大尺寸
    var maxSize: Long = 0
        private set

    //最小尺寸
    var minSize: Long = 0
        private set

    //回调
    var callback: ResultCallback? = null

    //默认选中
    var selectedCount: Int = 0
        private set

    //每行数量
    var spanCount: Int = 2

    fun setMimeType(mimeType: Int): PickerConfig {
        this.mimeType = mimeType
        return this
    }

    fun setMaxCount(maxCount: Int): PickerConfig {
        this.maxCount = maxCount
        return this
    }

    fun setCrop(crop: Boolean): PickerConfig {
        this.crop = crop
        return this
    }

    fun setShowCamera(showCamera: Boolean): PickerConfig {
        this.showCamera = showCamera
        return this
    }

    fun addOnResultCallback(callback: ResultCallback?): PickerConfig {
        this.callback = callback
        return this
    }

    fun setSpanCount(spanCount: Int): PickerConfig {
        this.spanCount = spanCount
        return this
    }
}
