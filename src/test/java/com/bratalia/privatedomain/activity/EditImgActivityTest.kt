package com.bratalia.privatedomain.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.bratalia.privatedomain.R
import com.dalnolin.mediakit.bitmap.FileHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditImgActivityTest {

    private lateinit var controller: ActivityController<EditImgActivity>
    private val activity get() = controller.get()

    /** 820x620: red, green / blue, yellow quarters (the halves meet off the 20 px mosaic grid) */
    @Before
    fun startWithPicture() {
        val bitmap = Bitmap.createBitmap(820, 620, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        canvas.drawColor(Color.RED)
        paint.color = Color.GREEN
        canvas.drawRect(410f, 0f, 820f, 310f, paint)
        paint.color = Color.BLUE
        canvas.drawRect(0f, 310f, 410f, 620f, paint)
        paint.color = Color.YELLOW
        canvas.drawRect(410f, 310f, 820f, 620f, paint)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "in.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), EditImgActivity::class.java)
            .putExtra("image_path", file.path)
        controller = Robolectric.buildActivity(EditImgActivity::class.java, intent).setup()
        // Waits for the picture to show before any test acts on it.
        waitFor { activity.findViewById<ImageView>(R.id.itemImageView).drawable != null }
    }

    private fun waitFor(condition: () -> Boolean) {
        // There is a 30 s ceiling. Each pass drains the main looper and sleeps 5 ms, so background
        // work can post back.
        val end = System.currentTimeMillis() + 30000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** 在视图上从 (x0,y0) 拖到 (x1,y1)，坐标为图片显示区域的比例 */
    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        // This assumes a fit-centre layout with one scale for both axes, centred. For example, a
        // 1640x1000 view gives scale min(2, 1.613) = 1.613 and a left offset of about 158.
        val scale = Math.min(view.width / 820f, view.height / 620f)
        val left = (view.width - 820 * scale) / 2
        val top = (view.height - 620 * scale) / 2
        fun at(fx: Float, fy: Float) = floatArrayOf(left + fx * 820 * scale, top + fy * 620 * scale)
        val t = SystemClock.uptimeMillis()
        val a = at(x0, y0)
        val b = at(x1, y1)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0))
        // Ten MOVE steps give the stroke intermediate points, not just its two ends.
        for (i in 1..10) {
            val x = a[0] + (b[0] - a[0]) * i / 10
            val y = a[1] + (b[1] - a[1]) * i / 10
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, b[0], b[1], 0))
    }

    private fun selectTab(id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.edit_nav_view).selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 保存，检查打开了分享页并返回保存的图片 */
    private fun save(): Bitmap {
        activity.findViewById<View>(R.id.edit_img_save).performClick()
        val shadow = shadowOf(activity)
        waitFor {
            // Advances the clock 100 ms per pass, so delayed posts made during saving also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadow.peekNextStartedActivity() != null
        }
        val started = shadow.nextStartedActivity
        assertEquals(ShareActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("is_img", false))
        val path = started.getStringExtra("preview_path")!!
        assertTrue(path.endsWith(".jpg"))
        return FileInputStream(path).use { BitmapFactory.decodeStream(it) }
    }

    private fun assertColor(expected: Int, bitmap: Bitmap, x: Int, y: Int) {
        val c = bitmap.getPixel(x, y)
        // Each channel must be within 39 of the expected value, which allows for JPEG error.
        val near = Math.abs(Color.red(c) - Color.red(expected)) < 40 &&
                Math.abs(Color.green(c) - Color.green(expected)) < 40 &&
                Math.abs(Color.blue(c) - Color.blue(expected)) < 40
        assertTrue("pixel ($x,$y) is ${Integer.toHexString(c)}, expected ${Integer.toHexString(expected)}", near)
    }

    @Test
    fun paintInChosenColourIsSaved() {
        activity.findViewById<View>(R.id.radio_btn_green).performClick()
        // A stroke at a quarter of the height crosses the red quarter; saved y 155 is 0.25 of 620.
        drag(activity.findViewById(R.id.paintView), 0.1f, 0.25f, 0.4f, 0.25f)
        val saved = save()
        assertEquals(820, saved.width)
        // x 200 lies within the stroke's span of 0.1 to 0.4 of 820, which is 82 to 328.
        assertColor(Color.GREEN, saved, 200, 155)
        assertColor(Color.RED, saved, 200, 50)
        assertColor(Color.BLUE, saved, 200, 450)
    }

    @Test
    fun undoRemovesTheLastStrokeOnly() {
        val paintView = activity.findViewById<View>(R.id.paintView)
        drag(paintView, 0.6f, 0.75f, 0.9f, 0.75f)
        drag(paintView, 0.1f, 0.75f, 0.4f, 0.75f)
        activity.findViewById<View>(R.id.paint_revoke_img).performClick()
        val saved = save()
        // The first stroke, over yellow, stays in the default colour red. The undone second stroke
        // leaves the blue quarter bare.
        assertColor(Color.RED, saved, 615, 465)
        assertColor(Color.BLUE, saved, 205, 465)
    }

    @Test
    fun rotateIsRefusedAfterPainting() {
        drag(activity.findViewById(R.id.paintView), 0.1f, 0.25f, 0.4f, 0.25f)
        selectTab(R.id.menu_tab_rotate)
        // Rotating after painting is refused: the rotate panel stays hidden and the paint tab
        // stays selected.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.rotateListView).visibility)
        assertEquals(R.id.menu_tab_paint, activity.findViewById<BottomNavigationView>(R.id.edit_nav_view).selectedItemId)
        assertEquals(activity.getString(R.string.current_no_change), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rotateRightThenFlipHorizontally() {
        selectTab(R.id.menu_tab_rotate)
        activity.findViewById<View>(R.id.turn_right_layout).performClick()
        activity.findViewById<View>(R.id.left_right_layout).performClick()
        val saved = save()
        // Turning right swaps the sides, so 820x620 becomes 620x820.
        assertEquals(620, saved.width)
        assertEquals(820, saved.height)
        // After the right turn red is top-right and blue top-left. The horizontal flip puts red
        // top-left, blue top-right, green bottom-left and yellow bottom-right.
        assertColor(Color.RED, saved, 150, 200)
        assertColor(Color.BLUE, saved, 450, 200)
        assertColor(Color.GREEN, saved, 150, 600)
        assertColor(Color.YELLOW, saved, 450, 600)
    }

    @Test
    fun cropKeepsTheFramedPart() {
        selectTab(R.id.menu_tab_crop)
        // Dragging the top-left corner to the centre keeps the bottom-right quarter, which is
        // yellow and about 410x310.
        drag(activity.findViewById(R.id.cropView), 0f, 0f, 0.5f, 0.5f)
        val saved = save()
        // Allows 4 px for rounding between touch and picture coordinates.
        assertTrue("${saved.width}x${saved.height}", Math.abs(saved.width - 410) <= 4 && Math.abs(saved.height - 310) <= 4)
        assertColor(Color.YELLOW, saved, 10, 10)
        assertColor(Color.YELLOW, saved, saved.width - 10, saved.height - 10)
    }

    @Test
    fun mosaicCoversTheBrushedPart() {
        selectTab(R.id.menu_tab_mosaic)
        activity.findViewById<View>(R.id.action_base).performClick()
        // The brush runs from 0.45 to 0.55 of 820 (369 to 451), across the red and green border at
        // x 410.
        drag(activity.findViewById(R.id.mosaicView), 0.45f, 0.25f, 0.55f, 0.25f)
        val saved = save()
        // 马赛克块取块左上角的颜色：跨过红绿分界的块（x 400..419）整块为红色
        assertColor(Color.RED, saved, 416, 155)
        // Above the brushed band the green half stays untouched; y 50 is far from the stroke at y
        // 155.
        assertColor(Color.GREEN, saved, 416, 50)
    }

    @Test
    fun aFailedWriteSaysSoAndOpensNoShareScreen() {
        // 保存目录的位置上是一个文件：图片写不进去
        File(FileHelper.getSaveDir()).apply { parentFile!!.mkdirs(); deleteRecursively(); writeText("") }
        activity.findViewById<View>(R.id.edit_img_save).performClick()
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ShadowToast.getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null
        }
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // No dialog is left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
