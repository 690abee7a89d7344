/*
 * Shows the StitchViewModel's bitmap list, together with the adapter listener, in the screen's
 * RecyclerView through ViewBindingAdapters.showStitchList. Flag 0 marks a showList change, 1 a new
 * listener, 2 a new view model and 3 a full refresh. executeBindings copies and clears the flags
 * under lock. It re-fetches and re-observes showList when flags 0, 2 or 3 are set, and then calls
 * showStitchList.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.BR;
import com.bratalia.privatedomain.R;

public class ActivityStitchBindingImpl extends ActivityStitchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Toolbar and export button have no expressions, so these entries put them in slots 2 and 3.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.stitch_toolbar, 2);
    sViewsWithIds.put(R.id.stitch_save, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final androidx.recyclerview.widget.RecyclerView mboundView1;

  public ActivityStitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: root 0, RecyclerView 1, toolbar 2, export button 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityStitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the showList live data, registered as id 0.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[3]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is inside both masks 0xd and 0xf, so a full refresh re-reads the list and redraws
        // it.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.adapterListener == variableId) {
      setAdapterListener((com.bratalia.privatedomain.adapter.StitchAdapter.OnStitchActionListener) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((com.bratalia.privatedomain.viewmodel.StitchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAdapterListener(@Nullable com.bratalia.privatedomain.adapter.StitchAdapter.OnStitchActionListener AdapterListener) {
    this.mAdapterListener = AdapterListener;
    synchronized(this) {
      // 0x2 is outside 0xd, so a new listener does not re-fetch showList; it is only inside the
      // 0xf test.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.adapterListener);
    super.requestRebind();
  }
  public void setViewModel(@Nullable com.bratalia.privatedomain.viewmodel.StitchViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 is inside 0xd, so a new view model makes showList be fetched and re-observed.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only registration id 0 exists; any other id is reported as unhandled.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelShowList((androidx.lifecycle.MutableLiveData<java.util.ArrayList<android.graphics.Bitmap>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelShowList(androidx.lifecycle.MutableLiveData<java.util.ArrayList<android.graphics.Bitmap>> ViewModelShowList, int fieldId) {
    // Only whole-object changes set flag 0; other field ids return false.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and cleared in one lock so changes arriving during the pass trigger
    // another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.bratalia.privatedomain.adapter.StitchAdapter.OnStitchActionListener adapterListener = mAdapterListener;
    java.util.ArrayList<android.graphics.Bitmap> viewModelShowListGetValue = null;
    com.bratalia.privatedomain.viewmodel.StitchViewModel viewModel = mViewModel;
    androidx.lifecycle.MutableLiveData<java.util.ArrayList<android.graphics.Bitmap>> viewModelShowList = null;

    // 0xd is flags 0, 2 and 3.
    if ((dirtyFlags & 0xdL) != 0) {
      if (viewModel != null) {
        // read viewModel.showList
        viewModelShowList = viewModel.getShowList();
      }
      // Registration is refreshed even with a null view model, so the observer follows the current
      // showList.
      updateLiveDataRegistration(0, viewModelShowList);
      if (viewModelShowList != null) {
        // read viewModel.showList.getValue()
        viewModelShowListGetValue = viewModelShowList.getValue();
      }
    }
    // batch finished
    if ((dirtyFlags & 0xfL) != 0) {
      // api target 1
      com.dalnolin.mediakit.binding.ViewBindingAdapters.showStitchList(this.mboundView1, viewModelShowListGetValue, adapterListener);
    }
  }
  // Listener Stub Implementations
  // callback impls
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.showList
      flag 1 (0x2L): adapterListener
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
