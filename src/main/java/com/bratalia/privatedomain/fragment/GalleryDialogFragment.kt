/*
 * Shows a full-screen dialog that pages through images in a ViewPager and offers close, share and
 * delete actions. The caller shows the fragment and, once its views exist, calls show(), which
 * stores the list, listener and start page and hands the list to the adapter. The page listener,
 * the title and both buttons share currentPosition and totalCount. A successful delete removes the
 * item from the list and sets dataChanged, which onDismiss passes to the listener.
 */
package com.bratalia.privatedomain.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.ShareUtil
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.adapter.GalleryPagerAdapter
import com.bratalia.privatedomain.bean.ImgInfo

/**
 * Description: 画廊 图片预览 fragment
 */
class GalleryDialogFragment : DialogFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var shareText: TextView
    private lateinit var deleteText: TextView
    private lateinit var titleText: TextView
    private lateinit var viewPager: ViewPager

    /**
     * show() stores the caller's list itself, not a copy, so deletions here also remove items from
     * the caller's list.
     */
    private var imageList: ArrayList<ImgInfo>? = null
    // 当前页面
    private var currentPosition = 0
    // 当前总页数
    private var totalCount = 0
    // 本地库 数据是否发生了改变
    private var dataChanged = false
    // 关闭回调
    private var dismissListener: DismissListener? = null

    /**
     * Created with the fragment, so setData in show() has an adapter to fill even before the pager
     * is attached.
     */
    private val pagerAdapter = GalleryPagerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style must be set before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.gallery_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gallery_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because the dialog already exists by the time the view is created.
        setupWindow()

        toolbar = view.findViewById<Toolbar>(R.id.gallery_toolbar)

        toolbar.setNavigationOnClickListener {
            this.dismiss()
        }

        shareText = view.findViewById<TextView>(R.id.share_text)
        deleteText = view.findViewById<TextView>(R.id.delete_text)
        titleText = view.findViewById<TextView>(R.id.gallery_title)

        viewPager = view.findViewById<ViewPager>(R.id.gallery_viewPager)

        shareText.setOnClickListener {
            // Shares the file on the visible page; it throws if show() never set the list or if
            // the path is null.
            ShareUtil.share(requireActivity(), imageList?.get(currentPosition)!!.path!!, true)
        }

        deleteText.setOnClickListener {
            DialogUtil.showConfirm(
                requireActivity(),
                false,
                resources.getString(R.string.dialog_delete_hint),
                resources.getString(R.string.dialog_delete_msg),
                resources.getString(R.string.ok),
                resources.getString(R.string.cancel),
                object : DialogUtil.ConfirmListener {
                    @SuppressLint("SetTextI18n")
                    override fun onOk() {
                        // The file is deleted first, and the list, the count and the title change
                        // only if the deletion succeeds.
                        if (FileHelper.deleteFile(requireContext().applicationContext, imageList?.get(currentPosition)!!.path!!)) {
                            // 删除成功
                            imageList?.removeAt(currentPosition)
                            dataChanged = true
                            if (imageList!!.size > 0) {
                                totalCount = imageList!!.size
                                titleText.text = "${currentPosition + 1}/$totalCount"
                                pagerAdapter.notifyDataSetChanged()
                            } else {
                                // Dismissing with an empty list fires onDismiss, which reports
                                // dataChanged as true.
                                dismiss()
                                ToastUtil.show(requireContext().applicationContext, "已没有图片了")
                            }

                        } else {
                            // 删除失败
                            ToastUtil.show(requireContext().applicationContext, "删除失败 请重试")
                        }
                        // Closes the confirm dialog on success and on failure alike.
                        DialogUtil.dismiss()
                    }

                    override fun onCancel() {
                        DialogUtil.dismiss()
                    }
                })
        }

        viewPager.adapter = pagerAdapter
        // Before show() runs, currentPosition is still 0; show() moves the pager to the real start
        // page later.
        viewPager.currentItem = currentPosition

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // Keeping this in sync means share and delete act on the page the user sees.
                currentPosition = position
                titleText.text = "${position + 1}/$totalCount"
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports true if at least one delete succeeded during this showing, so the caller knows
        // to reload.
        dismissListener?.onDismissed(dataChanged)
    }

    override fun onPause() {
        super.onPause()
        // The name string tags this fragment and should match the one used in onResume.
        UMPostUtils.onFragmentPause(requireContext(), "GalleryDialogFragment")
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onFragmentResume(requireContext(), "GalleryDialogFragment")
    }

    private fun setupWindow() {
        // Assumes the fragment shows as a dialog; a null dialog or window throws here.
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        layoutParams.windowAnimations = R.style.dialog_animation
        // Assigns the attributes back to the window so the size, gravity and animation changes are
        // applied.
        dialog!!.window!!.attributes = layoutParams
    }

    @SuppressLint("SetTextI18n")
    fun show(position: Int, list: ArrayList<ImgInfo>, listener: DismissListener) {
        dismissListener = listener
        this.currentPosition = position
        this.imageList = list
        this.totalCount = list.size
        titleText.text = "${position + 1}/$totalCount"
        pagerAdapter.setData(imageList!!)
        viewPager.currentItem = position
    }

    interface DismissListener {
        /**
         * The flag is true when any image was deleted while the dialog was open.
         */
        fun onDismissed(update: Boolean)
    }
}
