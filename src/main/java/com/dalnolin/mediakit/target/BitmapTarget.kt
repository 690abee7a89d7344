/*
 * Glide CustomTarget base that leaves onLoadCleared empty, so subclasses implement only
 * onResourceReady.
 */
package com.dalnolin.mediakit.target

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget

/**
 * Glide 的加载目标：只接收结果，清除时无需处理
 */
abstract class BitmapTarget<T> : CustomTarget<T>() {

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
