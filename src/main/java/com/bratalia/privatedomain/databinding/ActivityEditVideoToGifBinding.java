/*
 * Declares the view references and bindable variables for the video-to-GIF screen and leaves the
 * variable setters to a subclass. The constructor passes the binding component, the root view and
 * the local field count to ViewDataBinding, then stores the views it exposes as final fields. Four
 * protected @Bindable fields hold the view model, a click proxy and two seek bar listeners. Each
 * getter returns its field as it stands, and each setter is abstract.
 */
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
    public final android.widget.ImageView playButton;

    @NonNull
    public final RangeSeekBar rangeSeekBar;

    @NonNull
    public final GlMergeVideoView glMergeVideoView;

    @NonNull
    public final android.widget.ImageView ivPlay;

    @NonNull
    public final android.widget.TextView gifSizeText;

    @NonNull
    public final android.widget.TextView clipLengthText;

    @NonNull
    public final SeekBar frameSeekBar;

    @NonNull
    public final android.widget.TextView frameTimeText;

    @NonNull
    public final android.widget.TextView saveText;

    /**
     * Protected so the subclass's setters can write them and its binding pass can read them.
     */
    @Bindable
    protected com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel viewModel;
    @Bindable
    protected com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy clickHandler;
    @Bindable
    protected com.bratalia.privatedomain.activity.EditVideoToGifActivity.SeekBarListener presenter;
    @Bindable
    protected com.bratalia.privatedomain.activity.EditVideoToGifActivity.RangeSeekBarListener callbacks;

    /**
     * The view arguments arrive in a fixed order that must match the subclass's call.
     */
    public ActivityEditVideoToGifBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout ad, android.widget.LinearLayout content, PreFrameView preFrameView, android.widget.ImageView playButton, RangeSeekBar rangeSeekBar, com.dalnolin.mediakit.render.gl.GlMergeVideoView glMergeVideoView, android.widget.LinearLayout llSeekParent, android.widget.ImageView ivPlay, android.widget.TextView gifSizeText, android.widget.RelativeLayout rlTime, android.widget.TextView clipLengthText, android.widget.FrameLayout seekBarContainer, android.widget.SeekBar frameSeekBar, android.widget.TextView frameTimeText, android.widget.TextView saveText) {
        // The local field count tells ViewDataBinding how many observable slots to reserve for
        // this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.preFrameView = preFrameView;
        this.playButton = playButton;
        this.rangeSeekBar = rangeSeekBar;
        this.glMergeVideoView = glMergeVideoView;
        this.ivPlay = ivPlay;
        this.gifSizeText = gifSizeText;
        this.clipLengthText = clipLengthText;
        this.frameSeekBar = frameSeekBar;
        this.frameTimeText = frameTimeText;
        this.saveText = saveText;
    }
    @Nullable
    public com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel getViewModel() {
        return viewModel;
    }
    /**
     * Abstract, so the subclass decides how a new view model is stored and bound. Until it is
     * called, getViewModel returns null.
     */
    public abstract void setViewModel(@Nullable com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel ViewModel);
    @Nullable
    public com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy getClickHandler() {
        return clickHandler;
    }
    public abstract void setClickHandler(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy ClickHandler);
    @Nullable
    public com.bratalia.privatedomain.activity.EditVideoToGifActivity.SeekBarListener getPresenter() {
        return presenter;
    }
    public abstract void setPresenter(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.SeekBarListener Presenter);
    @Nullable
    public com.bratalia.privatedomain.activity.EditVideoToGifActivity.RangeSeekBarListener getCallbacks() {
        return callbacks;
    }
    public abstract void setCallbacks(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.RangeSeekBarListener Callbacks);
}
