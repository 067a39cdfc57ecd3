/*
 * Binds the views of the activity_permission layout to typed fields. The inflate methods build the
 * view tree from that layout and pass its root to bind, which looks up twelve required child views
 * by id and hands them to the private constructor. Callers then reach each view through the public
 * final fields and the whole tree through getRoot. Every reference is set once at construction, so
 * a binding always points into the tree it was built from and holds no other state.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Instances come only from bind, because the constructor is private; if bind returns at all, every
 * field is non-null.
 */
public final class ActivityPermissionBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; its type is ConstraintLayout only because bind
     * casts the root to that type.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout frAds;

    public final ImageView ivPermission;

    public final LinearLayout layoutNative;

    public final RelativeLayout layoutOverlayPermission;

    public final FrameLayout layoutOverlaySwitch;

    public final RelativeLayout layoutStoragePermission;

    public final FrameLayout layoutStorageSwitch;

    public final RelativeLayout layoutToolbar;

    public final SwitchCompat swOverlayPermission;

    public final SwitchCompat swStoragePermission;

    /**
     * The layout must give this id an AppCompatButton (or a subclass); another view type makes the
     * assignment in bind fail with a ClassCastException rather than the missing-view error.
     */
    public final AppCompatButton tvGo;

    public final TextView tvMessage;

    /**
     * Stores the references without checking them, relying on bind to have rejected every null
     * first.
     */
    private ActivityPermissionBinding(ConstraintLayout rootView, FrameLayout frAds,
            ImageView ivPermission, LinearLayout layoutNative,
            RelativeLayout layoutOverlayPermission, FrameLayout layoutOverlaySwitch,
            RelativeLayout layoutStoragePermission, FrameLayout layoutStorageSwitch,
            RelativeLayout layoutToolbar, SwitchCompat swOverlayPermission,
            SwitchCompat swStoragePermission, AppCompatButton tvGo, TextView tvMessage) {
        this.rootView = rootView;
        this.frAds = frAds;
        this.ivPermission = ivPermission;
        this.layoutNative = layoutNative;
        this.layoutOverlayPermission = layoutOverlayPermission;
        this.layoutOverlaySwitch = layoutOverlaySwitch;
        this.layoutStoragePermission = layoutStoragePermission;
        this.layoutStorageSwitch = layoutStorageSwitch;
        this.layoutToolbar = layoutToolbar;
        this.swOverlayPermission = swOverlayPermission;
        this.swStoragePermission = swStoragePermission;
        this.tvGo = tvGo;
        this.tvMessage = tvMessage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityPermissionBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root gets no layout parameters
        // generated by a parent; this suits handing the root to setContentView.
        return inflate(inflater, null, false);
    }

    public static ActivityPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is always refused here and done by hand below, so the returned root is the
        // layout's own root and not the parent, while the parent (when given) still supplies
        // layout parameters.
        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        // A true flag needs a non-null parent; with parent null, addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a tree inflated elsewhere, as long as it contains every required id.
     */
    public static ActivityPermissionBinding bind(View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Lookups run in field order and the first missing id ends the block, so only one id is
        // reported even when several are absent; for example, if only tvGo and tvMessage were
        // missing, the first ten lookups succeed and the error names tvGo.
        missingId: {
            id = R.id.fr_ads;
            FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
            if (frAds == null) {
                break missingId;
            }

            id = R.id.ivPermission;
            ImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
            if (ivPermission == null) {
                break missingId;
            }

            id = R.id.layout_native;
            LinearLayout layoutNative = ViewBindings.findChildViewById(rootView, id);
            if (layoutNative == null) {
                break missingId;
            }

            id = R.id.layoutOverlayPermission;
            RelativeLayout layoutOverlayPermission = ViewBindings.findChildViewById(rootView, id);
            if (layoutOverlayPermission == null) {
                break missingId;
            }

            id = R.id.layoutOverlaySwitch;
            FrameLayout layoutOverlaySwitch = ViewBindings.findChildViewById(rootView, id);
            if (layoutOverlaySwitch == null) {
                break missingId;
            }

            id = R.id.layoutStoragePermission;
            RelativeLayout layoutStoragePermission = ViewBindings.findChildViewById(rootView, id);
            if (layoutStoragePermission == null) {
                break missingId;
            }

            id = R.id.layoutStorageSwitch;
            FrameLayout layoutStorageSwitch = ViewBindings.findChildViewById(rootView, id);
            if (layoutStorageSwitch == null) {
                break missingId;
            }

            id = R.id.layoutToolbar;
            RelativeLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbar == null) {
                break missingId;
            }

            id = R.id.swOverlayPermission;
            SwitchCompat swOverlayPermission = ViewBindings.findChildViewById(rootView, id);
            if (swOverlayPermission == null) {
                break missingId;
            }

            id = R.id.swStoragePermission;
            SwitchCompat swStoragePermission = ViewBindings.findChildViewById(rootView, id);
            if (swStoragePermission == null) {
                break missingId;
            }

            id = R.id.tvGo;
            AppCompatButton tvGo = ViewBindings.findChildViewById(rootView, id);
            if (tvGo == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, otherwise this cast throws a
            // ClassCastException after all lookups succeeded.
            return new ActivityPermissionBinding((ConstraintLayout) rootView, frAds, ivPermission,
                    layoutNative, layoutOverlayPermission, layoutOverlaySwitch,
                    layoutStoragePermission, layoutStorageSwitch, layoutToolbar,
                    swOverlayPermission, swStoragePermission, tvGo, tvMessage);
        }
        // Turns the numeric id kept from the failed lookup into a readable name of the form
        // package:id/entry, e.g. one ending in id/tvGo.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown, rather than returning a binding with a null field, so
        // a layout without a required view fails at binding time instead of at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
