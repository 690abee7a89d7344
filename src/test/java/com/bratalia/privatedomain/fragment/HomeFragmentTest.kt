package com.bratalia.privatedomain.fragment

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.activity.EditImgActivity
import com.bratalia.privatedomain.activity.EditVideoActivity
import com.bratalia.privatedomain.activity.EditVideoCompressActivity
import com.bratalia.privatedomain.activity.EditVideoToGifActivity
import com.bratalia.privatedomain.activity.GongGeActivity
import com.bratalia.privatedomain.activity.PuzzleSelectActivity
import com.bratalia.privatedomain.activity.QrCodeActivity
import com.bratalia.privatedomain.activity.StitchActivity
import com.bratalia.privatedomain.select.FakeMediaProvider
import com.bratalia.privatedomain.select.ImageSelectActivity
import com.bratalia.privatedomain.select.MediaData
import com.bratalia.privatedomain.select.MediaMimeType
import com.dalnolin.mediakit.picker.ImagePicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val buttons: ViewGroup

    init {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        buttons = host.supportFragmentManager.fragments[0].view!!.let { (it as ViewGroup).getChildAt(0) as ViewGroup }
    }

    private fun press(index: Int): Intent {
        buttons.getChildAt(index).performClick()
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun picEdit_picksAPictureFromMediaStore_andOpensTheEditor() {
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(host.application).grantPermissions(
            android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
        host.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/cat.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        })
        host.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/clip.mp4")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        })

        val picker = Robolectric.buildActivity(ImageSelectActivity::class.java, press(3)).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
        val deadline = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.findViewById<TextView>(R.id.select_ok).performClick()

        val tool = shadowOf(host).nextStartedActivity
        assertEquals(EditImgActivity::class.java.name, tool.component!!.className)
        assertEquals("/sdcard/DCIM/cat.jpg", tool.getStringExtra("image_path"))
    }

    @Test
    fun eachButtonReachesItsTool() {
        // 直接打开的工具
        for ((index, tool) in listOf(0 to PuzzleSelectActivity::class.java, 2 to GongGeActivity::class.java, 7 to QrCodeActivity::class.java)) {
            assertEquals(tool.name, press(index).component!!.className)
        }
        // 先选素材的工具：类型、最多、最少，以及工具读取的 extra
        val picked = arrayListOf(
            MediaData(1, null, "/sdcard/a", "image/jpeg", "a", 0),
            MediaData(2, null, "/sdcard/b", "image/jpeg", "b", 0)
        )
        val cases = listOf(
            Case(1, MediaMimeType.typeImage, 10, 2, StitchActivity::class.java) { it.getStringArrayListExtra("image_path") },
            Case(4, MediaMimeType.typeVideo, 15, 1, EditVideoActivity::class.java) { it.getStringArrayListExtra("video_path") },
            Case(5, MediaMimeType.typeVideo, 1, 1, EditVideoCompressActivity::class.java) { listOf(it.getStringExtra("video_path")) },
            Case(6, MediaMimeType.typeVideo, 1, 1, EditVideoToGifActivity::class.java) { listOf(it.getStringExtra("video_path")) }
        )
        for (case in cases) {
            assertEquals(ImageSelectActivity::class.java.name, press(case.index).component!!.className)
            val config = ImagePicker.instance.config!!
            assertEquals(listOf(case.kind, case.max, case.min), listOf(config.mimeType, config.maxCount, config.spanCount))
            val chosen = ArrayList(picked.take(config.maxCount))
            config.callback!!.onSuccess(chosen)
            val tool = shadowOf(host).nextStartedActivity
            assertEquals(case.tool.name, tool.component!!.className)
            assertEquals(chosen.map { it.realPath }, case.paths(tool))
        }
    }
}

private class Case(val index: Int, val kind: Int, val max: Int, val min: Int, val tool: Class<*>, val paths: (Intent) -> List<String?>?)
