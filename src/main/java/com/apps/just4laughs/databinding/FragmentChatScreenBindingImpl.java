/*
 * Binds the chat screen layout. The public constructor has mapBindings place the inflated views
 * into a 31-slot array using the two static tables, and the private constructor casts each slot
 * into the parent's typed fields. The nav header is a separate NavHeaderBinding inside this one,
 * so invalidation, pending checks, lifecycle owner and execution are forwarded to it. mDirtyFlags,
 * guarded by synchronized(this), is set by invalidateAll and by nav header change events and
 * cleared by executeBindings. executeBindings writes nothing to views of its own, so each pass
 * only drives the nav header.
 */
package com.apps.just4laughs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentChatScreenBindingImpl extends FragmentChatScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 3, the LinearLayout kept as mboundView3, holds an included nav_header layout whose
        // binding goes into slot 5 and is later cast to NavHeaderBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(3, 
            new String[] {"nav_header"},
            new int[] {5},
            new int[] {com.apps.just4laughs.R.layout.nav_header});
        // Maps view ids to slots. Slots 0 to 3 are absent because mapBindings places those views
        // by their layout tags, and slot 5 comes from sIncludes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.apps.just4laughs.R.id.include, 4);
        sViewsWithIds.put(com.apps.just4laughs.R.id.top_toolbar, 6);
        sViewsWithIds.put(com.apps.just4laughs.R.id.back_button, 7);
        sViewsWithIds.put(com.apps.just4laughs.R.id.user_image, 8);
        sViewsWithIds.put(com.apps.just4laughs.R.id.user_name, 9);
        sViewsWithIds.put(com.apps.just4laughs.R.id.home_button, 10);
        sViewsWithIds.put(com.apps.just4laughs.R.id.clear_chat_button, 11);
        sViewsWithIds.put(com.apps.just4laughs.R.id.refreshLayout, 12);
        sViewsWithIds.put(com.apps.just4laughs.R.id.recyclerViewGpt, 13);
        sViewsWithIds.put(com.apps.just4laughs.R.id.edittext_container, 14);
        sViewsWithIds.put(com.apps.just4laughs.R.id.idTILQuery, 15);
        sViewsWithIds.put(com.apps.just4laughs.R.id.idEdtQuery, 16);
        sViewsWithIds.put(com.apps.just4laughs.R.id.white_container, 17);
        sViewsWithIds.put(com.apps.just4laughs.R.id.send_button_new, 18);
        sViewsWithIds.put(com.apps.just4laughs.R.id.idIVSend, 19);
        sViewsWithIds.put(com.apps.just4laughs.R.id.img_mic_container, 20);
        sViewsWithIds.put(com.apps.just4laughs.R.id.image_button_view, 21);
        sViewsWithIds.put(com.apps.just4laughs.R.id.image_button, 22);
        sViewsWithIds.put(com.apps.just4laughs.R.id.mic_button_view, 23);
        sViewsWithIds.put(com.apps.just4laughs.R.id.mic_button, 24);
        sViewsWithIds.put(com.apps.just4laughs.R.id.record_view, 25);
        sViewsWithIds.put(com.apps.just4laughs.R.id.record_button, 26);
        sViewsWithIds.put(com.apps.just4laughs.R.id.send_button, 27);
        sViewsWithIds.put(com.apps.just4laughs.R.id.vertical_barrier_send, 28);
        sViewsWithIds.put(com.apps.just4laughs.R.id.overlapped_bottom, 29);
        sViewsWithIds.put(com.apps.just4laughs.R.id.nav_view, 30);
    }
    /**
     * Slot 3 has no public field in the parent, so it is held here in order to clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public FragmentChatScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is one more than the largest slot, nav_view at 30, so every index used below fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentChatScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the nav header binding handled
        // in onFieldChange. The casts follow the parent's parameter order, so backButton comes
        // from slot 7 and drawerLayout from slot 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (com.apps.just4laughs.databinding.NavHeaderBinding) bindings[5]
            , (com.google.android.material.navigation.NavigationView) bindings[30]
            , (android.widget.FrameLayout) bindings[29]
            , (com.devlomi.record_view.RecordButton) bindings[26]
            , (com.devlomi.record_view.RecordView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[18]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[28]
            , (android.widget.LinearLayout) bindings[17]
            );
        // These views were located by their tags, and each tag is cleared once the view is placed.
        this.drawerLayout.setTag(null);
        this.mainContent.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        // Marks navLayout as contained in this binding, so its rebind requests pass up here and
        // executeBindings runs it through executeBindingsOn.
        setContainedBinding(this.navLayout);
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        // Sets the initial dirty state and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 1 (0x2) stands for a full refresh. The nav header keeps its dirty state in its own
        // binding, so it is invalidated separately.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        navLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (navLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        navLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavLayout((com.apps.just4laughs.databinding.NavHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavLayout(com.apps.just4laughs.databinding.NavHeaderBinding NavLayout, int fieldId) {
        // field id 0 stands for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    // Only a whole-object change sets bit 0 and returns true, which makes the base
                    // class request a rebind. A single-property change returns false and marks
                    // nothing here.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the nav header runs, so a change that arrives during the
            // pass sets a bit again rather than being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(navLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): NavLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
