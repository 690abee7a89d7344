/*
 * Lets the user pick photos from the device image store and then a template for that many photos,
 * and opens the puzzle editor with them. Photos are queried off the main thread and shown in a
 * four-column grid. Each pick appends its path to selectedPaths and starts a small preview load.
 * When a preview arrives, or a pick is undone, refreshLayouts rebuilds the horizontal template
 * list from the current pick count and the previews loaded so far. Tapping a template hands its
 * kind, area count, theme and the ordered paths to PuzzleEditActivity.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.adapter.PhotoAdapter
import com.bratalia.privatedomain.adapter.PuzzleAdapter
import com.bratalia.privatedomain.bean.ImgInfo
import com.bratalia.privatedomain.view.puzzleview.PuzzleLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalnolin.mediakit.puzzle.NumberSlantLayout
import com.dalnolin.mediakit.puzzle.PuzzleLayoutCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 拼图选择页：从相册选图（最多 9 张），再按所选张数挑一个模板，进入拼图编辑 */
class PuzzleSelectActivity : AppCompatActivity() {
    private val puzzleAdapter = PuzzleAdapter()
    private val photoAdapter = PhotoAdapter()
    /**
     * Kept in pick order. onDeselected removes by the adapter's selection index, so the adapter
     * must number picks the same way.
     */
    private val selectedPaths = ArrayList<String>()
    /**
     * Preview bitmaps keyed by path and filled asynchronously, so a path can be selected before
     * its entry exists.
     */
    private val previews = HashMap<String, Bitmap>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_puzzle_select)
        findViewById<Toolbar>(R.id.puzzle_select_toolbar).setNavigationOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.puzzle_list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = puzzleAdapter
        }
        findViewById<RecyclerView>(R.id.photo_list).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = photoAdapter
        }
        puzzleAdapter.setOnLayoutClickListener(object : PuzzleAdapter.OnLayoutClickListener {
            override fun onLayoutClick(layout: PuzzleLayout, theme: Int) {
                val intent = Intent(this@PuzzleSelectActivity, PuzzleEditActivity::class.java)
                // type is 0 for a NumberSlantLayout template and 1 for any other.
                intent.putExtra("type", if (layout is NumberSlantLayout) 0 else 1)
                intent.putExtra("piece_size", layout.getAreaCount())
                intent.putExtra("theme_id", theme)
                intent.putExtra("photo_path", selectedPaths.toTypedArray())
                startActivity(intent)
            }
        })
        photoAdapter.setOnSelectListener(object : PhotoAdapter.OnSelectListener {
            override fun onDeselected(selectionIndex: Int) {
                selectedPaths.removeAt(selectionIndex)
                refreshLayouts()
            }

            override fun onPathSelected(path: String) {
                selectedPaths.add(path)
                // The preview is requested at 300 by 300 pixels. Templates refresh only when it is
                // ready, so a slow load delays the new list.
                Glide.with(this@PuzzleSelectActivity).asBitmap().override(300, 300).load(path)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            previews[path] = resource
                            refreshLayouts()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        })
        // The query runs on the IO dispatcher and setImages runs back on the main thread.
        // lifecycleScope cancels the work if the activity is destroyed first.
        lifecycleScope.launch {
            photoAdapter.setImages(withContext(Dispatchers.IO) { queryPhotos() })
        }
    }

    /** 按已选张数列出模板，用已选图片做预览 */
    private fun refreshLayouts() {
        // Only picks with a loaded preview give a bitmap, but the template count uses every pick.
        // For example, three picks with two previews loaded give three-piece templates with two
        // bitmaps, and no loaded preview empties the list.
        val bitmaps = selectedPaths.mapNotNull { previews[it] }
        val layouts = if (bitmaps.isEmpty()) emptyList() else PuzzleLayoutCreator.getPuzzleLayouts(selectedPaths.size)
        puzzleAdapter.setData(layouts, bitmaps)
    }

    private fun queryPhotos(): List<ImgInfo> {
        val list = ArrayList<ImgInfo>()
        // Rows come newest-modified first. A null cursor leaves the list empty, and use closes the
        // cursor.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME),
            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                list.add(ImgInfo().apply {
                    // Indexes follow the projection: 0 is DATA, the file path, and 1 is
                    // DISPLAY_NAME.
                    path = cursor.getString(0)
                    name = cursor.getString(1)
                })
            }
        }
        return list
    }
}
