/*
 * Builds custom-layout AlertDialogs for confirm, message, text input, progress and radio choice,
 * all sharing one dialog slot. Each show method inflates its layout, fills and wires the views,
 * stores the new dialog in the shared field, then calls showDialog to size, centre, animate and
 * show its window. Button handlers call dismiss before notifying their listener. Only one dialog
 * is tracked: each show call replaces the reference, and dismiss acts on whichever dialog was
 * stored last.
 */
package com.dalnolin.mediakit.bitmap

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import com.dalnolin.mediakit.R

object DialogUtil {
    /**
     * Holds the dialog most recently created by a show method; dismiss resets it to null, and
     * showDialog needs it non-null.
     */
    var dialog: AlertDialog? = null

    fun showConfirm(context: Context, cancelable: Boolean, titleText: String, messageText: String, okText: String, noText: String, clickListener: ConfirmListener) {
        val builder = AlertDialog.Builder(context, R.style.dialog_pay)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false)
        val titleView: TextView = content.findViewById(R.id.dialog_title)
        val okView: TextView = content.findViewById(R.id.text_ok)
        val noView: TextView = content.findViewById(R.id.text_no)
        val messageView: TextView = content.findViewById(R.id.dialog_tip)
        titleView.text = titleText
        messageView.text = messageText
        okView.text = okText
        // An empty noText makes the cancel view INVISIBLE, so it cannot be tapped but still takes
        // up its space in the layout.
        if (noText != "") {
            noView.text = noText
        } else {
            noView.visibility = View.INVISIBLE
        }
        // Dismissing first clears the shared field, so a dialog opened from inside onOk is stored
        // afterwards and is not cleared by this click.
        okView.setOnClickListener { view: View? ->
            dismiss()
            clickListener.onOk()
        }
        noView.setOnClickListener { view: View? ->
            dismiss()
            clickListener.onCancel()
        }
        dialog = builder.setView(content).create()
        // The same flag covers outside touches and the back key; closing the dialog that way calls
        // neither listener method, since only the two views have click handlers.
        dialog!!.setCanceledOnTouchOutside(cancelable)
        dialog!!.setCancelable(cancelable)
        showDialog()
    }

    /**
     * The window's layout params are changed and written back before show, so the wrap-content
     * size, centre gravity and animation apply from the first display.
     */
    fun showDialog() {
        val window = dialog!!.window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        lp.windowAnimations = R.style.dialog_animation //设置弹出动画
        dialog!!.window!!.attributes = lp
        dialog!!.show()
    }

    fun showMessage(context: Context, msg: String) {
        val builder = AlertDialog.Builder(context, R.style.dialog_pay)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false)
        val message: TextView = content.findViewById(R.id.dialog_message)
        message.text = msg
        dialog = builder.setView(content).create()
        // With no buttons and no cancelling, this dialog stays until dismiss is called from code.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        showDialog()
    }

    fun showInput(context: Context, cancelable: Boolean, defaultText: String?, okText: String, noText: String, clickListener: InputListener) {
        val builder = AlertDialog.Builder(context, R.style.dialog_pay)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_input, null, false)
        val input: EditText = content.findViewById(R.id.inputEdit)
        val okView: TextView = content.findViewById(R.id.input_ok)
        val noView: TextView = content.findViewById(R.id.input_no)
        val inputClear: ImageView = content.findViewById(R.id.inputClear)
        // A null defaultText leaves the field empty and also skips the select-all step below.
        if (defaultText != null) {
            input.setText(defaultText)
        }
        okView.text = okText
        noView.text = noText
        okView.setOnClickListener { view: View? ->
            dismiss()
            clickListener.onInput(input.text.toString())
        }
        noView.setOnClickListener { view: View? ->
            dismiss()
            clickListener.onCancel()
        }
        inputClear.setOnClickListener { view: View? -> input.setText("") }
        dialog = builder.setView(content).create()
        dialog!!.setCanceledOnTouchOutside(cancelable)
        dialog!!.setCancelable(cancelable)
        showDialog()

        // 弹出软件盘,自动选择文本
        try {
            // The 300 ms delay lets the shown window attach before focus and the soft keyboard are
            // requested; preset text is selected, so typing replaces it.
            input.postDelayed({
                input.requestFocus()
                input.isFocusableInTouchMode = true
                if (defaultText != null) {
                    input.selectAll()
                }
                input.requestFocus()
                val manager = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(input, 0)
            }, 300)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the layout's ProgressBar so the caller can update it while the dialog is open.
     */
    fun showProgress(context: Context, msg: String): ProgressBar {
        val builder = AlertDialog.Builder(context, R.style.dialog_pay)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null, false)
        val message: TextView = content.findViewById(R.id.progress_message)
        val progress: ProgressBar = content.findViewById(com.dalnolin.mediakit.R.id.progress)
        message.text = msg
        dialog = builder.setView(content).create()
        dialog!!.setCanceledOnTouchOutside(false)
        showDialog()
        return progress
    }

    fun showProgressWithAction(context: Context, cancelable: Boolean, msg: String, listener: View.OnClickListener?): ProgressBar {
        val builder = AlertDialog.Builder(context, R.style.dialog_pay)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null, false)
        val message: TextView = content.findViewById(R.id.progress_message)
        val progress: ProgressBar = content.findViewById(com.dalnolin.mediakit.R.id.progress)
        val action: TextView = content.findViewById(R.id.dialog_action)
        // Here cancelable only decides whether the action view is visible; the dialog itself is
        // made non-cancelable below in every case.
        if (cancelable) {
            action.visibility = View.VISIBLE
        } else {
            action.visibility = View.INVISIBLE
        }
        // A null listener leaves the action view without a click handler.
        if (listener != null) {
            action.setOnClickListener(listener)
        }
        message.text = msg
        dialog = builder.setView(content).create()
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        showDialog()
        return progress
    }

    fun showRadioChoice(context: Context, cancelable: Boolean, listener: RadioListener) {
        val builder = AlertDialog.Builder(context, R.style.dialog_pay)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_fps, null, false)
        val radio: RadioGroup = content.findViewById(R.id.radio_group)
        // Each checked id maps to a fixed value passed to onSelect, for example radio90p gives 9;
        // any other id calls no listener but still dismisses.
        radio.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            if (checkedId == R.id.radio100p) {
                listener.onSelect(4)
            } else if (checkedId == R.id.radio90p) {
                listener.onSelect(9)
            } else if (checkedId == R.id.radio80p) {
                listener.onSelect(6)
            } else if (checkedId == R.id.radio70p) {
                listener.onSelect(3)
            } else if (checkedId == R.id.radio50p) {
                listener.onSelect(2)
            }
            dismiss()
        }
        dialog = builder.setView(content).create()
        dialog!!.setCanceledOnTouchOutside(cancelable)
        showDialog()
    }

    /**
     * Does nothing when dialog is null; otherwise hides the dialog if it is showing, clears the
     * field even if it was already hidden, and prints any exception instead of rethrowing it.
     */
    fun dismiss() {
        try {
            dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both methods fire only from the two views' clicks, after the dialog has been dismissed.
     */
    interface ConfirmListener {
        fun onOk()
        fun onCancel()
    }

    /**
     * onInput receives the field's text at click time, which may be empty.
     */
    interface InputListener {
        fun onInput(text: String)
        fun onCancel()
    }

    interface RadioListener {
        fun onSelect(value: Int)
    }
}
