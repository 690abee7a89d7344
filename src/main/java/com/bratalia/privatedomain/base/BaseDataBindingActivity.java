/*
 * Base for activities built on a data-binding layout. onCreate binds getLayoutId(), makes the
 * activity the binding's lifecycle owner, and then runs initViewModel, initView, initViews and
 * initData in that order, so view models exist before views and data use them. It also hands out
 * view models from this activity or from one process-wide store. It owns a main-thread Handler
 * whose pending work is dropped in onDestroy.
 */
package com.bratalia.privatedomain.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 数据绑定 Activity 基类：绑定布局，依次调用 initViewModel、initView/initViews、initData
 */
public abstract class BaseDataBindingActivity<B extends ViewDataBinding> extends AppCompatActivity {

    /** 应用级 ViewModel 的存放处，所有页面共用 */
    private static final ViewModelStore APPLICATION_STORE = new ViewModelStore();

    public B mBinding;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    protected void initViewModel() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // Without a lifecycle owner, LiveData used in the layout's expressions would not update
        // the views.
        mBinding.setLifecycleOwner(this);
        initViewModel();
        initView();
        initViews();
        initData();
    }

    public B getBinding() {
        return mBinding;
    }

    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        // For a given class this returns the same instance until the activity finishes, including
        // across configuration changes. getViewModel and provideViewModel return that same object.
        return new ViewModelProvider(this).get(modelClass);
    }

    protected <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return getActivityScopeViewModel(modelClass);
    }

    protected <T extends ViewModel> T provideViewModel(Class<T> modelClass) {
        return getActivityScopeViewModel(modelClass);
    }

    public <T extends ViewModel> T getApplicationScopeViewModel(Class<T> modelClass) {
        // The store is static and is not cleared in this class, so these models outlive each
        // activity. The Android factory lets AndroidViewModel subclasses receive the application.
        return new ViewModelProvider(APPLICATION_STORE,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(modelClass);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void runDelayed(Function0<Unit> action, long delayMillis) {
        // The Runnable wrapper is not returned, so only the removal in onDestroy can cancel it.
        handler.postDelayed(action::invoke, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so nothing posted here runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
