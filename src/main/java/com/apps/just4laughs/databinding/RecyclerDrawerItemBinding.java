/*
 * Gives typed access to the recycler_drawer_item layout: its chatText label and its round
 * userImage, a CircleImageView from the hdodenhof library. Each overload without a component
 * passes DataBindingUtil's default component on. Only the deprecated overloads name
 * R.layout.recycler_drawer_item and call into ViewDataBinding. A subclass hands over the views
 * through the protected constructor.
 */
package com.apps.just4laughs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.apps.just4laughs.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed access to the views of recycler_drawer_item. Both fields are set once in the constructor and are non-null.
 */
public abstract class RecyclerDrawerItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView chatText;

  @NonNull
  public final CircleImageView userImage;

  protected RecyclerDrawerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView chatText, CircleImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatText = chatText;
    this.userImage = userImage;
  }

  @NonNull
  public static RecyclerDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component keeps this path the same as the four-argument overload it calls.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.recycler_drawer_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RecyclerDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row view comes back unattached for the caller to place.
    return ViewDataBinding.inflateInternal(inflater, R.layout.recycler_drawer_item, null, false, component);
  }

  public static RecyclerDrawerItemBinding bind(@NonNull View view) {
    // For a view already inflated from recycler_drawer_item; the default component matches the one
    // inflate passes.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerDrawerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from recycler_drawer_item.
    return (RecyclerDrawerItemBinding)bind(component, view, R.layout.recycler_drawer_item);
  }
}
