package com.dalnolin.mediakit.transition

import com.bumptech.glide.request.transition.Transition

/**
 * Glide 的过渡动画（BitmapTarget.onResourceReady 的参数类型）
 */
typealias ImageTransition<R> = Transition<R>
