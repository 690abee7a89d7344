/*
 * Creates and configures GlMediaItem entries for a GlMergeVideoView and keeps the matching
 * EditVideoInfo records in step. addVideo gives each clip an id from the shared idCounter,
 * registers it with the view and reads its duration back; reset restarts numbering at 0.
 * buildFilterConfig turns a clip's edit settings into a GlFilterConfig, and for frames it calls
 * getBorderBitmap, which needs appContext set first. The other helpers sum durations and convert
 * between durations and whole percentages.
 */
package com.dalnolin.mediakit.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dalnolin.mediakit.R
import com.dalnolin.mediakit.render.filter.GlFilterConfig
import com.dalnolin.mediakit.render.gl.GlMediaItem
import com.dalnolin.mediakit.render.gl.GlMergeVideoView
import com.bratalia.privatedomain.bean.EditVideoInfo
import java.lang.ref.WeakReference

object VideoEditUtil {
    /**
     * Next clip id; addVideo increments it once per call, so ids run "0", "1", ... until reset.
     */
    var idCounter = 0
    /**
     * Held weakly and read with non-null assertions, so setAppContext must run first and the
     * context must still be alive.
     */
    var appContext: WeakReference<Context>? = null

    fun setAppContext(context: Context) {
        appContext = WeakReference(context)
    }

    fun applyFilters(videoView: GlMergeVideoView, infoList: ArrayList<EditVideoInfo>) {
        for (info in infoList) {
            // A clip without a stored config gets a default-built config, which replaces the
            // view's filter for that id.
            if (info.mediaGlFilterConfig != null) {
                videoView.setFilter(info.id, info.mediaGlFilterConfig!!)
            } else {
                videoView.setFilter(info.id, GlFilterConfig.Builder().build())
            }
        }
    }

    fun buildMediaItem(info: EditVideoInfo) {
        val builder: GlMediaItem.Builder = GlMediaItem.Builder()
            .setMediaId(info.id)
            .setMediaUri(Uri.parse(info.path))
        if (info.mediaGlFilterConfig != null) {
            builder.setConfig(info.mediaGlFilterConfig!!)
        }
        info.mediaItem = builder.build()
    }

    fun addVideo(videoView: GlMergeVideoView, path: String, canvasMode: Float): EditVideoInfo {
        val info = EditVideoInfo("" + idCounter)
        val builder: GlMediaItem.Builder = GlMediaItem.Builder()
            .setMediaId("" + idCounter)
            .setMediaUri(Uri.parse(path))
        // A canvasMode of 0 applies no canvas setting, either to the media item or to the info's
        // config.
        if (canvasMode != 0f) {
            builder.setConfig(GlFilterConfig.Builder().setCanvas(canvasMode).build())
            info.infoConfig.canvasMode = canvasMode
        }
        info.mediaItem = builder.build()
        info.path = path
        // Only the clip created while the counter is 0 starts selected.
        if (idCounter == 0) {
            info.isSelect = true
        }
        idCounter++
        videoView.addMediaSource(info.mediaItem)
        // The duration is read only after the source is added, using the same id as the media
        // item.
        info.videoDuration = videoView.getDuration(info.id)
        return info
    }

    fun getDurations(videoView: GlMergeVideoView, list: ArrayList<EditVideoInfo>): ArrayList<Long> {
        val durations: ArrayList<Long> = ArrayList()
        for (bean in list) {
            val duration = videoView.getDuration(bean.id)
            durations.add(duration)
        }
        return durations
    }

    /**
     * Sums durations up to and including the clip with the given id, e.g. durations 1000, 2000 and
     * 3000 with the second id give 3000; an id not in the list gives the total.
     */
    fun getDurationBefore(id: String, videoView: GlMergeVideoView, list: java.util.ArrayList<EditVideoInfo>): Long {
        var sum: Long = 0
        for (bean in list) {
            sum += videoView.getDuration(bean.id)
            if (id == bean.id) {
                break
            }
        }
        return sum
    }

