/*
 * Binds the activity_saved layout to nine typed fields, among them a MaterialCardView, a banner
 * container and a plain View under the id shimmer. Inflating goes through the three-argument
 * inflate, which never lets the inflater attach, adds the root to a parent only when asked, and
 * delegates to bind. bind finds each required view by id in field order, throws naming the first
 * one absent, and otherwise builds the binding. ActivitySavedPhotoBinding has the same fields and
 * lookups and differs only in the layout resource it inflates.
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
 * Only bind creates instances, after every lookup succeeded, so all nine fields are non-null.
 */
public final class ActivitySavedBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout banner;

    public final TextView btnEditOther;

    public final ImageButton btnFinish;

    public final ImageView btnHome;

    public final MaterialCardView cardPlayerView;

    public final ImageView imgPre;

    /**
     * Typed as plain View, so any view type with this id satisfies the lookup; the other fields
     * require their declared type or a subclass.
     */
    public final View shimmer;

    public final RelativeLayout toolbar;

    public final TextView txtTitle;

    private ActivitySavedBinding(ConstraintLayout rootView, FrameLayout banner,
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

    public static ActivitySavedBinding inflate(LayoutInflater inflater) {
        // No parent, so the root is not attached and gets no parent-generated layout parameters.
        return inflate(inflater, null, false);
    }

    public static ActivitySavedBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach, so the result is always the layout root; attaching
        // is done by hand below.
        View root = inflater.inflate(R.layout.activity_saved, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on an already inflated tree, provided all nine ids are present.
     */
    public static ActivitySavedBinding bind(View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Lookups stop at the first absent id; for example, with btnHome and imgPre both missing,
        // the exception names only btnHome.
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

            // A root that is not a ConstraintLayout makes this cast throw a ClassCastException.
            return new ActivitySavedBinding((ConstraintLayout) rootView, banner, btnEditOther,
                    btnFinish, btnHome, cardPlayerView, imgPre, shimmer, toolbar, txtTitle);
        }
        // Turns the numeric id of the failed lookup into its package:id/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
