/*
 * My-works screen with an image tab and a video tab. The view model comes from the host activity,
 * and its image and video LiveData feed a three-column grid and a vertical list. Each data update,
 * tab change or video removal runs updateVisibility, which shows only the selected tab's list, or
 * the empty view when that list has no items. onResume reloads both lists, and tapping an image
 * opens a gallery dialog that reloads the images when it reports a change.
 */
package com.bratalia.privatedomain.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.adapter.ListImgAdapter
import com.bratalia.privatedomain.adapter.ListVideoAdapter
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.FragmentMyLayoutBinding
import com.bratalia.privatedomain.viewmodel.AppViewModel
import com.google.android.material.tabs.TabLayout

/**
 * 我的作品：图片、视频两个标签页
 */
class MyFragment : Fragment() {

    private lateinit var binding: FragmentMyLayoutBinding
    private lateinit var appViewModel: AppViewModel
    /**
     * The adapters live as long as the fragment, not its view, and are attached to the new
     * RecyclerViews each time onViewCreated runs.
     */
    private val imgAdapter = ListImgAdapter()
    private val videoAdapter = ListVideoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMyLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a BaseDataBindingActivity, or this cast throws.
        appViewModel = (requireActivity() as BaseDataBindingActivity<*>).getApplicationScopeViewModel(AppViewModel::class.java)

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = imgAdapter
        binding.secondRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.secondRecyclerView.adapter = videoAdapter

        imgAdapter.setOnItemClickListener(object : ListImgAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                showGallery(position)
            }
        })
        // 视频被删除后，列表可能变空
        videoAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only removals are watched here; new data arrives through setData in the observers
            // below, which call updateVisibility themselves.
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                updateVisibility()
            }
        })
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateVisibility()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        appViewModel.imgList.observe(viewLifecycleOwner) {
            imgAdapter.setData(requireContext(), it)
            updateVisibility()
        }
        appViewModel.videoList.observe(viewLifecycleOwner) {
            videoAdapter.setData(requireContext(), it)
            updateVisibility()
        }
    }

    override fun onResume() {
        // onResume comes after onViewCreated, so appViewModel is already set by the time it is
        // used here.
        super.onResume()
        // 工具保存作品后回到此页，重新加载
        appViewModel.getImg(requireContext())
        appViewModel.getVideo()
    }

    private fun updateVisibility() {
        // selectedTabPosition is -1 when no tab is selected, which counts as the video tab.
        // Example: on the video tab with 0 videos, both lists are hidden and linearLayout shows;
        // on the image tab with 5 images, only recyclerView shows.
        val imgTab = binding.tabLayout.selectedTabPosition == 0
        val empty = if (imgTab) imgAdapter.itemCount == 0 else videoAdapter.itemCount == 0
        binding.recyclerView.visibility = if (imgTab && !empty) View.VISIBLE else View.GONE
        binding.secondRecyclerView.visibility = if (!imgTab && !empty) View.VISIBLE else View.GONE
        binding.linearLayout.visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun showGallery(position: Int) {
        // Does nothing if the image list has not loaded yet.
        val list = appViewModel.imgList.value ?: return
        val gallery = GalleryDialogFragment()
        // show(position, list, listener) 用到对话框的视图，须在视图创建之后调用
        gallery.showNow(childFragmentManager, "gallery")
        gallery.show(position, list, object : GalleryDialogFragment.DismissListener {
            override fun onDismissed(update: Boolean) {
                // Images are reloaded only when the dialog reports a change.
                if (update) {
                    appViewModel.getImg(requireContext())
                }
            }
        })
    }
}
