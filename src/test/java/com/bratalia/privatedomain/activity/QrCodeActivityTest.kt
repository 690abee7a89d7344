/*
 * Checks the QR code screen. Typing text is expected to render a bitmap into the image view, which
 * the test decodes with ZXing to compare against the input. Sharing should write the image to the
 * save directory and start a chooser whose inner SEND intent carries a stream Uri to that file.
 * Deleting clears both the text and the bitmap. The activity is built in a field initialiser, so
 * each test gets a fresh, resumed instance.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bratalia.privatedomain.R
import com.dalnolin.mediakit.bitmap.FileHelper
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import androidx.core.content.FileProvider
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeActivityTest {

    private val activity = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()
    private val edit = activity.findViewById<EditText>(R.id.qrcode_edit)
    private val image = activity.findViewById<ImageView>(R.id.qrcode_img)

    @Test
    fun typedTextDecodesBack_sharedAndDeleted() {
        // Puts the external storage root two levels above the save directory, so that FileProvider
        // can build a Uri for a file written there.
        ShadowEnvironment.setExternalStorageDirectory(File(FileHelper.getSaveDir()).parentFile!!.parentFile!!.toPath())
        // FileProvider 把根目录缓存在静态表里，而每个测试的临时目录不同
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val text = "https://example.com/二维码?id=42"
        edit.setText(text)

        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // Copies every ARGB pixel; RGBLuminanceSource turns them into luminance, and
        // HybridBinarizer thresholds that into black and white modules.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        // PURE_BARCODE tells the reader the image holds only an unrotated code with no
        // surroundings. UTF-8 is needed so the non-ASCII characters in the text decode correctly.
        val hints = mapOf(DecodeHintType.PURE_BARCODE to true, DecodeHintType.CHARACTER_SET to "utf-8")
        assertEquals(text, QRCodeReader().decode(source, hints).text)

        activity.findViewById<View>(R.id.qrcode_share_text).performClick()
        // The started activity is a chooser, and the real SEND intent is nested in its
        // EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The last path segment of the content Uri is taken as the file name under the save
        // directory, and that file must be non-empty.
        val name = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!
        assertTrue(File(FileHelper.getSaveDir(), name).length() > 0)

        activity.findViewById<View>(R.id.qrcode_delete_text).performClick()
        assertEquals("", edit.text.toString())
        // After deletion the image view still holds a BitmapDrawable, but one without a bitmap.
        assertNull((image.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun emptyTextMakesNoCode() {
        // Empty text is expected to produce no bitmap, and share then starts no activity at all.
        edit.setText("")
        assertNull((image.drawable as BitmapDrawable).bitmap)
        activity.findViewById<View>(R.id.qrcode_share_text).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
