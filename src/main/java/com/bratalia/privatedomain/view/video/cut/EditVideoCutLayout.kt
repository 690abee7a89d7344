/*
 * Shows six crop-shape buttons and turns a tap into a VideoCutView.CutType for one registered
 * listener. initViews looks the buttons up by id once and wires each button to its own click
 * handler. Each handler first retints the row through setBg with its own index, and only then
 * reports the type. The index used by each handler must match the slot its button fills in
 * cutButtons.
 */
package com.bratalia.privatedomain.view.video.cut

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bratalia.privatedomain.R

class EditVideoCutLayout : LinearLayout {
    /**
     * Slots 0 to 5 hold Free, Square, 4:3, 3:4, 16:9 and 9:16 in that order, and they stay null
     * until initViews runs.
     */
    val cutButtons = arrayOfNulls<ImageView>(6)
    private var listener: CutListener? = null

    interface CutListener {
        fun onCutTypeSelected(cutType: VideoCutView.CutType)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private fun onFreeClick(v: View) {
        setBg(0)
        listener?.onCutTypeSelected(VideoCutView.CutType.FREE)
    }

    private fun onSquareClick(v: View) {
        setBg(1)
        listener?.onCutTypeSelected(VideoCutView.CutType.SQUARE)
    }

    private fun onRatio43Click(v: View) {
        setBg(2)
        listener?.onCutTypeSelected(VideoCutView.CutType.RATIO_4_3)
    }

    private fun onRatio34Click(v: View) {
        setBg(3)
        listener?.onCutTypeSelected(VideoCutView.CutType.RATIO_3_4)
    }

    private fun onRatio169Click(v: View) {
        setBg(4)
        listener?.onCutTypeSelected(VideoCutView.CutType.RATIO_16_9)
    }

    private fun onRatio916Click(v: View) {
        setBg(5)
        listener?.onCutTypeSelected(VideoCutView.CutType.RATIO_9_16)
    }

    /**
     * Gives the highlight tint to the button at index and the normal text tint to every other
     * button. An index outside 0..5 leaves all six in the normal tint, and null slots are skipped.
     */
    private fun setBg(index: Int) {
        cutButtons.forEachIndexed { i, view ->
            if (i == index) {
                view?.imageTintList = ContextCompat.getColorStateList(context, R.color.ij_color_choice2)
            } else {
                view?.imageTintList = ContextCompat.getColorStateList(context, R.color.text_color_tv)
            }
        }
    }

    fun initViews() {
        // A filled first slot means the lookup is done, so repeated calls do not rewire the
        // buttons. The children must already be inflated, or the non-null assertions below throw.
        if (cutButtons[0] == null) {
            cutButtons[0] = findViewById(R.id.btnCutFree)
            cutButtons[1] = findViewById(R.id.btnCutSquare)
            cutButtons[2] = findViewById(R.id.btnCutRatio4_3)
            cutButtons[3] = findViewById(R.id.btnCutRatio3_4)
            cutButtons[4] = findViewById(R.id.btnCutRatio16_9)
            cutButtons[5] = findViewById(R.id.btnCutRatio9_16)

            cutButtons[0]!!.setOnClickListener { view -> onFreeClick(view) }
            cutButtons[1]!!.setOnClickListener { view -> onSquareClick(view) }
            cutButtons[2]!!.setOnClickListener { view -> onRatio43Click(view) }
            cutButtons[3]!!.setOnClickListener { view -> onRatio34Click(view) }
            cutButtons[4]!!.setOnClickListener { view -> onRatio169Click(view) }
            cutButtons[5]!!.setOnClickListener { view -> onRatio916Click(view) }
        }
    }

    /**
     * Runs initViews first so the buttons are wired before any tap can reach the new listener.
     */
    fun setListener(listener: CutListener) {
        initViews()
        this.listener = listener
    }
}
