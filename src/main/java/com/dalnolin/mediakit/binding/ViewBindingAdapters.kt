/*
 * Data-binding adapters that turn layout attributes into view changes: visibility, selection, text
 * colour, the play/pause icon, image loading through RequestManagerProvider, a reorderable bitmap
 * list and a fragment pager. The binding framework calls each one with the view and the bound
 * value. Each method is marked @JvmStatic so that generated binding code can call it as a static
 * method. None of the methods share state; any state lives on the view they are given.
 */
package com.dalnolin.mediakit.binding

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dalnolin.mediakit.bitmap.RequestManagerProvider
import com.dalnolin.mediakit.bitmap.ImageOptions
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.adapter.ItemTouchHelperCallback
import com.bratalia.privatedomain.adapter.MyFragmentPagerAdapter
import com.bratalia.privatedomain.adapter.StitchAdapter

object ViewBindingAdapters {

    @JvmStatic
    @BindingAdapter("isInvisible")
    fun setInvisible(view: View, isInvisible: Boolean) {
        // INVISIBLE hides the view but keeps its layout space, unlike setGone, which removes the
        // space.
        view.visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
    }

    @JvmStatic
    @BindingAdapter("isSelected")
    fun setSelected(view: View, isSelected: Boolean) {
        view.isSelected = isSelected
    }

    @JvmStatic
    @BindingAdapter("isGone")
    fun setGone(view: View, isGone: Boolean) {
        view.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    @JvmStatic
    @BindingAdapter("imageCenterCropFromUrl")
    fun loadCenterCropImage(view: ImageView, url: String?) {
        // A null or empty url loads nothing, so the view keeps whatever image it already showed.
        if (!TextUtils.isEmpty(url)) {
            // The request manager comes from the application context rather than from the view's
            // own context.
            RequestManagerProvider.getRequestManager(view.context.applicationContext)
                .load(url!!)
                .apply( ImageOptions.defaults())
                .centerCrop()
                .override(300, 300)
                .into(view)
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["showListStitch", "stitchItemClickListener"])
    fun showStitchList(
        recyclerView: RecyclerView,
        data: ArrayList<Bitmap>?,
        listener: StitchAdapter.OnStitchActionListener?
    ) {
        // A null list leaves the RecyclerView as it is.
        if (data == null) {
            return
        }
        // An adapter and layout manager that are both present mean the first binding already ran,
        // so only the bitmaps are replaced. This relies on the adapter being the StitchAdapter set
        // below.
        if (recyclerView.adapter != null && recyclerView.layoutManager != null) {
            (recyclerView.adapter as StitchAdapter).setBitmaps(data)
        } else {
            val context = recyclerView.context
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.setHasFixedSize(true)
            // The divider is added only on first setup, so later updates do not stack decorations.
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            val adapterStitch = StitchAdapter()
            recyclerView.adapter = adapterStitch
            // The listener is attached only on first setup, and a listener bound later is not
            // applied.
            listener?.let {
                adapterStitch.setOnStitchActionListener(it)
            }
            // Rows can be dragged up or down, and the callback passes those moves to the adapter.
            val itemTouchHelper = ItemTouchHelper(
                ItemTouchHelperCallback(
                    ItemTouchHelper.DOWN or ItemTouchHelper.UP, adapterStitch
                )
            )
            itemTouchHelper.attachToRecyclerView(recyclerView)
            adapterStitch.setBitmaps(data)
        }
    }

    @JvmStatic
    @BindingAdapter("changeSelectTextColor")
    fun setSelectTextColor(view: TextView, isSelect: Boolean) {
        // true gives red text and false gives green.
        val color = if (isSelect) Color.RED else Color.GREEN
        view.setTextColor(color)
    }

    /**
     * 播放/暂停 图标
     */
    @JvmStatic
    @BindingAdapter("changePlayImg")
    fun setPlayImage(view: ImageView, isShowStart: Boolean) {
        // true shows the play icon and false shows the pause icon.
        if (isShowStart) {
            view.setImageResource(R.drawable.ic_controller_play)
        } else {
            view.setImageResource(R.drawable.ic_controller_pause)
        }
    }

    /**
     * 初始化FragmentPage
     */
    @JvmStatic
    @BindingAdapter("initFragmentPageAdapter", requireAll = false)
    fun setupFragmentPager(viewPage: ViewPager, data: ArrayList<Fragment>?) {
        if (data != null) {
            // Up to four pages on each side of the current one are kept alive.
            viewPage.offscreenPageLimit = 4
            // The view's context must be a FragmentActivity, since its support fragment manager is
            // taken from it.
            val manager = (viewPage.context as FragmentActivity).supportFragmentManager
            viewPage.adapter = MyFragmentPagerAdapter(manager, data)
        }
    }
}
