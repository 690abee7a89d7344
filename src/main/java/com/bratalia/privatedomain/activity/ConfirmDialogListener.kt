/*
 * Handles both confirm-dialog buttons the same way: each only dismisses DialogUtil's current
 * dialog.
 */
package com.bratalia.privatedomain.activity

import com.dalnolin.mediakit.bitmap.DialogUtil

class ConfirmDialogListener : DialogUtil.ConfirmListener {
    override fun onOk() {
        DialogUtil.dismiss()
    }

    override fun onCancel() {
        DialogUtil.dismiss()
    }
}
