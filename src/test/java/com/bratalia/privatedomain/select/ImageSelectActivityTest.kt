/*
 * Installs FakeMediaProvider as the MediaStore authority with three images and one video, then
 * opens ImageSelectActivity through ImagePicker. The activity is built from the intent the host
 * started, and the list is polled until its adapter has items. The tests check the media-type
 * filter, the minimum and maximum selection toasts, and delivery through the config callback or
 * through the activity result. They also check that permissions are requested before anything is
 * listed.
 */
package com.bratalia.privatedomain.select

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.bratalia.privatedomain.R
import com.dalnolin.mediakit.picker.ImagePicker
import com.dalnolin.mediakit.picker.PickerConfig
import com.dalnolin.mediakit.picker.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageSelectActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both read permissions are granted before each test, except where a test revokes them.
     */
    private val permissions = arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)

    @Before
    fun insertMedia() {
        // Every MediaStore URI now reaches the fake provider's single files table.
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(*permissions)
        // date_modified is set to 1 through 3 for the images and 4 for the video, which fixes the
        // newest-first order.
        for (i in 1..3) {
            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/img$i.jpg", "image/jpeg", i, 0)
        }
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/clip.mp4", "video/mp4", 4, 5000)
    }

    private fun insert(uri: android.net.Uri, path: String, mime: String, time: Int, duration: Long) {
        app.contentResolver.insert(uri, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, path)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.DISPLAY_NAME, path.substringAfterLast('/'))
            put(MediaStore.MediaColumns.DATE_MODIFIED, time)
            put(MediaStore.Video.VideoColumns.DURATION, duration)
        })
    }

    private fun start(config: PickerConfig, forResult: Boolean): Activity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // startForResult uses request code 200; start relies on the config callback instead.
        if (forResult) ImagePicker.getInstance().startForResult(host, config, 200) else ImagePicker.instance.start(host, config)
        return Robolectric.buildActivity(ImageSelectActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** 启动选择页，等到列表出现 */
    private fun launch(config: PickerConfig, forResult: Boolean): Pair<Activity, RecyclerView> {
        val activity = start(config, forResult)
        return activity to waitForList(activity)
    }

    private fun waitForList(activity: Activity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Polls for up to 10 s of real time and returns the list even if it is still empty, so the
        // caller's count assert reports the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return list
    }

    /**
     * The position must already be bound to a view holder, or the !! throws.
     */
    private fun tap(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun imagesOnly_minAndMaxCount_resultToCallback() {
        var result: ArrayList<MediaData>? = null
        val config = PickerConfig()
        config.mimeType = MediaMimeType.typeImage
        config.maxCount = 2
        config.spanCount = 2
        config.callback = object : ResultCallback {
            override fun onSuccess(mediaList: ArrayList<MediaData>) { result = mediaList }
            override fun onCancel() {}
        }
        val (activity, list) = launch(config, false)
        // Only the three images are listed; the video is filtered out by the image type.
        assertEquals(3, list.adapter!!.itemCount)
        val ok = activity.findViewById<TextView>(R.id.select_ok)

        tap(list, 0)
        ok.performClick()
        // Confirming with 1 of a minimum of 2 shows the minimum toast and does not call the
        // callback.
        assertEquals("至少选择2个", ShadowToast.getTextOfLatestToast())
        assertNull(result)

        tap(list, 2)
        tap(list, 1)
        // Positions 0, 2 and 1 are img3, img1 and img2. The third tap would exceed the max of 2,
        // so it is refused with a toast.
        assertEquals("最大只能选择2个", ShadowToast.getTextOfLatestToast())
        ok.performClick()
        // The result keeps tap order, img3 then img1, rather than list order.
        assertEquals(listOf("/sdcard/DCIM/img3.jpg", "/sdcard/DCIM/img1.jpg"), result!!.map { it.realPath })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoKind_withoutCallback_setsResult() {
        val config = PickerConfig()
        // The Java-style setters set the same fields as the property assignments in the test
        // above.
        config.setMimeType(MediaMimeType.getTypeVideo())
        config.setMaxCount(15)
        config.setSpanCount(1)
        val (activity, list) = launch(config, true)
        assertEquals(1, list.adapter!!.itemCount)
        // A duration of 5000 ms is shown as 00:05.
        assertEquals("00:05", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.duration_text).text.toString())

        tap(list, 0)
        activity.findViewById<TextView>(R.id.select_ok).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // With no callback, the selection is returned in the result intent under
        // "selected_data_name".
        val picked = shadowOf(activity).resultIntent.getParcelableArrayListExtra<MediaData>("selected_data_name")!!
        assertEquals("/sdcard/DCIM/clip.mp4", picked.single().realPath)
        assertEquals(5000L, picked.single().duration)
    }

    @Test
    fun asksForMediaPermissionFirst() {
        // While the permissions are denied, starting the activity must request both of them.
        shadowOf(app).denyPermissions(*permissions)
        val activity = start(PickerConfig(), false)
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(*permissions)
        // Request code 1 with both results 0 (granted) makes the activity load, and the default
        // config lists all four files, images and video.
        activity.onRequestPermissionsResult(1, permissions, intArrayOf(0, 0))
        assertEquals(4, waitForList(activity).adapter!!.itemCount)
    }
}
