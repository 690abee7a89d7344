package com.bratalia.privatedomain.base

import androidx.lifecycle.MutableLiveData

/**
 * 事件 LiveData：值只随新的设置分发，新观察者不会收到以前的事件
 */
class EventLiveData<T> : MutableLiveData<T>()
