/*
 * Shows a list of BaseObservableBean items, each drawn by an ItemImgView inside a BaseViewHolder.
 * Callers replace the whole list through setData. Binding hands each item to its holder and sends
 * taps to an optional OnItemClickListener.
 */
package com.bratalia.privatedomain.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.base.BaseObservableBean
import com.bratalia.privatedomain.base.BaseViewHolder
import com.bratalia.privatedomain.view.viewholder.ItemImgView

class ListImgAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    private var items: ArrayList<BaseObservableBean> = ArrayList()
    /**
     * Clears and refills the same list instance rather than swapping in newList; the context
     * argument is not read here.
     */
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
        val itemImgView = ItemImgView(parent.context)
        return BaseViewHolder(itemImgView)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
        // The position is read when the tap happens, not taken from the bind argument, so it still
        // matches the row after items shift without a rebind.
        holder.itemView.setOnClickListener {
            // 处理单击事件，如果监听器不为空，则调用onItemClick方法
            listener?.onItemClick(holder.adapterPosition)
        }
    }

}
