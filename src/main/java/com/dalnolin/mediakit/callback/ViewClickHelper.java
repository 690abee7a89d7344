/*
 * Forwards each click to the listener together with the source id fixed at construction, so one
 * listener can serve many views and tell them apart by that number.
 */
package com.dalnolin.mediakit.callback;

import android.view.View;

/**
 * 数据绑定的点击回调：把 View 的点击连同其来源编号交给绑定类
 */
public final class ViewClickHelper implements View.OnClickListener {
    private final ViewClickListener mListener;
    private final int mSourceId;

    public ViewClickHelper(ViewClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ViewClickListener {
        void onClick(int sourceId, View callbackArg_0);
    }
}
