/*
 * Concrete binding for bottom_sheet_permission that declares no variables or expressions. Its
 * constructor collects the layout's views into an indexed array via mapBindings, passes them to
 * the base constructor by slot, and wraps an optional included shimmer layout. The dirty-flag
 * methods take part in ViewDataBinding's rebind cycle, but with nothing bound, executeBindings
 * only resets the flag.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravelor.videorecorder.supportrecorder.editor.R;

public class BottomSheetPermissionBindingImpl extends BottomSheetPermissionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 to 2 are not in this table; they
        // are read below as the root ConstraintLayout, the frAds FrameLayout and the included
        // layout's view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlePermission, 3);
        sViewsWithIds.put(R.id.icClose, 4);
        sViewsWithIds.put(R.id.llTab, 5);
        sViewsWithIds.put(R.id.storage, 6);
        sViewsWithIds.put(R.id.btnRecord, 7);
        sViewsWithIds.put(R.id.viewLine, 8);
        sViewsWithIds.put(R.id.img_per, 9);
        sViewsWithIds.put(R.id.text, 10);
        sViewsWithIds.put(R.id.llTextPer, 11);
        sViewsWithIds.put(R.id.textPer, 12);
        sViewsWithIds.put(R.id.swStoragePermission, 13);
        sViewsWithIds.put(R.id.layout_native, 14);
    }
    @Nullable
    private final LayoutShimerNativeSmallMediaBinding mboundView1;

    public BottomSheetPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length, covering slots 0 through 14; 14 is the highest index put in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BottomSheetPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot read for each argument must match the id's entry in the table above; for
        // example btnRecord comes from slot 7 because R.id.btnRecord was put at 7.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[8]
            );
        // Clears the tags of the two views that have no table entry, once mapping is done.
        this.bottomSheet.setTag(null);
        this.frAds.setTag(null);
        // The included layout is optional: if slot 2 is null, mboundView1 stays null instead of
        // bind being called.
        this.mboundView1 = (Object) bindings[2] != null ? LayoutShimerNativeSmallMediaBinding.bind((View) bindings[2]) : null;
        // setRootTag records this binding on the root view so the binding can be found again from
        // that view.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables that would need flags of their
                // own.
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
        // No observable fields are registered (local field count 0), so a field change never
        // reports that a rebind is needed.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply; resetting the flags to 0 makes hasPendingBindings
            // return false, and the all-ones starting value keeps it true until this first runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
