package com.bratalia.privatedomain.activity

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.dalnolin.mediakit.bitmap.FileOpener
import com.dalnolin.mediakit.bitmap.ShareUtil
import com.bratalia.privatedomain.R

import java.io.File

/**
 * desc   : 作品分享：预览保存好的图片/视频，显示名称和大小，分享
 */
class ShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        val path = intent.getStringExtra("preview_path") ?: return finish()
        val isImg = intent.getBooleanExtra("is_img", true)
        val file = File(path)

        findViewById<Toolbar>(R.id.share_toolbar).setNavigationOnClickListener { finish() }
        Glide.with(this).load(file).into(findViewById<ImageView>(R.id.share_preview_img))
        findViewById<ImageView>(R.id.share_preview_play_img).apply {
            visibility = if (isImg) View.GONE else View.VISIBLE
            setOnClickListener { FileOpener.openFile(this@ShareActivity, path, false) }
        }
        findViewById<TextView>(R.id.share_name).text = file.name
        findViewById<TextView>(R.id.share_size).text = Formatter.formatFileSize(this, file.length())
        findViewById<View>(R.id.shareBtn).setOnClickListener { ShareUtil.share(this, path, isImg) }
    }
}
