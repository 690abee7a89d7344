/*
 * Connects an ItemTouchHelper to an ItemTouchAdapter so list items can be dragged to reorder but
 * not swiped. Each drag step reaches the adapter as a from/to position pair, and the dragged item
 * is shrunk while held and restored when released.
 */
package com.bratalia.privatedomain.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalnolin.mediakit.callback.ItemTouchAdapter

/**
 * 长按拖动排序
 */
class ItemTouchHelperCallback(private val dragFlags: Int, private val adapter: ItemTouchAdapter) :
    ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Swipe flags are 0, so only the given drag directions start a gesture and onSwiped has
        // nothing to do.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true reports the move as done, which makes ItemTouchHelper follow with onMoved
        // for the same positions.
        return true
    }

    override fun onMoved(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int,
        target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int
    ) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        adapter.onMoved(fromPos, toPos)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            //拖动中的图片缩小显示
            val view = adapter.getItemView(viewHolder)
            // Pivoting on the item's horizontal centre makes it shrink inward from both sides.
            // clearView sets the scale back to 1 when the drag ends.
            view.pivotX = adapter.getItemWidth(viewHolder) / 2f
            view.scaleX = 0.9f
            view.scaleY = 0.9f
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val view = adapter.getItemView(viewHolder)
        view.scaleX = 1f
        view.scaleY = 1f
    }
}
