/*
 * Shows a dialog built from a layout with three buttons, each of which calls listener methods and
 * then dismisses it. Decline calls onResult(false) and then onRecordTime; confirm calls only
 * onConfirm; feedback calls only onFeedback.
 */
package com.dalnolin.mediakit.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import com.dalnolin.mediakit.R

/**
 * 隐私政策确认框：同意、不同意（记下今天，今天不再弹出）、意见反馈
 */
class ConfirmDialog(private val activity: Activity, private val listener: OnDialogListener) {

    interface OnDialogListener {
        fun onResult(ok: Boolean)
        fun onRecordTime()
        fun onConfirm()
        fun onFeedback()
    }

    private var dialog: AlertDialog? = null

    fun show() {
        val content = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_confirm, null, false)
        // Not cancelable: back presses and outside taps do not close it, so one of the three
        // buttons has to be used.
        val dialog = AlertDialog.Builder(activity).setView(content).setCancelable(false).create()
        this.dialog = dialog
        content.findViewById<View>(R.id.confirm_button).setOnClickListener {
            listener.onConfirm()
            dialog.dismiss()
        }
        content.findViewById<View>(R.id.cancel_button).setOnClickListener {
            listener.onResult(false)
            listener.onRecordTime()
            dialog.dismiss()
        }
        content.findViewById<View>(R.id.feedback).setOnClickListener {
            listener.onFeedback()
            dialog.dismiss()
        }
        dialog.show()
    }
}
