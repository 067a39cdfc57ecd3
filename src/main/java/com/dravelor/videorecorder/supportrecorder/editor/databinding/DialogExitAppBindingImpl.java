/*
 * Concrete binding for dialog_exit_app with no variables or expressions. The constructor collects
 * six views by slot through mapBindings, keeps the RelativeLayout root and an optional shimmer
 * include privately, and hands the ad frame and three texts to the base class. Its dirty-flag
 * methods follow ViewDataBinding's rebind cycle, but executeBindings only clears the flag because
 * nothing is bound.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravelor.videorecorder.supportrecorder.editor.R;

public class DialogExitAppBindingImpl extends DialogExitAppBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the three text views have id entries, at slots 3 to 5; slots 0 to 2 hold the root,
        // nativeAds and the included layout's view, read below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tv_quit, 4);
        sViewsWithIds.put(R.id.tv_cancel, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final AdsShimmerNativeSmallBinding mboundView1;

    public DialogExitAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array length, covering slots 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogExitAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor: nativeAds from slot 1, tvCancel from 5,
        // tvQuit from 4 and tvTitle from 3, matching the table above.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The root is kept here rather than passed to the base class; the cast requires the
        // layout's root to be a RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 2 may be null when the include is absent, and then mboundView1 stays null instead
        // of bind being called.
        this.mboundView1 = (Object) bindings[2] != null ? AdsShimmerNativeSmallBinding.bind((View) bindings[2]) : null;
        this.nativeAds.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so executeBindings runs once after
        // construction.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // Clearing to 0 is all a rebind does here; hasPendingBindings then returns false, and
            // the initial all-ones value keeps it true until this first runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
