/*
 * Concrete binding for incoming_audio_message. The public constructor maps the hierarchy into an
 * eight-slot array through the id table, and the private constructor hands each slot to the
 * matching field in the superclass. A dirty flag under the instance lock tracks pending rebinds:
 * invalidateAll sets it and schedules a rebind, and executeBindings only clears it.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class IncomingAudioMessageBindingImpl extends IncomingAudioMessageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is reserved for the root, so the seven ids fill slots 1 to 7.
    sViewsWithIds.put(R.id.user_image, 1);
    sViewsWithIds.put(R.id.chat_container, 2);
    sViewsWithIds.put(R.id.chat_item, 3);
    sViewsWithIds.put(R.id.play_audio, 4);
    sViewsWithIds.put(R.id.stop_audio, 5);
    sViewsWithIds.put(R.id.lottie_animation, 6);
    sViewsWithIds.put(R.id.timestamp, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;
  /**
   * All bits start set, so a pending rebind is reported from construction onwards.
   */
  private long mDirtyFlags = -1L;;

  public IncomingAudioMessageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 = the root in slot 0 plus the seven id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private IncomingAudioMessageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are reordered to the superclass parameter order. For example, slot 6
    // (lottie_animation) goes third, and slot 1 (user_image) goes last.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[3], (LottieAnimationView) bindings[6], (AppCompatImageView) bindings[4], (AppCompatImageView) bindings[5], (AppCompatTextView) bindings[7], (CircleImageView) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Drops the tag used to find the root during mapping; setRootTag then attaches this binding to
    // the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Setting the flag before requestRebind lets the scheduled pass see work pending.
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
    // Accepts any id without storing a value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no field change ever triggers a rebind.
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
