/*
 * Shows a grid of ImgInfo thumbnails loaded through Glide and lets the user pick up to
 * maxSelectCount of them in order. selectedIndexes holds adapter positions in the order they were
 * picked, and updateSelectNumbers copies each one's rank into ImgInfo.selectNum, which binding
 * shows as a badge. A tap, after a 200 ms debounce, goes to the photo-click listener and, only
 * when a select listener is set, to toggleSelect. toggleSelect reports picks by path and removals
 * by their old rank. setImages clears the selection together with the list.
 */
package com.bratalia.privatedomain.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.bean.ImgInfo

class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var images: List<ImgInfo>? = null
    private var selectListener: OnSelectListener? = null

    // 定义回调接口
    interface OnSelectListener {
        fun onDeselected(selectionIndex: Int)

        fun onPathSelected(path: String)
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.selectListener = listener
    }

    /**
     * Renumbers from one in pick order: with selectedIndexes [4, 1, 7], item 4 gets 1, item 1 gets
     * 2 and item 7 gets 3. A full refresh follows because any badge may have changed.
     */
    private fun updateSelectNumbers() {
        selectedIndexes.forEachIndexed { index, position ->
            images!![position].selectNum = index + 1
        }
        notifyDataSetChanged()
    }

    inner class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_img_selected)
        val selectNumView: TextView = itemView.findViewById(R.id.tv_num)
    }

    override fun getItemCount(): Int {
        return images?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImgViewHolder) {
            //加载缩略图
            val requestManager = Glide.with(holder.itemView.context)
            // Glide decodes the thumbnail at a fixed 300 by 400 pixel target and cross-fades it
            // into this holder's ImageView.
            val builder =
                requestManager.load(images!![position].path)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .override(300, 400)


            builder.into(holder.imageView)

            // 如果点击状态为选中，显示选中序号
            if (images!![position].isSelected) {
                holder.selectNumView.visibility = View.VISIBLE
                holder.selectNumView.text = images!![position].selectNum.toString()
            } else {
                holder.selectNumView.visibility = View.GONE
            }
        }
        // The click listener is set outside the type check, so every holder gets it, and it reads
        // the position at tap time.
        holder.itemView.setOnClickListener {
            // 点击事件处理逻辑
            if (!isFastClick()) {
                val adapterPosition = holder.adapterPosition
                // 触发选定路径的回调
                photoClickListener?.onPhotoClick(images!![adapterPosition].path!!)

                if (selectListener != null) {
                    toggleSelect(adapterPosition, holder.itemView)
                }
            }
        }

    }

    /**
     * Rejected taps do not move lastClickTime, so taps at 0, 150 and 250 ms give accepted,
     * rejected, accepted (250 minus 0 is over 200).
     */
    private fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) < 200) {
            return true
        }
        lastClickTime = currentTime
        return false
    }

    /**
     * One timestamp for the whole adapter, so the debounce spans all items, not each item
     * separately.
     */
    private var lastClickTime: Long = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.view_item_photo, parent, false)

        return ImgViewHolder(itemView)
    }



    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

        //view回收时，停止所关联的imageview的加载请求
        if (holder is ImgViewHolder) {
            // Clearing cancels any pending Glide load, so a slow request cannot land on a view
            // that now shows another image.
            Glide.with(holder.itemView.context).clear(holder.imageView)
        }
        super.onViewRecycled(holder)
    }


    fun setImages(images: List<ImgInfo>?) {
        selectedIndexes.clear() // 先清除已选项 再进行更新
        this.images = images
        notifyDataSetChanged()
    }

    /**
     * Adapter positions of picked images in pick order; an entry's index plus one is the number
     * shown on that image.
     */
    private val selectedIndexes = ArrayList<Int>()
    private var maxSelectCount = 9

    // 选择或取消选择素材
    fun toggleSelect(position: Int, view: View) {
        // A position already picked is always removed, whatever the count. Otherwise it is added
        // only while fewer than maxSelectCount are picked; at the limit a Snackbar is shown and
        // nothing changes.
        if (selectedIndexes.contains(position)) {
            // 如果已经选中则取消选中
            images!![position].isSelected = !images!![position].isSelected
            images!![position].selectNum = 0

            // 获取要取消选中的 index
            val deselectedIndex = selectedIndexes.indexOf(position)
            // The rank is read before removal, so removing position 1 from [4, 1, 7] reports 1 to
            // the listener and renumbers item 7 to 2.
            selectedIndexes.remove(position)
            updateSelectNumbers()
            // 回调取消选中事件
            selectListener?.onDeselected(deselectedIndex)

        } else if (selectedIndexes.size < maxSelectCount) {
            // 如果没有选中且数量未达到上限则选中
            images!![position].isSelected = !images!![position].isSelected
            selectedIndexes.add(position)
            updateSelectNumbers()
            selectListener?.onPathSelected(images!![position].path!!)
        } else if (selectedIndexes.size >= maxSelectCount) {
            Snackbar.make(
                view,
                view.context.resources.getString(R.string.draft_share_too_many_img),
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }
    }

    private var photoClickListener: OnPhotoClickListener? = null

    interface OnPhotoClickListener {
        fun onPhotoClick(path: String)
    }

}
