package com.bratalia.privatedomain.activity

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.bratalia.privatedomain.R
import com.dalnolin.mediakit.bitmap.PrefsUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** The app's start as its host does it: the manifest's launcher activity; its window is written to a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        // Starts whatever activity the manifest marks as launcher, not a fixed class.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // Runs work posted during startup, so views and dialogs are in place before any assert.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun mainScreenShowsThreePagesAndSwitchesThem() {
        val activity = launch()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val title = activity.findViewById<TextView>(R.id.main_title)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(activity.getString(R.string.create_qrcode), title.text.toString())
        // Writes the start screen to a PNG before any scrolling or clicks change it.
        writeWindow(activity, File("target/start-screen.png"))

        // Home 页可滚动：最后一排的“文字二维码”滚进导航栏之上，点得到
        val qr = ArrayList<View>().also { pager.findViewsWithText(it, activity.getString(R.string.home_qr), View.FIND_VIEWS_WITH_TEXT) }[0]
        (qr.parent.parent as ScrollView).fullScroll(View.FOCUS_DOWN)
        // Lets the scroll settle before positions are read.
        shadowOf(Looper.getMainLooper()).idle()
        val qrAt = IntArray(2).also { qr.getLocationInWindow(it) }
        val navigationAt = IntArray(2).also { navigation.getLocationInWindow(it) }
        // The whole item must end above the top edge of the bottom navigation, both in window
        // coordinates.
        assertTrue(qrAt[1] + qr.height <= navigationAt[1])
        qr.performClick()
        assertEquals(QrCodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<View>(R.id.navigation_my).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertEquals(activity.getString(R.string.custom_qrcode), title.text.toString())

        // Moving the pager directly, not through the navigation, must still update the title and
        // the selected tab.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.local_qrcode), title.text.toString())
        assertEquals(R.id.navigation_setting, navigation.selectedItemId)
    }

    @Test
    fun privacyDialogShowsOnceAndIsRemembered() {
        launch()
        // On a first launch the privacy dialog is the latest alert dialog and is showing.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        assertTrue(PrefsUtils.isConfirmed(RuntimeEnvironment.getApplication()))

        // Clears the recorded dialog, so a dialog on the next launch would be detectable.
        ShadowAlertDialog.reset()
        launch()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun refusedPrivacyDialogWaitsForTheNextDay() {
        launch()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).findViewById<View>(R.id.cancel_button).performClick()
        val context = RuntimeEnvironment.getApplication()
        assertFalse(PrefsUtils.isConfirmed(context))
        // Refusing stores a record time above 0. A relaunch straight afterwards must not ask
        // again.
        assertTrue(PrefsUtils.getRecordTime(context) > 0)

        ShadowAlertDialog.reset()
        launch()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    private fun writeWindow(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Both sides are kept at least 1, because Bitmap.createBitmap rejects zero sizes, as on a
        // window not yet laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
