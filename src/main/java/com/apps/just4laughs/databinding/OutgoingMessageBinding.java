/*
 * Gives typed access to the chatText and timestamp views of the outgoing_message layout. The
 * overloads without a component pass DataBindingUtil's default component on. Only the deprecated
 * overloads name R.layout.outgoing_message and call into ViewDataBinding. A subclass supplies the
 * views through the protected constructor.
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

/**
 * Typed access to the views of outgoing_message. Both fields are set once in the constructor and are non-null.
 */
public abstract class OutgoingMessageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView chatText;

  @NonNull
  public final AppCompatTextView timestamp;

  protected OutgoingMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView chatText, AppCompatTextView timestamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatText = chatText;
    this.timestamp = timestamp;
  }

  @NonNull
  public static OutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so this overload inflates the same way as the component-taking
    // one it calls.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OutgoingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.outgoing_message, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root comes back detached, for the caller
    // to add to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.outgoing_message, null, false, component);
  }

  public static OutgoingMessageBinding bind(@NonNull View view) {
    // Looks up the binding for a view already inflated from outgoing_message, with the same
    // default component that inflate uses.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OutgoingMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from outgoing_message.
    return (OutgoingMessageBinding)bind(component, view, R.layout.outgoing_message);
  }
}
