/*
 * Binds the nav_header layout. The constructor maps the inflated tree into slots and passes the
 * title text view, the recycler view and the root to the superclass. It then schedules one pass
 * that has nothing to set.
 */
package com.apps.just4laughs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;

/**
 * There are no variables or observed fields, so a rebind only clears the dirty flags.
 */
public class NavHeaderBindingImpl extends NavHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root; app_name takes slot 1 and avatars_recycler_view slot 2, matching the
    // casts in the constructor.
    sViewsWithIds.put(R.id.app_name, 1);
    sViewsWithIds.put(R.id.avatars_recycler_view, 2);
  }

  /**
   * Starts with all bits set, so the binding counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public NavHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus the two views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NavHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (RecyclerView) bindings[2], (ConstraintLayout) bindings[0]);
    // Clears the layout tag on the root once mapBindings has read it; setRootTag then ties this
    // binding to the root view.
    this.includedLayout.setTag(null);
    setRootTag(root);
    // Schedules the first pass, which only zeroes the flags.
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
    // Accepts any id without storing anything, since the layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
