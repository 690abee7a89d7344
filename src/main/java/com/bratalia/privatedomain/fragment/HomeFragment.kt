/*
 * Home screen where each tool button is wired through a click handler set on the layout binding.
 * Tools that need no input open their activity directly. The others first run the media picker
 * with a PickerConfig of the right media type and count, then turn the real file paths of the
 * picked items into the tool's Intent and start it from the clicked view's context.
 */
package com.bratalia.privatedomain.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bratalia.privatedomain.activity.EditImgActivity
import com.bratalia.privatedomain.activity.EditVideoActivity
import com.bratalia.privatedomain.activity.EditVideoCompressActivity
import com.bratalia.privatedomain.activity.EditVideoToGifActivity
import com.bratalia.privatedomain.activity.GongGeActivity
import com.bratalia.privatedomain.activity.PuzzleSelectActivity
import com.bratalia.privatedomain.activity.QrCodeActivity
import com.bratalia.privatedomain.activity.StitchActivity
import com.bratalia.privatedomain.databinding.FragmentHomeLayoutBinding
import com.bratalia.privatedomain.select.MediaData
import com.bratalia.privatedomain.select.MediaMimeType
import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.PickerConfig
import com.dalnolin.mediakit.picker.ResultCallback

/**
 * 首页：各个工具的入口，需要素材的工具先经媒体选择
 */
class HomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHomeLayoutBinding.inflate(inflater)
        // The layout calls these methods through the binding; each takes the clicked View and uses
        // its context to start activities.
        binding.setClickHandler(HomeClickHandler())
        return binding.root
    }

    inner class HomeClickHandler {
        fun onPuzzleClick(view: View) {
            view.context.startActivity(Intent(view.context, PuzzleSelectActivity::class.java))
        }

        // 长图拼接：至少 2 张（PickerConfig 默认 2~10 张）
        fun onLongPicClick(view: View) {
            pick(view, PickerConfig().setMimeType(MediaMimeType.typeImage)) {
                // Under "image_path" the stitch tool gets a string list, whereas the picture
                // editor below gets a single string under the same key.
                Intent(view.context, StitchActivity::class.java).putStringArrayListExtra("image_path", it)
            }
        }

        fun onGongGeClick(view: View) {
            view.context.startActivity(Intent(view.context, GongGeActivity::class.java))
        }

        fun onPicEditClick(view: View) {
            // Only one item is allowed, so it[0] is the only path; this assumes the picker reports
            // at least one item.
            pick(view, PickerConfig().setMimeType(MediaMimeType.typeImage).setMaxCount(1).setSpanCount(1)) {
                Intent(view.context, EditImgActivity::class.java).putExtra("image_path", it[0])
            }
        }

        fun onVideoEditClick(view: View) {
            // Up to 15 videos go as a list under "video_path"; the compress and GIF tools below
            // send a single string under that same key.
            pick(view, PickerConfig().setMimeType(MediaMimeType.typeVideo).setMaxCount(15).setSpanCount(1)) {
                Intent(view.context, EditVideoActivity::class.java).putStringArrayListExtra("video_path", it)
            }
        }

        fun onZipClick(view: View) {
            pick(view, PickerConfig().setMimeType(MediaMimeType.typeVideo).setMaxCount(1).setSpanCount(1)) {
                Intent(view.context, EditVideoCompressActivity::class.java).putExtra("video_path", it[0])
            }
        }

        fun onGifClick(view: View) {
            pick(view, PickerConfig().setMimeType(MediaMimeType.typeVideo).setMaxCount(1).setSpanCount(1)) {
                Intent(view.context, EditVideoToGifActivity::class.java).putExtra("video_path", it[0])
            }
        }

        fun onQrClick(view: View) {
            view.context.startActivity(Intent(view.context, QrCodeActivity::class.java))
        }

        /** 打开媒体选择，选好后以所选文件的路径打开工具 */
        private fun pick(view: View, config: PickerConfig, toolIntent: (ArrayList<String>) -> Intent) {
            config.callback = object : ResultCallback {
                override fun onSuccess(mediaList: ArrayList<MediaData>) {
                    view.context.startActivity(toolIntent(mediaList.mapTo(ArrayList()) { it.realPath }))
                }

                // Backing out of the picker opens nothing.
                override fun onCancel() {
                }
            }
            ImagePicker.instance.start(view.context, config)
        }
    }
}
