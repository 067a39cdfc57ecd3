/*
 * Gives the player screen typed fields for its back button, edit image, ad frame, player view and
 * title. inflate builds the tree and calls bind. bind finds each view by id in declaration order
 * and returns the binding once all five are present; otherwise it throws naming the first missing
 * id.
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
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Typed handles to the views of R.layout.activity_video_player. The resize and orientation
 * buttons are looked up by id from the window's root view instead.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * The top view, returned from getRoot so the whole tree can be attached.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFinish;

  @NonNull
  public final ImageView editVideo;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private; bind supplies every argument after checking it non-null.
   */
  private ActivityVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFinish, @NonNull ImageView editVideo, @NonNull FrameLayout frAds,
      @NonNull PlayerView playerView, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.editVideo = editVideo;
    this.frAds = frAds;
    this.playerView = playerView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent false keeps the parent's layout params without attaching; the add
    // below happens only on request.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view, e.g.
    // R.id.playerView when only the player is absent.
    missingId: {
      id = R.id.btnFinish;
      ImageButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.editVideo;
      ImageView editVideo = ViewBindings.findChildViewById(rootView, id);
      if (editVideo == null) {
        break missingId;
      }

      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The view with this id must be an ExoPlayer PlayerView, or the typed assignment throws
      // ClassCastException.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new ActivityVideoPlayerBinding((LinearLayout) rootView, btnFinish, editVideo, frAds,
          playerView, txtTitle);
    }
    // The resource name of the first missing id, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
