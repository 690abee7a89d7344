/*
 * Drives an EditVideoListLayout from an EditVideoViewModel and a VideoListListener. Setters and
 * LiveData callbacks each set one bit in mDirtyFlags and request a rebind. executeBindings reads
 * only the LiveData whose inputs changed, re-registers observers and pushes list data, listener
 * and a visibility flag to the view. Observer slot 0 holds the edit-mode LiveData and slot 1 the
 * video list, and onFieldChange maps each slot back to its dirty bit.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolin.mediakit.binding.ViewBindingAdapters;
import com.bratalia.privatedomain.activity.EditVideoActivity;
import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.bean.EditVideoInfo;
import com.bratalia.privatedomain.view.video.list.EditVideoListLayout;
import com.bratalia.privatedomain.viewmodel.EditVideoViewModel;

import java.util.ArrayList;

public class EditVideoListLayoutBindingImpl extends EditVideoListLayoutBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131362581, 1);
  }

  /**
   * Bits: 0x1 edit-mode LiveData changed, 0x2 video list changed, 0x4 view model set, 0x8 listener
   * set, 0x10 full invalidation; the constructor's invalidateAll replaces the initial -1 with
   * 0x10.
   */
  public long mDirtyFlags = -1L;

  public EditVideoListLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public EditVideoListLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2, (EditVideoListLayout) bindings[0],
        (RecyclerView) bindings[1]);
    videoList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 16;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Two ids are accepted, one for the view model and one for the listener; any other id returns
    // false.
    if (15 == variableId) {
      setViewModel((EditVideoViewModel) variable);
    } else if (3 == variableId) {
      setListener((EditVideoActivity.VideoListListener) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable EditVideoViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 4;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void setListener(@Nullable EditVideoActivity.VideoListListener listener) {
    this.mListener = listener;
    synchronized (this) {
      mDirtyFlags |= 8;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LiveData<ArrayList<EditVideoInfo>> viewModelVideoListData = null;
    EditVideoViewModel viewModel = mViewModel;
    LiveData<EditModeType> viewModelEditModeData = null;
    boolean viewModelEditModeDataNotNormal = false;
    EditModeType viewModelEditModeDataValue = null;
    EditVideoActivity.VideoListListener listener = mListener;
    ArrayList<EditVideoInfo> viewModelVideoListDataValueJavaUtilArrayListCom_sydo_privatedomain_bean_EditVideoInfoViewModelVideoListDataValue = null;

    // 0x17 is every bit except the listener's, so setting only the listener (flags 0x8) skips both
    // LiveData reads.
    if ((dirtyFlags & 0x17L) != 0) {
      // 0x15 combines an edit-mode change, a new view model and a full invalidation, each of which
      // can alter the mode value.
      if ((dirtyFlags & 0x15L) != 0) {
        if (viewModel != null) {
          // read viewModel.editModeData
          viewModelEditModeData = viewModel.getEditModeData();
        }
        // Registering the current LiveData, or null when there is no view model, swaps the
        // observer in slot 0, so later mode changes arrive through onFieldChange as bit 0x1.
        updateLiveDataRegistration(0, viewModelEditModeData);

        if (viewModelEditModeData != null) {
          // read viewModel.editModeData.getValue()
          viewModelEditModeDataValue = viewModelEditModeData.getValue();
        }

        // read viewModel.editModeData.getValue() != EditModeType.NORMAL
        viewModelEditModeDataNotNormal = (viewModelEditModeDataValue) != (EditModeType.NORMAL);
      }
      if ((dirtyFlags & 0x16L) != 0) {
        if (viewModel != null) {
          // read viewModel.videoListData
          viewModelVideoListData = viewModel.getVideoListData();
        }
        // Same for slot 1: a new view model's list LiveData replaces the old one, and a null view
        // model clears the slot.
        updateLiveDataRegistration(1, viewModelVideoListData);
        if (viewModelVideoListData != null) {
          // read viewModel.videoListData.getValue()
          viewModelVideoListDataValueJavaUtilArrayListCom_sydo_privatedomain_bean_EditVideoInfoViewModelVideoListDataValue = viewModelVideoListData.getValue();
        }
      }
    }
    // Example: a new video list (flags 0x2) passes this test but not the 0x15 or 0x18 tests, so
    // only setData runs.
    if ((dirtyFlags & 0x16L) != 0) {
      this.videoList.setData(viewModelVideoListDataValueJavaUtilArrayListCom_sydo_privatedomain_bean_EditVideoInfoViewModelVideoListDataValue);
    }
    // The listener is re-applied on its own setter or a full invalidation, never on LiveData
    // changes.
    if ((dirtyFlags & 0x18L) != 0) {
      this.videoList.setListener(listener);
    }
    if ((dirtyFlags & 0x15L) != 0) {
      // the list is only shown in the normal mode
      ViewBindingAdapters.setGone(this.videoList, viewModelEditModeDataNotNormal);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // The casts follow the slots used in updateLiveDataRegistration: 0 is the edit-mode
        // LiveData and 1 is the video list.
        return onEditModeChanged((MutableLiveData<EditModeType>) object, fieldId);
      case 1:
        return onVideoListChanged((MutableLiveData<ArrayList<EditVideoInfo>>) object, fieldId);
    }
    return false;
  }

  public final boolean onEditModeChanged(MutableLiveData<EditModeType> modeData, int fieldId) {
    // Only a report with field id 0 counts; anything else returns false and leaves the flags
    // alone.
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  public final boolean onVideoListChanged(MutableLiveData<ArrayList<EditVideoInfo>> videoListData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    return true;
  }
}
