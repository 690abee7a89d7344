/*
 * Abstract binding that exposes nine views of its layout as public fields. It also holds five
 * bindable variables typed by EditVideoCompressActivity listeners and EditVideoCompressViewModel.
 * A concrete subclass implements the setters and uses the protected fields.
 */
package com.bratalia.privatedomain.databinding;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.render.gl.GlMergeVideoView;

public abstract class ActivityEditVideoCompressBinding extends ViewDataBinding  {

    @NonNull
    public final SeekBar audioVolume;

    @NonNull
    public final ImageView clipPlayIcon;

    @NonNull
    public final GlMergeVideoView glVideoView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView clipSubmit;

    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final TextView progressLabel;

    @NonNull
    public final TextView sizeLabel;

    @NonNull
    public final SeekBar volumeLabel;

    /**
     * Variable names differ from their types: presenter holds a QualitySeekListener, seekListener
     * a VolumeSeekListener, progressListener a ScrubSeekListener and callbacks a ClickHandler.
     * Match layout variables by name, not by type.
     */
    @Bindable
    protected com.bratalia.privatedomain.activity.EditVideoCompressActivity.QualitySeekListener mPresenter;
    @Bindable
    protected com.bratalia.privatedomain.viewmodel.EditVideoCompressViewModel mViewModel;
    @Bindable
    protected com.bratalia.privatedomain.activity.EditVideoCompressActivity.VolumeSeekListener mSeekListener;
    @Bindable
    protected com.bratalia.privatedomain.activity.EditVideoCompressActivity.ScrubSeekListener mProgressListener;
    /**
     * This field is exposed as the callbacks variable through getCallbacks and setCallbacks, even
     * though it is named mClickHandler.
     */
    @Bindable
    protected com.bratalia.privatedomain.activity.EditVideoCompressActivity.ClickHandler mClickHandler;

    /**
     * Views are passed by position, and SeekBar, ImageView and TextView each repeat. A reordered
     * call can still compile while storing the wrong view in a field.
     */
    public ActivityEditVideoCompressBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , SeekBar audioVolume, android.widget.LinearLayout llSeekParent, ImageView clipPlayIcon, GlMergeVideoView glVideoView, ImageView backButton, TextView clipSubmit, android.widget.RelativeLayout container, android.widget.FrameLayout seekBarContainer, SeekBar progressBar, TextView progressLabel, TextView sizeLabel, SeekBar volumeLabel) {
        // _localFieldCount tells ViewDataBinding how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.audioVolume = audioVolume;
        this.clipPlayIcon = clipPlayIcon;
        this.glVideoView = glVideoView;
        this.backButton = backButton;
        this.clipSubmit = clipSubmit;
        this.progressBar = progressBar;
        this.progressLabel = progressLabel;
        this.sizeLabel = sizeLabel;
        this.volumeLabel = volumeLabel;
    }
    public abstract void setPresenter(@Nullable com.bratalia.privatedomain.activity.EditVideoCompressActivity.QualitySeekListener Presenter);
    public abstract void setViewModel(@Nullable com.bratalia.privatedomain.viewmodel.EditVideoCompressViewModel ViewModel);
    public abstract void setSeekListener(@Nullable com.bratalia.privatedomain.activity.EditVideoCompressActivity.VolumeSeekListener SeekListener);
    public abstract void setProgressListener(@Nullable com.bratalia.privatedomain.activity.EditVideoCompressActivity.ScrubSeekListener ProgressListener);
    /**
     * Callbacks is the only variable with a getter; the others can only be set from outside.
     */
    @Nullable
    public com.bratalia.privatedomain.activity.EditVideoCompressActivity.ClickHandler getCallbacks() {
        return mClickHandler;
    }
    public abstract void setCallbacks(@Nullable com.bratalia.privatedomain.activity.EditVideoCompressActivity.ClickHandler Callbacks);
}
