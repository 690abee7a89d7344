/*
 * Writes a 200x100 PNG whose left half is red and right half blue, then asks ImagePicker to crop
 * it at a given ratio. The intent the application records is used to build ImageCropActivity,
 * because Robolectric does not launch started activities. The crop callback stores either the
 * bitmap or a cancel flag in fields, and the tests read these after clicking confirm or back.
 */
package com.bratalia.privatedomain.select

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import com.bratalia.privatedomain.R
import com.dalnolin.mediakit.picker.CropCallback
import com.dalnolin.mediakit.picker.ImagePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class ImageCropActivityTest {

    /**
     * Set only by the callback: cropped stays null after a cancel.
     */
    private var cropped: Bitmap? = null
    private var cancelled = false

    private fun startCrop(x: Int, y: Int): ImageCropActivity {
        val app = RuntimeEnvironment.getApplication()
        // 左半红、右半蓝的 200x100 图片
        val source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        source.eraseColor(Color.RED)
        // Paints columns 100 to 199 blue over the red fill.
        for (px in 100 until 200) for (py in 0 until 100) source.setPixel(px, py, Color.BLUE)
        val file = File(app.cacheDir, "crop.png")
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // x and y give the crop frame's aspect ratio; the callback goes to ImagePicker together
        // with the file path.
        ImagePicker.getInstance().startCrop(app, file.path, x, y, object : CropCallback {
            override fun onSuccess(bitmap: Bitmap) { cropped = bitmap }
            override fun onCancel() { cancelled = true }
        })
        // startCrop was given the application context, so the intent is read from the
        // application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().get()
    }

    @Test
    fun confirmReturnsTheCenteredFrameOfTheRatio() {
        val activity = startCrop(1, 1)
        // Clicking the title view confirms the crop.
        activity.findViewById<View>(R.id.titleView).performClick()
        val bitmap = cropped!!
        // A centred 1:1 frame on a 200x100 image is 100x100 and covers source x from 50 to 149.
        assertEquals(100, bitmap.width)
        assertEquals(100, bitmap.height)
        // Output x 10 is source x 60, which is red; output x 90 is source x 140, which is blue.
        assertEquals(Color.RED, bitmap.getPixel(10, 50))
        assertEquals(Color.BLUE, bitmap.getPixel(90, 50))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backCancels() {
        val activity = startCrop(9, 16)
        // The toolbar's only ImageButton is its navigation button, which is used as back.
        val toolbar = activity.binding.toolbar
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        // Back reports a cancel and never delivers a bitmap.
        assertTrue(cancelled)
        assertEquals(null, cropped)
    }
}
