package com.bratalia.privatedomain.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.bratalia.privatedomain.R
import com.dalnolin.mediakit.bitmap.FileHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareActivityTest {

    @Test
    fun showsTheSavedPictureAndSharesIt() {
        // 设备上 DCIM 位于外部存储根目录之下（FileProvider 的 external-path）
        ShadowEnvironment.setExternalStorageDirectory(File(FileHelper.getSaveDir()).parentFile!!.parentFile!!.toPath())
        // FileProvider 把根目录缓存在静态表里，而每个测试的临时目录不同
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val file = File(FileHelper.getSaveDir(), "2024.01.02.03.04.05.jpg")
        // The directory must exist before outputStream, which cannot create missing parent
        // directories.
        FileHelper.createDir(FileHelper.getSaveDir())
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val intent = Intent().putExtra("preview_path", file.path).putExtra("is_img", true)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()

        assertEquals(file.name, activity.findViewById<TextView>(R.id.share_name).text.toString())
        // The expected label comes from Formatter.formatFileSize with the same context and length,
        // so unit and rounding rules match whatever the screen uses.
        assertEquals(Formatter.formatFileSize(activity, file.length()),
            activity.findViewById<TextView>(R.id.share_size).text.toString())
        val preview = activity.findViewById<ImageView>(R.id.share_preview_img)
        // The preview loads off the main thread, so this polls for up to ten seconds, idling the
        // main looper every 20 ms. The assertNotNull after the loop reports a timeout.
        val deadline = System.currentTimeMillis() + 10_000
        while (preview.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(preview.drawable)

        // 重命名后分享的是新文件
        activity.findViewById<View>(R.id.share_rename_img).performClick()
        // The latest dialog is the rename input. Entering "mine" is expected to keep the ".jpg"
        // extension and rename the file in the same directory.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.inputEdit).setText("mine")
        dialog.findViewById<View>(R.id.input_ok).performClick()
        assertEquals("mine.jpg", activity.findViewById<TextView>(R.id.share_name).text.toString())
        assertTrue(File(file.parent, "mine.jpg").isFile)

        activity.findViewById<View>(R.id.shareBtn).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*"), listOf(send.action, send.type))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The expected path places "works" between the authority and DCIM/Program/mine.jpg. That
        // only matches because the external storage root set at the start is where the provider
        // maps the save directory.
        assertEquals("content://com.bratalia.privatedomain.fileprovider/works/DCIM/Program/mine.jpg", uri.toString())
    }
}
