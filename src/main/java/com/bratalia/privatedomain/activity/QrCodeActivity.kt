/*
 * Draws the typed text as a 600x600 QR code after each text change. Sharing writes the current
 * code to a timestamped PNG in the save directory, registers the file with scanFile and passes its
 * path to ShareUtil.share. The delete button empties the text, which resets the image through the
 * same text listener.
 */
package com.bratalia.privatedomain.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged

import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.bitmap.QrCodeBitmapBuilder
import com.dalnolin.mediakit.bitmap.ShareUtil
import com.bratalia.privatedomain.R

import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * desc   : 文字生成二维码，可分享、可清除
 */
class QrCodeActivity : AppCompatActivity() {

    /**
     * Holds the last generated code, or null when the text produced none; the share button reads
     * it.
     */
    private var qrBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        val editText = findViewById<EditText>(R.id.qrcode_edit)
        val qrImage = findViewById<ImageView>(R.id.qrcode_img)
        findViewById<Toolbar>(R.id.qrcode_toolbar).setNavigationOnClickListener { finish() }
        // 内容为空时 createQrCode 返回 null，图片随之清空
        editText.doAfterTextChanged {
            qrBitmap = QrCodeBitmapBuilder.createQrCode(it.toString(), 600, 600, null)
            qrImage.setImageBitmap(qrBitmap)
        }
        findViewById<View>(R.id.qrcode_share_text).setOnClickListener {
            // With no code on screen, a tap on share does nothing.
            val bitmap = qrBitmap ?: return@setOnClickListener
            // File names are timestamped to the second, so two shares within the same second write
            // to the same file.
            val path = FileHelper.getSaveDir() + SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.getDefault()).format(Date()) + ".png"
            FileHelper.createDir(FileHelper.getSaveDir())
            // use closes the stream even if compress throws. PNG is lossless, so the quality of
            // 100 has no effect.
            FileOutputStream(path).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            FileHelper.scanFile(this, path)
            ShareUtil.share(this, path, true)
        }
        findViewById<View>(R.id.qrcode_delete_text).setOnClickListener { editText.setText("") }
    }
}
