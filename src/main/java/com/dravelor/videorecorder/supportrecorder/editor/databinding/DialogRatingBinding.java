/*
 * Gives typed access to the rating dialog: the FrameLayout root, the rate and not-now TextViews,
 * the mood ImageView and the RatingBar. Instances come only from bind, reached directly or through
 * either inflate overload. Each instance holds the same view objects for its whole life, since all
 * fields are final.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handles to the views of R.layout.dialog_rating.
 */
public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnRate;

  @NonNull
  public final ImageView ivMood;

  @NonNull
  public final RatingBar ratingView;

  @NonNull
  public final TextView tvNotNow;

  /**
   * Private so that every instance passes through bind's checks; the references are stored as
   * given, with no lookups of its own.
   */
  private DialogRatingBinding(@NonNull FrameLayout rootView, @NonNull TextView btnRate,
      @NonNull ImageView ivMood, @NonNull RatingBar ratingView, @NonNull TextView tvNotNow) {
    this.rootView = rootView;
    this.btnRate = btnRate;
    this.ivMood = ivMood;
    this.ratingView = ratingView;
    this.tvNotNow = tvNotNow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      // Adds the root to parent itself instead of asking the inflater to attach, so the value
      // passed to bind is the new root, never the parent. A null parent with attachToParent true
      // throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Four lookups share the single id variable. Each sets id before searching, so the failure
    // path below can report which lookup came back empty.
    missingId: {
      id = R.id.btnRate;
      TextView btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.ivMood;
      ImageView ivMood = ViewBindings.findChildViewById(rootView, id);
      if (ivMood == null) {
        break missingId;
      }

      id = R.id.ratingView;
      RatingBar ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.tvNotNow;
      TextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNow == null) {
        break missingId;
      }

      return new DialogRatingBinding((FrameLayout) rootView, btnRate, ivMood, ratingView, tvNotNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
