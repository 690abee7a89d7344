/*
 * Horizontal picker of video frames plus an apply-to-all checkbox, built from child views the
 * layout already holds. initViews runs once: it looks up the children and fills frameIds with the
 * none icon followed by twenty mipmaps found by name, and setListener and setSelectMode both call
 * it first. Tapping an item sets selectedId, redraws the list and passes the item's resource id to
 * the listener.
 */
package com.bratalia.privatedomain.view.video.frame

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.R

/**
 * 画框选择：无画框 + 20 种画框（mipmap border{i}_1x1）
 */
class EditVideoFrameLayout : LinearLayout {
    private var recyclerView: RecyclerView? = null
    private var applyAllCheckBox: CheckBox? = null
    private var listener: FrameListener? = null
    private var selectedId = 0
    private val frameIds = ArrayList<Int>()
    private val adapter = EditVideoFrameAdapter()

    /**
     * False when the checkbox was not found or initViews has not run yet.
     */
    val applyAll: Boolean
        get() = applyAllCheckBox?.isChecked ?: false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initViews() {
        // The null check keeps frameIds from filling twice; findViewById needs the children to be
        // inflated already.
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.frame_recyclerView)
            applyAllCheckBox = findViewById(R.id.apply_frame_all)
            frameIds.add(R.mipmap.ic_vic_border_0)
            for (i in 1..20) {
                // getIdentifier returns 0 for a missing name, which leaves a list item with no
                // image and an id of 0.
                frameIds.add(resources.getIdentifier("border${i}_1x1", "mipmap", context.packageName))
            }
            recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView!!.adapter = adapter
        }
    }

    fun setListener(listener: FrameListener) {
        initViews()
        this.listener = listener
    }

    // 0 表示未设置画框
    fun setSelectMode(frameImgId: Int) {
        initViews()
        // Maps 0 to the none icon so that item shows as selected. Likewise, the listener gets the
        // none icon's id, not 0, when none is tapped.
        selectedId = if (frameImgId == 0) R.mipmap.ic_vic_border_0 else frameImgId
        adapter.notifyDataSetChanged()
    }

    inner class EditVideoFrameAdapter : RecyclerView.Adapter<EditVideoFrameAdapter.ItemViewHolder>() {

        override fun getItemCount(): Int = frameIds.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_edit_round_corner, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val frameId = frameIds[position]
            holder.selectBgImage.setImageResource(frameId)
            // Only the none item has a label.
            holder.name.text = if (frameId == R.mipmap.ic_vic_border_0) context.getText(R.string.none) else null
            holder.selectImage.visibility = if (frameId == selectedId) View.VISIBLE else View.INVISIBLE
            holder.itemLayout.setOnClickListener {
                selectedId = frameId
                // The whole list is refreshed so the old selection mark clears as well.
                notifyDataSetChanged()
                listener?.onFrameSelected(frameId)
            }
        }

        inner class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val itemLayout: View = v.findViewById(R.id.item_layout)
            val selectBgImage: ImageView = v.findViewById(R.id.edit_video_select_bg_img)
            val selectImage: ImageView = v.findViewById(R.id.edit_video_select_img)
            val name: TextView = v.findViewById(R.id.item_name)
        }
    }

    interface FrameListener {
        fun onFrameSelected(frameImgId: Int)
    }
}
