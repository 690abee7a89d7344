/*
 * Splits one picked image into a grid of 2, 3, 4, 6 or 9 pieces and saves them as JPEGs. initView
 * opens pickImage, whose choice sets the cutter, the ImageViews to fill and the output name, then
 * starts the picker. PickResultCallback crops the pick and CropResultCallback hands it to
 * splitBitmap, which has the cutter fill bitmaps and shows each piece. ActionHandler.save writes
 * the pieces, framed by a cover and an end image, and closes the screen. A grid choice must come
 * before crop or save, since they use the cutter, views and paths it sets.
 */
package com.bratalia.privatedomain.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.dalnolin.mediakit.bitmap.BitmapUtils
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dalnolin.mediakit.cutter.ImageCutter
import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.PickerConfig
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.ActivityGonggeBinding
import com.bratalia.privatedomain.select.MediaMimeType
import com.bratalia.privatedomain.viewmodel.AppViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList

/**
 * @description:九宫格
 */
class GongGeActivity : BaseDataBindingActivity<ActivityGonggeBinding >() {

    /**
     * Returned by DialogUtil.showProgress during save; null until the first save.
     */
    private var progressBar: ProgressBar? = null

    private lateinit var appViewModel: AppViewModel

    /**
     * outputFile, fileName and dirPath stay null until the first grid choice in pickImage, and
     * save relies on dirPath being set by then.
     */
    private var outputFile: File? = null
    private var fileName: String? = null
    private var dirPath: String? = null
    /**
     * Views for the chosen grid in piece order; splitBitmap shows piece n in imageViews[n], so
     * there must be at least as many views as pieces.
     */
    private val imageViews: ArrayList<ImageView> = ArrayList()
    var cutter: ImageCutter? = null
    /**
     * Current pieces from the cutter; save adds the cover at the front and the end image at the
     * back of this same list.
     */
    private var bitmaps: LinkedList<Bitmap> = LinkedList()

