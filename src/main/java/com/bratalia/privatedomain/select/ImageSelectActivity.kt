/*
 * Lets the user pick images or videos from the device media library, driven by
 * ImagePicker.instance.config. initView sets the title from config.mimeType, then loads media at
 * once if permissions are held, or requests them and loads in onRequestPermissionsResult. getMedia
 * queries SelectMedia on an IO coroutine and hands the list to showMediaList, which builds a
 * four-column grid and an ImageSelectListAdapter on first use. In crop mode the adapter ends the
 * screen after a single pick; otherwise the OK button does, after onOkClick checks the count. The
 * selection goes to config.callback or, without one, back as an activity result.
 */
package com.bratalia.privatedomain.select

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.animation.ScaleAnimation
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.SelectCallback
import com.dalnolin.mediakit.picker.SelectMedia
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.ActivityImgSelectBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * desc   : 媒体选择
 */
class ImageSelectActivity : BaseDataBindingActivity<ActivityImgSelectBinding>() {

    /**
     * Set in initView before any loading starts, which the !! in the media callbacks relies on.
     */
    private var recyclerView: RecyclerView? = null

    lateinit var okText: TextView

    lateinit var emptyText: TextView

    /**
     * Holds the latest loading job so that a new getMedia call can cancel one still running.
     */
    private var mediaJob: Job? = null

    /**
     * Created by showMediaList on the first non-empty list; onOkClick and returnResult dereference
     * it with !!.
     */
    private var adapter: ImageSelectListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_img_select
    }

    override fun initView() {
        findViewById<TextView>(R.id.title).let { textView ->
            ImagePicker.instance.config!!.let { config ->
                when (config.mimeType) {
                    MediaMimeType.getTypeAll() -> getString(R.string.title_media_select)
                    MediaMimeType.getTypeImage() -> getString(R.string.title_image_select)
                    else -> getString(R.string.title_video_select)
                }.let(textView::setText)
            }
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(::onBackClick)
        recyclerView = findViewById(R.id.recycler_view)
        okText = findViewById(R.id.select_ok)
        emptyText = findViewById(R.id.empty_text)
        // In crop mode OK gets no listener; the pick is returned through the adapter's onSelect
        // instead.
        ImagePicker.instance.config!!.let { config ->
            if (!config.crop) {
                okText.setOnClickListener(::onOkClick)
            }
        }
        // When every permission is already granted, loading starts 500 ms later; otherwise it
        // waits for the result of request code 1.
        if (MEDIA_PERMISSIONS.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            postDelayed(Runnable { getMedia() }, 500L)
        } else {
            ActivityCompat.requestPermissions(this, MEDIA_PERMISSIONS, 1)
        }
    }

    // 授权结果出来后再读媒体库（拒绝时列表为空）
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // requestCode and grantResults are ignored, and the list shows whatever the query returns.
        getMedia()
    }

    private fun getMedia() {
        mediaJob?.run {
            if (isActive) {
                cancel()
            }
        }
        // Views are only touched inside the post callbacks, not directly on the Dispatchers.IO
        // coroutine; an error is shown the same way as an empty list.
        mediaJob = CoroutineScope(Dispatchers.IO).launch {
            SelectMedia.getInstance(applicationContext).getMediaList(-1L, object : SelectCallback {
                override fun onSuccess(result: List<MediaData>) {
                    post(Runnable {
                        showMediaList(recyclerView!!, result)
                    })
                }

                override fun onError(msg: String) {
                    post(Runnable {
                        showMediaList(recyclerView!!, null)
                    })
                }
            })
        }
    }

    private fun returnResult() {
        // The safe-call chain yields null when config or its callback is missing, and only then
        // does the ?: branch return the selection as RESULT_OK data under "selected_data_name".
        ImagePicker.instance.config?.callback?.onSuccess(adapter!!.getSelectedData())?:run {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(
                "selected_data_name",
                adapter!!.getSelectedData()
            ))
        }
        finish()
    }

    private fun onOkClick(view: View) {
        val selectedCount = adapter!!.getSelectedData().size
        val minCount = ImagePicker.instance.config!!.spanCount
        // A selection passes only if it is non-empty and holds at least config.spanCount items;
        // with spanCount 3, two picks show the toast.
        if (selectedCount == 0 || selectedCount < minCount) {
            Toast.makeText(applicationContext, "至少选择${minCount}个", Toast.LENGTH_SHORT).show()
        } else {
            returnResult()
        }
    }

    private fun onBackClick(view: View) {
        finish()
        ImagePicker.instance.config?.callback?.onCancel()
    }

    fun createAnimation(): AnimationSet {
        val animationSet: AnimationSet = AnimationSet(true)
        // Each cell grows from 10% to full size about its own centre over 300 ms, slowing toward
        // the end.
        val scaleAnim: ScaleAnimation =
            ScaleAnimation(
                0.1F,
                1.0F,
                0.1F,
                1.0F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F
            )
        scaleAnim.setInterpolator(DecelerateInterpolator())
        scaleAnim.setDuration(300L)
        animationSet.addAnimation(scaleAnim)
        animationSet.setDuration(300L)
        return animationSet
    }

    private fun showMediaList(view: RecyclerView, array: List<MediaData>?) {
        // A null or empty list shows the empty text and hides OK with INVISIBLE, which keeps its
        // space, then returns before the adapter is touched.
        if (array == null || array.isEmpty()) {
            emptyText.visibility = View.VISIBLE
            okText.visibility = View.INVISIBLE
            return
        } else {
            emptyText.visibility = View.GONE
            ImagePicker.instance.config!!.let { config ->
                if (!config.crop) {
                    okText.visibility = View.VISIBLE
                }
            }
        }
        // 判断Adapter是否存在
        if (view.adapter == null || view.layoutManager == null) {
            // 设置动画
            val animationSet = createAnimation()
            val controller = LayoutAnimationController(animationSet)
            // The delay is a fraction of the 300 ms animation, so each cell starts 30 ms after the
            // one before it.
            controller.setDelay(0.1f)
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL)
            view.layoutAnimation = controller
            // 设置布局管理器，四列
            view.layoutManager = GridLayoutManager(applicationContext, 4, RecyclerView.VERTICAL, false)
            // 设置尺寸不变
            view.setHasFixedSize(true)
            // 设置Adapter
            ImagePicker.instance.config!!.let { config ->
                adapter = ImageSelectListAdapter(
                    config.crop,
                    config.maxCount,
                    object : ImageSelectListAdapter.OnSelectListener {
                        override fun onSelect() {
                            returnResult()
                        }
                    }
                )
            }
            view.adapter = adapter
            adapter?.submitList(array)
            // 开始执行动画
            view.scheduleLayoutAnimation()
        } else {
            // 第二次执行，不使用动画并且不需要重新绑定适配器，直接赋值即可(有更新。刷新列表)
            adapter?.submitList(array)
        }
    }

    override fun initData() {}

    companion object {
        // 读取媒体库需要的权限
        private val MEDIA_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 (TIRAMISU), images and videos need separate permissions, and both must
            // be granted to skip the request.
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
