/*
 * Robolectric tests that drive EditVideoActivity through its views, opened each time with two
 * 5-second 640x360 clips whose metadata is faked through ShadowMediaMetadataRetriever. Each test
 * clicks a function-bar option, edits through touches or list items, confirms with ok() or
 * cancels, then checks the view model's LiveData, the per-clip info list and the filter configs
 * the GL player received. ShadowGlMergeVideoView records every setFilter call by clip id before
 * passing it on, and configOf reads those records back. The main looper is idled after each click
 * so posted work runs; background work such as reverse and save is polled with waitFor until its
 * toast appears.
 */
package com.bratalia.privatedomain.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.bean.EditModeType
import com.bratalia.privatedomain.select.ImageSelectActivity
import com.bratalia.privatedomain.select.MediaData
import com.bratalia.privatedomain.view.video.list.EditVideoListLayout
import com.dalnolin.mediakit.MediaKit
import com.dalnolin.mediakit.bitmap.DialogUtil
import com.dalnolin.mediakit.bitmap.FileHelper
import com.dalnolin.mediakit.chain.FilterConfigs
import com.dalnolin.mediakit.render.filter.GlFilterConfig
import com.dalnolin.mediakit.render.filter.GlFilterType
import com.dalnolin.mediakit.render.gl.GlMergeVideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowGLSurfaceView
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File
import java.time.Duration

/** 记下发给播放器的每段滤镜配置，再交给播放器本身 */
@Implements(GlMergeVideoView::class)
class ShadowGlMergeVideoView : ShadowGLSurfaceView() {
    /**
     * Injected by Robolectric with the GlMergeVideoView this shadow belongs to, so the recorded
     * call can still reach the real method.
     */
    @RealObject
    lateinit var real: GlMergeVideoView
    /**
     * Keyed by clip id; a later setFilter for the same id replaces the entry, so tests only ever
     * see the latest config sent for a clip.
     */
    val configs = HashMap<String, GlFilterConfig>()

    /**
     * Runs in place of the real setFilter: it records the config first, then calls the original
     * implementation through the reflector so the player still applies the filter.
     */
    @Implementation
    fun setFilter(id: String, config: GlFilterConfig) {
        configs[id] = config
        reflector(Real::class.java, real).setFilter(id, config)
    }

    @ForType(GlMergeVideoView::class)
    interface Real {
        @Direct
        fun setFilter(id: String, config: GlFilterConfig)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGlMergeVideoView::class])
class EditVideoActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<EditVideoActivity>
    /**
     * These getters are re-read on every access, so they always reflect the current activity and
     * binding held by the controller.
     */
    private val activity get() = controller.get()
    private val vm get() = activity.mViewModel
    private val b get() = activity.mBinding
    /**
     * Throws if videoListData has no value yet; tests only use it after open() has idled the
     * looper.
     */
    private val infos get() = vm.videoListData.value!!
    /**
     * Reads the recording map from the shadow attached to the activity's player view.
     */
    private val player get() = Shadow.extract<ShadowGlMergeVideoView>(b.editGlVideoView).configs

    /** 一段 640x360、5 秒的视频 */
    private fun clip(name: String): String {
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(16)) }
        val source = DataSource.toDataSource(app, Uri.parse(file.path))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360")
        return file.path
    }

    @Before
    fun open() {
        // The two paths go in under "video_path" and become clips "0" and "1" in order.
        val intent = Intent(app, EditVideoActivity::class.java)
            .putStringArrayListExtra("video_path", arrayListOf(clip("a.mp4"), clip("b.mp4")))
        // setup() takes the activity through create, start, resume and visible before any test
        // step runs.
        controller = Robolectric.buildActivity(EditVideoActivity::class.java, intent).setup()
        idle()
    }

    @After
    fun close() {
        // DialogUtil keeps the shown dialog outside the activity (tests read DialogUtil.dialog),
        // so it is dismissed before the activity is destroyed.
        DialogUtil.dismiss()
        controller.pause().stop().destroy()
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * The title bar's right text confirms whichever edit mode is open.
     */
    private fun ok() = click(b.rightText)

    /**
     * Only positions that are laid out have a view holder; any other position fails on the !!.
     */
    private fun item(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Returns the filter-type-to-config map last sent for that clip, and throws if the player
     * never got one for it.
     */
    private fun configOf(id: String) = player[id]!!.configs

    /**
     * Polls against the wall clock for up to 10 seconds, idling the looper between checks so
     * callbacks posted from background threads get delivered.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun opensTheClipsOfVideoPath() {
        assertEquals(listOf("0", "1"), infos.map { it.id })
        assertTrue(infos[0].isSelect)
        assertEquals(2, b.editGlVideoView.getMediaItemCount())
        // Total duration is the sum of the two clips: 2 × 5000 = 10000 ms, shown as "00:10".
        assertEquals(10000L, b.editGlVideoView.getDuration())
        assertEquals("00:10", b.durationText.text.toString())
        // 两段 + 添加按钮，功能栏可见，各模式面板隐藏
        assertEquals(3, b.listLayoutBinding.videoList.findViewById<RecyclerView>(R.id.view_list_recyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, b.funLayout.root.visibility)
        assertEquals(View.GONE, b.filterLayoutBinding.filterLayout.visibility)
    }

    @Test
    fun clipRangeCutsTheClip() {
        // option1 switches the screen into CLIP mode.
        click(b.funLayout.option1)
        assertEquals(EditModeType.CLIP, vm.editModeData.value)
        val bar = b.clipLayoutBinding.clipLayout.rangeSeekBar!!
        val t = SystemClock.uptimeMillis()
        // Pressing at x=6 grabs the left thumb and drags it to mid-bar; the thumb and padding
        // offset the mapping, so the test only requires a cut between 1000 and 4000 ms of the
        // 5000-ms clip.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 6f, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, bar.width / 2f, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, bar.width / 2f, 5f, 0))
        val left = vm.cutLeftData.value!!
        assertTrue(left > 1000 && left < 4000)
        // Confirming sends clip "0" a clip config from the left cut to the unchanged 5000-ms end;
        // a cut at 2500 would leave a 2500-ms clip.
        ok()
        val range = configOf("0")[GlFilterType.EDITOR_CLIP] as FilterConfigs.ClipConfig
        assertEquals(left.toLong(), range.startMs)
        assertEquals(5000L, range.endMs)
        assertEquals(EditModeType.NORMAL, vm.editModeData.value)
        assertEquals(5000L - left.toLong(), b.editGlVideoView.getDuration("0"))
    }

    @Test
    fun cropFrameBecomesTheCropRect() {
        // option3 shows the crop overlay over the preview.
        click(b.funLayout.option3)
        assertEquals(View.VISIBLE, b.videoCutView.visibility)
        click(b.cutLayoutBinding.cutLayout.findViewById(R.id.btnCutSquare))
        ok()
        // The rect is in video pixels: a square on 640x360 is 360 wide, centred, so its left edge
        // is (640 − 360) / 2 = 140 and its right edge 500.
        val rect = vm.tailorRectData.value!!
        // 预览按视频比例摆放，正方形框即视频正中 360x360
        assertEquals(Rect(140, 0, 500, 360), rect)
        assertEquals(rect, infos[0].infoConfig.tailorRect)
        val crop = configOf("0")[GlFilterType.EDITOR_CROP] as FilterConfigs.CropConfig
        // The crop config sent to the player carries the same 360-pixel width as the stored rect.
        assertEquals(rect.width(), crop.width)
        assertEquals(View.GONE, b.videoCutView.visibility)
    }

    @Test
    fun freeCropCornerStopsAtTheOppositeEdge() {
        click(b.funLayout.option3)
        val cut = b.videoCutView
        val w = cut.width.toFloat()
        val h = cut.height.toFloat()
        // One press–move–release gesture on the crop overlay, in view coordinates.
        fun drag(x0: Float, y0: Float, x1: Float, y1: Float) {
            val t = SystemClock.uptimeMillis()
            cut.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
            cut.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x1, y1, 0))
            cut.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, x1, y1, 0))
        }
        // 右下角拉到 x=96，再把左下角拖过右边：框停在最小宽度，不翻出左边界
        drag(w, h, 96f, h)
        drag(0f, h, w, h)
        ok()
        // View x=96 is scaled to video pixels by 640 / w; with w=320 that would give 192. The
        // expected rect keeps left at 0 and right where the first drag put it.
        assertEquals(Rect(0, 0, Math.round(96f / w * 640), 360), vm.tailorRectData.value)
    }

    @Test
    fun rotateAndFlipPreviewThenApply() {
        // option2 opens the rotate panel; one flip click and one turn-right click follow.
        click(b.funLayout.option2)
        val layout = b.editVideoRotateInclude.rotateLayout
        click(layout.findViewById(R.id.left_and_right_img))
        click(layout.findViewById(R.id.turn_right_img))
        assertEquals(90, vm.rotateModeData.value)
        // Before ok the changes only reach the player as a preview: the rotate and flip filters
        // are sent while the clip's stored mediaGlFilterConfig is still null.
        val preview = configOf("0")
        assertEquals(90, (preview[GlFilterType.EDITOR_ROTATE] as FilterConfigs.ValueConfig<*>).value)
        assertTrue(preview.containsKey(GlFilterType.EDITOR_FLIP_HORIZONTAL))
        assertNull(infos[0].mediaGlFilterConfig)
        // Confirming writes rotation and flip into the clip's infoConfig and into the config of
        // its media item.
        ok()
        assertEquals(90, infos[0].infoConfig.rotateMode)
        assertTrue(infos[0].infoConfig.rotateImageHorizontal)
        assertTrue(infos[0].mediaItem!!.config!!.configs.containsKey(GlFilterType.EDITOR_ROTATE))
    }

    @Test
    fun filterRevertsOnCancelAndAppliesToAll() {
        click(b.funLayout.option5)
        val container = b.filterLayoutBinding.filterLayout.findViewById<LinearLayout>(R.id.container)
        // Child 1 of the filter strip is MAGIC_SAKURA, which is previewed on clip "0" at once.
        click(container.getChildAt(1))
        assertEquals(GlFilterType.MAGIC_SAKURA, vm.filterModeData.value)
        assertTrue(configOf("0").containsKey(GlFilterType.MAGIC_SAKURA))
        // Tapping the cover outside the panel cancels: the mode returns to NORMAL, the chosen
        // filter is cleared and the preview filter is taken off the player.
        click(b.cutCover)
        assertEquals(EditModeType.NORMAL, vm.editModeData.value)
        assertNull(vm.filterModeData.value)
        assertFalse(configOf("0").containsKey(GlFilterType.MAGIC_SAKURA))

        // 同一按钮 500ms 内的再次点击不算
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        click(b.funLayout.option5)
        click(container.getChildAt(1))
        // With applyAll checked, confirming sets the filter on both clips, both in infoConfig and
        // in the player.
        click(b.filterLayoutBinding.filterLayout.findViewById<CheckBox>(R.id.applyAll))
        ok()
        for (id in listOf("0", "1")) {
            assertEquals(GlFilterType.MAGIC_SAKURA, vm.findVideoById(id).infoConfig.filterMode)
            assertTrue(configOf(id).containsKey(GlFilterType.MAGIC_SAKURA))
        }
    }

    @Test
    fun frameDecoratesTheClip() {
        click(b.funLayout.option6)
        val rv = b.frameLayoutBinding.frameLayout.findViewById<RecyclerView>(R.id.frame_recyclerView)
        // Item 1 of the frame list is border1_1x1; a decoration config for it is previewed on clip
        // "0".
        click(item(rv, 1))
        assertEquals(R.mipmap.border1_1x1, vm.frameImgIdData.value)
        val decoration = configOf("0")[GlFilterType.EDITOR_DECORATION] as FilterConfigs.DecorationConfig
        assertNotNull(decoration.decoration)
        ok()
        assertEquals(R.mipmap.border1_1x1, infos[0].infoConfig.frameModeImgRID)
        // The frame is stored only on the selected clip; clip "1" keeps 0, meaning no frame.
        assertEquals(0, infos[1].infoConfig.frameModeImgRID)
    }

    @Test
    fun canvasRatioGoesToEveryClip() {
        click(b.funLayout.option7)
        // The square canvas button sets a 1:1 ratio (1f), previewed on clip "0".
        click(b.canvasLayoutBinding.canvasLayout.findViewById(R.id.img_canvas_square))
        assertEquals(1f, vm.canvasModeData.value)
        assertEquals(1f, (configOf("0")[GlFilterType.EDITOR_CANVAS] as FilterConfigs.ValueConfig<*>).value)
        ok()
        // Unlike frames, the canvas ratio is written to every clip on confirm, each with its own
        // canvas filter.
        assertTrue(infos.all { it.infoConfig.canvasMode == 1f && it.mediaGlFilterConfig!!.configs.containsKey(GlFilterType.EDITOR_CANVAS) })
    }

    @Test
    fun backgroundPictureAndLiveBackground() {
        click(b.funLayout.option8)
        val rv = b.bgLayoutBinding.bgLayout.findViewById<RecyclerView>(R.id.vertical_recyclerview)
        // Item 3 sets a picture background and sends a background filter; item 2 then switches to
        // a live background and clears that picture.
        click(item(rv, 3))
        assertNotNull(vm.bgBitmapData.value)
        assertTrue(configOf("0").containsKey(GlFilterType.EDITOR_BACKGROUND))
        click(item(rv, 2))
        assertTrue(vm.bgLiveData.value!!)
        assertNull(vm.bgBitmapData.value)
        ok()
        assertTrue(infos[0].infoConfig.bgLive)
        // As with frames, the live background is stored only on the selected clip.
        assertFalse(infos[1].infoConfig.bgLive)
    }

    @Test
    fun reverseRunsThroughMediaKit() {
        val kit = MediaKit.instance(app)
        // option4 starts a reverse task on the shared MediaKit instance.
        click(b.funLayout.option4)
        assertNotNull(kit.reverseTask)
        // 倒放失败（这里读不了视频）时经监听提示并清掉监听
        waitFor { ShadowToast.getTextOfLatestToast() == "视频倒放失败了" }
        // A failed reverse leaves the clip not inverted.
        assertFalse(infos[0].inverted)
    }

    @Test
    fun clipListSelectsTransitionsReordersRemovesAndAdds() {
        val rv = b.listLayoutBinding.videoList.findViewById<RecyclerView>(R.id.view_list_recyclerView)
        // The play button on row 1 selects clip "1" and unselects clip "0".
        click(item(rv, 1).findViewById(R.id.playButton))
        assertEquals("1", activity.nowVideoInfoId)
        assertTrue(infos[1].isSelect && !infos[0].isSelect)

        // 第一段与第二段之间的转场
        click(item(rv, 0).findViewById(R.id.upButton))
        // The up button on row 0 opens INTERLUDE mode for the transition after clip "0"; grid item
        // 1 is TRANSITION_BOUNCE.
        assertEquals(EditModeType.INTERLUDE, vm.editModeData.value)
        val grid = b.transitionLayoutBinding.transitionLayout.findViewById<RecyclerView>(R.id.transition_recyclerView)
        click(item(grid, 1))
        assertEquals(GlFilterType.TRANSITION_BOUNCE, vm.transitionModeData.value)
        ok()
        // The transition is stored on the first clip of the pair, and confirming moves the
        // selection back to clip "0".
        assertEquals(GlFilterType.TRANSITION_BOUNCE, infos[0].infoConfig.transitionMode)
        assertTrue(configOf("0").containsKey(GlFilterType.TRANSITION_BOUNCE))
        assertEquals("0", activity.nowVideoInfoId)

        // 拖动排序
        val list = b.listLayoutBinding.videoList as EditVideoListLayout
        // onItemMove then onMoved replays what a finished drag from row 0 to row 1 reports, so
        // clip "1" comes first.
        list.onItemMove(0, 1)
        list.onMoved(0, 1)
        assertEquals(listOf("1", "0"), infos.map { it.id })

        // 删除一段
        click(item(rv, 0).findViewById(R.id.deleteButton))
        click(DialogUtil.dialog!!.findViewById(R.id.text_ok))
        idle()
        assertEquals(listOf("0"), infos.map { it.id })
        assertEquals(1, b.editGlVideoView.getMediaItemCount())

        // 添加：选择页返回的视频接到末尾
        click(item(rv, 1).findViewById(R.id.imageAdd))
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImageSelectActivity::class.java.name, picker.intent.component!!.className)
        val result = Intent().putParcelableArrayListExtra("selected_data_name",
            arrayListOf(MediaData(1, null, clip("c.mp4"), "video/mp4", "c", 5000)))
        // The picked video comes back under "selected_data_name" and is appended as a new clip,
        // bringing the list and the player back to two items.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result)
        idle()
        assertEquals(2, infos.size)
        assertEquals(2, b.editGlVideoView.getMediaItemCount())
    }

    @Test
    fun saveHandsTheBuiltItemsToMediaKit() {
        click(b.funLayout.option5)
        // Child 2 of the filter strip is MAGIC_AIR, confirmed on clip "0" only.
        click(b.filterLayoutBinding.filterLayout.findViewById<LinearLayout>(R.id.container).getChildAt(2))
        ok()
        // textView5 starts the save: media items are built in list order with their ids and
        // configs, and the output goes to a new .mp4 under the save directory.
        click(b.textView5)
        val composer = MediaKit.instance(app).composer
        assertEquals(listOf("0", "1"), composer.mediaItems.map { it.mediaId })
        assertTrue(composer.mediaItems[0].config!!.configs.containsKey(GlFilterType.MAGIC_AIR))
        assertEquals(infos[1].path, composer.mediaItems[1].mediaUri.toString())
        assertTrue(composer.outputPath.startsWith(FileHelper.getSaveDir()) && composer.outputPath.endsWith(".mp4"))
        // 合成失败经监听提示
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_save) }
    }

    @Test
    fun cancellingTheSaveDeletesThePartialFile() {
        // No idle after the click: the output path and the progress dialog are already set when
        // performClick returns.
        b.textView5.performClick()
        val out = File(MediaKit.instance(app).composer.outputPath)
        out.parentFile!!.mkdirs()
        // Creates the output file so the cancel action has something to remove.
        out.writeBytes(ByteArray(8))
        DialogUtil.dialog!!.findViewById<View>(R.id.dialog_action).performClick()
        // The file must be gone right after the cancel click; the dialog itself is only cleared
        // once the looper runs.
        assertFalse(out.exists())
        idle()
        assertNull(DialogUtil.dialog)
    }

    @Test
    fun anotherVideoWhileEditingAsksFirst() {
        // A new intent while two clips are open shows a dialog first instead of replacing them, so
        // the list still holds two clips.
        controller.newIntent(Intent(app, EditVideoActivity::class.java).putStringArrayListExtra("video_path", arrayListOf(clip("d.mp4"))))
        idle()
        assertTrue(DialogUtil.dialog!!.isShowing)
        assertEquals(2, infos.size)
    }
}
