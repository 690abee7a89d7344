/*
 * share builds an ACTION_SEND intent carrying a content URI from uriOf plus a read grant, then
 * opens the system chooser. uriOf needs a FileProvider declared with authority
 * packageName.fileprovider covering the path, or getUriForFile throws.
 */
package com.dalnolin.mediakit.bitmap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * 分享作品：经 FileProvider 以 ACTION_SEND 发给其他应用
 */
object ShareUtil {

    fun share(activity: Activity, path: String, isImg: Boolean) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType(if (isImg) "image/*" else "video/*")
            .putExtra(Intent.EXTRA_STREAM, uriOf(activity, path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun uriOf(context: Context, path: String): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
}
