/*
 * Builds a horizontal strip for picking a video background. It has three fixed entries (add, none,
 * live), followed by a list of bitmaps, plus a seek bar whose value is kept as vague and a check
 * box read through applyAll. The host calls setListenerAndBitmap, which wires the views and loads
 * ten bundled pictures only once. The adapter then draws every row from the shared fields
 * selectedBitmap, liveMode and customBitmap. Clicks in the adapter change that state, report it
 * through BgLayoutListener and rebind every row, while updateSelection and setVague let the host
 * push state in without any callback.
 */
package com.bratalia.privatedomain.view.video.bg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.R

class EditVideoBgLayout : RelativeLayout {

    /**
     * Set only by initViews, and also the flag that stops initViews from running its setup a
     * second time.
     */
    private var recyclerView: RecyclerView? = null
    private var customBitmap: Bitmap? = null
    /**
     * Together with selectedBitmap this decides which single row shows the selection mark:
     * liveMode marks the live row, a non-null selectedBitmap marks the matching bitmap row, and if
     * neither is set the none row is marked.
     */
    private var liveMode = false
    private var selectedBitmap: Bitmap? = null
    /**
     * Bitmap rows start at adapter position 3, so index i is shown at position i + 3.
     */
    private var bitmaps = ArrayList<Bitmap>()
    private var listener: BgLayoutListener? = null

    private var applyAllCheckBox: CheckBox? = null
    private var vague = 0
    private var seekBar: SeekBar? = null

    /**
     * Reads false until initViews has found the check box.
     */
    val applyAll: Boolean
        get() = applyAllCheckBox?.isChecked ?: false


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * May be called before initViews, in which case only the field is set and initViews copies it
     * into the seek bar later.
     */
    fun setVague(vague: Int) {
        this.vague = vague
        seekBar?.progress = vague
    }

