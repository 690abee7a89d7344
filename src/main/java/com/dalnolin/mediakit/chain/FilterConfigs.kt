/*
 * Parameter holders, one nested subclass per filter kind, each fixed at construction and told
 * apart by its type. The base class is open, so a bare instance can stand for a filter that
 * carries no parameters.
 */
package com.dalnolin.mediakit.chain

import android.graphics.Bitmap
import com.dalnolin.mediakit.render.models.MediaItem
import com.dalnolin.mediakit.render.models.MosaicItem
import com.dalnolin.mediakit.render.models.ScaleItem
import com.dalnolin.mediakit.render.models.TextItem

/** GlFilterConfig 中每种滤镜的参数；魔法滤镜与转场无参数，直接用本类 */
open class FilterConfigs {

    class MediaVolumeSettings(val volume: Float, val mediaItems: List<MediaItem>) : FilterConfigs()

    class TextConfig(val textItems: List<TextItem>) : FilterConfigs()

    /** background 为 null 时用视频画面自身模糊作背景；color 存的是模糊半径 */
    class BackgroundConfig(val background: Bitmap?, val color: Int) : FilterConfigs()

    /**
     * Carries a single value of any type for a filter that needs just one.
     */
    class ValueConfig<T>(val value: T) : FilterConfigs()

    class ClipConfig(val startMs: Long, val endMs: Long) : FilterConfigs()

    /** 构造参数按 setColors 的顺序：亮度、对比度、饱和度、色调、色温、阴影、高光、暗角、颗粒 */
    class ColorConfig(
        val brightness: Float, val contrast: Float, val saturation: Float, val tint: Float,
        val temperature: Float, val shadows: Float, val highlights: Float,
        val vignette: Float, val grain: Float
    ) : FilterConfigs()

    class CompressConfig(val width: Int, val height: Int, val bitrate: Int) : FilterConfigs()

    class CropConfig(val left: Int, val top: Int, val width: Int, val height: Int) : FilterConfigs() {
        /**
         * Derived edges, recomputed on each read: left 100 and width 200 give right 300.
         */
        val right get() = left + width
        val bottom get() = top + height
    }

    class DecorationConfig(val decoration: Bitmap?) : FilterConfigs()

    class MosaicConfig(val mosaicItems: List<MosaicItem>) : FilterConfigs()

    class TimeScaleSettings(val scaleItems: List<ScaleItem>) : FilterConfigs()

    /** 构造参数按 setTransform 的顺序：x 平移、y 平移、旋转、x 缩放、y 缩放 */
    class TransformConfig(
        val translateX: Float, val translateY: Float, val rotation: Float,
        val scaleX: Float, val scaleY: Float
    ) : FilterConfigs()
}
