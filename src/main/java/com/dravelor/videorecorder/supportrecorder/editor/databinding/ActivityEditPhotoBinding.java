/*
 * Holds the photo screen's views as typed fields, found once by id. Instances come only from bind.
 * inflate builds the view tree and passes its root to bind, which either returns a binding with
 * every field non-null or throws naming the first missing id. getRoot hands back the top view so
 * the whole tree can be placed.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handles to the views of R.layout.activity_edit_photo, the photo preview before the crop.
 */
public final class ActivityEditPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imagePreView;

  @NonNull
  public final ImageView ivEditVideo;

  @NonNull
  public final TextView titleName;

  /**
   * Private, so that every instance goes through bind's checks.
   */
  private ActivityEditPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull FrameLayout frAds, @NonNull ImageView imagePreView, @NonNull ImageView ivEditVideo,
      @NonNull TextView titleName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.frAds = frAds;
    this.imagePreView = imagePreView;
    this.ivEditVideo = ivEditVideo;
    this.titleName = titleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the real parent but attachToParent false lets the parent supply layout params
    // without adding the view yet.
    View root = inflater.inflate(R.layout.activity_edit_photo, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in field order. A missing view breaks out with id still holding its id, so the
    // error names the first gap. For example, it names frAds when both frAds and titleName are
    // absent.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.imagePreView;
      ImageView imagePreView = ViewBindings.findChildViewById(rootView, id);
      if (imagePreView == null) {
        break missingId;
      }

      id = R.id.ivEditVideo;
      ImageView ivEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivEditVideo == null) {
        break missingId;
      }

      id = R.id.titleName;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityEditPhotoBinding((LinearLayout) rootView, btnBack, frAds, imagePreView,
          ivEditVideo, titleName);
    }
    // getResourceName gives the package:type/entry form, so a missing titleName reports a name
    // ending in id/titleName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
