/*
 * Gives typed access to the three views of the avatar_grid_item layout. The static inflate and
 * bind methods create a binding for that layout, or attach one to an existing view, and the
 * constructor keeps the three view references in final fields. The overloads that are not
 * deprecated only add DataBindingUtil.getDefaultComponent(). They then pass the call to the
 * deprecated overloads, which are the only place the layout id appears.
 */
package com.apps.just4laughs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.apps.just4laughs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AvatarGridItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView avatarName;

  @NonNull
  public final AppCompatImageView infoButton;

  @NonNull
  public final CircleImageView maleProfile;

  /**
   * Subclasses pass in views already found in the inflated tree. _localFieldCount is how many
   * observable fields the subclass watches for changes.
   */
  protected AvatarGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView avatarName, AppCompatImageView infoButton, CircleImageView maleProfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarName = avatarName;
    this.infoButton = infoButton;
    this.maleProfile = maleProfile;
  }

  @NonNull
  public static AvatarGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // parameters and the caller must add the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AvatarGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static AvatarGridItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AvatarGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.avatar_grid_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AvatarGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached and
    // gets no layout parameters from a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.avatar_grid_item, null, false, component);
  }

  @Deprecated
  public static AvatarGridItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an avatar_grid_item layout, because the binding
    // class is chosen by that layout id.
    return (AvatarGridItemBinding)bind(component, view, R.layout.avatar_grid_item);
  }
}
