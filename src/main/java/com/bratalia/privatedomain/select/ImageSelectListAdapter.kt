/*
 * Shows media items as a grid of thumbnails with GIF and video-duration badges, and keeps the
 * user's picks. selectedPositions records adapter positions in the order they were picked, and
 * getSelectedData maps them back to items through getItem. In single mode the first tap records
 * its position and calls listener.onSelect. Otherwise each tap goes to toggleSelect, which flips
 * the item's isSelected flag and rebinds every picked cell so the 1-based pick numbers stay
 * current.
 */
package com.bratalia.privatedomain.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnolin.mediakit.bitmap.TimeUtils
import com.bratalia.privatedomain.R

/**
 * desc   : 媒体选择列表Adapter
 */
class ImageSelectListAdapter(val singleMode: Boolean, private val maxCount: Int, val listener: OnSelectListener?) : ListAdapter<MediaData, ImageSelectListAdapter.SelectViewHolder>(ImageSelectDiffCallback()) {

    // 存储了选中项的位置
    private val selectedPositions: ArrayList<Int> = ArrayList()

    // 返回一个新的集合，不是之前的集合
    fun getSelectedData(): ArrayList<MediaData> {
        // Items come out in pick order, not list order: picking positions 7 then 2 gives [item 7,
        // item 2].
        return ArrayList<MediaData>().apply {
            for (position in selectedPositions) {
                add(getItem(position))
            }
        }
    }

    override fun submitList(list: List<MediaData>?) {
        // 传递一个新的集合，不是之前的集合
        super.submitList(list?.let { ArrayList(it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_item_select_img_layout, parent, false)
        return SelectViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectViewHolder, position: Int) {
        // Glide decodes each thumbnail at 200×200 and centre-crops it; a failed load shows
        // ic_inage_load_err.
        val data = getItem(position)
        // 加载图片显示
        Glide.with(holder.itemView.context.applicationContext)
            .load(data.path)
            .override(200, 200)
            .centerCrop()
            .apply(RequestOptions().error(R.drawable.ic_inage_load_err))
            .into(holder.thumbnail)
        // 是否显示GIF标签
        holder.gifTag.visibility = if (MediaMimeType.isGif(data.mimeType)) { View.VISIBLE } else { View.INVISIBLE }
        // 是否显示视频标签
        holder.durationText.visibility = if (MediaMimeType.isVideo(data.mimeType)) View.VISIBLE else View.INVISIBLE
        // 设置时长
        if (MediaMimeType.isVideo(data.mimeType)) {
            // For items that are not videos, the old text is left in place, but the view is
            // hidden.
            holder.durationText.text = TimeUtils.formatDuration(data.duration)
        }
        // 判断是否选中
        if (data.isSelected) { // 是否选中
            // The number shown is the cell's rank in selectedPositions plus one: with picks [7,
            // 2], position 2 shows "2".
            if (holder.indexText.visibility != View.VISIBLE) {
                holder.indexText.visibility = View.VISIBLE
            }
            // 显示所处的位置
            holder.indexText.text = (selectedPositions.indexOf(holder.adapterPosition) + 1).toString()
        } else {
            if (holder.indexText.visibility != View.INVISIBLE) {
                // 默认位置
                holder.indexText.visibility = View.INVISIBLE
                holder.indexText.text = ""
            }
        }
        // item点击事件，不是多选按钮的点击事件
        holder.itemView.setOnClickListener { onItemClick(holder) }
    }

    private fun onItemClick(holder: SelectViewHolder) {
        if (singleMode) { // 单选模式
            // Later taps do nothing because the list is no longer empty, and this mode leaves
            // isSelected unchanged.
            if (selectedPositions.size == 0) { // 一个都没有选择
                selectedPositions.add(holder.adapterPosition)
                listener?.onSelect()
            }
        } else {
            toggleSelect(holder) // 反向选择
        }
    }

    // 反向选择（选中的变成没选择的，没选中的变成选中的）
    fun toggleSelect(holder: SelectViewHolder) {
        val position = holder.adapterPosition
        // The limit applies only to adding: with maxCount 3 and three picks, a fourth cell shows a
        // toast and returns, while a picked cell can still be cleared.
        if (!selectedPositions.contains(position) && selectedPositions.size >= maxCount) {
            // 超出最大数量，禁止继续选中
            Toast.makeText(
                holder.itemView.context,
                "最大只能选择${maxCount}个",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // 选中的状态值取反
        val data = getItem(position)
        data.isSelected = !data.isSelected
        // 选中的位置或取消的位置记录
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position)
            // 取消选中，需要更新视图
            notifyItemChanged(position)
        } else {
            selectedPositions.add(position)
        }
        // 更新选中的视图
        for (selectedPosition in selectedPositions) {
            // Every remaining pick is rebound because its number may have changed: clearing 7 from
            // [7, 2] turns position 2 from "2" into "1".
            notifyItemChanged(selectedPosition)
        }
    }

    inner class SelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        /**
         * The GIF badge is the view with id check_box.
         */
        val gifTag: ImageView = view.findViewById(R.id.check_box)
        val durationText: TextView = view.findViewById(R.id.duration_text)
        val indexText: TextView = view.findViewById(R.id.index_text)
    }

    interface OnSelectListener {
        /**
         * Called in single mode right after the first pick is recorded.
         */
        fun onSelect()
    }

    class ImageSelectDiffCallback : DiffUtil.ItemCallback<MediaData>() {

        /**
         * Both checks compare the same five fields, so an item that differs in any of them counts
         * as removed and reinserted rather than changed.
         */
        override fun areItemsTheSame(oldItem: MediaData, newItem: MediaData): Boolean {
            return oldItem.id == newItem.id
                    && oldItem.path == newItem.path
                    && oldItem.mimeType == newItem.mimeType
                    && oldItem.name == newItem.name
                    && oldItem.isSelected == newItem.isSelected
        }

        override fun areContentsTheSame(oldItem: MediaData, newItem: MediaData): Boolean {
            return oldItem.id == newItem.id
                    && oldItem.path == newItem.path
                    && oldItem.mimeType == newItem.mimeType
                    && oldItem.name == newItem.name
                    && oldItem.isSelected == newItem.isSelected
        }
    }
}
