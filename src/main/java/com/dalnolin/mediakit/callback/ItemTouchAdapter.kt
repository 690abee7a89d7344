package com.dalnolin.mediakit.callback

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 拖动排序的列表适配器
 */
interface ItemTouchAdapter {
    /**
     * 拖动中交换两项
     */
    fun onItemMove(from: Int, to: Int)

    /**
     * 交换完成
     */
    fun onMoved(from: Int, to: Int)

    fun getItemWidth(holder: RecyclerView.ViewHolder): Int

    fun getItemView(holder: RecyclerView.ViewHolder): View
}
