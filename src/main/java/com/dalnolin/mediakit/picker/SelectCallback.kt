/*
 * Reports the selected media as a read-only list, or an error message.
 */
package com.dalnolin.mediakit.picker

import com.bratalia.privatedomain.select.MediaData

interface SelectCallback {
    fun onSuccess(mediaList: List<MediaData>)

    fun onError(message: String)
}
