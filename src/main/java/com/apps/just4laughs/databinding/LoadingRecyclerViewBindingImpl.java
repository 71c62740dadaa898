/*
 * Concrete binding for loading_recycler_view. Construction maps the hierarchy once into a
 * five-slot array and casts the slots into the superclass fields. A single dirty flag, read and
 * written under the instance lock, signals a pending rebind: invalidateAll sets it and requests a
 * rebind, and executeBindings resets it without changing any view.
 */
package com.apps.just4laughs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.apps.just4laughs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoadingRecyclerViewBindingImpl extends LoadingRecyclerViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 holds the root, so the four ids take slots 1 to 4.
    sViewsWithIds.put(R.id.user_image, 1);
    sViewsWithIds.put(R.id.chat_container, 2);
    sViewsWithIds.put(R.id.chat_item1, 3);
    sViewsWithIds.put(R.id.lottieAnimationView, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;
  /**
   * Every bit set at start, so a rebind counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;;

  public LoadingRecyclerViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 = the root plus four id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LoadingRecyclerViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots go out in parameter order: slot 4, the Lottie view, third, and slot 1, the user image,
    // last.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[3], (LottieAnimationView) bindings[4], (CircleImageView) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's mapping tag; setRootTag then stores this binding on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any variable id is accepted and nothing is kept.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed field exists, matching the local field count of 0 passed to super.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flag ends the batch; no view is touched.
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
