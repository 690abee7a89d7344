/*
 * Lists the images of a long stitched picture and lets the user reorder or remove them. Each row
 * shows its bitmap, a remove container and two arrow buttons. Arrow taps ask the listener to swap
 * a row with its neighbour. Drag moves arrive through the ItemTouchAdapter methods, which swap the
 * bitmaps in this adapter's list before telling the listener. setBitmaps keeps the list it is
 * given by reference, so swaps made here also change the caller's list.
 */
package com.bratalia.privatedomain.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dalnolin.mediakit.callback.ItemTouchAdapter
import com.bratalia.privatedomain.databinding.ViewItemStitchBinding
import java.util.Collections

/**
 * 长图Adapter
 */
class StitchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchAdapter {
    private var bitmaps = ArrayList<Bitmap>()
    private var listener: OnStitchActionListener? = null

    interface OnStitchActionListener {
        /**
         * 删除某个Item
         */
        fun onItemClick(v: View, position: Int)

        /**
         * 交换位置
         */
        fun onSwap(v: View, from: Int, to: Int)

        /**
         * 移动完成（此方法在Adapter自身数据移动后被回调）
         */
        fun onMove(from: Int, to: Int)
    }

    fun setOnStitchActionListener(listener: OnStitchActionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ViewItemStitchBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return StitchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as StitchViewHolder
        viewHolder.binding.previewImage.setImageBitmap(bitmaps[viewHolder.adapterPosition])
        viewHolder.binding.executePendingBindings()
        // The listener is only called when more than two images remain; with two or fewer a toast
        // says at least two images are needed to stitch.
        viewHolder.binding.container.setOnClickListener { v ->
            if (bitmaps.size > 2) {
                listener?.onItemClick(v, viewHolder.adapterPosition)
            } else {
                Toast.makeText(
                    viewHolder.itemView.context.applicationContext,
                    "至少两张图片才能拼接",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // The right arrow swaps this row with the one before it and the left arrow with the one
        // after: at position 3, right gives (2, 3) and left gives (3, 4).
        viewHolder.binding.rightImage.setOnClickListener { v ->
            val position = viewHolder.adapterPosition
            listener?.onSwap(v, position - 1, position)
        }
        viewHolder.binding.leftImage.setOnClickListener { v ->
            val position = viewHolder.adapterPosition
            listener?.onSwap(v, position, position + 1)
        }
        // With exactly two images the remove control is hidden; INVISIBLE keeps its space, so the
        // row's layout does not change.
        if (bitmaps.size == 2) {
            viewHolder.binding.container.visibility = View.INVISIBLE
        } else {
            viewHolder.binding.container.visibility = View.VISIBLE
        }
        // The first row hides its right arrow and the last row hides its left one, so no swap can
        // reach outside the list. With a single image, i is 0, so only the right arrow is hidden.
        if (i == 0) {
            viewHolder.binding.rightImage.visibility = View.INVISIBLE
            viewHolder.binding.leftImage.visibility = View.VISIBLE
        } else if (i == bitmaps.size - 1) {
            viewHolder.binding.leftImage.visibility = View.INVISIBLE
            viewHolder.binding.rightImage.visibility = View.VISIBLE
        } else {
            viewHolder.binding.leftImage.visibility = View.VISIBLE
            viewHolder.binding.rightImage.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return bitmaps.size
    }

    /**
     * Rebinds both rows so their arrow visibility matches their new first, middle or last
     * positions.
     */
    override fun onMoved(from: Int, to: Int) {
        notifyItemChanged(from)
        notifyItemChanged(to)
    }

    // 设置数据并刷新列表
    @SuppressLint("NotifyDataSetChanged")
    fun setBitmaps(stitchBitmapList: ArrayList<Bitmap>) {
        this.bitmaps = stitchBitmapList
        notifyDataSetChanged()
    }

    override fun getItemView(holder: RecyclerView.ViewHolder): View {
        return holder.itemView
    }

    override fun getItemWidth(holder: RecyclerView.ViewHolder): Int {
        return holder.itemView.width
    }

    /**
     * The bitmaps are swapped before the listener runs, so onMove sees the new order, and
     * notifyItemMoved then animates the same step. A drag from 2 to 3 makes the two bitmaps trade
     * places.
     */
    override fun onItemMove(from: Int, to: Int) {
        Collections.swap(bitmaps, from, to)
        listener?.onMove(from, to)
        notifyItemMoved(from, to)
    }

    class StitchViewHolder(val binding: ViewItemStitchBinding) :
        RecyclerView.ViewHolder(binding.root)
}
