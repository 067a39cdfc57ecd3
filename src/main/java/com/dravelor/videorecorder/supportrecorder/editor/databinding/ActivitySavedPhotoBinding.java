/*
 * Binds the activity_saved_photo layout to nine typed fields: a banner container, edit, finish and
 * home controls, a MaterialCardView, a preview image, a View with the id shimmer, a toolbar and a
 * title. The inflate methods create the tree without letting the inflater attach it, optionally
 * add it to a parent, and pass the root to bind. bind checks each id in field order, throws naming
 * the first missing view, and otherwise stores all references through the private constructor. The
 * field set and lookup order match ActivitySavedBinding; only the inflated layout differs.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * An instance exists only after all nine views were found, so callers never need null checks on
 * its fields.
 */
public final class ActivitySavedPhotoBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout banner;

    /**
     * Declared as TextView, so the layout's view for btn_edit_other must be a TextView or a
     * subclass, or bind fails with a ClassCastException.
     */
    public final TextView btnEditOther;

    public final ImageButton btnFinish;

    public final ImageView btnHome;

    public final MaterialCardView cardPlayerView;

    public final ImageView imgPre;

    /**
     * Declared as View, so this lookup accepts any view type carrying the id.
     */
    public final View shimmer;

    public final RelativeLayout toolbar;

    public final TextView txtTitle;

    private ActivitySavedPhotoBinding(ConstraintLayout rootView, FrameLayout banner,
            TextView btnEditOther, ImageButton btnFinish, ImageView btnHome,
            MaterialCardView cardPlayerView, ImageView imgPre, View shimmer, RelativeLayout toolbar,
            TextView txtTitle) {
        this.rootView = rootView;
        this.banner = banner;
        this.btnEditOther = btnEditOther;
        this.btnFinish = btnFinish;
        this.btnHome = btnHome;
        this.cardPlayerView = cardPlayerView;
        this.imgPre = imgPre;
        this.shimmer = shimmer;
        this.toolbar = toolbar;
        this.txtTitle = txtTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivitySavedPhotoBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, suiting setContentView.
        return inflate(inflater, null, false);
    }

    public static ActivitySavedPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is always refused here, so the returned view is the layout root rather than
        // the parent.
        View root = inflater.inflate(R.layout.activity_saved_photo, parent, false);
        // attachToParent true is only valid with a non-null parent, as addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also binds a tree inflated elsewhere, as long as every required id is present with a
     * compatible type.
     */
    public static ActivitySavedPhotoBinding bind(View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Checks follow field order, so if banner and txtTitle are both missing, the first check
        // fails and only banner is named.
        missingId: {
            id = R.id.banner;
            FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.btn_edit_other;
            TextView btnEditOther = ViewBindings.findChildViewById(rootView, id);
            if (btnEditOther == null) {
                break missingId;
            }

            id = R.id.btnFinish;
            ImageButton btnFinish = ViewBindings.findChildViewById(rootView, id);
            if (btnFinish == null) {
                break missingId;
            }

            id = R.id.btnHome;
            ImageView btnHome = ViewBindings.findChildViewById(rootView, id);
            if (btnHome == null) {
                break missingId;
            }

            id = R.id.cardPlayerView;
            MaterialCardView cardPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (cardPlayerView == null) {
                break missingId;
            }

            id = R.id.imgPre;
            ImageView imgPre = ViewBindings.findChildViewById(rootView, id);
            if (imgPre == null) {
                break missingId;
            }

            id = R.id.shimmer;
            View shimmer = ViewBindings.findChildViewById(rootView, id);
            if (shimmer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // This cast requires the root itself to be a ConstraintLayout and throws a
            // ClassCastException otherwise.
            return new ActivitySavedPhotoBinding((ConstraintLayout) rootView, banner, btnEditOther,
                    btnFinish, btnHome, cardPlayerView, imgPre, shimmer, toolbar, txtTitle);
        }
        // Resolves the id kept from the failed lookup to its package:id/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
