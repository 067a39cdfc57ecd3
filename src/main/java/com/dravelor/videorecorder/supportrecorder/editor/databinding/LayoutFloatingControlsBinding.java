/*
 * Holds typed references to the floating recording controls layout: a FrameLayout root with a
 * Lottie animation, several ImageButtons, a chronometer and two containers. Either inflate
 * overload creates the view tree and passes it to bind, which finds each child by ID and builds
 * the holder. Callers can also call bind directly on a view already inflated from the same layout.
 * A missing child stops binding with a NullPointerException naming its ID, so no instance ever has
 * a null field.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dravelor.videorecorder.supportrecorder.editor.R;

public final class LayoutFloatingControlsBinding implements ViewBinding {
  /**
   * Reached only through getRoot; it is typed as FrameLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final RelativeLayout btnControls;

  @NonNull
  public final ImageButton btnHome;

  @NonNull
  public final ImageButton btnResume;

  @NonNull
  public final ImageButton btnScreenShot;

  @NonNull
  public final ImageButton btnStopRecording;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LinearLayout layoutControls;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private LayoutFloatingControlsBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull RelativeLayout btnControls,
      @NonNull ImageButton btnHome, @NonNull ImageButton btnResume,
      @NonNull ImageButton btnScreenShot, @NonNull ImageButton btnStopRecording,
      @NonNull Chronometer chronometer, @NonNull LinearLayout layoutControls) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnControls = btnControls;
    this.btnHome = btnHome;
    this.btnResume = btnResume;
    this.btnScreenShot = btnScreenShot;
    this.btnStopRecording = btnStopRecording;
    this.chronometer = chronometer;
    this.layoutControls = layoutControls;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is false, so the inflater can still build layout
    // params from it. Attaching is done by addView below, only when asked, and that step needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_floating_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingControlsBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out and report its ID.
    int id;
    // The labeled block lets each failed lookup jump to the error code below with id still set to
    // the failed ID. Lookups run in field order, so if btnHome and chronometer are both missing,
    // the loop stops at btnHome and only btnHome is reported.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btnControls;
      RelativeLayout btnControls = ViewBindings.findChildViewById(rootView, id);
      if (btnControls == null) {
        break missingId;
      }

      id = R.id.btnHome;
      ImageButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnResume;
      ImageButton btnResume = ViewBindings.findChildViewById(rootView, id);
      if (btnResume == null) {
        break missingId;
      }

      id = R.id.btnScreenShot;
      ImageButton btnScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (btnScreenShot == null) {
        break missingId;
      }

      id = R.id.btnStopRecording;
      ImageButton btnStopRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnStopRecording == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.layoutControls;
      LinearLayout layoutControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new LayoutFloatingControlsBinding((FrameLayout) rootView, animationView, btnControls,
          btnHome, btnResume, btnScreenShot, btnStopRecording, chronometer, layoutControls);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
