/*
 * Shows a four-column grid of transition choices and a checkbox whose state applyAll reads.
 * initViews finds the RecyclerView and checkbox and attaches the inner adapter once; setListener
 * and setSelectMode call it first. The adapter maps each of its 29 fixed positions to a
 * GlFilterType tag and a preview drawable, and marks the cell whose tag equals the selected type.
 * A click stores that cell's tag as the selection, redraws the grid and reports the type through
 * TransitionListener, while setSelectMode only moves the highlight and does not notify.
 */
package com.bratalia.privatedomain.view.video.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolin.mediakit.bitmap.RequestManagerProvider
import com.dalnolin.mediakit.bitmap.ImageOptions
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.bratalia.privatedomain.R

class EditVideoTransitionLayout : LinearLayout {
    private var recyclerView: RecyclerView? = null
    private var applyAllCheckBox: CheckBox? = null
    /**
     * Built with the field, so the selection it holds exists before initViews attaches it to the
     * grid.
     */
    private var adapter: EditVideoTransitionAdapter = EditVideoTransitionAdapter()
    private var listener: TransitionListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Looks up the views and wires the grid once, on first use
    fun initViews() {
        // A null recyclerView means wiring has not run, so repeat calls do nothing; if the
        // transition_recyclerView id is absent, the !! below throws.
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.transition_recyclerView)
            applyAllCheckBox = findViewById(R.id.apply_transition_all)

