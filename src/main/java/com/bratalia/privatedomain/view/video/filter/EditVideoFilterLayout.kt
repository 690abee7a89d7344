/*
 * Builds a strip of 28 filter thumbnails and reports which GlFilterType the user taps. initViews
 * inflates every item once, stores its filter type in the view tag and appends it to the
 * container. A tap reads that tag back, tells the listener, and then moves the check mark through
 * setSelectMode and setSelectBg. Item 0 is the no-filter entry with GlFilterType.UNKNOWN, and
 * items 1 to 27 are the magic filters. applyAll is read from the checkbox found during initViews
 * and is false before that.
 */
package com.bratalia.privatedomain.view.video.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.bratalia.privatedomain.R

class EditVideoFilterLayout : RelativeLayout {
    /**
     * Row found by id in initViews; while it is null the items have not been built yet.
     */
    private var container: LinearLayout? = null
    private var applyAllCheckBox: CheckBox? = null
    private var listener: FilterListener? = null

    // 获取applyAll状态的方法
    val applyAll: Boolean
        get() = applyAllCheckBox?.isChecked ?: false

    /**
     * Holds the inflated items by index in the same order as the when branches in initViews.
     * Entries are null until initViews fills them, and setSelectBg needs all 28 to be set.
     */
    val filterViews = arrayOfNulls<View>(28)

    interface FilterListener {
        fun onFilterSelected(filterType: GlFilterType)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Shows the check mark on the item whose tag equals filterType and hides it on the others. A
     * type that no item carries leaves every mark hidden. A mark is hidden only if it is currently
     * visible, so items already hidden are not touched.
     */
    private fun setSelectBg(filterType: GlFilterType) {
        for (i in filterViews.indices) {
            // The non-null assertion needs initViews to have filled every slot, which
            // setSelectMode ensures before calling here.
            val checkImage: ImageView = filterViews[i]!!.findViewById(R.id.filter_item_select)
            // Compares the enum against the tag set in initViews; for example, UNKNOWN matches
            // only item 0.
            if (filterViews[i]!!.tag == filterType) {
                checkImage.visibility = VISIBLE
            } else if (checkImage.visibility == VISIBLE) {
                checkImage.visibility = INVISIBLE
            }
        }
    }

