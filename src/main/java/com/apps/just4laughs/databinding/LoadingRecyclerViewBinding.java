/*
 * Binds the four views of the loading_recycler_view layout: an outer and an inner
 * ConstraintLayout, a Lottie animation view and a circular user image. A binding is created by
 * inflating that layout or by binding an existing root view. Each overload forwards to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same resource id, and the
 * variants without a component take DataBindingUtil's default component.
 */
package com.apps.just4laughs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.apps.just4laughs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class LoadingRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout chatContainer;

  @NonNull
  public final ConstraintLayout chatItem1;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final CircleImageView userImage;

  /**
   * Receives views the subclass has already located. The two ConstraintLayout parameters must stay
   * in this order, since swapping them would still compile.
   */
  protected LoadingRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout chatContainer, ConstraintLayout chatItem1,
      LottieAnimationView lottieAnimationView, CircleImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatContainer = chatContainer;
    this.chatItem1 = chatItem1;
    this.lottieAnimationView = lottieAnimationView;
    this.userImage = userImage;
  }

  /**
   * If attachToRoot is true the inflated view is added to root; a null root means no layout params
   * from a parent.
   */
  @NonNull
  public static LoadingRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoadingRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoadingRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.loading_recycler_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LoadingRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.loading_recycler_view, null, false, component);
  }

  /**
   * The view should be the root of loading_recycler_view; the default component is supplied here.
   */
  public static LoadingRecyclerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoadingRecyclerViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Downcast from the base type returned by the library bind.
    return (LoadingRecyclerViewBinding)bind(component, view, R.layout.loading_recycler_view);
  }
}