    fun selectFilter(videoView: GlMergeVideoView, videoId: String, config: GlFilterConfig?) {
        // The clip is made current before its filter is set; a null config applies a default-built
        // one.
        videoView.current(videoId)
        if (config == null) {
            videoView.setFilter(videoId, GlFilterConfig.Builder().build())
        } else {
            videoView.setFilter(videoId, config)
        }
    }

    fun buildFilterConfig(info: EditVideoInfo.EditVideoInfoConfig): GlFilterConfig {
        val builder = GlFilterConfig.Builder()
        // A right cut of 0.0 sets no clip range; both cut values are truncated to Long.
        if (info.cut_right_duration != 0.0) {
            builder.setClipRange(info.cut_left_duration.toLong(), info.cut_right_duration.toLong())
        }
        val cropRect = info.tailorRect
        if (cropRect != null) {
            builder.setCropRect(cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
        }
        if (info.filterMode != null) {
            builder.setMagic(info.filterMode)
        }
        if (info.transitionMode != null) {
            builder.setTransition(info.transitionMode)
        }
        if (info.rotateMode != -1 && info.rotateMode != 0) {
            builder.setRotation(info.rotateMode)
        }
        if (info.frameModeImgRID != 0) {
            builder.setDecoration(getBorderBitmap(info.frameModeImgRID, info.canvasMode))
        }
        if (info.canvasMode != 0f) {
            builder.setCanvas(info.canvasMode)
        }
        // A live background takes precedence; bgBitmap is used only when bgLive is false.
        if (info.bgLive) {
            builder.setLiveground(info.bgVague)
        } else if (info.bgBitmap != null) {
            builder.setBackground(info.bgBitmap, info.bgVague)
        }
        if (info.rotateImageHorizontal) {
            builder.setFlipHorizontal(info.rotateImageHorizontal)
        }
        if (info.rotateImageVertical) {
            builder.setFlipVertical(info.rotateImageVertical)
        }
        return builder.build()
    }

    /**
     * Finds which of border1_1x1 to border20_1x1 equals rid, then loads that border number's
     * variant for canvasMode: _16x9 or _9x16 on an exact float match, otherwise _1x1. Returns null
     * for ic_vic_border_0 or for a rid matching none of the twenty.
     */
    fun getBorderBitmap(rid: Int, canvasMode: Float): Bitmap? {
        var id = 0
        if (rid == R.mipmap.ic_vic_border_0) {
            return null
        }
        var i = 1
        while (i <= 20) {
            id = appContext!!.get()!!.resources.getIdentifier(
                "border" + i + "_1x1", "mipmap",
                appContext!!.get()!!.packageName
            )
            if (rid == id) {
                var ratio = "_1x1"
                if (canvasMode == 16f / 9) {
                    ratio = "_16x9"
                } else if (canvasMode == 9f / 16) {
                    ratio = "_9x16"
                }
                id = appContext!!.get()!!.resources.getIdentifier(
                    "border$i$ratio", "mipmap",
                    appContext!!.get()!!.packageName
                )
                break
            }
            i++
        }
        // The loop ends with i at 21 only when no name matched.
        if (i > 20) {
            return null
        }
        return BitmapFactory.decodeResource(appContext!!.get()!!.resources, id)
    }

    fun reset() {
        idCounter = 0
    }

    /**
     * Truncates toward zero, e.g. 250 of 1000 gives 25; a tDur of 0 yields Int.MAX_VALUE for
     * positive fDur and 0 for fDur 0, by Double-to-Int conversion.
     */
    fun percent(fDur: Long, tDur: Long): Int {
        return (fDur * 1.0 / tDur * 100).toInt()
    }

    /**
     * Inverse of percent with truncation, e.g. 25 of 10000 gives 2500.
     */
    fun scaleDuration(percent: Int, totalDuration: Long): Long {
        return (totalDuration * (percent / 100.0)).toLong()
    }
}
