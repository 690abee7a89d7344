/*
 * Builds a photo collage editing screen. It reads a layout type, piece size, theme and photo paths
 * from the launching Intent, builds a puzzle layout, and loads the photos into the puzzle view one
 * at a time through Glide; each finished load, success or failure, starts the next. Toolbar
 * actions reached through data binding edit pieces only once the puzzle is complete, and one seek
 * bar is shared between line-size and corner-radius modes, tracked by selectedMode. Saving draws
 * the view into a JPEG and opens ShareActivity with its path.
 */
package com.bratalia.privatedomain.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.puzzle.PuzzleLayoutCreator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.ActivityPuzzleEditBinding
import com.bratalia.privatedomain.view.puzzleview.PuzzleLayout
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.min

/** 拼图编辑页：管理 PuzzleView 展示、图片加载、编辑操作与保存分享流程。 */
class PuzzleEditActivity : BaseDataBindingActivity<ActivityPuzzleEditBinding>() {
    /** 当前选中的相册路径数组，用于逐张加载到 PuzzleView。 */
    private var photoPaths: Array<String> = emptyArray()
    /**
     * Assigned in initPuzzleFromIntent; loadNextPhoto reads its area count, so initView must call
     * initPuzzleFromIntent first or this lateinit access throws.
     */
    private lateinit var mPuzzleLayout: PuzzleLayout
    /**
     * Decides which view property seek bar drags change; MODE_NONE makes drags do nothing.
     */
    private var selectedMode = MODE_NONE
    /**
     * Matched in onActivityResult to recognise the replacement-photo picker result.
     */
    private val pickImageRequestCode = 12

    /** 最近一次逐张加载图片时使用的回调。 */
    private var pendingTarget: CustomTarget<Bitmap>? = null

