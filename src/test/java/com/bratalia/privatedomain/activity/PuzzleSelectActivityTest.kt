/*
 * Tests the photo and layout picker against a fake content provider registered under the "media"
 * authority, which returns the cached PNG paths that open creates. Clicking a photo row toggles
 * its selection, and each selected row shows its order number. The layout list is expected to hold
 * as many entries as PuzzleLayoutCreator returns for the number of selected photos. Clicking a
 * layout starts the editor with type, piece count, theme and the paths in selection order. The
 * static paths list is shared between the test and the provider, so open fills it before
 * registering the provider and building the activity.
 */
package com.bratalia.privatedomain.activity

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.R
import com.dalnolin.mediakit.puzzle.PuzzleLayoutCreator
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PuzzleSelectActivityTest {

    /** 相册：返回 paths 里的图片 */
    class FakeMedia : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the selection, arguments and sort order, and returns one row per entry in paths:
         * the path, then the file name. addRow requires the projection to have exactly these two
         * columns in that order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { paths.forEach { addRow(arrayOf(it, File(it).name)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * Kept in the companion because Robolectric creates the provider instance itself, and that
         * instance has no other way to reach the test's data.
         */
        var paths = listOf<String>()
    }

    private fun open(count: Int): PuzzleSelectActivity {
        paths = (0 until count).map { i ->
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "p$i.png")
            // Photo i gets red i*25, so each photo differs and the tenth reaches 225, still within
            // 0..255.
            val bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(i * 25, 0, 0)) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        }
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        val activity = Robolectric.buildActivity(PuzzleSelectActivity::class.java).setup().get()
        // Waits until the list has bound one child per photo; this requires every row to fit on
        // the screen at once.
        waitFor { activity.findViewById<RecyclerView>(R.id.photo_list).childCount == count }
        return activity
    }

    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun RecyclerView.click(position: Int) {
        // Sleeps longer than the 200 ms debounce, then idles the looper so updates posted by the
        // click are applied before anything is read.
        Thread.sleep(210) // PhotoAdapter 忽略 200ms 内的连点
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the order label only while it is visible, so an unselected row reads as null.
     */
    private fun RecyclerView.number(position: Int): String? =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_num)
            .let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    @Test
    fun chosenPhotosAndLayoutOpenTheEditor() {
        val activity = open(3)
        val photos = activity.findViewById<RecyclerView>(R.id.photo_list)
        val puzzles = activity.findViewById<RecyclerView>(R.id.puzzle_list)
        photos.click(0)
        photos.click(1)
        photos.click(2)
        // Clicking photo 0 a second time deselects it, and the two photos still selected are
        // renumbered 1 and 2.
        photos.click(0)
        assertEquals(listOf(null, "1", "2"), (0..2).map { photos.number(it) })
        val layouts = PuzzleLayoutCreator.getPuzzleLayouts(2)
        // The layout list is rebuilt for two pieces; childCount > 1 makes sure position 1 is bound
        // before it is clicked.
        waitFor { puzzles.adapter!!.itemCount == layouts.size && puzzles.childCount > 1 }
        puzzles.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(PuzzleEditActivity::class.java.name, edit.component!!.className)
        // The layout at position 1 is expected to map to type 0 and theme 1, with piece_size equal
        // to the selection count.
        assertEquals(0, edit.getIntExtra("type", -1))
        assertEquals(2, edit.getIntExtra("piece_size", -1))
        assertEquals(1, edit.getIntExtra("theme_id", -1))
        assertArrayEquals(arrayOf(paths[1], paths[2]), edit.getStringArrayExtra("photo_path"))
    }

    @Test
    fun aTenthPhotoIsRefused() {
        val activity = open(10)
        val photos = activity.findViewById<RecyclerView>(R.id.photo_list)
        (0..9).forEach { photos.click(it) }
        assertEquals("9", photos.number(8))
        assertEquals(null, photos.number(9))
        val puzzles = activity.findViewById<RecyclerView>(R.id.puzzle_list)
        waitFor { puzzles.adapter!!.itemCount == PuzzleLayoutCreator.getPuzzleLayouts(9).size }
    }
}
