/*
 * Gives typed access to twelve views of the fragment_avatars_screen layout. These include a
 * toolbar, a list, text inputs, a button and a progress container. A subclass finds the views in
 * the inflated tree and hands them to the constructor, which keeps them in final fields. The
 * static inflate and bind overloads that are not deprecated add
 * DataBindingUtil.getDefaultComponent(). They then delegate to the deprecated overloads, which
 * pass R.layout.fragment_avatars_screen to ViewDataBinding.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentAvatarsScreenBinding extends ViewDataBinding {
  /**
   * Typed as RecyclerView, so this field holds the list widget itself, not an adapter object.
   */
  @NonNull
  public final RecyclerView avatarGridAdapter;

  @NonNull
  public final ConstraintLayout avatarsContainer;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final TextInputLayout emailEdittext;

  @NonNull
  public final MaterialButton goButton;

  @NonNull
  public final AppCompatTextView hintText;

  /**
   * Held only as a plain View, so views nested under it are not exposed as typed fields here.
   */
  @NonNull
  public final View include;

  @NonNull
  public final TextInputEditText nameEditText;

  /**
   * A FrameLayout, so showing or hiding the progress area goes through its visibility as a whole.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final ConstraintLayout topToolbar;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * Parameters follow the alphabetical order of the field names, not their position in the layout.
   * avatarsContainer, emailContainer and topToolbar share the ConstraintLayout type, and hintText
   * and userName share AppCompatTextView. Swapping two of these compiles without error but wires
   * the wrong view to the field.
   */
  protected FragmentAvatarsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView avatarGridAdapter, ConstraintLayout avatarsContainer,
      AppCompatImageView backButton, ConstraintLayout emailContainer,
      TextInputLayout emailEdittext, MaterialButton goButton, AppCompatTextView hintText,
      View include, TextInputEditText nameEditText, FrameLayout progress,
      ConstraintLayout topToolbar, AppCompatTextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarGridAdapter = avatarGridAdapter;
    this.avatarsContainer = avatarsContainer;
    this.backButton = backButton;
    this.emailContainer = emailContainer;
    this.emailEdittext = emailEdittext;
    this.goButton = goButton;
    this.hintText = hintText;
    this.include = include;
    this.nameEditText = nameEditText;
    this.progress = progress;
    this.topToolbar = topToolbar;
    this.userName = userName;
  }

  @NonNull
  public static FragmentAvatarsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated screen is added to root. With false it is only measured
    // against root's layout parameters, which is the usual choice inside a fragment's view
    // creation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAvatarsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAvatarsScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAvatarsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_avatars_screen and returns the binding class that the library
    // picks for that layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_avatars_screen, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAvatarsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_avatars_screen, null, false, component);
  }

  @Deprecated
  public static FragmentAvatarsScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_avatars_screen layout.
    return (FragmentAvatarsScreenBinding)bind(component, view, R.layout.fragment_avatars_screen);
  }
}
