/*
 * Provides typed access to three views of the nav_header layout: the app name text, the avatars
 * RecyclerView and a ConstraintLayout held as includedLayout. A binding comes either from
 * inflating nav_header or from binding a view already inflated from it. Every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.nav_header. The overloads
 * without a component pass DataBindingUtil's default one.
 */
package com.apps.just4laughs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;

public abstract class NavHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView appName;

  @NonNull
  public final RecyclerView avatarsRecyclerView;

  @NonNull
  public final ConstraintLayout includedLayout;

  /**
   * Each parameter has a distinct type, so a misplaced argument fails to compile rather than
   * swapping fields.
   */
  protected NavHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView appName, RecyclerView avatarsRecyclerView,
      ConstraintLayout includedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appName = appName;
    this.avatarsRecyclerView = avatarsRecyclerView;
    this.includedLayout = includedLayout;
  }

  /**
   * attachToRoot true adds the inflated header to root; a null root leaves the layout params
   * unset.
   */
  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, leaving the header detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nav_header, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nav_header, null, false, component);
  }

  /**
   * The view must be the root of nav_header; the default component is filled in here.
   */
  public static NavHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The library bind returns ViewDataBinding, so the result is cast to this type.
    return (NavHeaderBinding)bind(component, view, R.layout.nav_header);
  }
}
