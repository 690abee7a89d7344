/*
 * Lets the user adjust where two neighbouring images meet. It reads StitchBitmapData entries from
 * the intent and shows the first in TrimTopView and the second in TrimBottomView, each with its
 * stored top and bottom. On completion it writes each view's remainTop and remainBottom back into
 * those two entries and returns the list as the result.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.bean.StitchBitmapData
import com.bratalia.privatedomain.view.stitch.TrimBottomView
import com.bratalia.privatedomain.view.stitch.TrimTopView
import com.dalnolin.mediakit.bitmap.BitmapUtils

/**
 * 调整相邻两张图片的拼接位置：上图保留到哪一行，下图从哪一行开始
 */
class StitchTrimActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stitch_trim)
        val dataList = intent.getParcelableArrayListExtra<StitchBitmapData>("image_adjustment_height")
        // A missing extra or fewer than two entries closes the screen at once. Entries after the
        // second are returned unchanged.
        if (dataList == null || dataList.size < 2) {
            finish()
            return
        }
        val topView: TrimTopView = findViewById(R.id.trim_top_view)
        val bottomView: TrimBottomView = findViewById(R.id.trim_bottom_view)
        findViewById<Toolbar>(R.id.splicing_adjustment_toolbar).setNavigationOnClickListener { finish() }
        // 需要控件高度，布局完成后再放图
        topView.post {
            topView.setBitmap(BitmapUtils.loadScaledBitmap(applicationContext, dataList[0].path), dataList[0].top, dataList[0].bottom)
            bottomView.setBitmap(BitmapUtils.loadScaledBitmap(applicationContext, dataList[1].path), dataList[1].top, dataList[1].bottom)
        }
        findViewById<View>(R.id.splicing_adjustment_complete).setOnClickListener {
            // Taps are ignored until both views hold a bitmap.
            if (topView.bitmap == null || bottomView.bitmap == null) {
                return@setOnClickListener
            }
            // The received objects are changed in place. The same list goes back under a different
            // key than the one it arrived with.
            dataList[0].top = topView.remainTop
            dataList[0].bottom = topView.remainBottom
            dataList[1].top = bottomView.remainTop
            dataList[1].bottom = bottomView.remainBottom
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra("image_adjustment_request", dataList))
            finish()
        }
    }
}
