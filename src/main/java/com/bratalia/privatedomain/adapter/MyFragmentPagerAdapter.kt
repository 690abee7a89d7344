/*
 * Pages over a fragment list given at construction; only the visible page is resumed, and the list
 * must be non-null when the pager asks for the count.
 */
package com.bratalia.privatedomain.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyFragmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>?) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments: List<Fragment>? = fragments

    override fun getCount(): Int {
        return fragments!!.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }
}
