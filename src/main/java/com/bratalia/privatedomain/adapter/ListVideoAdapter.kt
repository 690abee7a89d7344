/*
 * Shows BaseObservableBean items as ItemVideoView rows and keeps the list in step with rename and
 * delete events raised by each row. setData swaps in a full list. onBindViewHolder binds the item
 * and, when the view is an ItemVideoView, installs a listener that refreshes or removes that row
 * at the holder's current position.
 */
package com.bratalia.privatedomain.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.base.BaseObservableBean
import com.bratalia.privatedomain.base.BaseViewHolder
import com.bratalia.privatedomain.bean.VideoInfo
import com.bratalia.privatedomain.view.viewholder.ItemVideoView

class ListVideoAdapter() :
    RecyclerView.Adapter<BaseViewHolder>() {
    private var items: ArrayList<BaseObservableBean> = ArrayList()

    fun setData(context: Context, newList: List<BaseObservableBean>) {
        items.clear()
        items.addAll(newList)

        //总量发生变化，直接notifyDataSetChanged
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemVideoView = ItemVideoView(parent.context)
        return BaseViewHolder(itemVideoView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])

        holder.getView().let {
            if (it is ItemVideoView) {
                // A new listener object is assigned on every bind, so a recycled view always
                // reports against the holder it is now bound to.
                it.videoItemChangeListener = object : ItemVideoView.VideoItemChangeListener {
                    override fun onVideoRenamed(updatedVideo: VideoInfo) {
                        // 刷新对应位置的视频信息
                        notifyItemChanged(holder.adapterPosition)
                    }

                    // 当视频被删除时的处理逻辑
                    override fun onVideoDeleted(deletedVideo: VideoInfo) {
                        // 从items集合中删除对应位置的视频信息
                        items.remove(deletedVideo)
                        // The bean is removed from items by equality, then the row at the holder's
                        // live position is removed, so later rows slide up without a full refresh.
                        notifyItemRemoved(holder.adapterPosition)
                    }
                }
            }
        }
        
    }

}
