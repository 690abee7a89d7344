/*
 * Loads the image at the "path" extra into a crop view and reports the outcome through
 * ImagePicker.instance.cropCallback. Confirming passes the cropped image to onSuccess and
 * cancelling calls onCancel, each after finish().
 */
package com.bratalia.privatedomain.select

import android.view.View
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.picker.ImagePicker
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.ActivityImgCropBinding

/**
 * desc   : 图片裁剪
 */
class ImageCropActivity : BaseDataBindingActivity<ActivityImgCropBinding>() {

    var imagePath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_img_crop
    }

    override fun initView() {
        imagePath = intent.getStringExtra("path")
        binding.toolbar.setNavigationOnClickListener(::onCancelClick)
        binding.titleView.setOnClickListener { onConfirmClick(binding, it) }
        // The listeners are attached before this check, so with no path the user can still leave
        // through the toolbar.
        if (imagePath == null) {
            ToastUtil.show(applicationContext, "加载图片失败 请重试")
            return
        }
        binding.cropView.setImageFilePath(imagePath)
        // Each side falls back on its own, so the default is 9:16, and supplying only "x"=1 gives
        // 1:16.
        binding.cropView.setAspectRatio(intent.getIntExtra("x", 9), intent.getIntExtra("y", 16))
    }

    private fun onConfirmClick(binding: ActivityImgCropBinding, view: View) {
        val croppedImage = binding.cropView.croppedImage
        if (croppedImage != null) {
            finish()
            ImagePicker.instance.cropCallback?.onSuccess(croppedImage)
        } else {
            // No callback runs on this path, so the caller hears neither success nor cancel.
            ToastUtil.show(applicationContext, "裁剪图片失败 请重试")
            finish()
        }
    }

    private fun onCancelClick(view: View) {
        finish()
        ImagePicker.instance.cropCallback?.onCancel()
    }

    override fun initData() {
    }
}