    /**
     * Index into photoPaths of the next photo to load, advanced by both load callbacks.
     */
    private var photoIndex = 0
    /**
     * Zero means not yet computed; the first loadNextPhoto call sets it to the smaller of path
     * count and area count, e.g. 5 paths and 4 areas load 4 photos, and extra paths are ignored.
     */
    private var photoCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_puzzle_edit
    }

    override fun initData() {
    }

    override fun initView() {
        mBinding.lifecycleOwner = this
        mBinding.toolbar.setNavigationOnClickListener { finish() }
        initPuzzleFromIntent()
        loadNextPhoto()
    }

    /**
     * Loads one photo per call and chains through the Glide callbacks, so pieces are added in path
     * order; the chain stops when photoIndex reaches photoCount, and with no paths nothing is
     * requested.
     */
    private fun loadNextPhoto() {
        if (photoCount == 0) {
            photoCount = min(photoPaths.size, mPuzzleLayout.getAreaCount())
        }

        if (photoIndex < photoCount) {
            // Decoding is bounded to 500 by 500 pixels per photo.
            val request = Glide.with(this)
                .asBitmap()
                .override(500, 500)
                .load(photoPaths[photoIndex])

            // 每张图片加载成功或失败后继续加载下一张
            val callback = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    mBinding.puzzleView.addPiece(resource)
                    photoIndex++
                    loadNextPhoto()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // A failed path is skipped rather than retried so the remaining photos still
                    // load.
                    photoIndex++
                    loadNextPhoto()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }

            request.into(callback)
            // Only the latest target is kept, which is the one still in flight, so onDestroy can
            // clear it.
            pendingTarget = callback
        }
    }

    /** 根据 Intent 参数初始化 PuzzleLayout，并将交互能力挂接到 DataBinding。 */
    private fun initPuzzleFromIntent() {
        // Missing integer extras fall back to 0; the photo_path array is required and the !!
        // throws if it is absent.
        val type = intent.getIntExtra("type", 0)
        val size = intent.getIntExtra("piece_size", 0)
        val theme = intent.getIntExtra("theme_id", 0)
        photoPaths = intent.getStringArrayExtra("photo_path")!!

        // Gives the layout's bound click handlers access to the ToolbarActions methods.
        mBinding.actions = ToolbarActions()

        mPuzzleLayout = PuzzleLayoutCreator.getPuzzleLayout(type, size, theme)
        val puzzleView = mBinding.puzzleView
        puzzleView.setPuzzleLayout(mPuzzleLayout)
        puzzleView.setTouchEnable(true)
        // Lines start hidden with size 0; setLineSize turns drawing on when the user picks line
        // mode.
        puzzleView.setNeedDrawLine(false)
        puzzleView.setNeedDrawOuterLine(false)
        puzzleView.setLineSize(0)
        puzzleView.setLineColor(Color.BLACK)
        puzzleView.setSelectedLineColor(Color.BLACK)
        puzzleView.setHandleBarColor(Color.BLACK)
        puzzleView.setAnimateDuration(300)
        puzzleView.setPiecePadding(3f)
        puzzleView.setPieceRadian(0f)

        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags apply, so progress set in code by setLineSize or setRadian does
                // not write back to the view.
                if(fromUser){
                    when(selectedMode){
                        MODE_LINE_SIZE->{
                            puzzleView.setLineSize(progress)
                        }
                        MODE_RADIAN->{
                            puzzleView.setPieceRadian(progress.toFloat())
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    /**
     * Click handlers for the edit toolbar; swap, rotate, flip and select hide the seek bar and
     * need a complete puzzle, while the two mode toggles share the seek bar.
     */
    inner class ToolbarActions {
        fun swap() {
            if (ensurePuzzleComplete()) {
                mBinding.seekBar.visibility = View.INVISIBLE
                mBinding.puzzleView.swapPiece()
            }
        }

        fun setLineSize() {
            val puzzleView = mBinding.puzzleView
            val seekBar = mBinding.seekBar
            // A second tap in line mode with the bar still showing turns lines off and resets
            // their size to 0; any other state enters line mode.
            if (selectedMode == MODE_LINE_SIZE && seekBar.visibility != View.INVISIBLE) {
                selectedMode = MODE_NONE

                puzzleView.setNeedDrawLine(false)
                puzzleView.setLineSize(0)
                seekBar.visibility = View.INVISIBLE
            } else {
                selectedMode = MODE_LINE_SIZE
                seekBar.visibility = View.VISIBLE
                // Line size range is 0 to 30.
                seekBar.max = 30
                // The bar starts at the view's current line size so the first drag continues from
                // it.
                seekBar.progress = puzzleView.getLineSize()
                puzzleView.setNeedDrawLine(true)
            }
        }

        fun setRadian() {
            val puzzleView = mBinding.puzzleView
            val seekBar = mBinding.seekBar
            // Leaving radian mode resets corners to square, so the chosen radius is not kept.
            if (selectedMode == MODE_RADIAN && seekBar.visibility == View.VISIBLE) {
                selectedMode = MODE_NONE
                seekBar.visibility = View.INVISIBLE
                puzzleView.setPieceRadian(0f)
            } else {
                selectedMode = MODE_RADIAN
                seekBar.visibility = View.VISIBLE
                // Corner radius range is 0 to 150, passed to the view as a float.
                seekBar.max = 150
                seekBar.progress = puzzleView.pieceRadian.toInt()
            }
        }

        fun rotate() {
            if (ensurePuzzleComplete()) {
                mBinding.seekBar.visibility = View.INVISIBLE
                mBinding.puzzleView.rotatePiece(90f)
            }
        }

        fun flip() {
            if (ensurePuzzleComplete()) {
                mBinding.seekBar.visibility = View.INVISIBLE
                mBinding.puzzleView.flipPiece()
            }
        }

        /**
         * Opens the system content picker for an image; the chosen one replaces a piece in
         * onActivityResult.
         */
        fun select() {
            if (ensurePuzzleComplete()) {
                mBinding.seekBar.visibility = View.INVISIBLE
                val pickPhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
                pickPhotoIntent.type = "image/*"
                startActivityForResult(pickPhotoIntent, pickImageRequestCode)
            }
        }

        fun save() {
            UMPostUtils.onEvent(applicationContext, "edit_save_click")
            val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
            val date = Calendar.getInstance().time
            // The file name is the current time to the second plus .jpg, inside the helper's save
            // directory.
            val imagePath = FileHelper.getSaveDir() + simpleDateFormat.format(date) + ".jpg"
            val file = File(imagePath)
            var bitmap: Bitmap? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                FileHelper.createDir(FileHelper.getSaveDir())
                val puzzleView = mBinding.puzzleView
                // Selection is cleared before drawing so selection state is not part of the saved
                // snapshot.
                puzzleView.clearSelection()
                puzzleView.invalidate()
                // The bitmap matches the view's current size; a zero width or height makes
                // createBitmap throw, which the catch below reports as failure.
                bitmap = Bitmap.createBitmap(
                    puzzleView.width,
                    puzzleView.height, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                puzzleView.draw(canvas)
                fileOutputStream = FileOutputStream(file)
                // JPEG at quality 80 is written straight into the target file.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
                // Only when the file exists is it scanned into the media store and handed to
                // ShareActivity, after which this screen returns RESULT_OK and finishes.
                if (file.exists()) {
                    FileHelper.scanFile(applicationContext, imagePath)
                    Toast.makeText(
                        applicationContext, resources.getString(R.string.deal_with_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    val previewIntent = Intent(applicationContext, ShareActivity::class.java)
                    previewIntent.putExtra("preview_path", imagePath)
                    previewIntent.putExtra("is_img", true)
                    startActivity(previewIntent)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } catch (t: Exception) {
                // Any exception in the steps above shows the failure toast instead of the success
                // path.
                Toast.makeText(
                    applicationContext, resources.getString(R.string.deal_with_fail),
                    Toast.LENGTH_SHORT
                ).show()
                t.printStackTrace()
            } finally {
                // Runs after compress has finished, so the bitmap can be recycled and the stream
                // closed whether or not saving succeeded.
                bitmap?.recycle()
                try {
                    fileOutputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /** 检查拼图图片是否加载完成，未完成时给出提示。 */
    private fun ensurePuzzleComplete(): Boolean {
        // Returns true silently; otherwise a short snackbar explains why the action was ignored.
        if (mBinding.puzzleView.isComplete()) {
            return true
        }
        Snackbar.make(
            mBinding.puzzleView, resources.getString(R.string.puzzle_is_not_complete),
            Snackbar.LENGTH_SHORT
        ).show()
        return false
    }


    override fun onPause() {
        super.onPause()
        // Analytics pause and resume are reported in pairs with the activity lifecycle.
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored; a successful pick is assumed to
        // carry a result Intent.
        if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK) {
            Glide.with(applicationContext)
                .asBitmap()
                .override(500, 500)
                .load(data!!.data)
                .into(
                    object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeHolderDrawable: Drawable?) {
                        }

                        override fun onResourceReady(resource: Bitmap, t: Transition<in Bitmap>?) {
                            // The picked image replaces the view's current piece, passed an empty
                            // string for the path argument.
                            mBinding.puzzleView.replacePiece(resource, "")
                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the pending target cancels a still-running chain load so it does not add pieces
        // after the view is released.
        pendingTarget?.let { Glide.with(applicationContext).clear(it) }
        mBinding.puzzleView.release()
        mBinding.puzzleView.clearSelection()
    }

    companion object {
        /**
         * Mode values stored in selectedMode; MODE_NONE is the starting state.
         */
        private const val MODE_LINE_SIZE = 0
        private const val MODE_RADIAN = 1
        private const val MODE_NONE = -1
    }
}
