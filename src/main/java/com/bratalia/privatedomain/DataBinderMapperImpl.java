/*
 * Turns a layout id and its inflated root view into the matching binding: it checks the root's
 * tag, builds the binding class name from the layout's resource name, and creates the class by
 * reflection. getLayoutId goes the other way, from a tag to the R.layout id. getDataBinder throws
 * on failure, while getLayoutId and convertBrIdToString answer 0 or null.
 */
package com.bratalia.privatedomain;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a layout to its binding: the root of layout {@code x_y} carries the tag {@code layout/x_y_0}
 * and is bound by {@code databinding.XYBindingImpl}.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    String name = view.getResources().getResourceEntryName(layoutId);
    // A tag passes only if it names this exact layout with suffix _0.
    if (!tag.equals("layout/" + name + "_0")) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    StringBuilder className = new StringBuilder(getClass().getPackage().getName()).append(".databinding.");
    // Each underscore-separated part is capitalised and joined, so activity_edit_video gives
    // com.bratalia.privatedomain.databinding.ActivityEditVideoBindingImpl.
    for (String part : name.split("_")) {
      className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    try {
      // getConstructor finds only a public (DataBindingComponent, View) constructor. A missing
      // class or constructor becomes an IllegalStateException that names the layout.
      return (ViewDataBinding) Class.forName(className.append("BindingImpl").toString())
          .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No binding for layout " + name, e);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Index 7 skips "layout/" and dropping 2 characters removes "_0", so layout/activity_main_0
      // reads the static field R.layout.activity_main. A missing field gives 0.
      return R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id of 18 gives viewModel, while 19 or a negative id gives null.
    return localId >= 0 && localId < BR.NAMES.length ? BR.NAMES[localId] : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
