/*
 * Binds an ImgInfo to a card with two image views: the image is loaded from imgInfo.path, and
 * iconView receives the inverse of imgInfo.gif. setImgInfo and whole-object notifications set bit
 * 0x1, while invalidateAll sets 0x2. executeBindings consumes both through the 0x3 mask, so any of
 * these refreshes both views together.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewItemImgLayoutBindingImpl extends ViewItemImgLayoutBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  public final androidx.cardview.widget.CardView mboundView0;

  public ViewItemImgLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: slot 0 is the card root, slot 1 becomes imageView and slot 2 becomes iconView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public ViewItemImgLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        );
    this.imageView.setTag(null);
    this.iconView.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets bit 0x2 so the first pass binds both views even before any ImgInfo is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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

  // variable id 20 is imgInfo
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 20 is taken. Any other id returns false and stores nothing.
    if (20 == variableId) {
      setImgInfo((com.bratalia.privatedomain.bean.ImgInfo) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setImgInfo(@Nullable com.bratalia.privatedomain.bean.ImgInfo ImgInfo) {
    // Observed under local field 0, so its notifications reach onFieldChange and can mark the
    // binding dirty.
    updateRegistration(0, ImgInfo);
    this.mImgInfo = ImgInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeImgInfo((com.bratalia.privatedomain.bean.ImgInfo) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeImgInfo(com.bratalia.privatedomain.bean.ImgInfo ImgInfo, int fieldId) {
    // field id 0 stands for a change of the whole object
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      // Only whole-object notifications (field id 0) mark the binding dirty. Other field ids
      // return false.
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a change during this pass triggers another pass
    // rather than being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.bratalia.privatedomain.bean.ImgInfo imgInfo = mImgInfo;
    java.lang.String path = null;
    boolean imgInfoGif = false;
    boolean imgInfoGifInvert = false;

    // Example: with imgInfo null, path stays null and gif is false, so loadCenterCropImage gets
    // null and iconView gets true. For an item whose isGif returns true, iconView gets false.
    if ((dirtyFlags & 0x3L) != 0) {

        if (imgInfo != null) {
          // read imgInfo.gif
          imgInfoGif = imgInfo.isGif();
          // read imgInfo.path
          path = imgInfo.getPath();
        }

        // read imgInfo.gif.invert
        imgInfoGifInvert = !imgInfoGif;
    }

    if ((dirtyFlags & 0x3L) != 0) {
      com.dalnolin.mediakit.binding.ViewBindingAdapters.loadCenterCropImage(this.imageView, path);
      com.dalnolin.mediakit.binding.ViewBindingAdapters.setInvisible(this.iconView, imgInfoGifInvert);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): imgInfo
      flag 1 (0x2L): null
    flag mapping end*/
}
