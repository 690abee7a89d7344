/*
 * Opens HomeFragment inside a bare FragmentActivity under Robolectric and clicks its tool buttons
 * by child index. Each click is read back as the next activity the host started. The buttons at
 * indexes 0, 2 and 7 must open their tool directly. The other buttons must open
 * ImageSelectActivity with a picker config that matches their case. Calling that config's callback
 * with a fake selection must then start the tool, with the selected paths in its extras.
 */
package com.bratalia.privatedomain.fragment

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bratalia.privatedomain.activity.EditImgActivity
import com.bratalia.privatedomain.activity.EditVideoActivity
import com.bratalia.privatedomain.activity.EditVideoCompressActivity
import com.bratalia.privatedomain.activity.EditVideoToGifActivity
import com.bratalia.privatedomain.activity.GongGeActivity
import com.bratalia.privatedomain.activity.PuzzleSelectActivity
import com.bratalia.privatedomain.activity.QrCodeActivity
import com.bratalia.privatedomain.activity.StitchActivity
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

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up host and
     * fragment.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val buttons: ViewGroup

    init {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        // Runs the posts that the fragment queued while being added, so its view is complete
        // before the buttons are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The button row is found only by position: the first child of the first child of the
        // fragment's root. Any change to the layout's nesting breaks this cast chain.
        buttons = host.supportFragmentManager.fragments[0].view!!.let { ((it as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup }
    }

    /**
     * nextStartedActivity removes the intent it returns, so each press must be read exactly once.
     * Otherwise the next press would see a stale intent.
     */
    private fun press(index: Int): Intent {
        buttons.getChildAt(index).performClick()
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun eachButtonReachesItsTool() {
        // 直接打开的工具
        for ((index, tool) in listOf(0 to PuzzleSelectActivity::class.java, 2 to GongGeActivity::class.java, 7 to QrCodeActivity::class.java)) {
            // These buttons open their tool at once, with no picker step in between.
            assertEquals(tool.name, press(index).component!!.className)
        }
        // 先选素材的工具：类型、最多、最少，以及工具读取的 extra
        val picked = arrayListOf(
            MediaData(1, null, "/sdcard/a", "image/jpeg", "a", 0),
            MediaData(2, null, "/sdcard/b", "image/jpeg", "b", 0)
        )
        // Each case holds the button index, media type, max count, min count, target tool and how
        // that tool's intent exposes the paths.
        val cases = listOf(
            Case(1, MediaMimeType.typeImage, 10, 2, StitchActivity::class.java) { it.getStringArrayListExtra("image_path") },
            Case(3, MediaMimeType.typeImage, 1, 1, EditImgActivity::class.java) { listOf(it.getStringExtra("image_path")) },
            Case(4, MediaMimeType.typeVideo, 15, 1, EditVideoActivity::class.java) { it.getStringArrayListExtra("video_path") },
            Case(5, MediaMimeType.typeVideo, 1, 1, EditVideoCompressActivity::class.java) { listOf(it.getStringExtra("video_path")) },
            Case(6, MediaMimeType.typeVideo, 1, 1, EditVideoToGifActivity::class.java) { listOf(it.getStringExtra("video_path")) }
        )
        for (case in cases) {
            // The picker reads its settings from the shared ImagePicker singleton, so the config
            // checked next is the one this press just stored.
            assertEquals(ImageSelectActivity::class.java.name, press(case.index).component!!.className)
            val config = ImagePicker.instance.config!!
            // spanCount is compared with the case's min value. For example, the stitch button must
            // set image type, max 10 and spanCount 2.
            assertEquals(listOf(case.kind, case.max, case.min), listOf(config.mimeType, config.maxCount, config.spanCount))
            // With max 1 only "/sdcard/a" is handed over; with max 10 or 15 both paths are.
            val chosen = ArrayList(picked.take(config.maxCount))
            // Calls the stored callback directly, as if the user had confirmed in the picker, so
            // ImageSelectActivity itself never runs here.
            config.callback!!.onSuccess(chosen)
            val tool = shadowOf(host).nextStartedActivity
            assertEquals(case.tool.name, tool.component!!.className)
            // Tools that take a single file read a plain string extra. The lambda wraps it in a
            // list so it can be compared with the realPath list.
            assertEquals(chosen.map { it.realPath }, case.paths(tool))
        }
    }
}

/**
 * paths returns null or a null element when the tool's extra is missing, which then fails the
 * comparison in the loop.
 */
private class Case(val index: Int, val kind: Int, val max: Int, val min: Int, val tool: Class<*>, val paths: (Intent) -> List<String?>?)
