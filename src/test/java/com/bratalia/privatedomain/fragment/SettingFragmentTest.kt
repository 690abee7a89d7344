/*
 * Adds SettingFragment to a bare FragmentActivity and checks the version label against the
 * package's versionName. The first three children of R.id.linearLayout are clicked in order. Each
 * must start WebFeedBackActivity, and each has its own expectation for the EXTRA_URL extra.
 */
package com.bratalia.privatedomain.fragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bratalia.privatedomain.R
import com.dotools.privacy.WebFeedBackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    @Test
    fun rowsOpenTheirPagesAndVersionIsShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingFragment()).commitNow()
        // Runs the fragment's pending posts before its views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        // The label is "Version " followed by the versionName from the package manager.
        assertEquals("Version $versionName", activity.findViewById<TextView>(R.id.versionText).text.toString())

        val rows = activity.findViewById<android.view.ViewGroup>(R.id.linearLayout)
        // Row 0 is expected to send no URL. Rows 1 and 2 send the privacy policy and user
        // agreement URLs from string resources.
        val expected = listOf(null, activity.getString(R.string.privacy_policy_url), activity.getString(R.string.user_agreement_url))
        for (i in 0 until 3) {
            rows.getChildAt(i).performClick()
            // nextStartedActivity removes each intent it returns, so each loop pass reads only its
            // own row's intent.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebFeedBackActivity::class.java.name, intent.component!!.className)
            if (expected[i] == null) assertNull(intent.getStringExtra(WebFeedBackActivity.EXTRA_URL))
            else assertEquals(expected[i], intent.getStringExtra(WebFeedBackActivity.EXTRA_URL))
        }
    }
}
