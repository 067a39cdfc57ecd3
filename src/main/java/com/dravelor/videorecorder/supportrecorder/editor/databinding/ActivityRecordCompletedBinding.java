/*
 * Binds the activity_record_completed layout, which holds a player view from the ExoPlayer UI
 * library plus toolbar, action and ad containers, to nine typed fields. The inflate methods create
 * the tree, attach it to a parent only when asked, and pass its root to bind. bind resolves every
 * required view by id in a fixed order, throwing on the first absent one, and otherwise builds the
 * binding through the private constructor; getRoot then returns the same root.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Every field is final and non-null once an instance exists, since only bind calls the constructor
 * and it checks each lookup first.
 */
public final class ActivityRecordCompletedBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout frAds;

    public final ImageButton ivClose;

    public final ImageView ivDeleteVideo;

    public final ImageView ivEditVideo;

    public final ImageView ivShareVideo;

    /**
     * Requires the layout's view with this id to be a PlayerView or a subclass; a different type
     * fails the assignment in bind with a ClassCastException.
     */
    public final PlayerView playerView;

    public final RelativeLayout rlAds;

    public final RelativeLayout toolbar;

    public final TextView tvTitle;

    private ActivityRecordCompletedBinding(ConstraintLayout rootView, FrameLayout frAds,
            ImageButton ivClose, ImageView ivDeleteVideo, ImageView ivEditVideo,
            ImageView ivShareVideo, PlayerView playerView, RelativeLayout rlAds,
            RelativeLayout toolbar, TextView tvTitle) {
        this.rootView = rootView;
        this.frAds = frAds;
        this.ivClose = ivClose;
        this.ivDeleteVideo = ivDeleteVideo;
        this.ivEditVideo = ivEditVideo;
        this.ivShareVideo = ivShareVideo;
        this.playerView = playerView;
        this.rlAds = rlAds;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityRecordCompletedBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and no attachment, which suits passing the root to
        // setContentView.
        return inflate(inflater, null, false);
    }

    public static ActivityRecordCompletedBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view the layout root even when a parent is supplied;
        // the parent then only provides layout parameters.
        View root = inflater.inflate(R.layout.activity_record_completed, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a tree from any source as long as it contains all nine ids with compatible view
     * types.
     */
    public static ActivityRecordCompletedBinding bind(View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // The lookup order decides which id is reported: if fr_ads and rl_ads are both missing,
        // the first check fails and the error names fr_ads only.
        missingId: {
            id = R.id.fr_ads;
            FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
            if (frAds == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivDeleteVideo;
            ImageView ivDeleteVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteVideo == null) {
                break missingId;
            }

            id = R.id.ivEditVideo;
            ImageView ivEditVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivEditVideo == null) {
                break missingId;
            }

            id = R.id.ivShareVideo;
            ImageView ivShareVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivShareVideo == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.rl_ads;
            RelativeLayout rlAds = ViewBindings.findChildViewById(rootView, id);
            if (rlAds == null) {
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

            // The root view must itself be a ConstraintLayout, or this cast throws after all nine
            // lookups pass.
            return new ActivityRecordCompletedBinding((ConstraintLayout) rootView, frAds, ivClose,
                    ivDeleteVideo, ivEditVideo, ivShareVideo, playerView, rlAds, toolbar, tvTitle);
        }
        // getResourceName maps the stored numeric id back to a package:id/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here with a NullPointerException means a layout lacking a required view is
        // caught when binding, not when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
