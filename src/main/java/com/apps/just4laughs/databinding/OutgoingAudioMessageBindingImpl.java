/*
 * Concrete binding for the outgoing audio message row. mapBindings collects the root and the four
 * views with ids into a five-slot array. The constructor casts them into the superclass fields and
 * keeps the root. invalidateAll then queues one pass that only resets the dirty flags.
 */
package com.apps.just4laughs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.apps.just4laughs.R;

/**
 * There are no variables or observed fields, so a rebind only clears the dirty flags.
 */
public class OutgoingAudioMessageBindingImpl extends OutgoingAudioMessageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers follow this order, not the superclass field order: play 1, stop 2, animation 3,
    // timestamp 4.
    sViewsWithIds.put(R.id.play_audio, 1);
    sViewsWithIds.put(R.id.stop_audio, 2);
    sViewsWithIds.put(R.id.lottie_animation, 3);
    sViewsWithIds.put(R.id.timestamp, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public OutgoingAudioMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private OutgoingAudioMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts reorder the slots into the superclass parameter order, so bindings[3], the
    // animation, goes first. Swapping an index would put a view in the wrong field or fail the
    // cast.
    super(bindingComponent, root, 0, (LottieAnimationView) bindings[3], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[4]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the layout tag that mapBindings has already read.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Queues executeBindings rather than running it now.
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
    // Returns true for any id, even though there is nothing to store.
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
