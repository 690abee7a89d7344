/*
 * Drives MyFragment, which lists the files saved by the app's tools in an image tab and a video
 * tab. Files are written into FileHelper's save and video directories, and video durations are
 * registered with the shadow metadata retriever. The page is then opened in a host activity, and
 * the tests poll the main looper until the background loading has filled the lists. The row
 * actions (play, edit, rename, delete, open) and the image gallery's share and delete are checked
 * by the intents they start, by files on disk and by toasts. The gallery and row dialogs are shown
 * through DialogUtil's static dialog field.
 */
package com.bratalia.privatedomain.fragment

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.activity.EditVideoActivity
import com.bratalia.privatedomain.activity.VideoPlayActivity
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.FragmentMyLayoutBinding
import com.bratalia.privatedomain.view.viewholder.ItemVideoView
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** 我的作品页：保存目录里的图片、视频两个列表及其操作 */
@RunWith(RobolectricTestRunner::class)
class MyPageTest {

    /** 宿主：MyFragment 取应用级 AppViewModel 要一个 BaseDataBindingActivity */
    class Host : BaseDataBindingActivity<FragmentMyLayoutBinding>() {
        /**
         * Inflates the fragment's own layout only to satisfy the base class; the fragment under
         * test is added separately.
         */
        override fun getLayoutId(): Int = R.layout.fragment_my_layout
    }

    /**
     * Assigned by openPage; tests that read controller or fragment must call openPage first.
     */
    private lateinit var controller: ActivityController<Host>
    private lateinit var fragment: MyFragment

    @Before
    fun externalStorage() {
        // 设备上 DCIM 在外部存储根之下（FileProvider 的 external-path），Robolectric 把两者放在两处
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        // Clears the cache before each test as well as after it, so the first test cannot see
        // roots cached by another test class.
        clearFileProviderRoots()
    }

    @After
    fun clearFileProviderRoots() {
        // FileProvider 把根目录缓存在静态表里，而每个测试的临时目录不同
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Creates the folder, then writes a file of zero bytes of the given length, 2048 by default.
     */
    private fun save(dir: String, name: String, bytes: Int = 2048): File {
        FileHelper.createDir(dir)
        return File(dir, name).apply { writeBytes(ByteArray(bytes)) }
    }

    /**
     * Registers the duration under the file's absolute path, so code that reads
     * METADATA_KEY_DURATION for that path gets durationMs back as a string.
     */
    private fun saveVideo(name: String, durationMs: Long, bytes: Int = 2048, dir: String = FileHelper.getVideoDir()): File {
        val file = save(dir, name, bytes)
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(file.absolutePath),
            MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString()
        )
        return file
    }

