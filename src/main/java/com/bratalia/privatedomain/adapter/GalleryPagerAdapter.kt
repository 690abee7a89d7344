/*
 * Pages through ImgInfo images for a ViewPager. Each page is a new ImageView filled by Glide from
 * the item's path, and that view also serves as the page key.
 */
package com.bratalia.privatedomain.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bratalia.privatedomain.bean.ImgInfo
import com.bumptech.glide.Glide

/**
 * 画廊图片分页
 */
class GalleryPagerAdapter : PagerAdapter() {

    private var items: ArrayList<ImgInfo> = ArrayList()

    fun setData(list: ArrayList<ImgInfo>) {
        // The list is kept by reference, not copied, so later edits to it appear after the next
        // notifyDataSetChanged.
        items = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    /**
     * instantiateItem returns the view itself, so identity is the right test here.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        Glide.with(container).load(items[position].path).into(imageView)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // 删除图片后让 ViewPager 重建所有页面
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
