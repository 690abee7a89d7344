/*
 * Shows the editable clips in a horizontal RecyclerView whose adapter reads videoList directly and
 * adds one extra row after the last clip. initViews must have run before rows appear; setData runs
 * it, then swaps in the new list and rebinds every row. Long-pressing a clip row starts an
 * ItemTouchHelper drag. ItemTouchHelperCallback gets this layout as its ItemTouchAdapter:
 * onItemMove swaps entries in videoList as the row moves, and onMoved passes the move on to the
 * listener. The listener reaches each clip row only at bind time, so replacing it needs the full
 * rebind that setListener does.
 */
package com.bratalia.privatedomain.view.video.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolin.mediakit.callback.ItemTouchAdapter
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.adapter.ItemTouchHelperCallback
import com.bratalia.privatedomain.base.BaseObservableBean
import com.bratalia.privatedomain.base.BaseViewHolder
import com.bratalia.privatedomain.bean.EditVideoInfo
import com.bratalia.privatedomain.view.video.ItemEditVideoListAddView
import com.bratalia.privatedomain.view.video.ItemEditVideoListView
import java.util.Collections

/**
 * 视频片段列表：点击选中，删除，长按拖动排序，设置与下一段之间的转场，末尾为添加按钮
 */
class EditVideoListLayout : RelativeLayout, ItemTouchAdapter {

    private var recyclerView: RecyclerView? = null
    private var listener: EditVideoListItemListener? = null
    private var videoList = ArrayList<EditVideoInfo>()
    private val adapter = EditVideoListAdapter()
    /**
     * The LEFT or RIGHT flags match the horizontal layout manager set in initViews; drags are
     * started by hand from the long-press listener in onCreateViewHolder.
     */
    private val touchHelper = ItemTouchHelper(
        ItemTouchHelperCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, this)
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initViews() {
        // The null check lets setData call this every time while the RecyclerView is wired only
        // once; the !! means a child with id view_list_recyclerView must already exist when it
        // first runs.
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.view_list_recyclerView)
            recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView!!.adapter = adapter
            touchHelper.attachToRecyclerView(recyclerView)
        }
    }

    fun setData(list: ArrayList<EditVideoInfo>?) {
        initViews()
        // The list is kept by reference, not copied, so onItemMove's swaps reorder the caller's
        // list as well; null becomes an empty list, leaving only the add row.
        videoList = list ?: ArrayList()
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: EditVideoListItemListener?) {
        this.listener = listener
        // Rebinding pushes the new listener into rows already on screen, since onBindViewHolder is
        // where rows receive it.
        adapter.notifyDataSetChanged()
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    fun setNotifyData(info: EditVideoInfo) {
        // indexOf compares with equals and takes the first match, so the row is found by the
        // item's equality, not its identity.
        adapter.notifyItemChanged(videoList.indexOf(info))
    }

    override fun onItemMove(from: Int, to: Int) {
        // Position videoList.size is the add row, and this guard keeps a drag from swapping into
        // it: with 3 clips a move to 3 is dropped, a move to 2 swaps.
        if (to < videoList.size) {
            Collections.swap(videoList, from, to)
            adapter.notifyItemMoved(from, to)
        }
    }

    override fun onMoved(from: Int, to: Int) {
        if (to < videoList.size) {
            // Same guard as onItemMove, so a drag that ends on the add row is not reported.
            listener?.onVideoMoved(from, to)
            listener?.onListChanged()
        }
    }

    /**
     * The laid-out width, which is 0 before the row has been measured.
     */
    override fun getItemWidth(holder: RecyclerView.ViewHolder): Int = holder.itemView.width

    override fun getItemView(holder: RecyclerView.ViewHolder): View = holder.itemView

    inner class EditVideoListAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        /**
         * One extra row for the add button: 3 clips give 4 rows, an empty list gives 1.
         */
        override fun getItemCount(): Int = videoList.size + 1

        /**
         * Type 0 is a clip row, type 1 the trailing add row.
         */
        override fun getItemViewType(position: Int): Int = if (position < videoList.size) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = if (viewType == 0) ItemEditVideoListView(parent.context) else ItemEditVideoListAddView(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val holder = BaseViewHolder(view)
            // Only clip rows can be dragged; the add row gets no long-press listener.
            if (view is ItemEditVideoListView) {
                view.setEditVideoListItemLongListener {
                    touchHelper.startDrag(holder)
                    true
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val view = holder.getView()
            if (view is ItemEditVideoListView) {
                // Set again on every bind because recycled rows may have been bound while an older
                // listener was in place.
                view.setEditVideoListItemChangeListener(listener)
                holder.bind(videoList[position])
                // 最后一段之后没有转场
                if (position == videoList.size - 1) view.hideIcon() else view.showIcon()
            } else {
                // The add row has no data of its own, so it is bound to a fresh empty bean.
                holder.bind(BaseObservableBean())
            }
        }
    }

    /**
     * Of these callbacks, this file itself calls only onVideoMoved and onListChanged, both from
     * onMoved.
     */
    interface EditVideoListItemListener {
        fun onVideoRemoved(data: EditVideoInfo)
        fun onVideoEditRequested(data: EditVideoInfo)
        fun onVideoSelected(data: EditVideoInfo)
        fun onVideoMoved(fromPosition: Int, toPosition: Int)
        fun onListChanged()
    }
}
