/*
 * Binds the layout R.layout.fragment_video_and_photo, whose root is a ConstraintLayout, to typed
 * references for its back button, tab layout, toolbar, ViewPager2 and the frAds and layoutNative
 * containers. inflate builds the view tree and passes it to bind; callers that inflated the layout
 * themselves may call bind directly. bind checks the ids in field order and throws on the first
 * one that is missing, so a returned binding holds only non-null views.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * All references are final and set once, so a new inflation needs a new binding.
 */
public final class FragmentVideoAndPhotoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final FrameLayout frAds;

    @NonNull
    public final LinearLayout layoutNative;

    /**
     * Not looked up by id. It is the root itself, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final ViewPager2 viewpager;

    private FragmentVideoAndPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
            @NonNull FrameLayout frAds, @NonNull LinearLayout layoutNative, @NonNull ConstraintLayout main,
            @NonNull TabLayout tabLayout, @NonNull RelativeLayout toolbar, @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.frAds = frAds;
        this.layoutNative = layoutNative;
        this.main = main;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoAndPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoAndPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching the view, so it returns the layout root itself.
        // parent only supplies layout params, and attaching happens through addView below.
        View root = inflater.inflate(R.layout.fragment_video_and_photo, parent, false);
        // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout whose descendants carry each id. Only the first missing
     * id is reported.
     */
    @NonNull
    public static FragmentVideoAndPhotoBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // id is set before each lookup, so after a break it names the view that could not be
            // found.
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.fr_ads;
            FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
            if (frAds == null) {
                break missingId;
            }

            id = R.id.layout_native;
            LinearLayout layoutNative = ViewBindings.findChildViewById(rootView, id);
            if (layoutNative == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after the
            // btnBack, fr_ads and layout_native lookups have already succeeded.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // The root is cast once more for rootView, so rootView and main refer to one object.
            return new FragmentVideoAndPhotoBinding((ConstraintLayout) rootView, btnBack, frAds, layoutNative, main,
                    tabLayout, toolbar, viewpager);
        }
        // Reached only by a break; getResourceName gives the id's package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
