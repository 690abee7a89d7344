/*
 * Each accessor opens the same private preferences file and reads or writes one key. Unset keys
 * read as not confirmed, dialog shown and record time 0. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background, so a read right after a write
 * already sees the new value.
 */
package com.dalnolin.mediakit.bitmap

import android.content.Context
import android.content.SharedPreferences

/**
 * 隐私政策弹框的记录：是否已同意、是否弹框、上次弹框的日期
 */
object PrefsUtils {
    private const val NAME = "privacy_prefs"
    private const val KEY_CONFIRMED = "confirmed"
    private const val KEY_SHOW_DIALOG = "showDialog"
    private const val KEY_RECORD_TIME = "recordTime"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun isConfirmed(context: Context): Boolean = prefs(context).getBoolean(KEY_CONFIRMED, false)

    fun setConfirmed(context: Context, confirmed: Boolean) {
        prefs(context).edit().putBoolean(KEY_CONFIRMED, confirmed).apply()
    }

    fun isShowDialog(context: Context): Boolean = prefs(context).getBoolean(KEY_SHOW_DIALOG, true)

    fun setShowDialog(context: Context, show: Boolean) {
        prefs(context).edit().putBoolean(KEY_SHOW_DIALOG, show).apply()
    }

    fun getRecordTime(context: Context): Long = prefs(context).getLong(KEY_RECORD_TIME, 0L)

    fun setRecordTime(context: Context, time: Long) {
        prefs(context).edit().putLong(KEY_RECORD_TIME, time).apply()
    }
}
