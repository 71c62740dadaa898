/*
 * Gives typed access to the fragment_chat_screen layout through thirty final fields. Twenty-nine
 * are views: a drawer with a navigation view, a toolbar, a refreshable list, a shimmer
 * placeholder, text input, record widgets and several image buttons. The thirtieth, navLayout, is
 * the binding of a nested layout. A subclass finds each view and passes it to the constructor,
 * which only stores it. The static inflate and bind overloads that are not deprecated add
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones. Those pass
 * R.layout.fragment_chat_screen to ViewDataBinding.
 */
package com.apps.just4laughs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.just4laughs.R;
import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentChatScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView clearChatButton;

  /**
   * Typed as DrawerLayout, so calls that open or close its drawers need no cast.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout edittextContainer;

  @NonNull
  public final MaterialButton homeButton;

  @NonNull
  public final TextInputEditText idEdtQuery;

  @NonNull
  public final AppCompatImageView idIVSend;

  @NonNull
  public final TextInputLayout idTILQuery;

  @NonNull
  public final AppCompatImageView imageButton;

  @NonNull
  public final LinearLayout imageButtonView;

  @NonNull
  public final ConstraintLayout imgMicContainer;

  /**
   * Held only as a plain View; views nested under it are not exposed as typed fields.
   */
  @NonNull
  public final View include;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final AppCompatImageView micButton;

  @NonNull
  public final LinearLayout micButtonView;

  /**
   * Unlike every other field this is a binding object, not a view. Reach the nested layout's views
   * through its own fields, and its root view through getRoot().
   */
  @NonNull
  public final NavHeaderBinding navLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final FrameLayout overlappedBottom;

  @NonNull
  public final RecordButton recordButton;

  @NonNull
  public final RecordView recordView;

  @NonNull
  public final RecyclerView recyclerViewGpt;

  /**
   * Typed as SwipeRefreshLayout, so its refresh listener and refreshing state are set through this
   * field.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatImageView sendButton;

  @NonNull
  public final LinearLayout sendButtonNew;

  /**
   * Typed as ShimmerFrameLayout, so its shimmer animation can be started and stopped through this
   * field.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ConstraintLayout topToolbar;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * A ConstraintLayout helper that lines views up against the views it references. It is a View
   * but draws nothing itself.
   */
  @NonNull
  public final Barrier verticalBarrierSend;

  @NonNull
  public final LinearLayout whiteContainer;

  /**
   * Parameters follow the alphabetical order of the field names. Six share AppCompatImageView,
   * five LinearLayout and four ConstraintLayout, so two swapped arguments of the same type still
   * compile but wire the wrong views.
   */
  protected FragmentChatScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, AppCompatImageView clearChatButton, DrawerLayout drawerLayout,
      ConstraintLayout edittextContainer, MaterialButton homeButton, TextInputEditText idEdtQuery,
      AppCompatImageView idIVSend, TextInputLayout idTILQuery, AppCompatImageView imageButton,
      LinearLayout imageButtonView, ConstraintLayout imgMicContainer, View include,
      ConstraintLayout mainContent, AppCompatImageView micButton, LinearLayout micButtonView,
      NavHeaderBinding navLayout, NavigationView navView, FrameLayout overlappedBottom,
      RecordButton recordButton, RecordView recordView, RecyclerView recyclerViewGpt,
      SwipeRefreshLayout refreshLayout, AppCompatImageView sendButton, LinearLayout sendButtonNew,
      ShimmerFrameLayout shimmerLayout, ConstraintLayout topToolbar, CircleImageView userImage,
      AppCompatTextView userName, Barrier verticalBarrierSend, LinearLayout whiteContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.clearChatButton = clearChatButton;
    this.drawerLayout = drawerLayout;
    this.edittextContainer = edittextContainer;
    this.homeButton = homeButton;
    this.idEdtQuery = idEdtQuery;
    this.idIVSend = idIVSend;
    this.idTILQuery = idTILQuery;
    this.imageButton = imageButton;
    this.imageButtonView = imageButtonView;
    this.imgMicContainer = imgMicContainer;
    this.include = include;
    this.mainContent = mainContent;
    this.micButton = micButton;
    this.micButtonView = micButtonView;
    this.navLayout = navLayout;
    this.navView = navView;
    this.overlappedBottom = overlappedBottom;
    this.recordButton = recordButton;
    this.recordView = recordView;
    this.recyclerViewGpt = recyclerViewGpt;
    this.refreshLayout = refreshLayout;
    this.sendButton = sendButton;
    this.sendButtonNew = sendButtonNew;
    this.shimmerLayout = shimmerLayout;
    this.topToolbar = topToolbar;
    this.userImage = userImage;
    this.userName = userName;
    this.verticalBarrierSend = verticalBarrierSend;
    this.whiteContainer = whiteContainer;
  }

  @NonNull
  public static FragmentChatScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view
    // must be added by the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentChatScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChatScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChatScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_chat_screen; the binding class returned is the one the library
    // registers for that layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_screen, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentChatScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat_screen, null, false, component);
  }

  @Deprecated
  public static FragmentChatScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_chat_screen layout.
    return (FragmentChatScreenBinding)bind(component, view, R.layout.fragment_chat_screen);
  }
}
