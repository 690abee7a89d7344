/*
 * Common observable base for the beans that BaseVMView and BaseViewHolder bind.
 */
package com.bratalia.privatedomain.base

import androidx.databinding.BaseObservable

open class BaseObservableBean : BaseObservable()
