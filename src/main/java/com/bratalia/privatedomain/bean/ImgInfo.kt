/*
 * Observable bean for one gallery image: its path, name, GIF flag and selection state.
 */
package com.bratalia.privatedomain.bean

import com.bratalia.privatedomain.base.BaseObservableBean

class ImgInfo : BaseObservableBean() {

    var path: String? = null

    var name: String? = null

    var isGif: Boolean = false

    var isSelected = false

    /**
     * Holds -1 until a selection number is given.
     */
    var selectNum = -1

}
