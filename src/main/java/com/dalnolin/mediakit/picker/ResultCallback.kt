/*
 * Delivers the selected media list to the caller, or reports cancellation.
 */
package com.dalnolin.mediakit.picker

import com.bratalia.privatedomain.select.MediaData

interface ResultCallback {
    fun onSuccess(mediaList: ArrayList<MediaData>)

    /**
     * 取消时调用
     */
    fun onCancel()
}
