/*
 * A FrameLayout that inflates its subclass's layout into itself through data binding. setData
 * hands the bean to the subclass and then flushes pending bindings at once.
 */
package com.bratalia.privatedomain.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 列表条目视图基类：用数据绑定加载 getLayoutId() 的布局
 */
abstract class BaseVMView<D : BaseObservableBean, B : ViewDataBinding>(context: Context) : FrameLayout(context) {

    var dataBinding: B? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // This runs while the object is being constructed, so getLayoutId must not depend on the
        // subclass's own fields, which are not yet initialised.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), this, true)
    }

    abstract fun getLayoutId(): Int

    abstract fun setDataToView(data: D)

    @Suppress("UNCHECKED_CAST")
    fun setData(data: BaseObservableBean) {
        // The cast is unchecked, so a bean of the wrong type fails only when the subclass's
        // setDataToView receives it.
        setDataToView(data as D)
        dataBinding?.executePendingBindings()
    }
}
