/*
 * Observable bean for one video entry: path, name, display name, size as text, and duration.
 */
package com.bratalia.privatedomain.bean

import com.bratalia.privatedomain.base.BaseObservableBean

class VideoInfo : BaseObservableBean() {

    var path: String? = null

    var name: String? = null

    var displayName: String? = null

    var size: String? = null

    var duration = 0L
}