    /** 协程在 IO 线程查询、回主线程设值：让主线程跑起来直到条件满足 */
    private fun waitFor(condition: () -> Boolean) {
        // Runs at most 200 rounds, which is about 10 s of looper time and at least 2 s of real
        // time, before failing.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            // The real sleep gives the IO thread time to finish its query before the looper is run
            // again.
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /**
     * Searches only the fragment's view, not the whole activity.
     */
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    private fun list(id: Int): RecyclerView = view(id)

    /**
     * The fragment is added to the host after setup, so it starts already resumed.
     */
    private fun openPage(videoTab: Boolean = false) {
        controller = Robolectric.buildActivity(Host::class.java).setup()
        fragment = MyFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        if (videoTab) {
            selectVideoTab()
        }
    }

    /**
     * Tab 1 is the video tab; selecting it switches which list is visible.
     */
    private fun selectVideoTab() = view<TabLayout>(R.id.tabs).let { it.selectTab(it.getTabAt(1)) }

    private fun videoRow(): ItemVideoView {
        // The video list is filled asynchronously, so the test waits until row 0 is bound.
        waitFor { list(R.id.video_recyclerView).findViewHolderForAdapterPosition(0) != null }
        return list(R.id.video_recyclerView).findViewHolderForAdapterPosition(0)!!.itemView as ItemVideoView
    }

    private fun click(row: View, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // 连续点击的 500ms 保护
        row.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * DialogUtil.dialog must still be showing, so this only works right after an action that
     * opened a dialog.
     */
    private fun dialogClick(id: Int) {
        DialogUtil.dialog!!.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Opens the rename dialog from the row, types the new name and confirms it.
     */
    private fun rename(row: View, name: String) {
        click(row, R.id.ic_rename)
        DialogUtil.dialog!!.findViewById<EditText>(R.id.inputEdit).setText(name)
        dialogClick(R.id.input_ok)
    }

    private fun nextStarted(): Intent = shadowOf(controller.get()).nextStartedActivity

    private fun str(id: Int) = controller.get().getString(id)

    // ---- 两个列表 ----

    @Test
    fun bothTabsListSavedWorksWithNameSizeAndDuration() {
        // Two images in the save directory and one video in the video directory, so the image list
        // should hold 2 items.
        save(FileHelper.getSaveDir(), "a.jpg")
        save(FileHelper.getSaveDir(), "b.gif")
        saveVideo("trip.mp4", 65_000, 3 * 1024 * 1024)
        openPage()

        waitFor { list(R.id.image_recyclerView).adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, list(R.id.image_recyclerView).visibility)
        assertEquals(View.GONE, view<View>(R.id.no_layout).visibility)

        selectVideoTab()
        val row = videoRow().dataBinding!!
        assertEquals(View.VISIBLE, list(R.id.video_recyclerView).visibility)
        assertEquals(View.GONE, list(R.id.image_recyclerView).visibility)
        assertEquals("trip", row.nameEdit.text.toString())
        // 65_000 ms is 65 s, which is shown as 01:05 after the label.
        assertEquals(str(R.string.video_duration_label) + "01:05", row.durationText.text.toString())
        // 3 * 1024 * 1024 bytes is shown as 3.00MB, so the size is divided by 1024 twice and
        // printed with two decimals.
        assertEquals(str(R.string.video_size_label) + "3.00MB", row.sizeText.text.toString())
    }

    @Test
    fun emptyFolderShowsEmptyViewUntilAToolSaves() {
        openPage()
        // With nothing saved, the empty view appears and the list is hidden.
        waitFor { view<View>(R.id.no_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, list(R.id.image_recyclerView).visibility)

        // 工具保存了一张图片，回到本页时重新加载
        save(FileHelper.getSaveDir(), "cut_0.jpg")
        // Pausing and resuming makes the fragment load again, which picks up the file written
        // after the page opened.
        controller.pause().resume()
        waitFor { list(R.id.image_recyclerView).adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, list(R.id.image_recyclerView).visibility)
        assertEquals(View.GONE, view<View>(R.id.no_layout).visibility)
    }

    // ---- 画廊 ----

    private fun openGallery(position: Int): GalleryDialogFragment {
        // Opens the page and clicks the image at the given position; the click adds a
        // GalleryDialogFragment to the child fragment manager under tag "gallery".
        openPage()
        waitFor { list(R.id.image_recyclerView).findViewHolderForAdapterPosition(position) != null }
        list(R.id.image_recyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.childFragmentManager.findFragmentByTag("gallery") as GalleryDialogFragment
    }

    @Test
    fun galleryShareSendsThePicture() {
        val img = save(FileHelper.getSaveDir(), "a.jpg")
        val gallery = openGallery(0)
        // The title shows the current position over the total, both counting from 1.
        assertEquals("1/1", gallery.requireView().findViewById<TextView>(R.id.gallery_title).text.toString())

        gallery.requireView().findViewById<View>(R.id.share_text).performClick()
        // The share action is wrapped in a chooser, so the real SEND intent is the chooser's
        // EXTRA_INTENT.
        val send = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith(img.name))
    }

    @Test
    fun galleryDeleteAsksThenDeletesAndTheListReloads() {
        val newer = save(FileHelper.getSaveDir(), "new.jpg")
        val older = save(FileHelper.getSaveDir(), "old.jpg")
        // The older file is dated one minute earlier. Gallery position 1 then opens it, because
        // the list is ordered newest first.
        older.setLastModified(newer.lastModified() - 60_000)
        val gallery = openGallery(1)
        val root = gallery.requireView()
        assertEquals("2/2", root.findViewById<TextView>(R.id.gallery_title).text.toString())

        root.findViewById<View>(R.id.delete_text).performClick()
        // The file still exists until the confirm dialog's OK is pressed.
        assertTrue(older.exists()) // 先确认
        dialogClick(R.id.text_ok)
        assertFalse(older.exists())
        assertTrue(newer.exists())
        // After the delete, the gallery holds one picture and its title counts again from 1/1.
        assertEquals("1/1", root.findViewById<TextView>(R.id.gallery_title).text.toString())

        val toolbar = root.findViewById<Toolbar>(R.id.gallery_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // Closing the gallery with the toolbar's navigation button makes the page reload, leaving
        // one item.
        waitFor { list(R.id.image_recyclerView).adapter!!.itemCount == 1 }
    }

    // ---- 视频条目的菜单 ----

    @Test
    fun videoPlayOpensThePlayer() {
        val video = saveVideo("trip.mp4", 5_000)
        openPage(videoTab = true)
        click(videoRow(), R.id.ic_play)

        val intent = nextStarted()
        assertEquals(VideoPlayActivity::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
        // The player activity is built from the captured intent, and its VideoView must be given
        // the file's absolute path.
        assertEquals(video.absolutePath, shadowOf(player.findViewById<VideoView>(R.id.play_videoView)).videoPath)
    }

    @Test
    fun videoEditOpensTheEditorWithThePath() {
        val video = saveVideo("trip.mp4", 5_000)
        openPage(videoTab = true)
        click(videoRow(), R.id.ic_edit)

        val intent = nextStarted()
        assertEquals(EditVideoActivity::class.java.name, intent.component!!.className)
        // The editor gets the path inside an array list, the same extra shape the video button on
        // the home page uses.
        assertEquals(arrayListOf(video.absolutePath), intent.getStringArrayListExtra("video_path"))
    }

    @Test
    fun videoRenameRenamesTheFileAndTheRow() {
        // 视频编辑保存在 saveDir，Video/ 还没有
        val video = saveVideo("trip.mp4", 5_000, dir = FileHelper.getSaveDir())
        // The video directory does not exist yet, so renaming must create it.
        assertFalse(File(FileHelper.getVideoDir()).exists())
        openPage(videoTab = true)
        val row = videoRow()
        // The new name is typed without an extension.
        rename(row, "holiday")

        assertFalse(video.exists())
        // The rename moves the file from the save directory into the video directory and keeps the
        // .mp4 extension.
        assertTrue(File(FileHelper.getVideoDir(), "holiday.mp4").exists())
        waitFor { videoRow().dataBinding!!.nameEdit.text.toString() == "holiday" }
    }

    @Test
    fun videoRenameRefusesEmptySpacedAndTakenNames() {
        // "other" is made one minute older, so "trip" is row 0.
        saveVideo("other.mp4", 5_000).setLastModified(System.currentTimeMillis() - 60_000)
        val video = saveVideo("trip.mp4", 5_000)
        openPage(videoTab = true)
        val row = videoRow() // 最新的在前

        // An empty name, a name with a space, and the name of another existing video each show
        // their own toast and leave the file alone.
        for ((name, message) in listOf(
            "" to R.string.rename_null_error, "my trip" to R.string.rename_exist_space, "other" to R.string.rename_exist
        )) {
            rename(row, name)
            assertEquals(str(message), ShadowToast.getTextOfLatestToast())
            assertTrue(video.exists())
        }
        // Two videos are still found, so no rejected rename created or removed a file.
        assertEquals(2, FileHelper.queryVideos().size)
    }

    @Test
    fun videoDeleteAsksThenDeletesTheFileAndTheRow() {
        val video = saveVideo("trip.mp4", 5_000)
        openPage(videoTab = true)
        click(videoRow(), R.id.ic_delete)
        assertTrue(video.exists()) // 先确认
        dialogClick(R.id.text_ok)

        assertFalse(video.exists())
        // With no videos left, the list empties and the empty view is shown.
        waitFor { list(R.id.video_recyclerView).adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, view<View>(R.id.no_layout).visibility)
    }

    @Test
    fun videoOpenHandsTheFileToAnotherApp() {
        val video = saveVideo("trip.mp4", 5_000)
        openPage(videoTab = true)
        click(videoRow(), R.id.ic_open)

        val intent = nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("video/*", intent.type)
        // The URI is built through FileProvider, so its authority must match the provider's
        // authority string.
        assertEquals("com.bratalia.privatedomain.fileprovider", intent.data!!.authority)
        assertTrue(intent.data!!.path!!.endsWith(video.name))
    }
}
