/*
 * Base type for the outgoing audio message row. It exposes the Lottie animation, the play and stop
 * icons and the timestamp as public fields. Its static inflate and bind entry points all end in
 * the shared data-binding code with the layout id R.layout.outgoing_audio_message.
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

import com.airbnb.lottie.LottieAnimationView;
import com.apps.just4laughs.R;

/**
 * Typed access to the views of outgoing_audio_message. All four fields are set once in the constructor and are non-null.
 */
public abstract class OutgoingAudioMessageBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final AppCompatImageView playAudio;

  @NonNull
  public final AppCompatImageView stopAudio;

  @NonNull
  public final AppCompatTextView timestamp;

  /**
   * The parameter order fixes which view lands in which field. The subclass must pass its casts in
   * this same order.
   */
  protected OutgoingAudioMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieAnimation, AppCompatImageView playAudio, AppCompatImageView stopAudio, AppCompatTextView timestamp) {
    // The local field count tells the base class how many observable slots to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieAnimation = lottieAnimation;
    this.playAudio = playAudio;
    this.stopAudio = stopAudio;
    this.timestamp = timestamp;
  }

  @NonNull
  public static OutgoingAudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OutgoingAudioMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OutgoingAudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the layout and returns its binding. The generic return type makes the cast
    // implicit, so it holds only because the mapper builds an OutgoingAudioMessageBindingImpl for
    // this layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.outgoing_audio_message, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OutgoingAudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.outgoing_audio_message, null, false, component);
  }

  /**
   * Binds a view that was inflated without data binding. Its root must carry the
   * layout/outgoing_audio_message_0 tag, or the mapper throws.
   */
  public static OutgoingAudioMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OutgoingAudioMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from outgoing_audio_message.
    return (OutgoingAudioMessageBinding)bind(component, view, R.layout.outgoing_audio_message);
  }
}
