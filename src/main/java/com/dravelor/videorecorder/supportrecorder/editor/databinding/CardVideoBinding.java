/*
 * Inflates the card_video layout and keeps references to the seven children of its
 * MaterialCardView root, covering the thumbnail, name and duration/size texts, the menu button,
 * and two RelativeLayout containers plus a FrameLayout with ad-related ids. Inflation always goes
 * through bind, which resolves the children in a fixed order and stops at the first one missing.
 * The returned holder is then used to fill or toggle those views, with getRoot giving the card
 * itself.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dravelor.videorecorder.supportrecorder.editor.R;

public final class CardVideoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final FrameLayout frAdsItem;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final RelativeLayout layoutAds;

  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final TextView txtDurationSize;

  @NonNull
  public final TextView txtName;

  private CardVideoBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnMenu,
      @NonNull FrameLayout frAdsItem, @NonNull ImageView imgThumbnail,
      @NonNull RelativeLayout layoutAds, @NonNull RelativeLayout layoutItem,
      @NonNull TextView txtDurationSize, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.frAdsItem = frAdsItem;
    this.imgThumbnail = imgThumbnail;
    this.layoutAds = layoutAds;
    this.layoutItem = layoutItem;
    this.txtDurationSize = txtDurationSize;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the card is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating into parent with attachToRoot false yields params from parent but keeps the card
    // as the returned root; attaching, when requested, is a separate step.
    View root = inflater.inflate(R.layout.card_video, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup either continues or leaves this block with id set to the failing id; if
    // imgThumbnail is missing, btnMenu and frAdsItem have already been found and id is
    // R.id.imgThumbnail.
    missingId: {
      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.frAdsItem;
      FrameLayout frAdsItem = ViewBindings.findChildViewById(rootView, id);
      if (frAdsItem == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      // layoutAds and layoutItem have the same type, so only their ids tell them apart; swapping
      // the ids in the layout would swap these fields without any error.
      id = R.id.layoutAds;
      RelativeLayout layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }

      id = R.id.layoutItem;
      RelativeLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.txtDurationSize;
      TextView txtDurationSize = ViewBindings.findChildViewById(rootView, id);
      if (txtDurationSize == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a MaterialCardView; any other root type throws
      // ClassCastException.
      return new CardVideoBinding((MaterialCardView) rootView, btnMenu, frAdsItem, imgThumbnail,
          layoutAds, layoutItem, txtDurationSize, txtName);
    }
    // Reached only from a break; the id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
