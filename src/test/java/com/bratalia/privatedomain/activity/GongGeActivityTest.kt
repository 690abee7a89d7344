/*
 * Robolectric tests, with native graphics, for GongGeActivity, which cuts a cropped picture into
 * equal grid pieces and saves them. cut() chooses a grid size in the dialog, feeds a path through
 * ImagePicker's callback, checks that the crop screen was started with it, returns a known bitmap
 * through cropCallback and waits until the expected number of piece views is shown. The tests
 * compare each piece's size and pixels with the source, check that saving writes a cover, the
 * pieces and an end image in numbered order and reloads the AppViewModel image list, and check the
 * toast when writing fails.
 */
package com.bratalia.privatedomain.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.select.ImageCropActivity
import com.bratalia.privatedomain.select.MediaData
import com.bratalia.privatedomain.viewmodel.AppViewModel
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.picker.ImagePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GongGeActivityTest {

    // 360 x 360：红色随 x、绿色随 y 变化，每个像素都能认出位置
    private val picture: Bitmap = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888).apply {
        // Index i gives x = i % 360 and y = i / 360, each scaled to 0..255 by 255 / 359 with blue
        // fixed at 60; pixel (359, 0) is rgb(255, 0, 60).
        setPixels(IntArray(360 * 360) { i -> Color.rgb(i % 360 * 255 / 359, i / 360 * 255 / 359, 60) }, 0, 360, 0, 0, 360, 360)
    }

    /**
     * The nine piece views, in row-major order of a 3-column grid.
     */
    private val ivIds = intArrayOf(R.id.iv_0, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8)

    /**
     * Each round moves the looper clock 50 ms and sleeps 10 ms of real time for background
     * threads, up to 400 rounds, then fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Pairs each visible piece view's index in ivIds with its bitmap; the cast fails if a view
     * does not hold a BitmapDrawable.
     */
    private fun shownPieces(activity: GongGeActivity): List<Pair<Int, Bitmap>> = ivIds.indices
        .map { it to activity.findViewById<ImageView>(ivIds[it]) }
        .filter { it.second.visibility == View.VISIBLE }
        .map { it.first to (it.second.drawable as BitmapDrawable).bitmap }

    /** 选宫格，选图，裁好，等切图显示出来；返回裁剪页收到的宽高比 */
    private fun cut(activity: GongGeActivity, radioId: Int, count: Int): Pair<Int, Int> {
        // The grid size must be checked in the latest dialog before the pick, since the crop
        // request uses it.
        ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.radio_group).check(radioId)
        val picked = File(activity.cacheDir, "picked.png").absolutePath
        // The picked path is only passed on; no file is written there.
        ImagePicker.getInstance().config!!.callback!!.onSuccess(arrayListOf(MediaData(1, null, picked, "image/png", "picked.png", 0)))
        val crop = shadowOf(activity.application).nextStartedActivity
        assertEquals(ImageCropActivity::class.java.name, crop.component!!.className)
        assertEquals(picked, crop.getStringExtra("path"))
        // The activity gets its own copy, so `picture` stays unchanged for the pixel comparisons.
        ImagePicker.getInstance().cropCallback!!.onSuccess(picture.copy(Bitmap.Config.ARGB_8888, false))
        idleUntil { shownPieces(activity).size == count }
        // The x and y extras are the aspect the crop screen was asked for; 0 if missing.
        return crop.getIntExtra("x", 0) to crop.getIntExtra("y", 0)
    }

    private fun meanColor(bitmap: Bitmap): Triple<Int, Int, Int> {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Integer mean of each channel over all pixels.
        return Triple(pixels.sumOf { Color.red(it) } / pixels.size, pixels.sumOf { Color.green(it) } / pixels.size, pixels.sumOf { Color.blue(it) } / pixels.size)
    }

    private fun assertSameColor(expected: Triple<Int, Int, Int>, actual: Bitmap) {
        val mean = meanColor(actual)
        // Saved files are JPEG, which is lossy, so each channel mean may differ by up to 4.
        assertTrue("$expected vs $mean", abs(expected.first - mean.first) <= 4 && abs(expected.second - mean.second) <= 4 && abs(expected.third - mean.third) <= 4)
    }

    @Test
    fun eachGridSizeCutsThePictureIntoEqualPieces() {
        val activity = Robolectric.buildActivity(GongGeActivity::class.java).setup().get()
        // 单选项 → 宫格数、列、行、显示的格子（3 列的九宫格里）
        val grids = listOf(
            listOf(R.id.radio50p, 2, 2, 1, listOf(0, 1)),
            listOf(R.id.radio70p, 3, 3, 1, listOf(0, 1, 2)),
            listOf(R.id.radio100p, 4, 2, 2, listOf(0, 1, 3, 4)),
            listOf(R.id.radio80p, 6, 3, 2, listOf(0, 1, 2, 3, 4, 5)),
            listOf(R.id.radio90p, 9, 3, 3, (0..8).toList())
        )
        // Each row is a List<Any>, so its parts are destructured and then cast.
        for ((radio, count, columns, rows, cells) in grids) {
            val aspect = cut(activity, radio as Int, count as Int)
            columns as Int; rows as Int
            // The crop aspect is columns by rows; the 4-piece grid asks for 2:2.
            assertEquals(columns to rows, aspect)
            val pieces = shownPieces(activity)
            // Cells are positions in the 3-column view grid: the 4-piece grid uses 0, 1, 3 and 4,
            // a 2×2 block.
            assertEquals(cells, pieces.map { it.first })
            pieces.forEachIndexed { index, (_, piece) ->
                val w = 360 / columns; val h = 360 / rows
                assertEquals(w, piece.width)
                assertEquals(h, piece.height)
                val expected = IntArray(w * h); val actual = IntArray(w * h)
                // Piece index → column index % columns and row index / columns; in the 6-piece
                // grid pieces are 120×180, so index 4 starts at (120, 180).
                picture.getPixels(expected, 0, w, index % columns * w, index / columns * h, w, h)
                piece.getPixels(actual, 0, w, 0, 0, w, h)
                // Pieces must match the source exactly, so cutting neither scales nor filters.
                assertTrue("$count: piece $index", expected.contentEquals(actual))
            }
            // 重新选择
            activity.getBinding().actionButton.performClick()
        }
    }

    @Test
    fun saveWritesCoverPiecesAndEndInOrderAndReloadsMyPage() {
        val activity = Robolectric.buildActivity(GongGeActivity::class.java).setup().get()
        cut(activity, R.id.radio80p, 6)
        // Mean colours of the six shown pieces, in display order, for comparison with the saved
        // files.
        val pieces = shownPieces(activity).map { meanColor(it.second) }
        activity.getBinding().backView.performClick()

        // appViewModel is private in the activity, so it is read through reflection.
        val appViewModel = GongGeActivity::class.java.getDeclaredField("appViewModel").apply { isAccessible = true }.get(activity) as AppViewModel
        // 8 files: cover, six pieces and end.
        idleUntil { activity.isFinishing && appViewModel.imgList.value?.size == 8 }
        assertTrue(activity.isFinishing)
        // Sorting on the number after the last underscore, as an integer, keeps the save order.
        val files = File(FileHelper.getSaveDir()).listFiles()!!.sortedBy { it.name.substringAfterLast("_").substringBefore(".").toInt() }
        assertEquals(8, files.size)
        // 保存时刻_序号.jpg
        val prefix = files[0].name.substringBeforeLast("_")
        // The prefix is four digits followed by five groups of a dot and two digits, the same for
        // every file of one save.
        assertTrue(prefix, prefix.matches(Regex("""\d{4}(\.\d\d){5}""")))
        files.forEachIndexed { i, file -> assertEquals("${prefix}_$i.jpg", file.name) }
        // File 0 is the cover, files 1–6 are the pieces in display order, and file 7 is the end
        // image.
        assertSameColor(meanColor(BitmapFactory.decodeResource(activity.resources, R.mipmap.cover)), BitmapFactory.decodeFile(files[0].path))
        pieces.forEachIndexed { i, color -> assertSameColor(color, BitmapFactory.decodeFile(files[i + 1].path)) }
        assertSameColor(meanColor(BitmapFactory.decodeResource(activity.resources, R.mipmap.end)), BitmapFactory.decodeFile(files[7].path))
        // The reloaded image list holds exactly the saved paths.
        assertEquals(files.map { it.path }.toSet(), appViewModel.imgList.value!!.map { it.path }.toSet())
    }

    @Test
    fun aFailedWriteSaysSo() {
        val activity = Robolectric.buildActivity(GongGeActivity::class.java).setup().get()
        cut(activity, R.id.radio50p, 2)
        // 保存目录的位置上是一个文件：切图写不进去
        File(FileHelper.getSaveDir()).apply { parentFile!!.mkdirs(); deleteRecursively(); writeText("") }
        // Back triggers the save; a failed write still finishes the activity and shows
        // save_failed.
        activity.getBinding().backView.performClick()
        idleUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast())
    }
}
