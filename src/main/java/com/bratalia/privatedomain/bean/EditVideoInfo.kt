/*
 * Holds one video clip in an edit session: an observable bean keyed by an immutable id that
 * carries the SDK media item and filter config, the source path and the duration. A nested config
 * object stores that clip's pending edits: cut bounds, filter and transition types, crop rect,
 * rotation and flip flags, frame, canvas and background settings. Each instance starts with its
 * own config, so one clip's edits don't reach another unless the field is reassigned.
 */
package com.bratalia.privatedomain.bean

import android.graphics.Bitmap
import android.graphics.Rect

import com.dalnolin.mediakit.render.filter.GlFilterConfig
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.dalnolin.mediakit.render.gl.GlMediaItem
import com.bratalia.privatedomain.base.BaseObservableBean

class EditVideoInfo(val id: String): BaseObservableBean() {

    var inverted = false

    //sdk 基本实体bean
    var mediaItem: GlMediaItem? = null
    //sdk 滤镜
    var mediaGlFilterConfig: GlFilterConfig? = null

    var path: String? = null
    //视频时长
    var videoDuration: Long = 0

    /**
     * Replacing this object drops every stored edit for the clip at once.
     */
    var infoConfig: EditVideoInfoConfig = EditVideoInfoConfig()


    var isSelect = false

    /**
     * 单片编辑模式各类数据暂存
     */
    class EditVideoInfoConfig {
        //剪裁起点
        var cut_left_duration = 0.0
        //剪裁终点
        var cut_right_duration = 0.0
        //剪裁剩余时长
        var videoDuration: Long = 0


        //滤镜模式
        var filterMode: GlFilterType? = null

        //过渡效果
        var transitionMode: GlFilterType? = null


        /**
         * Stays null until a crop is chosen.
         */
        var tailorRect: Rect? = null

        //旋转模式
        var rotateMode = -1
        //水平翻转
        var rotateImageHorizontal = false
        //垂直翻转
        var rotateImageVertical = false


        /**
         * @Description 画框模式
         */
        var frameModeImgRID = 0


        /**
         * @Description 画布比例
         */
        var canvasMode = 0f

        /**
         * @Description 背景模式
         */
        var bgVague = 0
        var bgBitmap: Bitmap? = null

        var bgLive = false

        /**
         * The output leaves out bgVague and bgLive, and bgBitmap prints through Bitmap's default
         * toString.
         */
        override fun toString(): String {
            return "EditVideoInfoConfig(cut_left_duration=$cut_left_duration, cut_right_duration=$cut_right_duration, videoDuration=$videoDuration, filterMode=$filterMode, transitionMode=$transitionMode, tailorRect=$tailorRect, rotateMode=$rotateMode, rotateImageHorizontal=$rotateImageHorizontal, rotateImageVertical=$rotateImageVertical, frameModeImgRID=$frameModeImgRID, canvasMode=$canvasMode, bgBitmap=$bgBitmap)"
        }
    }
}
