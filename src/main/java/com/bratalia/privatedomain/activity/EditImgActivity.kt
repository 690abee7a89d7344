/*
 * Lets the user edit one image whose path comes in the intent: freehand painting, mosaic or blur
 * brushing, cropping, and flipping or turning by 90 degrees. It then saves the result as a JPEG
 * and opens ShareActivity with that path. The loaded bitmap is held in mCurrentBitmap, which flips
 * and turns replace at once, while paint strokes, mosaic marks and the crop frame stay in their
 * overlay views until saving. Bottom navigation items call switchMode, which records the tab in
 * mMode and shows that tab's tools; mHasEdited records a flip or turn so later tabs rebuild their
 * size and effect data from the changed bitmap. Saving runs as a chain: MosaicDrawTask first, then
 * PaintTask when strokes exist, then CropTask in crop mode, and finally saveAndShare.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bumptech.glide.request.transition.Transition
import com.dalnolin.mediakit.bitmap.BitmapUtils
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.RequestManagerProvider
import com.dalnolin.mediakit.effect.BitmapEffects
import com.dalnolin.mediakit.editor.AsyncDrawTask
import com.dalnolin.mediakit.editor.BitmapEditor
import com.dalnolin.mediakit.editor.MatrixValues
import com.dalnolin.mediakit.target.BitmapTarget
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.ActivityEditImgBinding
import com.bratalia.privatedomain.view.img.ColorGroup
import com.bratalia.privatedomain.view.img.crop.CropImageView
import com.bratalia.privatedomain.view.img.mosaic.MosaicView
import com.bratalia.privatedomain.view.img.paint.PaintView
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

/**
 * 图片编辑Activity：包括涂鸦、磨砂、旋转、裁切
 */
class EditImgActivity : BaseDataBindingActivity<ActivityEditImgBinding>() {
    //涂鸦tab
    private var mPaintTabView: View? = null
    private var mColorGroup: ColorGroup? = null
    private var mPaintRevokeImg: ImageView? = null

    //磨砂tab
    private var mMosaicTabView: View? = null
    private var mActionBaseLayout: LinearLayout? = null
    private var mActionBaseImg: ImageView? = null
    private var mGroundGlassLayout: LinearLayout? = null
    private var mGroundGlassImg: ImageView? = null
    private var mMosaicRevokeLayout: LinearLayout? = null

    //旋转tab
    private var mRotateTabView: View? = null
    private var mLeftOrRightLayout: LinearLayout? = null
    private var mTopOrBottomLayout: LinearLayout? = null
    private var mTurnLeftLayout: LinearLayout? = null
    private var mTurnRightLayout: LinearLayout? = null
    private var mLeftOrRightImg: ImageView? = null
    private var mTopOrBottomImg: ImageView? = null
    private var mTurnLeftImg: ImageView? = null
    private var mTurnRightImg: ImageView? = null

    private var mSaveImg: ImageView? = null
    private var mEditNavigationView: BottomNavigationView? = null //底部导航栏
    private var mImageViewTouch: ImageViewTouch? = null
    private var mPaintView: PaintView? = null //画板
    private var mMosaicView: MosaicView? = null //磨砂
    private var mCropView: CropImageView? = null //裁切框

    /**
     * Working image: set from the loaded file, replaced by every flip or turn and by each step of
     * the save chain, and written to disk by saveAndShare.
     */
    private var mCurrentBitmap: Bitmap? = null

    /**
     * Each save creates new task objects and stores them here before calling execute on them.
     */
    private var mPaintTask: PaintTask? = null
    private var mMosaicDrawTask: MosaicDrawTask? = null
    private var mCropTask: CropTask? = null

    /**
     * Stays true from the first flip or turn until onSaveClick; while true, showPaintTab may reset
     * the paint board size, showMosaicTab rebuilds its effect bitmaps and the back handler asks
     * whether to save.
     */
    private var mHasEdited = false //图片是否被旋转或翻转过

    /**
     * 磨砂所使用的资源文件
     */
    private val mMosaicResources: HashMap<BitmapEffects.EffectType, Bitmap> =
        HashMap<BitmapEffects.EffectType, Bitmap>()

