/*
 * The activity loads the images named in the "image_path" extra, scales them on an IO coroutine,
 * and hands them to StitchViewModel to work out the stitch positions. One progress dialog at a
 * time is kept in progressBar, and the view model's LiveData drives it. A drag swaps entries in
 * the view model's lists. A swap gesture sends two adjacent items to StitchTrimActivity and holds
 * both indices until its result comes back. Export saves to a timestamped JPEG path, then scans
 * the file and opens ShareActivity.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.dalnolin.mediakit.bitmap.BitmapUtils
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.ScreenUtil
import com.dalnolin.mediakit.bitmap.ToastUtil
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.adapter.StitchAdapter
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.bean.StitchBitmapData
import com.bratalia.privatedomain.databinding.ActivityStitchBinding
import com.bratalia.privatedomain.viewmodel.StitchViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StitchActivity : BaseDataBindingActivity<ActivityStitchBinding>() {
    companion object {
        /**
         * Request code for the trim screen, checked again in onActivityResult.
         */
        private const val ADJUST_REQUEST = 155
    }

    private var progressBar: ProgressBar? = null
    /**
     * Set on each export and read again when saveProgress reaches 100, so the file that is scanned
     * and shared is the one just saved.
     */
    private var outputPath: String = ""
    /**
     * Together with secondIndex, this holds the positions sent to the trim screen; -1 means no
     * adjustment is pending, and both are reset once a result is applied.
     */
    private var firstIndex: Int = -1
    private var secondIndex: Int = -1
    private lateinit var viewModel: StitchViewModel
    private val adapterListener = object : StitchAdapter.OnStitchActionListener {
        override fun onItemClick(view: View, position: Int) {
            viewModel.removeItem(position)
        }

        override fun onMove(firstPosition: Int, secondPosition: Int) {
            //交换图片
            if (viewModel.srcBitmapList.value.isNullOrEmpty()) {
                return
            }
            // Both lists are swapped at the same positions so that each bitmap keeps lining up
            // with its stitch data.
            Collections.swap(viewModel.srcBitmapList.value!!, firstPosition, secondPosition)
            Collections.swap(viewModel.stitchDataList.value!!, firstPosition, secondPosition)
        }

        override fun onSwap(view: View, firstPosition: Int, secondPosition: Int) {
            if (viewModel.stitchDataList.value.isNullOrEmpty()) {
                return
            }
            val intent = Intent(this@StitchActivity.applicationContext, StitchTrimActivity::class.java)
            // The indices are stored on the activity because onActivityResult needs them to put
            // the returned items back in place.
            this@StitchActivity.firstIndex = firstPosition
            this@StitchActivity.secondIndex = secondPosition
            val adjacentPair =
                arrayListOf<StitchBitmapData>()
            // The pair is sent as first, then second; onActivityResult reads the result list in
            // the same order.
            adjacentPair.add(viewModel.stitchDataList.value!!.get(firstIndex))
            adjacentPair.add(viewModel.stitchDataList.value!!.get(secondIndex))
            intent.putParcelableArrayListExtra("image_adjustment_height", adjacentPair)
            startActivityForResult(intent, ADJUST_REQUEST)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_stitch
    }

    override fun initViewModel() {
        viewModel = getViewModel(StitchViewModel::class.java)
    }

    override fun initView() {
        getBinding().lifecycleOwner = this
        getBinding().viewModel = viewModel
        getBinding().adapterListener = adapterListener
        getBinding().toolBar.setNavigationOnClickListener {
            showExitDialog()
        }
        getBinding().exportBtn.setOnClickListener {
            UMPostUtils.onEvent(applicationContext,"long_pic_compound_click")
            progressBar = DialogUtil.showProgress(this, "保存中...")
            val formatter = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
            val timeNow = Calendar.getInstance().time
            // The file name is the current time down to the second, appended to the save
            // directory.
            outputPath = FileHelper.getSaveDir() + formatter.format(timeNow) + ".jpg"
            viewModel.saveBitmap(outputPath)
        }
        viewModel.initProgress.observe(this) {
            // Values of 100 or more close the dialog; lower values move the bar if one is showing.
            if (it >= 100) {
                DialogUtil.dismiss()
            } else {
                progressBar?.let { view ->
                    view.progress = it
                }
            }
        }
        viewModel.saveProgress.observe(this) {
            if (it >= 100) {
                FileHelper.scanFile(applicationContext, outputPath)
                // The dialog stays up for 1000 ms after the scan call, then ShareActivity starts
                // and this screen finishes.
                getBinding().toolBar.postDelayed({
                    DialogUtil.dismiss()
                    val shareIntent = Intent(applicationContext, ShareActivity::class.java)
                    shareIntent.putExtra("preview_path", outputPath)
                    shareIntent.putExtra("is_img", true)
                    startActivity(shareIntent)
                    finish()
                }, 1000)
            } else {
                progressBar?.let { view ->
                    view.progress = it
                }
            }
        }
        // Any error closes whichever progress dialog is open and shows the message as a toast.
        viewModel.errorMessage.observe(this) {
            DialogUtil.dismiss()
            ToastUtil.show(applicationContext, it)
        }
        loadBitmap()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADJUST_REQUEST && data != null) {
            try {
                // The result comes back under a different key from the one used in the request.
                val adjustResult = data.getParcelableArrayListExtra<StitchBitmapData>("image_adjustment_request")
                if (adjustResult == null) {
                    return
                }
                // Index 0 replaces the first item and index 1 updates the second, matching the
                // order sent from onSwap.
                viewModel.replaceStitchItem(firstIndex, adjustResult[0])
                viewModel.updateStitchItem(secondIndex, adjustResult[1])
                // Setting the same value again makes LiveData notify its observers, so the bound
                // list redraws with the adjusted items.
                viewModel.showList.value = viewModel.showList.value
                firstIndex = -1
                secondIndex = -1
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.show(applicationContext, "抱歉调整出现了错误 请重试")
                finish()
            }
        }
    }

    private fun loadBitmap() {
        val bitmapPath = intent.getStringArrayListExtra("image_path")
        // With no paths, no dialog is shown and stitching never starts.
        if (bitmapPath.isNullOrEmpty()) {
            return
        }
        progressBar = DialogUtil.showProgress(this, "加载图片中...")
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmaps = arrayListOf<Bitmap>()
            for (index in 0 until bitmapPath.size) {
                //加载到内存中管理起来
                bitmaps.add(BitmapUtils.loadScaledBitmap(applicationContext, bitmapPath[index]))
                withContext(Dispatchers.Main) {
                    // Progress is index divided by (size minus 1), times 100; for example, three
                    // paths give 0, 50, then 100.
                    progressBar?.progress = ((index.toDouble() / (bitmapPath.size - 1).toDouble()) * 100).toInt()
                }
            }
            // Stitching starts on the main thread only after every image has loaded.
            withContext(Dispatchers.Main) {
                DialogUtil.dismiss()
                startStitch(bitmaps, bitmapPath)
            }
        }
    }

    private fun showExitDialog() {
        val okBtnString = resources.getString(R.string.ok)
        val cancelBtnString = resources.getString(R.string.cancel)
        DialogUtil.showConfirm(this, false, "提示", "是否确定放弃编辑？", okBtnString, cancelBtnString, object : DialogUtil.ConfirmListener {
            override fun onCancel() {
                DialogUtil.dismiss()
            }

            override fun onOk() {
                DialogUtil.dismiss()
                this@StitchActivity.finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog DialogUtil still shows so that it does not outlive the activity.
        DialogUtil.dismiss()
    }

    private fun startStitch(srcBitmap: ArrayList<Bitmap>, bitmapPath: java.util.ArrayList<String>) {
        val statusBarHeight = ScreenUtil.getStatusBarHeight()
        // The top offset is the status bar height plus 56 dp converted by ScreenUtil, and it is
        // passed to initBitmap.
        val topHeight: Int = statusBarHeight + ScreenUtil.dpToPx(applicationContext, 56f)
        // A new dialog opens here, and its bar then follows initProgress.
        progressBar = DialogUtil.showProgress(this, "正在计算拼接位置...")
        viewModel.initBitmap(applicationContext, topHeight, srcBitmap, bitmapPath)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes to the same exit confirmation as the toolbar button, and
        // super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }
}
