/*
 * Exposes the seven views of the incoming_audio_message layout as final, non-null fields: the
 * outer and inner containers, a Lottie animation view, the play and stop image views, the
 * timestamp text and a circular user image. A binding is created by inflating that layout or by
 * binding an existing root view. Each overload reaches ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout resource, and the overloads without a component supply
 * DataBindingUtil's default one.
 */
package com.apps.just4laughs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.apps.just4laughs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class IncomingAudioMessageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout chatContainer;

  @NonNull
  public final ConstraintLayout chatItem;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final AppCompatImageView playAudio;

  @NonNull
  public final AppCompatImageView stopAudio;

  @NonNull
  public final AppCompatTextView timestamp;

  @NonNull
  public final CircleImageView userImage;

  /**
   * The subclass passes the views in this parameter order rather than in its slot order. The two
   * ConstraintLayout parameters, and likewise the two AppCompatImageView parameters, would compile
   * if swapped, so the argument order must match the fields exactly.
   */
  protected IncomingAudioMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout chatContainer, ConstraintLayout chatItem,
      LottieAnimationView lottieAnimation, AppCompatImageView playAudio,
      AppCompatImageView stopAudio, AppCompatTextView timestamp, CircleImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatContainer = chatContainer;
    this.chatItem = chatItem;
    this.lottieAnimation = lottieAnimation;
    this.playAudio = playAudio;
    this.stopAudio = stopAudio;
    this.timestamp = timestamp;
    this.userImage = userImage;
  }

  /**
   * When attachToRoot is true the inflated view is added to root; with a null root the layout's
   * own layout params are not applied.
   */
  @NonNull
  public static IncomingAudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncomingAudioMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncomingAudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.incoming_audio_message, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static IncomingAudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.incoming_audio_message, null, false, component);
  }

  /**
   * The view must be the root of incoming_audio_message; the default component is filled in here.
   */
  public static IncomingAudioMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncomingAudioMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The downcast is needed because the library bind returns the base ViewDataBinding.
    return (IncomingAudioMessageBinding)bind(component, view, R.layout.incoming_audio_message);
  }
}
