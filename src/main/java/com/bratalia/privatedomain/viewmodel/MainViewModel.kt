/*
 * Drives a three-page main screen. initFragments creates the home, my and settings fragments,
 * stores the titles and publishes the first title. selectPage then publishes the index, title and
 * navigation id of a newly chosen page. initFragments must run first, because titles is empty
 * until then.
 */
package com.bratalia.privatedomain.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.EventLiveData
import com.bratalia.privatedomain.fragment.HomeFragment
import com.bratalia.privatedomain.fragment.MyFragment
import com.bratalia.privatedomain.fragment.SettingFragment

class MainViewModel : ViewModel() {
    //当前在哪一页
    val pageIndexData = EventLiveData<Int>()
    //当前页面对应的资源id
    val iconResData = EventLiveData<Int>()
    //title列表
    val titleData = EventLiveData<String>()

    private var titles = arrayListOf<String>()

    //fragment列表
    val fragmentsData = MutableLiveData<ArrayList<Fragment>>()

    fun initFragments(titleList: ArrayList<String>) {
        titles = titleList
        val list = ArrayList<Fragment>()
        list.add(HomeFragment())
        list.add(MyFragment())
        list.add(SettingFragment())
        fragmentsData.value = list
        titleData.value = titles[0]
    }

    fun selectPage(index: Int) {
        // Choosing the current page again publishes nothing. Any index other than 0 or 1 maps to
        // the settings navigation id, but titles[index] throws if the index is outside the title
        // list.
        if (pageIndexData.value == null || pageIndexData.value != index) {
            pageIndexData.value = index
            titleData.value = titles[index]
            iconResData.value = when (index) {
                0 -> R.id.navigation_home
                1 -> R.id.navigation_my
                else -> R.id.navigation_setting
            }
        }
    }
}
