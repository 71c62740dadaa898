/*
 * Concrete binding for fragment_avatars_screen. The constructor has mapBindings fill a 13-slot
 * array from the view tree, casts each slot into the parent's typed fields and registers itself on
 * the root view. Dirty-flag handling works as in the avatar item binding: invalidateAll sets the
 * flag and schedules a rebind, and executeBindings only clears it.
 */
package com.apps.just4laughs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.apps.just4laughs.R;

public class FragmentAvatarsScreenBindingImpl extends FragmentAvatarsScreenBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 2 to 12 are found by view id. Slot 0 (the root) and slot 1 (progress) have no entry here
   * and are located by their binding tags, which is why 13 slots are requested.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.include, 2);
    sViewsWithIds.put(R.id.top_toolbar, 3);
    sViewsWithIds.put(R.id.user_name, 4);
    sViewsWithIds.put(R.id.back_button, 5);
    sViewsWithIds.put(R.id.avatars_container, 6);
    sViewsWithIds.put(R.id.avatar_grid_adapter, 7);
    sViewsWithIds.put(R.id.hint_text, 8);
    sViewsWithIds.put(R.id.email_container, 9);
    sViewsWithIds.put(R.id.email_edittext, 10);
    sViewsWithIds.put(R.id.name_edit_text, 11);
    sViewsWithIds.put(R.id.go_button, 12);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // all bits set: everything starts dirty
  private long mDirtyFlags = -1L;

  public FragmentAvatarsScreenBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FragmentAvatarsScreenBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from parameter order; for example, avatarGridAdapter comes from slot 7
    // and progress from slot 1. A cast here fails at runtime if a view in the layout changes type
    // without its slot changing to match.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (com.google.android.material.textfield.TextInputLayout) bindings[10]
        , (com.google.android.material.button.MaterialButton) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (android.view.View) bindings[2]
        , (com.google.android.material.textfield.TextInputEditText) bindings[11]
        , (android.widget.FrameLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the binding tag that let mapBindings find progress, so the view's tag is free
    // afterwards.
    this.progress.setTag(null);
    // Stores this binding on the root so it can be looked up from the root view later.
    setRootTag(root);
    // Marks the binding dirty at once so the first scheduled rebind runs.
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
    // The flag is read under the same lock that invalidateAll and executeBindings use when they
    // write it.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change can schedule a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Leaves hasPendingBindings false until invalidateAll is called again.
      mDirtyFlags = 0;
    }
  }
}
