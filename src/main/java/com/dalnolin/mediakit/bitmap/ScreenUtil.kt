/*
 * Reports screen sizes in pixels: bar heights from the platform's own dimension resources, screen
 * width from the default display, and dp values scaled by display density.
 */
package com.dalnolin.mediakit.bitmap

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

object ScreenUtil {
    fun getNavigationBarHeight(): Int {
        val resources = Resources.getSystem()
        // If the name is missing, getIdentifier returns 0 and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(id)
    }

    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(id)
    }

    fun dpToPx(context: Context, dipValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density

        // Adding 0.5 before truncation rounds positive values to nearest, e.g. 3dp at density
        // 2.625 is 7.875, plus 0.5 is 8.375, truncated to 8.
        return (dipValue * scale + 0.5f).toInt()
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenSize = Point()
        wm.defaultDisplay.getSize(screenSize)
        return screenSize.x
    }
}
