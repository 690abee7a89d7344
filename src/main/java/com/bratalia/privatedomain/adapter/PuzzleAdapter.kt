/*
 * Shows one preview per puzzle layout template, each drawn by a SquarePuzzleView filled with the
 * same set of bitmaps. setData supplies both lists together and redraws everything. Binding sets
 * up the preview with black lines and touch off. A tap passes the layout and its theme to the
 * listener; the theme comes from getTheme on NumberSlantLayout or NumberStraightLayout and is 0
 * for any other layout type.
 */
package com.bratalia.privatedomain.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolin.mediakit.puzzle.NumberSlantLayout
import com.dalnolin.mediakit.puzzle.NumberStraightLayout
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.view.puzzleview.PuzzleLayout
import com.bratalia.privatedomain.view.puzzleview.SquarePuzzleView

/**
 * 布局适配器
 */
class PuzzleAdapter : RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder>() {
    //所有模板
    private var layouts: List<PuzzleLayout>? = null

    //需要填充的图片
    private var bitmaps: List<Bitmap>? = null

    // 定义一个接口
    interface OnLayoutClickListener {
        fun onLayoutClick(layout: PuzzleLayout, theme: Int)
    }

    // 持有接口实例
    private var listener: OnLayoutClickListener? = null

    // 设置外部点击监听器
    fun setOnLayoutClickListener(listener: OnLayoutClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (layouts == null) 0 else layouts!!.size
    }

    fun setData(
        layouts: List<PuzzleLayout>,
        bitmaps: List<Bitmap>,
    ) {
        this.layouts = layouts
        this.bitmaps = bitmaps
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PuzzleViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.view_item_puzzle, parent, false)
        return PuzzleViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PuzzleViewHolder, position: Int) {
        val puzzleLayout = layouts!![position]
        // Every bind resets the line flags, touch state, layout and line colour, so a recycled
        // view shows nothing left over from its previous template.
        holder.puzzleView.setNeedDrawLine(true)
        holder.puzzleView.setNeedDrawOuterLine(true)
        holder.puzzleView.setTouchEnable(false)
        holder.puzzleView.setPuzzleLayout(puzzleLayout)
        holder.puzzleView.setLineColor(Color.BLACK)

        // 设置每个 item_puzzle 的点击监听器
        holder.itemView.setOnClickListener {
            listener?.let {
                val theme = when (puzzleLayout) {
                    is NumberSlantLayout -> puzzleLayout.getTheme()
                    is NumberStraightLayout -> puzzleLayout.getTheme()
                    else -> 0 // 处理其他类型的逻辑，如果有的话
                }
                it.onLayoutClick(puzzleLayout, theme)
            }
        }

        // 添加图片
        if (bitmaps != null) {
            // When a layout has more areas than there are bitmaps, the bitmaps are reused in turn
            // by index modulo their count: 4 areas with 3 bitmaps take bitmaps 0, 1, 2, 0.
            // Otherwise the whole list is handed over in one call.
            if (puzzleLayout.getAreaCount() > bitmaps!!.size) {
                for (i in 0 until puzzleLayout.getAreaCount()) {
                    holder.puzzleView.addPiece(bitmaps!![i % bitmaps!!.size])
                }
            } else {
                holder.puzzleView.addPieces(bitmaps)
            }
        }
    }

    inner class PuzzleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val puzzleView: SquarePuzzleView = itemView.findViewById(R.id.psv_item_puzzle)
    }
}