    /**
     * 模式：涂鸦（0）、磨砂（1）、裁剪（2）、旋转（3）
     */
    private var mMode = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_img
    }

    override fun initData() {

    }

    override fun initView() {
        binding.setLifecycleOwner(this)

        val toolbar = findViewById<Toolbar>(R.id.edit_img_toolbar)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        // The toolbar's navigation icon goes through handleBackPressed, the same path the back key
        // takes in onKeyDown.
        toolbar.setNavigationOnClickListener { onBackClick(it) }

        mEditNavigationView = findViewById<BottomNavigationView>(R.id.edit_nav_view)
        mSaveImg = findViewById<ImageView>(R.id.edit_img_save)
        mImageViewTouch = findViewById<ImageViewTouch>(R.id.itemImageView)
        mPaintView = findViewById<PaintView>(R.id.paintView)
        mMosaicView = findViewById<MosaicView>(R.id.mosaicView)
        mCropView = findViewById<CropImageView>(R.id.cropView)

        //涂鸦
        mPaintTabView = findViewById<View>(R.id.paintListView)
        mColorGroup = mPaintTabView!!.findViewById<ColorGroup>(R.id.group_colors)
        mPaintRevokeImg = mPaintTabView!!.findViewById<ImageView>(R.id.paint_revoke_img)

        //磨砂
        mMosaicTabView = findViewById<View>(R.id.mosaicListView)
        mActionBaseLayout = mMosaicTabView!!.findViewById<LinearLayout>(R.id.action_base)
        mActionBaseImg = mMosaicTabView!!.findViewById<ImageView>(R.id.action_base_img)
        mGroundGlassLayout = mMosaicTabView!!.findViewById<LinearLayout>(R.id.action_ground_glass)
        mGroundGlassImg = mMosaicTabView!!.findViewById<ImageView>(R.id.action_ground_glass_img)
        mMosaicRevokeLayout = mMosaicTabView!!.findViewById<LinearLayout>(R.id.mosaic_revoke)

        //旋转
        mRotateTabView = findViewById<View>(R.id.rotateListView)
        mLeftOrRightLayout = mRotateTabView!!.findViewById<LinearLayout>(R.id.left_right_layout)
        mTopOrBottomLayout = mRotateTabView!!.findViewById<LinearLayout>(R.id.top_bottom_layout)
        mTurnLeftLayout = mRotateTabView!!.findViewById<LinearLayout>(R.id.turn_left_layout)
        mTurnRightLayout = mRotateTabView!!.findViewById<LinearLayout>(R.id.turn_right_layout)
        mLeftOrRightImg = mRotateTabView!!.findViewById<ImageView>(R.id.left_right_img)
        mTopOrBottomImg = mRotateTabView!!.findViewById<ImageView>(R.id.top_bottom_img)
        mTurnLeftImg = mRotateTabView!!.findViewById<ImageView>(R.id.turn_left_img)
        mTurnRightImg = mRotateTabView!!.findViewById<ImageView>(R.id.turn_right_img)

        // The save button starts the same save chain from whichever tab is open.
        mSaveImg!!.setOnClickListener { view -> onSaveClick(view) }
        mEditNavigationView!!.setOnNavigationItemSelectedListener { item ->
            onNavigationItemSelected(
                item
            )
        }

        // Without an "image_path" extra nothing is loaded, mCurrentBitmap stays null and mMode
        // stays -1.
        val imgPath = intent.getStringExtra("image_path")
        if (imgPath != null) {
            loadImage(imgPath)
        }
    }

    /**
     * 载入选择的图片
     *
     * @param path 图片路径
     */
    private fun loadImage(path: String) {
        // Loads the file as a Bitmap; every way the load can fail to give a usable bitmap ends in
        // the load-failed toast and finish().
        RequestManagerProvider.getRequestManager(applicationContext)
            .asBitmap()
            .load(path)
            .into(object : BitmapTarget<Bitmap?>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.load_image_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // limitSize with 1500 produces the working bitmap; a null result is handled
                    // exactly like a failed load.
                    mCurrentBitmap = BitmapEditor.limitSize(
                        resource,
                        1500
                    )
                    if (mCurrentBitmap == null) {
                        Toast.makeText(
                            applicationContext,
                            resources.getString(R.string.load_image_failed),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    } else {
                        //保存一份画笔的原尺寸，用于计算涂鸦部分图片生成的与原图等比例
                        mPaintView!!.setBitmapSize(
                            mCurrentBitmap!!.getWidth(),
                            mCurrentBitmap!!.getHeight()
                        )
                        // The view stays at FIT_TO_SCREEN with scaling off, and the save chain
                        // later reads this view's image matrix to map view coordinates onto the
                        // bitmap.
                        mImageViewTouch!!.setScaleEnabled(false) //禁止缩放
                        mImageViewTouch!!.setImageBitmap(mCurrentBitmap)
                        mImageViewTouch!!.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
                        // mMode is -1 on first load, so switchMode(0) always shows the paint tab
                        // here.
                        switchMode(0) //默认开启涂鸦模式
                    }
                }
            })
    }

    /**
     * 展示涂鸦区域
     *
     * @param bitmap 待展示的图片
     */
    private fun showPaintTab(bitmap: Bitmap) {
        // The bitmap is set again because flips, turns and the save chain replace mCurrentBitmap
        // while other tabs are open.
        mImageViewTouch!!.setImageBitmap(bitmap)
        mRotateTabView!!.visibility = View.INVISIBLE
        mMosaicTabView!!.visibility = View.INVISIBLE
        mCropView!!.visibility = View.INVISIBLE
        mPaintView!!.visibility = View.VISIBLE
        mMosaicView!!.visibility = View.VISIBLE
        mPaintTabView!!.visibility = View.VISIBLE
        // Only one overlay takes touches at a time: mosaic and crop are switched off here and the
        // paint board is switched on further down.
        mMosaicView!!.setIsOperation(false)
        mCropView!!.setIsOperation(false)

        //按当前图片的宽度区间，设置对应画笔渲染效果
        if (bitmap.width <= 400) {
            // Brush width follows the bitmap width, and the first matching branch wins because the
            // bounds overlap: 400 gives 4, 700 gives 8, 1000 gives 16, 1400 gives 18, and anything
            // over 1500 falls to 2.
            mPaintView!!.setWidth(4f)
        } else if (400 <= bitmap.width && bitmap.width <= 700) {
            mPaintView!!.setWidth(8f)
        } else if (700 <= bitmap.width && bitmap.width <= 1300) {
            mPaintView!!.setWidth(16f)
        } else if (1300 <= bitmap.width && bitmap.width <= 1500) {
            mPaintView!!.setWidth(18f)
        } else {
            mPaintView!!.setWidth(2f)
        }

        if (mHasEdited) { //图片重新修改后赋值尺寸
            // The stored size is replaced only when both width and height differ. For example, a
            // 1200x800 image turned 90 degrees becomes 800x1200 and is updated, while a flip keeps
            // both sizes and changes nothing.
            if (mPaintView!!.getBitmapWidthSize() != bitmap.width) {
                if (mPaintView!!.getBitmapHeightSize() != bitmap.height) {
                    mPaintView!!.setBitmapSize(bitmap.width, bitmap.height)
                }
            }
        }
        mPaintView!!.setIsOperation(true)
        // Listeners are set again on each visit to the tab, and each call replaces the one set
        // before.
        mColorGroup!!.setOnCheckedChangeListener { group, checkedId ->
            onPaintColorChanged(
                group,
                checkedId
            )
        }
        mPaintRevokeImg!!.setOnClickListener { view -> onPaintRevokeClick(view) }
    }

    /**
     * 切换模式-tab
     *
     * @param newMode 要切换的模式
     */
    private fun switchMode(newMode: Int) {
        // Every branch acts only when mMode differs from newMode, so calling again with the
        // current mode does nothing.
        when (newMode) {
            0 -> if (mMode != 0) {
                mMode = 0
                showPaintTab(mCurrentBitmap!!)
            }

            1 -> if (mMode != 1) {
                mMode = 1
                showMosaicTab(mCurrentBitmap!!)
            }

            2 -> if (mMode != 2) {
                mMode = 2
                //展示裁剪区域
                showCropTab(mCurrentBitmap!!)
            }

            // Mode 3 is reached only after onNavigationItemSelected has checked that neither
            // overlay holds edits.
            3 -> if (mMode != 3) {
                mMode = 3
                showRotateTab()
            }

            else -> {
                // Any other value resets mMode to -1 and hides the three tool panels; the overlays
                // and the crop frame keep their current visibility.
                mMode = -1
                mPaintTabView!!.visibility = View.INVISIBLE
                mMosaicTabView!!.visibility = View.INVISIBLE
                mRotateTabView!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 切换工具的图标颜色
     */
    private fun setToolIconTint(view: ImageView?, isSelected: Boolean) {
        // Selected tools are tinted pink and the rest whiteOrBlack; view must not be null because
        // it is forced with !!.
        if (isSelected) {
            view!!.setImageTintList(
                ContextCompat.getColorStateList(
                    applicationContext,
                    R.color.pink
                )
            )
        } else {
            view!!.setImageTintList(
                ContextCompat.getColorStateList(
                    applicationContext,
                    R.color.whiteOrBlack
                )
            )
        }
    }

    /**
     * Shows the mosaic tools; the paint board stays visible but takes no touches, so earlier
     * strokes remain on screen.
     */
    private fun showMosaicTab(bitmap: Bitmap) {
        mPaintTabView!!.visibility = View.INVISIBLE
        mRotateTabView!!.visibility = View.INVISIBLE
        mCropView!!.visibility = View.INVISIBLE
        mMosaicTabView!!.visibility = View.VISIBLE
        mPaintView!!.visibility = View.VISIBLE
        mMosaicView!!.visibility = View.VISIBLE
        mPaintView!!.setIsOperation(false)
        mCropView!!.setIsOperation(false)
        mMosaicView!!.setIsOperation(true)

        // Mosaic and blur versions of the whole bitmap are built on the main thread only on the
        // first visit or after a flip or turn; otherwise the cached pair in mMosaicResources is
        // reused.
        if (mMosaicResources.size == 0 || mHasEdited) { //如果修改了图片，重新载入资源
            mMosaicResources.clear()
            val mosaic = BitmapEffects.applyMosaic(bitmap)
            mMosaicResources[BitmapEffects.EffectType.MOSAIC] = mosaic
            val blur = BitmapEffects.applyBlur(this, bitmap)
            mMosaicResources[BitmapEffects.EffectType.BLUR] = blur
            mMosaicView!!.setMosaicResource(mMosaicResources)
            // The brush width is set only when new resources are built.
            mMosaicView!!.setMosaicBrushWidth(80) //磨砂笔刷宽度
        }
        // The background is set on every visit, so it matches the bitmap passed in even when the
        // cached effects are reused.
        mMosaicView!!.setMosaicBackgroundResource(bitmap)
        mActionBaseLayout!!.setOnClickListener { view -> onMosaicClick(view) }
        mGroundGlassLayout!!.setOnClickListener { view -> onGroundGlassClick(view) }
        mMosaicRevokeLayout!!.setOnClickListener { view -> onMosaicRevokeClick(view) }
    }

    private fun showCropTab(bitmap: Bitmap) {
        mImageViewTouch!!.setImageBitmap(bitmap)
        mPaintTabView!!.visibility = View.INVISIBLE
        mRotateTabView!!.visibility = View.INVISIBLE
        mMosaicTabView!!.visibility = View.INVISIBLE
        mPaintView!!.visibility = View.VISIBLE
        mMosaicView!!.visibility = View.VISIBLE
        mCropView!!.visibility = View.VISIBLE
        mPaintView!!.setIsOperation(false)
        mMosaicView!!.setIsOperation(false)
        // Only the crop frame takes touches here; the paint and mosaic overlays stay visible but
        // inactive.
        mCropView!!.setIsOperation(true)
        mImageViewTouch!!.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        mImageViewTouch!!.setScaleEnabled(false)
        mImageViewTouch!!.post { //等新图片布局后再取显示区域
            // The crop frame starts from the view's bitmapRect, read after layout so it reflects
            // the bitmap just set.
            val bitmapRect = mImageViewTouch!!.bitmapRect
            mCropView!!.setCropRect(bitmapRect)
        }
    }

    /**
     * 展示旋转区域
     */
    private fun showRotateTab() {
        // The paint and mosaic overlays keep their visibility and only stop taking touches; the
        // crop frame is hidden.
        mMosaicTabView!!.visibility = View.INVISIBLE
        mPaintTabView!!.visibility = View.INVISIBLE
        mRotateTabView!!.visibility = View.VISIBLE
        mCropView!!.visibility = View.INVISIBLE
        mPaintView!!.setIsOperation(false)
        mMosaicView!!.setIsOperation(false)
        mLeftOrRightLayout!!.setOnClickListener { view -> onFlipHorizontalClick(view) }
        mTopOrBottomLayout!!.setOnClickListener { view -> onFlipVerticalClick(view) }
        mTurnLeftLayout!!.setOnClickListener { view -> onTurnLeftClick(view) }
        mTurnRightLayout!!.setOnClickListener { view -> onTurnRightClick(view) }
    }

    /**
     * 按压了导航栏item的回调
     *
     * @param item 选中的item
     * @return 是否接收该点击回调
     */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning false tells BottomNavigationView not to mark the tapped item as selected, so
        // the previous tab stays highlighted.
        var result = true
        when (item.getItemId()) {
            R.id.menu_tab_paint -> switchMode(0)
            R.id.menu_tab_mosaic -> switchMode(1)
            R.id.menu_tab_crop -> switchMode(2)
            else -> {
                // Any item other than paint, mosaic or crop is treated as the rotate tab; when it
                // is refused, mMode and the shown tools stay as they were.
                if (mMosaicView!!.hasEdits() || mPaintView!!.hasPaint()) { //如果编辑过磨砂或者涂鸦，则无法进行旋转和翻转
                    Toast.makeText(
                        applicationContext,
                        this.resources.getString(R.string.current_no_change),
                        Toast.LENGTH_SHORT
                    ).show()
                    result = false
                } else {
                    switchMode(3)
                }
            }
        }
        return result
    }

    /**
     * 按压了编辑区域、磨砂、旋转、裁剪任一区域右上角的保存按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onSaveClick(view: View?) {
        // startSave only starts the asynchronous chain, so mHasEdited is cleared before the file
        // is actually written.
        startSave() //开始保存
        mHasEdited = false
    }

    /**
     * 按压了涂鸦颜色选择按钮的回调
     *
     * @param colorGroup      单选框的父控件
     * @param selectedBtnId 选中的单选框的id
     */
    fun onPaintColorChanged(colorGroup: RadioGroup?, selectedBtnId: Int) {
        // The colour comes from mColorGroup's getBtnId, not from selectedBtnId; a null group or an
        // unknown id gives red.
        when (mColorGroup?.getBtnId()) {
            R.id.radio_btn_white -> mPaintView!!.setColor(Color.WHITE)
            R.id.radio_btn_black -> mPaintView!!.setColor(Color.BLACK)
            R.id.radio_btn_yellow -> mPaintView!!.setColor(Color.YELLOW)
            R.id.radio_btn_green -> mPaintView!!.setColor(Color.GREEN)
            else -> mPaintView!!.setColor(Color.RED)
        }
    }

    /**
     * 按压了涂鸦撤销按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onPaintRevokeClick(view: View?) {
        mPaintView!!.revoke()
    }

    /**
     * 按压了马赛克效果按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onMosaicClick(view: View?) {
        // Sets the brush effect to MOSAIC and tints the two effect icons so that only the chosen
        // one is pink.
        mMosaicView!!.setMosaicEffect(BitmapEffects.EffectType.MOSAIC)
        setToolIconTint(mActionBaseImg, true)
        setToolIconTint(mGroundGlassImg, false)
    }

    /**
     * 按压了高斯模糊效果按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onGroundGlassClick(view: View?) {
        mMosaicView!!.setMosaicEffect(BitmapEffects.EffectType.BLUR)
        setToolIconTint(mActionBaseImg, false)
        setToolIconTint(mGroundGlassImg, true)
    }

    /**
     * 按压了磨砂撤销对应的回调
     *
     * @param view 指代按压的view
     */
    fun onMosaicRevokeClick(view: View?) {
        mMosaicView!!.revoke()
    }

    /**
     * 按压了水平翻转按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onFlipHorizontalClick(view: View?) {
        // Each flip or turn marks the image as changed, tints only its own icon and replaces
        // mCurrentBitmap with BitmapEditor's result, which is shown at once.
        mHasEdited = true //修改了图片
        setToolIconTint(mLeftOrRightImg, true)
        setToolIconTint(mTopOrBottomImg, false)
        setToolIconTint(mTurnLeftImg, false)
        setToolIconTint(mTurnRightImg, false)
        // Passing true to flip is used for the horizontal button, and false for the vertical one.
        mCurrentBitmap = BitmapEditor.flip(mCurrentBitmap!!, true)
        mImageViewTouch!!.setImageBitmap(mCurrentBitmap)
    }

    /**
     * 按压了垂直翻转按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onFlipVerticalClick(view: View?) {
        mHasEdited = true //修改了图片
        setToolIconTint(mLeftOrRightImg, false)
        setToolIconTint(mTopOrBottomImg, true)
        setToolIconTint(mTurnLeftImg, false)
        setToolIconTint(mTurnRightImg, false)
        mCurrentBitmap = BitmapEditor.flip(mCurrentBitmap!!, false)
        mImageViewTouch!!.setImageBitmap(mCurrentBitmap)
    }

    /**
     * 按压向左旋转按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onTurnLeftClick(view: View?) {
        mHasEdited = true //修改了图片
        setToolIconTint(mLeftOrRightImg, false)
        setToolIconTint(mTopOrBottomImg, false)
        setToolIconTint(mTurnLeftImg, true)
        setToolIconTint(mTurnRightImg, false)
        // A negative angle is used for the left turn; onTurnRightClick uses +90.
        mCurrentBitmap = BitmapEditor.rotate(mCurrentBitmap!!, -90)
        mImageViewTouch!!.setImageBitmap(mCurrentBitmap)
    }

    /**
     * 按压向右旋转按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onTurnRightClick(view: View?) {
        mHasEdited = true //修改了图片
        setToolIconTint(mLeftOrRightImg, false)
        setToolIconTint(mTopOrBottomImg, false)
        setToolIconTint(mTurnLeftImg, false)
        setToolIconTint(mTurnRightImg, true)
        mCurrentBitmap = BitmapEditor.rotate(mCurrentBitmap!!, +90)
        mImageViewTouch!!.setImageBitmap(mCurrentBitmap)
    }

    /**
     * 按压了标题栏返回按钮的回调
     *
     * @param view 指代按压的view
     */
    fun onBackClick(view: View?) {
        handleBackPressed()
    }

    /**
     * 按下返回键和点击左上角返回的处理逻辑
     */
    private fun handleBackPressed() {
        // Because && binds tighter than ||, the mMode check only guards the crop part: paint or
        // mosaic edits always trigger the dialog, and crop mode triggers it only while the frame
        // is visible.
        if (mPaintView!!.hasPaint() || mMosaicView!!.hasEdits() || mMode == 2 && mCropView!!.visibility == View.VISIBLE) {
            val title = this.resources.getString(R.string.issave)
            val message = this.resources.getString(R.string.dialog_issave)
            val confirm = this.resources.getString(R.string.ok)
            val cancel = this.resources.getString(R.string.cancel)
            DialogUtil.showConfirm(
                this,
                true,
                title,
                message,
                confirm,
                cancel,
                object : DialogUtil.ConfirmListener {
                    // Confirming saves, and the save ends in startShareActivity, which closes this
                    // activity; cancelling closes it without saving.
                    override fun onOk() {
                        DialogUtil.dismiss()
                        startSave()
                    }

                    override fun onCancel() {
                        DialogUtil.dismiss()
                        finish()
                    }
                })
        } else {
            // Flips and turns alone lead to the same dialog.
            if (mHasEdited) { //如果旋转了界面
                val title = this.resources.getString(R.string.issave)
                val message = this.resources.getString(R.string.dialog_issave)
                val confirm = this.resources.getString(R.string.ok)
                val cancel = this.resources.getString(R.string.cancel)
                DialogUtil.showConfirm(
                    this,
                    true,
                    title,
                    message,
                    confirm,
                    cancel,
                    object : DialogUtil.ConfirmListener {
                        override fun onOk() {
                            DialogUtil.dismiss()
                            startSave()
                        }

                        override fun onCancel() {
                            DialogUtil.dismiss()
                            finish()
                        }
                    })
            } else {
                // Nothing was changed, so the activity closes at once.
                finish()
            }
        }
    }

    /**
     * 开始保存
     */
    private fun startSave() {
        // The saving message stays up until showSaveFailed or startShareActivity dismisses it.
        val savingText = this.resources.getString(R.string.saveing)
        DialogUtil.showMessage(this, savingText)
        // The image matrix is read here on the main thread and passed to the mosaic task, which
        // receives mCurrentBitmap and starts the chain.
        val matrix = mImageViewTouch!!.imageMatrix
        // The mosaic task always runs first, even without mosaic edits; whether the mosaic layer
        // has edits is passed to it when it is constructed.
        mMosaicDrawTask = MosaicDrawTask(matrix) //绘制磨砂背景
        mMosaicDrawTask!!.execute(mCurrentBitmap)
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause are reported to UMPostUtils in matching pairs.
        UMPostUtils.onActivityResume(this)

    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // release is called on both overlay views, then a garbage collection is requested.
        mPaintView!!.release()
        mMosaicView!!.release()
        System.gc()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val result: Boolean
        // For the back key super.onKeyDown is not called, so the default back handling is skipped
        // and handleBackPressed alone decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = false
            handleBackPressed()
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    /**
     * Cuts the crop frame's area out of the bitmap passed to execute; it runs last in the save
     * chain, and only in mode 2.
     */
    inner class CropTask : AsyncTask<Bitmap, Void, Bitmap>() {
        override fun doInBackground(vararg bitmap: Bitmap): Bitmap? {
            var cropped: Bitmap?
            val cropRect: RectF = mCropView!!.cropRect
            val viewMatrix = mImageViewTouch!!.imageMatrix //刚换过图片时 imageViewMatrix 要到下次布局才更新
            // The nine values of the image matrix go to MatrixValues, and the matrix m built from
            // inverted() maps the crop frame in place from view coordinates to bitmap pixels.
            val values = FloatArray(9)
            viewMatrix.getValues(values)
            val matrixValues =
                MatrixValues(values)
                    .inverted()
            val m = Matrix()
            m.setValues(matrixValues.values())
            // If m is the inverse of a scale 0.5 with offset (100, 200), a frame from (150, 250)
            // to (350, 450) maps to (100, 100) to (500, 500), which gives a 400x400 cut.
            m.mapRect(cropRect)
            try {
                // Edges are truncated with toInt; createBitmap throws IllegalArgumentException
                // when the rectangle extends past the bitmap or has zero width or height, and that
                // case returns null.
                cropped = Bitmap.createBitmap(
                    bitmap[0], cropRect.left.toInt(), cropRect.top.toInt(),
                    cropRect.width().toInt(), cropRect.height().toInt()
                )
            } catch (e: IllegalArgumentException) {
                cropped = null
                e.printStackTrace()
            }
            return cropped
        }

        /**
         * On success the frame is hidden and the cut becomes mCurrentBitmap before saving; a null
         * result shows the failure toast and keeps the editor open.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            if (bitmap != null) {
                mCropView!!.visibility = View.INVISIBLE
                mCurrentBitmap = bitmap
                saveAndShare() //开始保存并分享
            } else {
                showSaveFailed()
            }
        }
    }

    /**
     * 磨砂 Task
     */
    inner class MosaicDrawTask(matrix: Matrix) :
        AsyncDrawTask(
            matrix,
            mMosaicView!!.hasEdits()
        ) {
        /**
         * Draws the mosaic layer's bitmap at the canvas origin and draws nothing when mosaicBit is
         * null; the matrix argument is not used here.
         */
        override fun drawTo(canvas: Canvas, matrix: Matrix) {
            canvas.save()
            val mosaicBit = mMosaicView!!.mosaicBit
            mosaicBit?.let { canvas.drawBitmap(it, 0f, 0f, null) }
            canvas.restore()
        }

        /**
         * Shows the task's result, then moves on to painting, cropping or saving, checked in that
         * order.
         */
        override fun onResult(mosaic: Bitmap) {
            mCurrentBitmap = mosaic
            mImageViewTouch!!.setImageBitmap(mCurrentBitmap)
            if (mPaintView!!.hasPaint()) { //如果添加过涂鸦
                mPaintTask = PaintTask() //开始异步线程(merge)保存
                mPaintTask!!.execute(mCurrentBitmap!!)
            } else { //如果没添加过涂鸦
                // The crop is applied only when the user saves from the crop tab.
                if (mMode == 2) {
                    mCropTask = CropTask()
                    mCropTask!!.execute(mCurrentBitmap!!)
                } else {
                    saveAndShare() //开始保存图片并且分享至分享页面
                }
            }
        }
    }

    /**
     * 涂鸦 Task
     */
    inner class PaintTask : AsyncTask<Bitmap, Void, Bitmap>() {
        /**
         * Merges the paint layer into the mCurrentBitmap field rather than the argument; any
         * exception, including a null paintBit, returns null and leads to the failure path.
         */
        override fun doInBackground(vararg bitmap: Bitmap): Bitmap? {
            try {
                val paintBit = mPaintView!!.paintBit
                return BitmapEditor.mergePaint(mCurrentBitmap, paintBit!!)
            } catch (exception: Exception) {
                exception.printStackTrace()
                return null
            }
        }

        /**
         * Hands off the same way as MosaicDrawTask.onResult: crop in mode 2, otherwise save.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            if (bitmap != null) {
                mCurrentBitmap = bitmap
                mImageViewTouch!!.setImageBitmap(mCurrentBitmap)
                if (mMode == 2) {
                    mCropTask = CropTask()
                    mCropTask!!.execute(mCurrentBitmap!!)
                } else {
                    saveAndShare() //保存并分享图片
                }
            } else {
                showSaveFailed()
            }
        }
    }

    /**
     * Closes the saving message and shows a toast; the editor stays open, so the user can save
     * again.
     */
    private fun showSaveFailed() {
        DialogUtil.dismiss()
        Toast.makeText(
            applicationContext,
            resources.getString(R.string.save_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun saveAndShare() {
        // The file name is the current time down to the second plus .jpg, so two saves in the same
        // second write to the same path.
        val now = Calendar.getInstance().time
        val dateFormat = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
        val fileName = dateFormat.format(now) + ".jpg"
        val filePath = FileHelper.getSaveDir() + fileName

        //先确保本地有该文件夹
        FileHelper.createDir(FileHelper.getSaveDir())

        // When mCurrentBitmap is null the write is skipped. A false return from saveBitmap becomes
        // an IOException, so both failures share one handler, which shows the failure toast and
        // stops here.
        if (mCurrentBitmap != null) {
            try {
                if (!BitmapUtils.saveBitmap(
                    mCurrentBitmap!!,
                    filePath,
                    Bitmap.CompressFormat.JPEG
                )) {
                    throw IOException("cannot write $filePath")
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
                showSaveFailed()
                return
            }
        }

        // The share screen is opened through runDelayed with a delay of 1000 rather than directly.
        runDelayed(
            {
                startShareActivity(filePath)
            },
            1000
        )
    }

    private fun startShareActivity(filePath: String) {
        // Dismisses the saving message from startSave and passes the saved path with is_img set to
        // true. It then finishes, so going back from the share screen does not return to the
        // editor.
        DialogUtil.dismiss()

        val intent = Intent(applicationContext, ShareActivity::class.java)
        intent.putExtra("preview_path", filePath)
        intent.putExtra("is_img", true)
        startActivity(intent)
        finish()
    }
}
