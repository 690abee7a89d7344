// Stand-in for the maker's Umeng analytics wrapper (com.dotools.umlibrary, not served by any registry):
// it only writes each event to the log.
package com.dotools.umlibrary

import android.app.Activity
import android.content.Context
import android.util.Log

object UMPostUtils {
    private const val TAG = "UMPostUtils"

    fun onActivityResume(activity: Activity) {
        Log.d(TAG, "resume " + activity.javaClass.simpleName)
    }

    fun onActivityPause(activity: Activity) {
        Log.d(TAG, "pause " + activity.javaClass.simpleName)
    }

    fun onFragmentResume(context: Context, page: String) {
        Log.d(TAG, "resume $page")
    }

    fun onFragmentPause(context: Context, page: String) {
        Log.d(TAG, "pause $page")
    }

    fun onEvent(context: Context, event: String) {
        Log.d(TAG, "event $event")
    }
}
