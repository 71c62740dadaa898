/*
 * Declares the login screen's views as public final fields and the static ways to obtain an
 * instance. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_login_screen, and every bind overload ends in ViewDataBinding.bind with that
 * same layout. The views themselves are found by FragmentLoginScreenBindingImpl, whose private
 * constructor feeds this constructor. Callers read the fields directly after inflating or binding.
 */
package com.apps.just4laughs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.apps.just4laughs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentLoginScreenBinding extends ViewDataBinding {
  /**
   * Each field is assigned once in the constructor and cannot be reassigned afterwards.
   */
  @NonNull
  public final AppCompatTextView createAccount;

  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final TextInputLayout emailEdittext;

  @NonNull
  public final MaterialButton facebookLoginButton;

  @NonNull
  public final AppCompatTextView forgotPasswordButton;

  @NonNull
  public final MaterialButton googleLoginButton;

  @NonNull
  public final Guideline guideline1;

  /**
   * Typed only as View, so callers must cast it to use anything more specific.
   */
  @NonNull
  public final View include;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final AppCompatImageView loginRocketImage;

  @NonNull
  public final AppCompatTextView osmoKidsSubTitle;

  @NonNull
  public final AppCompatTextView osmoKidsTitle;

  @NonNull
  public final ConstraintLayout passwordContainer;

  @NonNull
  public final TextInputLayout passwordEdittext;

  @NonNull
  public final FrameLayout progress;

  /**
   * The view parameters arrive in alphabetical field order, and the subclass's casts follow that
   * order. _localFieldCount goes to the base class as the number of observed fields, which the
   * subclass passes as 0.
   */
  protected FragmentLoginScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView createAccount, ConstraintLayout emailContainer,
      TextInputLayout emailEdittext, MaterialButton facebookLoginButton,
      AppCompatTextView forgotPasswordButton, MaterialButton googleLoginButton, Guideline guideline1,
      View include, MaterialButton loginButton, AppCompatImageView loginRocketImage,
      AppCompatTextView osmoKidsSubTitle, AppCompatTextView osmoKidsTitle,
      ConstraintLayout passwordContainer, TextInputLayout passwordEdittext, FrameLayout progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createAccount = createAccount;
    this.emailContainer = emailContainer;
    this.emailEdittext = emailEdittext;
    this.facebookLoginButton = facebookLoginButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.googleLoginButton = googleLoginButton;
    this.guideline1 = guideline1;
    this.include = include;
    this.loginButton = loginButton;
    this.loginRocketImage = loginRocketImage;
    this.osmoKidsSubTitle = osmoKidsSubTitle;
    this.osmoKidsTitle = osmoKidsTitle;
    this.passwordContainer = passwordContainer;
    this.passwordEdittext = passwordEdittext;
    this.progress = progress;
  }

  @NonNull
  public static FragmentLoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, which is null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If root is given but attachToRoot is false, root still supplies layout parameters for the
    // inflated view without becoming its parent.
    return ViewDataBinding.<FragmentLoginScreenBinding>inflateInternal(inflater, R.layout.fragment_login_screen, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentLoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginScreenBinding>inflateInternal(inflater, R.layout.fragment_login_screen, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_login_screen, using the default component.
   */
  public static FragmentLoginScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The base method returns a ViewDataBinding chosen by the layout id, and the cast narrows it
    // to this type.
    return (FragmentLoginScreenBinding)bind(component, view, R.layout.fragment_login_screen);
  }
}