            // With 4 columns, the 29 cells fill 7 full rows plus a single cell in an eighth row.
            val layoutManager = GridLayoutManager(context, 4)
            recyclerView!!.layoutManager = layoutManager
            recyclerView!!.adapter = adapter
        }
    }

    fun setListener(listener: TransitionListener) {
        initViews()
        this.listener = listener
    }

    fun setSelectMode(type: GlFilterType?) {
        initViews()
        // Null becomes UNKNOWN, the tag of position 0, so passing null highlights the first cell.
        val selMode = type ?: GlFilterType.UNKNOWN
        adapter.setSelectedType(selMode)
    }

    /**
     * Reads the checkbox each time it is accessed; it is false before initViews has run or when
     * the checkbox id is absent.
     */
    val applyAll: Boolean
        get() = applyAllCheckBox?.isChecked ?: false

    inner class EditVideoTransitionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Starts as UNKNOWN, so position 0 is highlighted until a selection is made.
         */
        private var selectedType: GlFilterType = GlFilterType.UNKNOWN

        fun setSelectedType(type: GlFilterType?) {
            selectedType = type ?: GlFilterType.UNKNOWN
            // The whole grid is rebound because the old and new selected positions are not
            // tracked.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_video_edit_round_corner, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            // The count is fixed: positions 1 to 28 match the when branches below and position 0
            // falls to else, so adding a transition needs both a new branch and a larger count.
            return 29
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                val imageResId: Int
                // Position 0, and any position with no branch, gets the UNKNOWN tag and the none
                // drawable.
                when (position) {
                    1 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_BOUNCE
                        imageResId = R.drawable.video_transition_bounce
                    }
                    2 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_BUFFERFLY_WAVE
                        imageResId = R.drawable.video_transition_bufferfly_wave
                    }
                    3 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_CIRCLE_OPEN
                        imageResId = R.drawable.video_transition_circle_open
                    }
                    4 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_COLOR_PHASE
                        imageResId = R.drawable.video_transition_color_phase
                    }
                    5 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_COLOR_DISTANCE
                        imageResId = R.drawable.video_transition_distance
                    }
                    6 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_CROSS_ZOOM
                        imageResId = R.drawable.video_transition_cross_zoom
                    }
                    7 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_CROSS_WRAP
                        imageResId = R.drawable.video_transition_cross_wrap
                    }
                    8 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_CUBE
                        imageResId = R.drawable.video_transition_cube
                    }
                    9 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_DIRECTION
                        imageResId = R.drawable.video_transition_directional
                    }
                    10 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_DIRECTION_WRAP
                        imageResId = R.drawable.video_transition_directional_wrap
                    }
                    11 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_DREAMY
                        imageResId = R.drawable.video_transition_dreamy
                    }
                    12 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_DREAMY_ZOOM
                        imageResId = R.drawable.video_transition_dreamy_zoom
                    }
                    13 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_FADE_COLOR
                        imageResId = R.drawable.video_transition_fadecolor
                    }
                    14 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_FLUEYE
                        imageResId = R.drawable.video_transition_flyeye
                    }
                    15 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_GLITCH_MEMORIES
                        imageResId = R.drawable.video_transition_glitch_memories
                    }
                    16 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_INVERTED_PAGE_CURL
                        imageResId = R.drawable.video_transition_inverted_page_curl
                    }
                    17 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_LINEAR_BLUE
                        imageResId = R.drawable.video_transition_linear_blur
                    }
                    18 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_MOSAIC
                        imageResId = R.drawable.video_transition_mosaic
                    }
                    19 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_PERLIN
                        imageResId = R.drawable.video_transition_perlin
                    }
                    20 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_PIXELIZE
                        imageResId = R.drawable.video_transition_pixelize
                    }
                    21 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_RADIAL
                        imageResId = R.drawable.video_transition_radial
                    }
                    22 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_RIPPLE
                        imageResId = R.drawable.video_transition_ripple
                    }
                    23 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_SIMPLE_ZOOM
                        imageResId = R.drawable.video_transition_simple_zoom
                    }
                    24 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_SQUEEZE
                        imageResId = R.drawable.video_transition_squeeze
                    }
                    25 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_SWAP
                        imageResId = R.drawable.video_transition_swap
                    }
                    26 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_WATER_DROP
                        imageResId = R.drawable.video_transition_water_drop
                    }
                    27 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_WINDOW_SLICE
                        imageResId = R.drawable.video_transition_window_slice
                    }
                    28 -> {
                        holder.itemLayout.tag = GlFilterType.TRANSITION_WIPE_RIGHT
                        imageResId = R.drawable.video_transition_wipe_right
                    }
                    else -> {
                        holder.itemLayout.tag = GlFilterType.UNKNOWN
                        imageResId = R.drawable.none
                    }
                }

                // Holders are recycled, so a marker left visible by an earlier binding has to be
                // hidden here; the visibility check skips setting a value that is already in
                // place.
                if (holder.itemLayout.tag == selectedType) {
                    holder.selectImage.visibility = View.VISIBLE
                } else if (holder.selectImage.visibility != View.INVISIBLE) {
                    holder.selectImage.visibility = View.INVISIBLE
                }

                // Loads the preview through the application context at a fixed 100 by 100 size
                // with no animation, into the cell's background image.
                RequestManagerProvider.getRequestManager(context.applicationContext)
                    .load(imageResId)
                    .apply(ImageOptions.defaults())
                    .dontAnimate()
                    .override(100, 100)
                    .into(holder.selectBgImage)
                // The label is found by reusing the drawable's entry name as a string name, for
                // example video_transition_cube looks up R.string.video_transition_cube, so each
                // drawable needs a string with the same name.
                holder.name.setText(resources.getIdentifier(resources.getResourceEntryName(imageResId), "string", context.packageName))

                // The listener reads the tag when the click happens, so a recycled holder reports
                // the type from its latest binding.
                holder.itemLayout.setOnClickListener { v -> onItemClick(this@EditVideoTransitionLayout, v) }
            }
        }

        /**
         * The outer layout is passed in to reach its listener; the selection and redraw happen
         * before the callback, so the listener receives the new type.
         */
        private fun onItemClick(layout: EditVideoTransitionLayout, view: View) {
            // The cast depends on onBindViewHolder having set a GlFilterType tag on this view.
            selectedType = view.tag as GlFilterType
            notifyDataSetChanged()
            layout.listener?.onTransitionSelected(selectedType)
        }

        /**
         * Looks up the four child views once per holder so that binding does not repeat the
         * search.
         */
        inner class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val itemLayout: FrameLayout = v.findViewById(R.id.item_layout)
            val selectBgImage: ImageView = v.findViewById(R.id.edit_video_select_bg_img)
            val selectImage: ImageView = v.findViewById(R.id.edit_video_select_img)
            val name: TextView = v.findViewById(R.id.item_name)
        }
    }

    interface TransitionListener {
        fun onTransitionSelected(type: GlFilterType)
    }
}