    fun initViews() {
        // Guard so the items are inflated and added only once; a second pass would append another
        // 28 items to the container.
        if (container == null) {
            container = findViewById(R.id.container)

            applyAllCheckBox = findViewById(R.id.applyAll)

            for (i in filterViews.indices) {
                // Inflating with a null parent ignores the layout params on the item layout's
                // root, so the container supplies default params when the view is added.
                val filterView: View = LayoutInflater.from(context).inflate(R.layout.item_filter_view_new, null)

                val iv: ImageView = filterView.findViewById(R.id.filter_item_thumbnail)
                val tv: TextView = filterView.findViewById(R.id.filter_item_name)

                // 根据索引设置滤镜
                val filterType = when (i) {
                    // Indices 1 to 27 each set the thumbnail, label and type for one filter; index
                    // 0 falls through to the else branch below.
                    1 -> {
                        iv.setImageResource(R.drawable.magic_sakura)
                        tv.text = context.getText(R.string.magic_sakura)
                        GlFilterType.MAGIC_SAKURA
                    }
                    2 -> {
                        iv.setImageResource(R.drawable.magic_air)
                        tv.text = context.getText(R.string.magic_air)
                        GlFilterType.MAGIC_AIR
                    }
                    3 -> {
                        iv.setImageResource(R.drawable.magic_calm)
                        tv.text = context.getText(R.string.magic_calm)
                        GlFilterType.MAGIC_CALM
                    }
                    4 -> {
                        iv.setImageResource(R.drawable.magic_latte)
                        tv.text = context.getText(R.string.magic_latte)
                        GlFilterType.MAGIC_LATTE
                    }
                    5 -> {
                        iv.setImageResource(R.drawable.magic_ideal)
                        tv.text = context.getText(R.string.magic_ideal)
                        GlFilterType.MAGIC_IDEAL
                    }
                    6 -> {
                        iv.setImageResource(R.drawable.magic_antique)
                        tv.text = context.getText(R.string.magic_antique)
                        GlFilterType.MAGIC_ANTIQUE
                    }
                    7 -> {
                        iv.setImageResource(R.drawable.magic_records)
                        tv.text = context.getText(R.string.magic_records)
                        GlFilterType.MAGIC_RECORDS
                    }
                    8 -> {
                        iv.setImageResource(R.drawable.magic_photograph)
                        tv.text = context.getText(R.string.magic_photograph)
                        GlFilterType.MAGIC_PHOTOGRAPH
                    }
                    9 -> {
                        iv.setImageResource(R.drawable.magic_romance)
                        tv.text = context.getText(R.string.magic_romance)
                        GlFilterType.MAGIC_ROMANCE
                    }
                    10 -> {
                        iv.setImageResource(R.drawable.magic_whitening)
                        tv.text = context.getText(R.string.magic_whitening)
                        GlFilterType.MAGIC_WHITENING
                    }
                    11 -> {
                        iv.setImageResource(R.drawable.magic_sunset)
                        tv.text = context.getText(R.string.magic_sunset)
                        GlFilterType.MAGIC_SUNSET
                    }
                    12 -> {
                        iv.setImageResource(R.drawable.magic_sunraise)
                        tv.text = context.getText(R.string.magic_sunraise)
                        GlFilterType.MAGIC_SUNRAISE
                    }
                    13 -> {
                        iv.setImageResource(R.drawable.magic_nostalgia)
                        tv.text = context.getText(R.string.magic_nostalgia)
                        GlFilterType.MAGIC_NOSTALGIA
                    }
                    14 -> {
                        iv.setImageResource(R.drawable.magic_pixar)
                        tv.text = context.getText(R.string.magic_pixar)
                        GlFilterType.MAGIC_PIXAR
                    }
                    15 -> {
                        iv.setImageResource(R.drawable.magic_emotion)
                        tv.text = context.getText(R.string.magic_emotion)
                        GlFilterType.MAGIC_EMOTION
                    }
                    16 -> {
                        iv.setImageResource(R.drawable.magic_tender)
                        tv.text = context.getText(R.string.magic_tender)
                        GlFilterType.MAGIC_TENDER
                    }
                    17 -> {
                        iv.setImageResource(R.drawable.magic_cool)
                        tv.text = context.getText(R.string.magic_cool)
                        GlFilterType.MAGIC_COOL
                    }
                    18 -> {
                        iv.setImageResource(R.drawable.magic_evergreen)
                        tv.text = context.getText(R.string.magic_evergreen)
                        GlFilterType.MAGIC_EVERGREEN
                    }
                    19 -> {
                        iv.setImageResource(R.drawable.magic_sunny)
                        tv.text = context.getText(R.string.magic_sunny)
                        GlFilterType.MAGIC_SUNNY
                    }
                    20 -> {
                        iv.setImageResource(R.drawable.magic_inkwell)
                        tv.text = context.getText(R.string.magic_inkwell)
                        GlFilterType.MAGIC_INKWELL
                    }
                    21 -> {
                        iv.setImageResource(R.drawable.magic_sketch)
                        tv.text = context.getText(R.string.magic_sketch)
                        GlFilterType.MAGIC_SKETCH
                    }
                    22 -> {
                        iv.setImageResource(R.drawable.magic_crayon)
                        tv.text = context.getText(R.string.magic_crayon)
                        GlFilterType.MAGIC_CRAYON
                    }
                    23 -> {
                        iv.setImageResource(R.drawable.magic_warm)
                        tv.text = context.getText(R.string.magic_warm)
                        GlFilterType.MAGIC_WARM
                    }
                    24 -> {
                        iv.setImageResource(R.drawable.magic_fragrant)
                        tv.text = context.getText(R.string.magic_fragrant)
                        GlFilterType.MAGIC_FRAGRANT
                    }
                    25 -> {
                        iv.setImageResource(R.drawable.magic_vibrant)
                        tv.text = context.getText(R.string.magic_vibrant)
                        GlFilterType.MAGIC_VIBRANT
                    }
                    26 -> {
                        iv.setImageResource(R.drawable.magic_fairy)
                        tv.text = context.getText(R.string.magic_fairy)
                        GlFilterType.MAGIC_FAIRY
                    }
                    27 -> {
                        iv.setImageResource(R.drawable.magic_sweets)
                        tv.text = context.getText(R.string.magic_sweets)
                        GlFilterType.MAGIC_SWEETS
                    }
                    else -> {
                        // Reached only for index 0, giving the no-filter item with the UNKNOWN
                        // type that setSelectMode uses in place of null.
                        iv.setImageResource(R.drawable.ic_normal_25)
                        tv.text = context.getText(R.string.filter_no)
                        GlFilterType.UNKNOWN
                    }
                }

                // The tag is the only link between an item and its filter, and both
                // handleItemClick and setSelectBg read it back.
                filterView.tag = filterType
                filterView.setOnClickListener { view -> onFilterItemClick(view) }
                container!!.addView(filterView)
                // Stored after it is added, so filterViews order matches the order of items in the
                // container.
                filterViews[i] = filterView
            }
        }
    }

    /**
     * Builds the items first, so the listener is attached to a fully populated strip.
     */
    fun setListener(listener: FilterListener) {
        initViews()
        this.listener = listener
    }

    /**
     * Null is treated as UNKNOWN, so setSelectMode(null) marks the no-filter item at index 0.
     */
    fun setSelectMode(filterType: GlFilterType?) {
        initViews()
        setSelectBg(filterType ?: GlFilterType.UNKNOWN)
    }

    /**
     * Taps go through handleItemClick, so taps and direct calls share one path.
     */
    private fun onFilterItemClick(v: View) {
        handleItemClick(v)
    }

    /**
     * Public so a caller can replay a selection for a given item view. The view's tag must be a
     * GlFilterType, or the cast throws.
     */
    fun handleItemClick(view: View) {
        val filterType = view.tag as GlFilterType
        // The listener hears the choice before the check mark moves; with no listener set, only
        // the mark is updated.
        listener?.onFilterSelected(filterType)
        setSelectMode(filterType)
    }
}