    private var savedPaths: ArrayList<String> = ArrayList()

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun initViewModel() {
        appViewModel = getApplicationScopeViewModel(AppViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gongge
    }

    override fun initView() {
        val binding = getBinding()
        binding.lifecycleOwner = this
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.data = ActionHandler()
        pickImage()
    }

    inner class ActionHandler {
        fun save() {
            // With no pieces yet, nothing is written and only a toast is shown.
            if (bitmaps.size > 0) {
                UMPostUtils.onEvent(applicationContext, "gongge_save_click")
                progressBar = DialogUtil.showProgress(this@GongGeActivity, "")
                val cover = BitmapFactory.decodeResource(resources, R.mipmap.cover)
                val end = BitmapFactory.decodeResource(resources, R.mipmap.end)
                // 首尾分别加入封面图和结尾图，再倒序逐张保存
                bitmaps.add(end)
                bitmaps.add(0, cover)
                FileHelper.createDir(dirPath!!)
                // i walks from the last index down to 0 while num counts up. With 9 pieces (11
                // items after cover and end), files _10 down to _0 are written: the end image is
                // _10, the cover is _0, and each file number matches its list index.
                var i = bitmaps.size - 1
                var num = 0
                var saved = true
                val size = bitmaps.size
                if (size > 0) {
                    do {
                        val step = num++
                        progressBar?.progress = (100.0 * (step.toDouble() / (bitmaps.size - 1))).toInt()
                        val path = "" + dirPath + fileName + "_" + i + ".jpg"
                        savedPaths.add(path)
                        // A failed write only clears saved; the loop still writes the remaining
                        // pieces.
                        if (!BitmapUtils.saveBitmap(bitmaps[i], path, Bitmap.CompressFormat.JPEG)) saved = false
                        FileHelper.scanFile(applicationContext, path)
                        i--
                    } while (num < size)
                }
                // After 2000 ms the app view model reloads images, the dialog closes, a failure
                // toast appears if any write failed, and the screen finishes.
                postDelayed(Runnable {
                    appViewModel.getImg(applicationContext)
                    DialogUtil.dismiss()
                    ToastUtil.show(applicationContext, if (saved) "" else getString(R.string.save_failed))
                    finish()
                }, 2000)
            } else {
                ToastUtil.show(applicationContext, "")
            }
        }

        /**
         * Reopens the grid choice so a new layout and image can be picked.
         */
        fun back() {
            pickImage()
        }
    }

    private fun pickImage() {
        DialogUtil.showRadioChoice(this, false, object : DialogUtil.RadioListener {
            override fun onSelect(index: Int) {
                // Hides and forgets the previous choice's views, so only the new grid's views are
                // shown.
                if (imageViews.size > 0) {
                    var next = 0
                    val size = imageViews.size
                    val lastIndex = size - 1
                    if (lastIndex >= 0) {
                        do {
                            val i = next
                            next++
                            imageViews[i].visibility = View.GONE
                        } while (next <= lastIndex)
                    }
                    imageViews.clear()
                }
                // Each count sets its cutter and takes views by index from imageViewIds: 2 uses
                // iv_0 and iv_1, 3 the first three, 6 the first six, 9 all nine. Any other index
                // leaves the cutter unchanged and imageViews empty.
                when (index) {
                    2 -> {
                        cutter = com.dalnolin.mediakit.cutter.TwoImageCutter()
                        imageViews.add(findViewById(imageViewIds[0]))
                        imageViews.add(findViewById(imageViewIds[1]))
                    }
                    3 -> {
                        cutter = com.dalnolin.mediakit.cutter.ThreeImageCutter()
                        var i = 0
                        do {
                            imageViews.add(findViewById(imageViewIds[i]))
                            i++
                        } while (i <= 2)
                    }
                    4 -> {
                        cutter = com.dalnolin.mediakit.cutter.FourImageCutter()
                        imageViews.add(findViewById(imageViewIds[0]))
                        imageViews.add(findViewById(imageViewIds[1]))
                        // Four pieces use views 0, 1, 3 and 4, skipping iv_2.
                        imageViews.add(findViewById(imageViewIds[3]))
                        imageViews.add(findViewById(imageViewIds[4]))
                    }
                    6 -> {
                        cutter = com.dalnolin.mediakit.cutter.SixImageCutter()
                        var i = 0
                        do {
                            imageViews.add(findViewById(imageViewIds[i]))
                            i++
                        } while (i <= 5)
                    }
                    9 -> {
                        cutter = com.dalnolin.mediakit.cutter.NineImageCutter()
                        val size = imageViewIds.size
                        var i = 0
                        if (size > 0) {
                            do {
                                i++
                                imageViews.add(findViewById(imageViewIds[i - 1]))
                            } while (i < size)
                        }
                    }
                }
                // The first choice stamps fileName with the current time down to the second and
                // takes dirPath from FileHelper.getSaveDir. Later choices keep that name, delete
                // any file at dirPath + fileName and recreate the File object.
                if (outputFile == null) {
                    val dt = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
                    val date = dt.format(Calendar.getInstance().time)
                    fileName = date
                    dirPath = FileHelper.getSaveDir()
                    outputFile = File(dirPath + fileName)
                } else {
                    outputFile?.delete()
                    outputFile = File(dirPath + fileName)
                }
                // Shows only images, one per row, with no camera entry. Up to 9 picks are allowed,
                // though only the first is cropped.
                val config = PickerConfig()
                config.setMaxCount(9)
                config.setSpanCount(1)
                config.setShowCamera(false)
                config.addOnResultCallback(PickResultCallback(this@GongGeActivity))
                config.setCrop(true)
                config.setMimeType(MediaMimeType.getTypeImage())
                ImagePicker.getInstance().start(this@GongGeActivity, config)
            }
        })
    }

    fun splitBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            // The source and the listener must both be set before start.
            cutter!!.setSrcBitmap(bitmap)
            cutter!!.setOnCutListener(object : ImageCutter.OnCutListener {
                override fun onSuccess(srcBitmap: Bitmap, desBitmaps: ArrayList<Bitmap>) {
                    // After the cut, the source is recycled, the cutter's reference to it is
                    // dropped, and bitmaps is replaced with the new pieces.
                    srcBitmap.recycle()
                    cutter!!.setSrcBitmap(null)
                    bitmaps.clear()
                    bitmaps.addAll(desBitmaps)
                    // Views are updated through runOnUiThread because the cut result may arrive
                    // off the main thread.
                    runOnUiThread {
                        var i = 0
                        val size = bitmaps.size
                        val lastIndex = size - 1
                        if (lastIndex >= 0) {
                            do {
                                i++
                                imageViews[i - 1].setImageBitmap(bitmaps[i - 1])
                                imageViews[i - 1].visibility = View.VISIBLE
                            } while (i <= lastIndex)
                        }
                    }
                }

                override fun onFailure() {
                    ToastUtil.show(applicationContext, "\u5207\u56fe\u5931\u8d25\u4e86 \u8bf7\u91cd\u8bd5")
                }
            })
            cutter!!.start()
        } else {
            ToastUtil.show(applicationContext, "")
        }
    }

    companion object {
        /**
         * The nine grid view ids in order; pickImage selects views by index into this list.
         */
        private val imageViewIds:ArrayList<Int> = arrayListOf(R.id.iv_0, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8)
    }
}
