/*
 * Inflates bottom_sheet_video_menu and exposes its four action buttons (delete, edit, rename,
 * share) under a LinearLayout root. The two inflate overloads both end in bind, which checks each
 * required child by id and either returns a populated holder or throws naming the missing id.
 * After that, the instance only hands out the stored views, and getRoot returns the view to place
 * in a container or dialog.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

public final class BottomSheetVideoMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDeleteVideo;

  @NonNull
  public final AppCompatButton btnEditVideo;

  @NonNull
  public final AppCompatButton btnRenameVideo;

  @NonNull
  public final AppCompatButton btnShareVideo;

  private BottomSheetVideoMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDeleteVideo, @NonNull AppCompatButton btnEditVideo,
      @NonNull AppCompatButton btnRenameVideo, @NonNull AppCompatButton btnShareVideo) {
    this.rootView = rootView;
    this.btnDeleteVideo = btnDeleteVideo;
    this.btnEditVideo = btnEditVideo;
    this.btnRenameVideo = btnRenameVideo;
    this.btnShareVideo = btnShareVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetVideoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and does not attach, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetVideoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when parent is given; the parent only shapes the
    // root's layout params, and attaching is done by hand so bind gets the layout's own root.
    View root = inflater.inflate(R.layout.bottom_sheet_video_menu, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetVideoMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path while id holds the
    // id just looked up; e.g. if only btnShareVideo is missing, the first three lookups succeed
    // and id is R.id.btnShareVideo.
    missingId: {
      id = R.id.btnDeleteVideo;
      AppCompatButton btnDeleteVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteVideo == null) {
        break missingId;
      }

      id = R.id.btnEditVideo;
      AppCompatButton btnEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditVideo == null) {
        break missingId;
      }

      id = R.id.btnRenameVideo;
      AppCompatButton btnRenameVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameVideo == null) {
        break missingId;
      }

      id = R.id.btnShareVideo;
      AppCompatButton btnShareVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnShareVideo == null) {
        break missingId;
      }

      // Construction happens only once all four lookups succeed. The cast needs a LinearLayout
      // root, or it throws ClassCastException.
      return new BottomSheetVideoMenuBinding((LinearLayout) rootView, btnDeleteVideo, btnEditVideo,
          btnRenameVideo, btnShareVideo);
    }
    // The numeric id is turned into its resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
