/*
 * Holds the views of a photo card row: a MaterialCardView root containing a menu button, a
 * thumbnail image and an item container. The inflate overloads build the row and pass it to bind.
 * bind resolves the three children by ID and throws a NullPointerException naming the first one
 * missing. Passing a parent with attachToParent false lets the inflater derive layout params from
 * that parent without adding the row to it.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dravelor.videorecorder.supportrecorder.editor.R;

public final class RowCardPhotoBinding implements ViewBinding {
  /**
   * Card root, reached through getRoot; bind casts the given view to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final RelativeLayout layoutItem;

  private RowCardPhotoBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnMenu,
      @NonNull ImageView imgThumbnail, @NonNull RelativeLayout layoutItem) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.imgThumbnail = imgThumbnail;
    this.layoutItem = layoutItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCardPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCardPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params. addView
    // below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_card_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCardPhotoBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out and report its ID.
    int id;
    // Order is btnMenu, imgThumbnail, layoutItem. If imgThumbnail and layoutItem are both absent,
    // only imgThumbnail is reported, because the first failed lookup breaks out.
    missingId: {
      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutItem;
      RelativeLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      return new RowCardPhotoBinding((MaterialCardView) rootView, btnMenu, imgThumbnail,
          layoutItem);
    }
    // Only reached from a break, so id is the ID of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
