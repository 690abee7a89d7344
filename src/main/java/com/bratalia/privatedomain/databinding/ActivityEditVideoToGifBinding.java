package com.bratalia.privatedomain.databinding;

import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.render.gl.GlMergeVideoView;
import com.bratalia.privatedomain.view.video.clip.PreFrameView;
import com.bratalia.privatedomain.view.video.clip.RangeSeekBar;

public abstract class ActivityEditVideoToGifBinding extends ViewDataBinding  {

    @NonNull
    public final PreFrameView preFrameView;

    @NonNull
    public final android.widget.ImageView ivCover;

    @NonNull
    public final RangeSeekBar rangeSeekBar;

    @NonNull
    public final GlMergeVideoView glMergeVideoView;

    @NonNull
    public final android.widget.ImageView ivPlay;

    @NonNull
    public final android.widget.TextView tvStart;

    @NonNull
    public final android.widget.TextView tvEnd;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final android.widget.TextView tvProgress;

    @NonNull
    public final android.widget.TextView tvSubmit;

    @Bindable
    public com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel mViewModel;
    @Bindable
    public com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy mClickHandler;
    @Bindable
    public com.bratalia.privatedomain.activity.EditVideoToGifActivity.SeekBarListener mPresenter;
    @Bindable
    public com.bratalia.privatedomain.activity.EditVideoToGifActivity.RangeSeekBarListener mCallbacks;

    public ActivityEditVideoToGifBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout ad, android.widget.LinearLayout content, PreFrameView preFrameView, android.widget.ImageView ivCover, RangeSeekBar rangeSeekBar, com.dalnolin.mediakit.render.gl.GlMergeVideoView glMergeVideoView, android.widget.LinearLayout llSeekParent, android.widget.ImageView ivPlay, android.widget.TextView tvStart, android.widget.RelativeLayout rlTime, android.widget.TextView tvEnd, android.widget.FrameLayout seekBarContainer, android.widget.SeekBar seekBar, android.widget.TextView tvProgress, android.widget.TextView tvSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.preFrameView = preFrameView;
        this.ivCover = ivCover;
        this.rangeSeekBar = rangeSeekBar;
        this.glMergeVideoView = glMergeVideoView;
        this.ivPlay = ivPlay;
        this.tvStart = tvStart;
        this.tvEnd = tvEnd;
        this.seekBar = seekBar;
        this.tvProgress = tvProgress;
        this.tvSubmit = tvSubmit;
    }
    public abstract void setViewModel(@Nullable com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel ViewModel);
    @Nullable
    public com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy getClickHandler() {
        return mClickHandler;
    }
    public abstract void setClickHandler(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy ClickHandler);
    public abstract void setPresenter(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.SeekBarListener Presenter);
    public abstract void setCallbacks(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.RangeSeekBarListener Callbacks);
}
