/*
 * Settings screen that shows the app's version name in the title. It sends the feedback, privacy
 * policy and user agreement taps to the same web activity.
 */
package com.bratalia.privatedomain.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.databinding.FragmentSettingLayoutBinding
import com.dotools.privacy.WebFeedBackActivity

/**
 * 设置页：意见反馈、隐私政策、用户协议、版本号
 */
class SettingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingLayoutBinding.inflate(inflater)
        binding.setHandler(SettingClickHandler())
        val context = requireContext()
        // Flags 0 asks only for the basic package info of this app itself; the version name is
        // then formatted into the setting_version string.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.titleText.text = getString(R.string.setting_version, versionName)
        return binding.root
    }

    /**
     * Feedback opens the web activity with no URL extra; privacy and agreement go through
     * openPage, which adds EXTRA_URL read from a string resource.
     */
    inner class SettingClickHandler {
        fun onFeedbackClick() {
            startActivity(Intent(requireContext(), WebFeedBackActivity::class.java))
        }

        fun onPrivacyClick() {
            openPage(R.string.privacy_policy_url)
        }

        fun onAgreementClick() {
            openPage(R.string.user_agreement_url)
        }

        private fun openPage(urlId: Int) {
            startActivity(
                Intent(requireContext(), WebFeedBackActivity::class.java)
                    .putExtra(WebFeedBackActivity.EXTRA_URL, getString(urlId))
            )
        }
    }
}