    fun initViews() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.vertical_recyclerview)
            seekBar = findViewById(R.id.sb)
            applyAllCheckBox = findViewById(R.id.checkbox)
            // The value is reported only when the user lets go of the thumb, so one drag gives a
            // single onVagueChanged call rather than one per step.
            seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    vague = seekBar.progress
                    listener?.onVagueChanged(vague)
                }
            })

            // Looks up mipmaps named background_picture_1 to background_picture_10 by name and
            // appends them in that order, so with no added bitmaps the adapter shows 13 rows.
            for (i in 1..10) {
                val bitmap = BitmapFactory.decodeResource(
                    resources,
                    context.resources.getIdentifier(
                        "background_picture_$i",
                        "mipmap", context.packageName
                    )
                )
                bitmaps.add(bitmap)
            }
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView!!.layoutManager = linearLayoutManager
            recyclerView!!.adapter = adapter
            // Applies any value stored by setVague before the seek bar was found.
            seekBar?.progress = vague
        }
    }

    /**
     * Lets the host restore a selection without firing listener callbacks; rebinding all rows
     * moves the mark.
     */
    fun updateSelection(bitmap: Bitmap?, isLive: Boolean) {
        selectedBitmap = bitmap
        liveMode = isLive
        adapter.notifyDataSetChanged()
    }

    /**
     * Must run before the strip is used, since it is what triggers initViews; customBitmap is only
     * the preview shown on the live row.
     */
    fun setListenerAndBitmap(customBitmap: Bitmap?, listener: BgLayoutListener) {
        this.customBitmap = customBitmap
        this.listener = listener
        initViews()
    }

    /**
     * Inserting at the front puts the new bitmap at position 3, right after the fixed rows, and
     * shifts every earlier bitmap one position along.
     */
    fun addBitmap(bitmap: Bitmap) {
        bitmaps.add(0, bitmap)
        adapter.notifyDataSetChanged()
    }

    private val adapter = EditVideoBgAdapter()

    inner class EditVideoBgAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private fun onAddClick(view: View) {
            listener?.onAdd()
        }

        private fun onLiveClick(view: View) {
            selectedBitmap = null
            liveMode = true
            listener?.onLiveSelected()
            notifyDataSetChanged()
        }

        private fun onNoneClick(view: View) {
            selectedBitmap = null
            liveMode = false
            listener?.onBitmapSelected(null)
            notifyDataSetChanged()
        }

        private fun onBitmapClick(position: Int, view: View) {
            // Subtracts the three fixed rows, so position 3 maps to bitmaps[0] and position 5 to
            // bitmaps[2].
            selectedBitmap = bitmaps[position - 3]
            liveMode = false
            listener?.onBitmapSelected(selectedBitmap)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // The three fixed rows (add, none, live) come before the bitmaps.
            return bitmaps.size + 3
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                // The click lambdas below capture this bound position, which stays valid because
                // every state change calls notifyDataSetChanged and rebinds all rows.
                holder.itemView.tag = position
                when (position) {
                    0 -> {
                        holder.bgImg.setImageResource(R.mipmap.background_picture_add)
                        holder.bgName.setText(R.string.edit_video_bg_add)
                        holder.bgLiveImg.visibility = INVISIBLE
                        holder.bgSelectImg.visibility = INVISIBLE
                        holder.itemView.setOnClickListener { onAddClick(it) }
                    }

                    // Each branch sets image, text, live icon and mark visibility, because a
                    // recycled row keeps whatever the previous binding left there.
                    1 -> {
                        holder.bgImg.setImageResource(R.mipmap.background_picture_none)
                        holder.bgName.setText(R.string.none)
                        holder.bgLiveImg.visibility = INVISIBLE
                        holder.itemView.setOnClickListener { onNoneClick(it) }
                        // None is marked only when live mode is off and no bitmap is selected.
                        if (liveMode || selectedBitmap != null) {
                            holder.bgSelectImg.visibility = INVISIBLE
                        } else {
                            holder.bgSelectImg.visibility = VISIBLE
                        }
                    }

                    2 -> {
                        holder.bgName.text = null
                        // The live row previews customBitmap; when it is null, the image is
                        // cleared so that no picture from a recycled row shows through.
                        if (customBitmap != null) {
                            holder.bgImg.setImageBitmap(customBitmap)
                        } else {
                            holder.bgImg.setImageDrawable(null)
                        }
                        holder.bgLiveImg.visibility = VISIBLE
                        holder.itemView.setOnClickListener { onLiveClick(it) }
                        if (liveMode) {
                            holder.bgSelectImg.visibility = VISIBLE
                        } else {
                            holder.bgSelectImg.visibility = INVISIBLE
                        }
                    }

                    else -> {
                        holder.bgImg.setImageBitmap(bitmaps[position - 3])
                        holder.bgName.text = null
                        holder.bgLiveImg.visibility = INVISIBLE
                        holder.itemView.setOnClickListener { onBitmapClick(position, it) }
                        if (selectedBitmap == bitmaps[position - 3]) {
                            holder.bgSelectImg.visibility = VISIBLE
                        } else {
                            holder.bgSelectImg.visibility = INVISIBLE
                        }
                    }
                }
            }
        }

        // Every row uses one layout and the default view type; the position alone decides its
        // content in onBindViewHolder.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_edit_video_bg, parent, false)
            return ItemViewHolder(v)
        }

        inner class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val bgImg: ImageView = v.findViewById(R.id.bg_img)
            val bgLiveImg: ImageView = v.findViewById(R.id.bg_live_img)
            val bgSelectImg: ImageView = v.findViewById(R.id.bg_select_img)
            val bgName: TextView = v.findViewById(R.id.bg_name)
        }
    }

    /**
     * Host callbacks. onBitmapSelected receives null when the none row is chosen, and onAdd only
     * reports the tap on the add row.
     */
    interface BgLayoutListener {
        fun onAdd()
        fun onVagueChanged(vague: Int)
        fun onBitmapSelected(bitmap: Bitmap?)
        fun onLiveSelected()
    }
}
