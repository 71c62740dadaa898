/*
 * Holds the five views of the incoming_message layout: two nested ConstraintLayouts, the message
 * text, the timestamp and a circular user image. A binding is created by inflating the layout or
 * by binding a view already inflated from it. All overloads resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.incoming_message. The
 * overloads without a component pass DataBindingUtil's default one.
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

import com.apps.just4laughs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class IncomingMessageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout chatContainer;

  @NonNull
  public final ConstraintLayout chatItem;

  @NonNull
  public final AppCompatTextView chatText;

  @NonNull
  public final AppCompatTextView timestamp;

  @NonNull
  public final CircleImageView userImage;

  /**
   * chatText and timestamp share a type, and chatContainer and chatItem share another, so callers
   * must keep this parameter order or the fields swap silently.
   */
  protected IncomingMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout chatContainer, ConstraintLayout chatItem, AppCompatTextView chatText,
      AppCompatTextView timestamp, CircleImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatContainer = chatContainer;
    this.chatItem = chatItem;
    this.chatText = chatText;
    this.timestamp = timestamp;
    this.userImage = userImage;
  }

  /**
   * With attachToRoot true the result is already added to root; otherwise root only supplies
   * layout params.
   */
  @NonNull
  public static IncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncomingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached for the caller to add.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.incoming_message, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static IncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.incoming_message, null, false, component);
  }

  /**
   * The view passed in is expected to be the root of incoming_message.
   */
  public static IncomingMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncomingMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's ViewDataBinding result to this type.
    return (IncomingMessageBinding)bind(component, view, R.layout.incoming_message);
  }
}
