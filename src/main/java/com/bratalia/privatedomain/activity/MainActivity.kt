/*
 * Hosts three titled pages with a bottom navigation bar and a ViewPager, both routing selection
 * through MainViewModel.selectPage. initView binds the view model and both listeners, builds the
 * fragments, then checks whether the privacy dialog must be shown.
 */
package com.bratalia.privatedomain.activity

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.dalnolin.mediakit.bitmap.PrefsUtils
import com.dalnolin.mediakit.dialog.ConfirmDialog
import com.dotools.privacy.WebFeedBackActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.bratalia.privatedomain.R
import com.bratalia.privatedomain.base.BaseDataBindingActivity
import com.bratalia.privatedomain.databinding.ActivityMainBinding
import com.bratalia.privatedomain.viewmodel.MainViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : BaseDataBindingActivity<ActivityMainBinding>() {

    private lateinit var viewModel: MainViewModel
    /**
     * Locale.US keeps the digits ASCII, so the yyyyMMdd string parses with toLong into a number
     * that grows with the date.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    override fun initViewModel() {
        viewModel = getActivityScopeViewModel(MainViewModel::class.java)
    }

    override fun initView() {
        val binding = getBinding()
        binding.lifecycleOwner = this
        binding.data = viewModel
        binding.navigationItemSelectedListener = navigationListener
        binding.pageChangeListener = pageChangeListener

        val titles = ArrayList<String>()
        titles.add(getString(R.string.create_qrcode))
        titles.add(getString(R.string.custom_qrcode))
        titles.add(getString(R.string.local_qrcode))
        viewModel.initFragments(titles)

        checkPrivacyPolicy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The dialog appears only when the policy is unconfirmed, the show flag is set, and either no
     * time is recorded (0) or today's yyyyMMdd value exceeds the recorded one. Once onRecordTime
     * stores today, the dialog waits until a later day.
     */
    private fun checkPrivacyPolicy() {
        if (!PrefsUtils.isConfirmed(applicationContext)) {
            if (PrefsUtils.isShowDialog(applicationContext)) {
                val record = PrefsUtils.getRecordTime(applicationContext) // 获取弹框的记录时间
                val date = Date(System.currentTimeMillis())
                var today = dateFormat.format(date)
                if (record == 0L || today.toLong() > record) {
                    val dialog = ConfirmDialog(this, object : ConfirmDialog.OnDialogListener {
                        // onResult stores the user's choice, while onConfirm and onFeedback both
                        // mark the policy confirmed; feedback also opens the web feedback screen.
                        override fun onResult(ok: Boolean) {
                            PrefsUtils.setConfirmed(applicationContext, ok)
                        }

                        override fun onRecordTime() {
                            val now = Date(System.currentTimeMillis())
                            today = dateFormat.format(now)
                            PrefsUtils.setRecordTime(applicationContext, today.toLong())
                        }

                        override fun onConfirm() {
                            PrefsUtils.setConfirmed(applicationContext, true)
                        }

                        override fun onFeedback() {
                            PrefsUtils.setConfirmed(applicationContext, true)
                            startActivity(Intent(applicationContext, WebFeedBackActivity::class.java))
                        }

                    })
                    dialog.show()
                    // Returning skips setShowDialog below. When the flag was unset, this launch
                    // only sets it, and the dialog can appear on a later launch.
                    return
                }
            }
            PrefsUtils.setShowDialog(applicationContext, true)
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Only page selection is handled, forwarding the swiped-to index to the same selectPage
        // the navigation bar uses.
        override fun onPageSelected(position: Int) {
            viewModel.selectPage(position)
        }

        }
    /**
     * Maps the three menu items to pages 0, 1 and 2 and returns true to mark the item selected;
     * unknown ids return false. Property initializers run at construction, so both listeners exist
     * before initView binds them.
     */
    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                viewModel.selectPage(0)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_my -> {
                viewModel.selectPage(1)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_setting -> {
                viewModel.selectPage(2)
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }
}
