package com.bratalia.privatedomain.base

import androidx.lifecycle.MutableLiveData

/**
 * 页面状态 LiveData（当前页、标题、图标）：新观察者（如重建后的界面绑定）会收到当前值
 */
class EventLiveData<T> : MutableLiveData<T>()
