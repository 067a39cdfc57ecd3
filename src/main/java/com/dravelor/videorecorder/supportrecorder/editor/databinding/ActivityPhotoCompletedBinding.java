/*
 * Binds the activity_photo_completed layout to seven typed fields. Either inflate method builds
 * the tree without letting the inflater attach it, optionally adds it to a parent, and passes the
 * root to bind. bind looks up each required view by id, stops at the first one not found and
 * throws with its resource name; otherwise it hands all references to the private constructor.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * A binding exists only when all seven child views were found, so no field is ever null.
 */
public final class ActivityPhotoCompletedBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Declared as ImageButton while the other icons are ImageView; the layout must use a matching
     * type for this id or bind fails with a ClassCastException.
     */
    public final ImageButton ivClose;

    public final ImageView ivDeletePhoto;

    public final ImageView ivEditPhoto;

    public final ImageView ivSharePhoto;

    public final ImageView photoView;

    public final RelativeLayout toolbar;

    public final TextView tvTitle;

    private ActivityPhotoCompletedBinding(ConstraintLayout rootView, ImageButton ivClose,
            ImageView ivDeletePhoto, ImageView ivEditPhoto, ImageView ivSharePhoto,
            ImageView photoView, RelativeLayout toolbar, TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivDeletePhoto = ivDeletePhoto;
        this.ivEditPhoto = ivEditPhoto;
        this.ivSharePhoto = ivSharePhoto;
        this.photoView = photoView;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityPhotoCompletedBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent-generated layout
        // parameters.
        return inflate(inflater, null, false);
    }

    public static ActivityPhotoCompletedBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, so the returned view is always the layout root;
        // attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_photo_completed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree containing these ids, not only one from the inflate methods.
     */
    public static ActivityPhotoCompletedBinding bind(View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Checks follow field order; if, say, both photoView and tvTitle are missing, only
        // photoView is named in the exception.
        missingId: {
            id = R.id.ivClose;
            ImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivDeletePhoto;
            ImageView ivDeletePhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivDeletePhoto == null) {
                break missingId;
            }

            id = R.id.ivEditPhoto;
            ImageView ivEditPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivEditPhoto == null) {
                break missingId;
            }

            id = R.id.ivSharePhoto;
            ImageView ivSharePhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivSharePhoto == null) {
                break missingId;
            }

            id = R.id.photoView;
            ImageView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws a ClassCastException if the root view is not a ConstraintLayout.
            return new ActivityPhotoCompletedBinding((ConstraintLayout) rootView, ivClose,
                    ivDeletePhoto, ivEditPhoto, ivSharePhoto, photoView, toolbar, tvTitle);
        }
        // Converts the id of the failed lookup into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
