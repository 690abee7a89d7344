/*
 * Shows a short toast, always built from the application context of the given context.
 */
package com.dalnolin.mediakit.bitmap

import android.content.Context
import android.widget.Toast

object ToastUtil {

    fun show(context: Context, message: String) {
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}
