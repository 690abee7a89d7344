/*
 * RecyclerView holder around a BaseVMView; bind forwards each item to the view's setData.
 */
package com.bratalia.privatedomain.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(private val view: BaseVMView<*, *>) : RecyclerView.ViewHolder(view) {

    fun bind(item: BaseObservableBean) {
        view.setData(item)
    }

    fun getView(): View = view
}
