/*
 * Exercises the long-screenshot stitcher. A 200x800 picture P, with a red gradient by row and
 * random green and blue noise, is cut into overlapping 400-row shots, where shot k starts at row
 * 200k; these are written as PNGs and passed to StitchActivity. start waits until the view model
 * publishes its show list and the recycler has bound rows. starts and heights then record where
 * each piece begins in P and how tall it is, and later checks compare rows of the exported JPEG
 * against P by mean red. The tests cover exact reconstruction, removal, drag reordering, seam
 * trimming through StitchTrimActivity, a recycled last row, stopping on destroy and a failed
 * write.
 */
package com.bratalia.privatedomain.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.adapter.StitchAdapter
import com.bratalia.privatedomain.view.stitch.TrimBottomView
import com.bratalia.privatedomain.view.stitch.TrimTopView
import com.bratalia.privatedomain.viewmodel.StitchViewModel
import com.dalnolin.mediakit.bitmap.BitmapStitcher
import com.dalnolin.mediakit.bitmap.BitmapUtils
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.ScreenUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Random
import kotlin.math.abs

/**
 * 长图：三张重叠的截图来自同一张图 P（宽 200，高 800），截图 k 为 P 的第 200k 行起的 400 行
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StitchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    // 红色随行渐变，绿色、蓝色为随机噪点：每行都不一样，也不是空白行
    private val picture: Bitmap = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888).apply {
        val random = Random(7)
        // The fixed seed makes the noise repeatable. Since i / 200 is the row, red is 30 +
        // row*190/799 with integer division: row 0 gives 30, row 400 gives 125 and row 799 gives
        // 220. Red rises one level about every 4.2 rows, so assertRow's tolerance of 4 allows
        // roughly 17 rows of drift.
        val pixels = IntArray(200 * 800) { i -> Color.rgb(30 + i / 200 * 190 / 799, 100 + random.nextInt(60), 100 + random.nextInt(60)) }
        setPixels(pixels, 0, 200, 0, 0, 200, 800)
    }

    private fun shots(count: Int, source: Bitmap = picture): ArrayList<String> = ArrayList((0 until count).map { k ->
        val file = File(app.cacheDir, "shot_$k.png")
        // Shot k copies rows 200k to 200k+399 of the source. With the 800-row default, only up to
        // three shots fit, and the six-shot test uses a 1400-row source for the same reason.
        FileOutputStream(file).use { Bitmap.createBitmap(source, 0, 200 * k, 200, 400).compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.absolutePath
    })

    /**
     * Advances the main looper clock 50 ms per try, so delayed tasks also run, then sleeps 10 ms
     * of real time for background threads. After 400 tries it throws.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun start(count: Int, source: Bitmap = picture): StitchActivity {
        val intent = Intent(app, StitchActivity::class.java).putStringArrayListExtra("image_path", shots(count, source))
        val activity = Robolectric.buildActivity(StitchActivity::class.java, intent).setup().get()
        idleUntil { viewModel(activity).showList.value != null && recycler(activity).childCount > 0 }
        return activity
    }

    private fun viewModel(activity: StitchActivity): StitchViewModel = activity.getBinding().viewModel!!

    /**
     * Takes the second child of the binding root as the list, so this depends on the layout's
     * child order.
     */
    private fun recycler(activity: StitchActivity): RecyclerView = (activity.getBinding().root as android.view.ViewGroup).getChildAt(1) as RecyclerView

    /**
     * Scrolls first because a view holder exists only for positions that are laid out.
     */
    private fun holder(activity: StitchActivity, position: Int): StitchAdapter.StitchViewHolder {
        recycler(activity).scrollToPosition(position)
        idleUntil { recycler(activity).findViewHolderForAdapterPosition(position) != null }
        return recycler(activity).findViewHolderForAdapterPosition(position) as StitchAdapter.StitchViewHolder
    }

    /** 每段在 P 中的起始行 */
    private fun starts(activity: StitchActivity): List<Int> =
        viewModel(activity).stitchDataList.value!!.map { it.path.substringAfter("shot_").substringBefore(".").toInt() * 200 + it.top }

    private fun heights(activity: StitchActivity): List<Int> = viewModel(activity).showList.value!!.map { it.height }

    /** 点保存，等分享页打开，返回导出的图 */
    private fun export(activity: StitchActivity): Bitmap {
        activity.getBinding().exportBtn.performClick()
        var share: Intent? = null
        idleUntil { share = shadowOf(activity).nextStartedActivity; share?.component?.className == ShareActivity::class.java.name }
        assertEquals(ShareActivity::class.java.name, share!!.component!!.className)
        assertTrue(share!!.getBooleanExtra("is_img", false))
        assertTrue(activity.isFinishing)
        return BitmapFactory.decodeFile(share!!.getStringExtra("preview_path"))
    }

    /**
     * Integer mean of red across one row. The noise touches only green and blue, so red is the
     * same across the whole row in P.
     */
    private fun meanRed(bitmap: Bitmap, y: Int): Int {
        val row = IntArray(bitmap.width)
        bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
        return row.sumOf { Color.red(it) } / row.size
    }

    /** 导出图的第 y 行（JPEG）与 P 的第 srcY 行颜色相同 */
    private fun assertRow(exported: Bitmap, y: Int, srcY: Int) {
        // A tolerance of 4 absorbs JPEG error in the mean red while still telling apart rows more
        // than about 17 apart.
        assertTrue("row $y vs P row $srcY: ${meanRed(exported, y)} ${meanRed(picture, srcY)}", abs(meanRed(exported, y) - meanRed(picture, srcY)) <= 4)
    }

    /**
     * A press, one move and a release at x = 100, 20 ms apart, which the trim views read as a
     * vertical drag from fromY to toY.
     */
    private fun drag(view: View, fromY: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100f, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 100f, toY, 0))
    }

    @Test
    fun twoOverlappingShotsStitchBackToTheOriginal() {
        val activity = start(2)
        val pieces = viewModel(activity).showList.value!!
        // Two shots overlap by 200 rows, so the stitched pieces should total 400 + 400 − 200 = 600
        // rows.
        assertEquals(600, pieces.sumOf { it.height })
        // 拼接结果逐像素等于原图的前 600 行
        var y = 0
        for (piece in pieces) {
            for (row in 0 until piece.height) {
                val a = IntArray(200); val b = IntArray(200)
                piece.getPixels(a, 0, 200, 0, row, 200, 1)
                picture.getPixels(b, 0, 200, 0, y++, 200, 1)
                // The pieces are checked in memory before any JPEG encoding, so the comparison can
                // be exact, pixel for pixel.
                assertTrue(a.contentEquals(b))
            }
        }
        val exported = export(activity)
        assertEquals(200, exported.width)
        assertEquals(600, exported.height)
        for (row in listOf(5, 300, 594)) assertRow(exported, row, row)
    }

    @Test
    fun stitchingWithTheDefaultStartOffsetFindsTheSeam() {
        // Starts the seam search below the status bar plus a 56 dp bar, while the two crops still
        // overlap by 200 rows; a total of 600 shows the overlap was still found and removed.
        val top = ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(app, 56f)
        val pieces = BitmapStitcher.stitchAndTrim(top, 0, Bitmap.createBitmap(picture, 0, 0, 200, 400), Bitmap.createBitmap(picture, 0, 200, 200, 400))
        assertNotNull(pieces)
        assertEquals(600, pieces!!.sumOf { it.height })
    }

    @Test
    fun savingAPictureThatStaysAbove800KbStillWritesIt() {
        val random = Random(3)
        val noise = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
        // OR-ing with Color.BLACK forces alpha to 0xFF, so the random pixels are opaque noise that
        // compresses poorly. The check only requires that the saved file decodes at full width.
        noise.setPixels(IntArray(600 * 600) { random.nextInt() or Color.BLACK }, 0, 600, 0, 0, 600, 600)
        val file = File(app.cacheDir, "noise.png")
        BitmapUtils.saveBitmap(noise, file.absolutePath, Bitmap.CompressFormat.PNG)
        assertEquals(600, BitmapFactory.decodeFile(file.absolutePath)?.width)
    }

    @Test
    fun removingAPieceLeavesItOutOfTheExport() {
        val activity = start(3)
        val heights = heights(activity)
        val starts = starts(activity)
        // Three shots cover all 800 rows of P once the overlaps are removed.
        assertEquals(800, heights.sum())
        // Clicking the container of row 1 is expected to remove that piece, leaving two rows.
        holder(activity, 1).binding.container.performClick()
        idleUntil { recycler(activity).adapter!!.itemCount == 2 }
        val exported = export(activity)
        assertEquals(heights[0] + heights[2], exported.height)
        assertRow(exported, 5, starts[0] + 5)
        // The first row after piece 0 in the export must come from piece 2.
        assertRow(exported, heights[0] + 5, starts[2] + 5)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun draggingAPieceDownReordersTheExport() {
        val activity = start(3)
        val heights = heights(activity)
        val starts = starts(activity)
        val list = recycler(activity)
        // ItemTouchHelper attaches itself as an item decoration, which is how it is found here;
        // single() fails unless exactly one is attached.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val first = holder(activity, 0)
        val time = SystemClock.uptimeMillis()
        // The press goes in before startDrag so the helper has a pointer position to measure the
        // drag from.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        helper.startDrag(first)
        // 第一次移动被拖动助手拦下，第二次才移动
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100f, 20f, 0))
        // Moving to the first item's height plus 60 pushes the dragged row past the second one, so
        // they swap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100f, first.itemView.height + 60f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 100f, first.itemView.height + 60f, 0))
        idleUntil { starts(activity)[0] == starts[1] }
        val exported = export(activity)
        assertEquals(800, exported.height)
        assertRow(exported, 5, starts[1] + 5)
        assertRow(exported, heights[1] + 5, starts[0] + 5)
        // Row 794 is the sixth row from the bottom of the 800-row export and must match the sixth
        // row from the end of piece 2.
        assertRow(exported, 794, starts[2] + heights[2] - 6)
    }

    @Test
    fun trimmingTheSeamCutsRowsOutOfTheExport() {
        val activity = start(2)
        val starts = starts(activity)
        holder(activity, 0).binding.leftImage.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(StitchTrimActivity::class.java.name, request.intent.component!!.className)

        // Robolectric only records the request, so the trim screen is built by hand from the same
        // intent. Its result is then passed back through receiveResult.
        val trim = Robolectric.buildActivity(StitchTrimActivity::class.java, request.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // 上图下移 30 行（少留 30 行），下图上移 20 行（多裁 20 行）
        drag(trim.findViewById(R.id.trim_top_view), 100f, 130f)
        drag(trim.findViewById(R.id.trim_bottom_view), 100f, 80f)
        trim.findViewById<View>(R.id.splicing_adjustment_complete).performClick()
        assertTrue(trim.isFinishing)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(trim).resultIntent)
        // A condition that is always true runs exactly one 50 ms idle step, letting the result be
        // handled.
        idleUntil { true }

        val heights = heights(activity)
        val trimmedStarts = starts(activity)
        assertEquals(starts[0] + 0, trimmedStarts[0])
        // 下图的起点在原来之后 20 行，再加调整页固定跳过的一行
        assertEquals(starts[1] + 21, trimmedStarts[1])
        // 600 rows, minus the 30 kept rows removed from the upper picture, minus the 20 extra rows
        // plus one cut from the lower, gives 549.
        assertEquals(600 - 30 - 21, heights.sum())
        val exported = export(activity)
        assertEquals(549, exported.height)
        assertRow(exported, 5, 5)
        assertRow(exported, heights[0] + 5, trimmedStarts[1] + 5)
    }

    @Test
    fun draggingEitherPictureAllTheWayStillLeavesRowsToCrop() {
        val activity = start(2)
        holder(activity, 0).binding.leftImage.performClick()
        val trim = Robolectric.buildActivity(StitchTrimActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // 上图一直往下拖出视图，下图一直往上拖过整张图：两边都还留 10 行
        val top = trim.findViewById<TrimTopView>(R.id.trim_top_view)
        val bottom = trim.findViewById<TrimBottomView>(R.id.trim_bottom_view)
        drag(top, 0f, 2000f)
        drag(bottom, 2000f, 0f)
        // Dragging far past either picture is expected to stop at a minimum of 10 rows for each
        // crop.
        assertEquals(10, top.formatedBitmap.height)
        assertEquals(10, bottom.formatedBitmap.height)
    }

    @Test
    fun theLastRowKeepsItsUpArrowOnAReusedView() {
        // 六张截图（取自 200x1400 的图），一屏放不下：滚到底时最后一行用的是回收来的视图
        val tall = Bitmap.createBitmap(200, 1400, Bitmap.Config.ARGB_8888).apply {
            val random = Random(7)
            // Same recipe as P, spread over 1400 rows, so six shots (the last starting at row
            // 1000) fit in it.
            setPixels(IntArray(200 * 1400) { i -> Color.rgb(30 + i / 200 * 190 / 1399, 100 + random.nextInt(60), 100 + random.nextInt(60)) }, 0, 200, 0, 0, 200, 1400)
        }
        val list = recycler(start(6, tall))
        // Eighty 60-pixel scrolls (4800 pixels) are enough to reach the bottom of the list; idling
        // after each lets the recycler rebind the views it reuses.
        for (i in 0 until 80) {
            list.scrollBy(0, 60)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val last = list.findViewHolderForAdapterPosition(5) as StitchAdapter.StitchViewHolder
        // On the last row, the left arrow is expected to be hidden and the right one shown, even
        // though the view was reused from another position.
        assertEquals(View.INVISIBLE, last.binding.leftImage.visibility)
        assertEquals(View.VISIBLE, last.binding.rightImage.visibility)
    }

    @Test
    fun leavingWhileLoadingStopsTheLoad() {
        val intent = Intent(app, StitchActivity::class.java).putStringArrayListExtra("image_path", shots(3))
        val controller = Robolectric.buildActivity(StitchActivity::class.java, intent).setup()
        val viewModel = viewModel(controller.get())
        // Right after setup the source bitmaps are not yet published, so loading is still in
        // progress.
        assertNull(viewModel.srcBitmapList.value)
        controller.pause().stop().destroy()
        // Forty 50 ms steps give any pending load two seconds of looper time to run after destroy.
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // 没有在已销毁的页面上开始拼接
        assertNull(viewModel.srcBitmapList.value)
    }

    @Test
    fun aFailedWriteSaysSoAndOpensNoShareScreen() {
        val activity = start(2)
        // 保存目录的位置上是一个文件：长图写不进去
        File(FileHelper.getSaveDir()).apply { parentFile!!.mkdirs(); deleteRecursively(); writeText("") }
        activity.getBinding().exportBtn.performClick()
        // Waits for whichever comes first, the failure toast or a started activity; peek leaves
        // the intent queued for the check below.
        idleUntil { ShadowToast.getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("保存失败 请重试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // The latest dialog is expected to be dismissed again after the failure, and the page
        // stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
    }
}
