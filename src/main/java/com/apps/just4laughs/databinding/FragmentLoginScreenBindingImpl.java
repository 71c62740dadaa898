/*
 * Concrete login screen binding. The public constructor has mapBindings place the inflated views
 * into a 16-slot array using sViewsWithIds, and the private constructor casts each slot into the
 * parent's fields. There are no variables and no observed fields. The dirty flag therefore only
 * tracks whether the initial or a requested rebind is still pending, and executeBindings clears it
 * without touching any view.
 */
package com.apps.just4laughs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentLoginScreenBindingImpl extends FragmentLoginScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so null is passed to mapBindings.
        sIncludes = null;
        // Maps view ids to slots. Slot 0, the root ConstraintLayout, and slot 1, progress, are
        // absent and are placed by mapBindings through their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.apps.just4laughs.R.id.include, 2);
        sViewsWithIds.put(com.apps.just4laughs.R.id.osmo_kids_title, 3);
        sViewsWithIds.put(com.apps.just4laughs.R.id.osmo_kids_sub_title, 4);
        sViewsWithIds.put(com.apps.just4laughs.R.id.login_rocket_image, 5);
        sViewsWithIds.put(com.apps.just4laughs.R.id.email_container, 6);
        sViewsWithIds.put(com.apps.just4laughs.R.id.email_edittext, 7);
        sViewsWithIds.put(com.apps.just4laughs.R.id.password_container, 8);
        sViewsWithIds.put(com.apps.just4laughs.R.id.password_edittext, 9);
        sViewsWithIds.put(com.apps.just4laughs.R.id.forgot_password_button, 10);
        sViewsWithIds.put(com.apps.just4laughs.R.id.login_button, 11);
        sViewsWithIds.put(com.apps.just4laughs.R.id.create_account, 12);
        sViewsWithIds.put(com.apps.just4laughs.R.id.google_login_button, 13);
        sViewsWithIds.put(com.apps.just4laughs.R.id.facebook_login_button, 14);
        sViewsWithIds.put(com.apps.just4laughs.R.id.guideline1, 15);
    }
    /**
     * The root in slot 0 has no public field in the parent, so it is kept here in order to clear
     * its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLoginScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one more than the largest slot, guideline1 at 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentLoginScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, which matches onFieldChange always returning false. The casts
        // follow the parent's alphabetical order, so createAccount comes from slot 12 and progress
        // from slot 1.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.view.View) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags used for slot lookup are cleared once the views are placed.
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        // Sets the only dirty bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 (0x1) is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings clears the flag; there is no nested
        // binding to consult.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Both arguments are ignored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever acted on.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole binding pass; no view values are set.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
