/*
 * Subclasses call isClickAllowed before handling a click. It rejects a second click on the same
 * view id within 500 ms of the last accepted one; a rejected click does not restart the window,
 * and a click on any other id is accepted at once.
 */
package com.dalnolin.mediakit.callback

import android.os.SystemClock
import android.view.View

/**
 * 点击回调基类：同一个 View 在 500ms 内的重复点击不处理
 */
open class ItemClickCallback {
    private var lastViewId = View.NO_ID
    private var lastClickTime = 0L

    fun isClickAllowed(v: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (v.id == lastViewId && now - lastClickTime < 500) {
            return false
        }
        lastViewId = v.id
        lastClickTime = now
        return true
    }

    open fun onViewClick(v: View) {
    }
}
