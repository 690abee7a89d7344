/*
 * Drives the puzzle editor under Robolectric with native graphics. The tests write small
 * solid-colour PNGs to the app cache and open the activity with an intent naming the layout type,
 * piece count, theme and photo paths. They wait until the puzzle view reports completion, then tap
 * pieces, click toolbar buttons or step the seek bar with key presses. Each test ends in save,
 * which checks the share-screen intent and the JPEG header, decodes the written file and samples
 * pixels at fractional positions with a tolerant colour comparison. The fixture fields are
 * initialised per test instance, so halves.png and blue.png are rewritten before every open.
 */
package com.bratalia.privatedomain.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import org.robolectric.RuntimeEnvironment
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.view.puzzleview.PuzzleView
import com.dalnolin.mediakit.bitmap.FileHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PuzzleEditActivityTest {
    /**
     * Cache directory of the Robolectric application; every fixture photo is written here.
     */
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    /** 左红右绿的横图与纯色图 */
    private val halves = photo("halves.png", 200, 100) { it.drawColor(Color.RED); it.clipRect(100, 0, 200, 100); it.drawColor(Color.GREEN) }
    private val blue = photo("blue.png", 100, 100) { it.drawColor(Color.BLUE) }

    /**
     * Creates an ARGB bitmap of the given size, lets the caller paint it, and writes it as PNG.
     * PNG is lossless, so the quality argument has no effect and colours stay exact. Returns the
     * absolute path because the intent extras carry paths, not bitmaps.
     */
    private fun photo(name: String, w: Int, h: Int, paint: (Canvas) -> Unit): String {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        paint(Canvas(bitmap))
        val file = File(dir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /**
     * Polls up to 200 times: it idles the main looper before each check so posted results get
     * delivered, and sleeps 25 ms between tries to give background decoding about five seconds in
     * total. On timeout it throws rather than returning, so a hang fails the test at this point.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * The defaults open layout type 1 with two pieces, theme 0, and the red/green photo followed
     * by the blue one. The vararg reaches the intent as a String array under "photo_path". The
     * wait for isComplete is needed because pieces load asynchronously, and taps before that would
     * find no piece to select.
     */
    private fun open(type: Int = 1, size: Int = 2, theme: Int = 0, vararg paths: String = arrayOf(halves, blue)): PuzzleEditActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PuzzleEditActivity::class.java)
            .putExtra("type", type).putExtra("piece_size", size).putExtra("theme_id", theme).putExtra("photo_path", paths)
        val activity = Robolectric.buildActivity(PuzzleEditActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<PuzzleView>(R.id.puzzle_view).isComplete() }
        return activity
    }

    private fun PuzzleEditActivity.view() = findViewById<PuzzleView>(R.id.puzzle_view)

    /**
     * Converts fractions of the view size into pixels, e.g. (0.25, 0.5) on a 400x400 view becomes
     * (100, 200). Down and up at the same point with zero times form a click with no movement,
     * which selects the piece under it.
     */
    private fun PuzzleEditActivity.tap(fx: Float, fy: Float) {
        val v = view()
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fx * v.width, fy * v.height, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fx * v.width, fy * v.height, 0))
    }

    private fun PuzzleEditActivity.press(id: Int) = findViewById<View>(id).performClick()

    /**
     * Each DPAD_RIGHT key-down raises the SeekBar by its keyProgressIncrement, so callers set that
     * first; with an increment of 10, slide(2) gives progress 20.
     */
    private fun PuzzleEditActivity.slide(steps: Int) {
        val bar = findViewById<SeekBar>(R.id.seek_bar)
        repeat(steps) { bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
    }

    /** 点保存：写出 JPEG、打开分享页并结束本页；返回保存的图 */
    private fun PuzzleEditActivity.save(): Bitmap {
        press(R.id.edit_save)
        // nextStartedActivity removes the recorded intent, so the share screen must be the next
        // activity started after the click.
        val share = shadowOf(this).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        assertTrue(share.getBooleanExtra("is_img", false))
        val file = File(share.getStringExtra("preview_path")!!)
        assertEquals(File(FileHelper.getSaveDir()).absolutePath, file.parentFile!!.absolutePath)
        val bytes = file.readBytes()
        // Reads the first two bytes big-endian, masking each to 0..255 so a negative Byte does not
        // sign-extend. 0xFFD8 is the JPEG start-of-image marker.
        assertEquals(0xFFD8, (bytes[0].toInt() and 0xFF shl 8) or (bytes[1].toInt() and 0xFF))
        assertTrue(isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Fractions are truncated to pixel indices, e.g. 0.12 of a 400-pixel width gives x = 48.
     */
    private fun Bitmap.at(fx: Float, fy: Float) = getPixel((fx * width).toInt(), (fy * height).toInt())

    /**
     * Sums the absolute RGB channel differences and ignores alpha; any total under 90 passes, to
     * absorb JPEG artefacts. For example, expected red against (230, 20, 20) gives 25 + 20 + 20 =
     * 65, which passes.
     */
    private fun assertColor(expected: Int, actual: Int) {
        val d = abs(Color.red(expected) - Color.red(actual)) + abs(Color.green(expected) - Color.green(actual)) +
            abs(Color.blue(expected) - Color.blue(actual))
        assertTrue("expected %08x, was %08x".format(expected, actual), d < 90)
    }

    @Test
    fun photosAreLaidOutInTheChosenLayoutAndSaved() {
        val out = open().save()
        assertEquals(out.width, out.height)
        // 直线两块：左块是横图的中间（左红右绿），右块蓝
        assertColor(Color.RED, out.at(0.12f, 0.5f))
        assertColor(Color.GREEN, out.at(0.38f, 0.5f))
        assertColor(Color.BLUE, out.at(0.75f, 0.5f))
        // The exact centre falls between the two pieces, and the test expects the background there
        // to be white.
        assertColor(Color.WHITE, out.at(0.5f, 0.5f))
    }

    @Test
    fun rotateTurnsTheSelectedPiece() {
        val activity = open()
        // Tapping the centre of the left piece selects it; the rotate button acts only on the
        // selection.
        activity.tap(0.25f, 0.5f)
        activity.press(R.id.edit_rotate)
        val out = activity.save()
        // After the rotation, red is expected above green, which is where a clockwise quarter turn
        // puts the left and right halves.
        assertColor(Color.RED, out.at(0.12f, 0.25f))
        assertColor(Color.GREEN, out.at(0.12f, 0.75f))
    }

    @Test
    fun flipMirrorsTheSelectedPiece() {
        val activity = open()
        activity.tap(0.25f, 0.5f)
        activity.press(R.id.edit_flip)
        val out = activity.save()
        // The mirror swaps the horizontal order of the halves, so green is now on the left of the
        // piece.
        assertColor(Color.GREEN, out.at(0.12f, 0.5f))
        assertColor(Color.RED, out.at(0.38f, 0.5f))
    }

    @Test
    fun swapExchangesTheSelectedPieceWithTheNextTapped() {
        val activity = open()
        activity.tap(0.25f, 0.5f)
        activity.press(R.id.edit_swap)
        // The second tap, made after swap is pressed, picks the partner piece. The red half of the
        // moved photo is expected at 0.62, the left part of the right piece.
        activity.tap(0.75f, 0.5f)
        val out = activity.save()
        assertColor(Color.BLUE, out.at(0.25f, 0.5f))
        assertColor(Color.RED, out.at(0.62f, 0.5f))
    }

    @Test
    fun borderDrawsTheLinesAtTheChosenWidthAndTogglesWithTheSeekBar() {
        val activity = open()
        val bar = activity.findViewById<SeekBar>(R.id.seek_bar)
        activity.press(R.id.edit_frame)
        assertEquals(View.VISIBLE, bar.visibility)
        bar.keyProgressIncrement = 10
        // Two steps at increment 10 give progress 20, which the view is expected to expose as line
        // size 20.
        activity.slide(2)
        assertEquals(20, activity.view().getLineSize())
        // 旋转收起了拉杆；再点边框应重新打开它，而不是关掉边框
        activity.tap(0.75f, 0.5f)
        activity.press(R.id.edit_rotate)
        assertEquals(View.INVISIBLE, bar.visibility)
        activity.press(R.id.edit_frame)
        assertEquals(View.VISIBLE, bar.visibility)
        val out = activity.save()
        // A point 6 output pixels left of centre must still be black, so the saved line reaches at
        // least that far either side of the seam. The centre, which is white with no border, must
        // now be black too.
        assertColor(Color.BLACK, out.at(0.5f - 6f / out.width, 0.5f))
        assertColor(Color.BLACK, out.at(0.5f, 0.5f))
    }

    @Test
    fun cornerRadiusRoundsThePieces() {
        val activity = open()
        activity.press(R.id.edit_fillet)
        activity.findViewById<SeekBar>(R.id.seek_bar).keyProgressIncrement = 60
        activity.slide(1)
        // One step at increment 60 is expected to set the piece radius to 60.
        assertEquals(60f, activity.view().pieceRadian)
        val out = activity.save()
        // Pixel (6, 6) sits in the rounded-off corner of the left piece and should show the white
        // background. Pixel (20, mid-height) is inside the piece and stays red.
        assertColor(Color.WHITE, out.getPixel(6, 6))
        assertColor(Color.RED, out.getPixel(20, out.height / 2))
    }

    @Test
    fun replacePutsThePickedPhotoInTheSelectedPiece() {
        val yellow = photo("yellow.png", 100, 100) { it.drawColor(Color.YELLOW) }
        val activity = open()
        activity.tap(0.75f, 0.5f)
        activity.press(R.id.edit_replace)
        // Replace is expected to start a GET_CONTENT pick for a result; the test answers it
        // directly with a file Uri to the yellow photo.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(yellow))))
        val v = activity.view()
        val shown = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        // Renders the view into a bitmap until the right piece turns exactly yellow. The new photo
        // loads asynchronously, and the exact match works because this is an in-memory render, not
        // JPEG.
        waitFor { v.draw(Canvas(shown)); shown.at(0.75f, 0.5f) == Color.YELLOW }
        val out = activity.save()
        assertColor(Color.YELLOW, out.at(0.75f, 0.5f))
        assertColor(Color.RED, out.at(0.12f, 0.5f))
    }

    @Test
    fun aPhotoThatJustFitsItsSlantPieceIsSaved() {
        // 600x500 的图在斜线三块模板的第二块里，缩放后的高与块的外接矩形只差浮点误差
        val wide = photo("wide.png", 600, 500) { it.drawColor(Color.BLUE) }
        // Type 0 with three pieces and theme 2; all three slots get the same 600x500 blue photo,
        // and the sampled point lies in the second piece.
        val out = open(type = 0, size = 3, theme = 2, paths = arrayOf(wide, wide, wide)).save()
        assertColor(Color.BLUE, out.at(0.25f, 0.8f))
    }
}
