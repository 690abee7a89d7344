package com.bratalia.privatedomain.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.bratalia.privatedomain.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditImgActivityTest {

    private lateinit var controller: ActivityController<EditImgActivity>
    private val activity get() = controller.get()

    /** 800x600: red, green / blue, yellow quarters */
    @Before
    fun startWithPicture() {
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.RED)
        canvas.clipRect(400, 0, 800, 300); canvas.drawColor(Color.GREEN)
        val c2 = Canvas(bitmap)
        c2.clipRect(0, 300, 400, 600); c2.drawColor(Color.BLUE)
        val c3 = Canvas(bitmap)
        c3.clipRect(400, 300, 800, 600); c3.drawColor(Color.YELLOW)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "in.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), EditImgActivity::class.java)
            .putExtra("image_path", file.path)
        controller = Robolectric.buildActivity(EditImgActivity::class.java, intent).setup()
        waitFor { activity.findViewById<android.widget.ImageView>(R.id.itemImageView).drawable != null }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** 在视图上从 (x0,y0) 拖到 (x1,y1)，坐标为图片显示区域的比例 */
    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val scale = Math.min(view.width / 800f, view.height / 600f)
        val left = (view.width - 800 * scale) / 2
        val top = (view.height - 600 * scale) / 2
        fun at(fx: Float, fy: Float) = floatArrayOf(left + fx * 800 * scale, top + fy * 600 * scale)
        val t = SystemClock.uptimeMillis()
        val a = at(x0, y0)
        val b = at(x1, y1)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0))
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadow.peekNextStartedActivity() != null
        }
        val started = shadow.nextStartedActivity
        assertEquals(ShareActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("is_img", false))
        val path = started.getStringExtra("preview_path")!!
        assertTrue(path.endsWith(".jpg"))
        return BitmapFactory.decodeFile(path)
    }

    private fun assertColor(expected: Int, bitmap: Bitmap, x: Int, y: Int) {
        val c = bitmap.getPixel(x, y)
        val near = Math.abs(Color.red(c) - Color.red(expected)) < 40 &&
                Math.abs(Color.green(c) - Color.green(expected)) < 40 &&
                Math.abs(Color.blue(c) - Color.blue(expected)) < 40
        assertTrue("pixel ($x,$y) is ${Integer.toHexString(c)}, expected ${Integer.toHexString(expected)}", near)
    }

    @Test
    fun paintInChosenColourIsSaved() {
        activity.findViewById<View>(R.id.radio_btn_green).performClick()
        drag(activity.findViewById(R.id.paintView), 0.1f, 0.25f, 0.4f, 0.25f)
        val saved = save()
        assertEquals(800, saved.width)
        assertColor(Color.GREEN, saved, 200, 150)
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
        assertColor(Color.RED, saved, 600, 450)
        assertColor(Color.BLUE, saved, 200, 450)
    }

    @Test
    fun rotateIsRefusedAfterPainting() {
        drag(activity.findViewById(R.id.paintView), 0.1f, 0.25f, 0.4f, 0.25f)
        selectTab(R.id.menu_tab_rotate)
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
        assertEquals(600, saved.width)
        assertEquals(800, saved.height)
        assertColor(Color.RED, saved, 150, 200)
        assertColor(Color.BLUE, saved, 450, 200)
        assertColor(Color.GREEN, saved, 150, 600)
        assertColor(Color.YELLOW, saved, 450, 600)
    }

    @Test
    fun cropKeepsTheFramedPart() {
        selectTab(R.id.menu_tab_crop)
        drag(activity.findViewById(R.id.cropView), 0f, 0f, 0.5f, 0.5f)
        val saved = save()
        assertTrue(Math.abs(saved.width - 400) <= 4 && Math.abs(saved.height - 300) <= 4)
        assertColor(Color.YELLOW, saved, 10, 10)
        assertColor(Color.YELLOW, saved, saved.width - 10, saved.height - 10)
    }

    @Test
    fun mosaicCoversTheBrushedPart() {
        selectTab(R.id.menu_tab_mosaic)
        activity.findViewById<View>(R.id.action_base).performClick()
        drag(activity.findViewById(R.id.mosaicView), 0.45f, 0.25f, 0.55f, 0.25f)
        val saved = save()
        // 马赛克块取块左上角的颜色：跨越红绿分界的块整块为红色
        assertColor(Color.RED, saved, 405, 150)
        assertColor(Color.GREEN, saved, 405, 50)
    }
}
