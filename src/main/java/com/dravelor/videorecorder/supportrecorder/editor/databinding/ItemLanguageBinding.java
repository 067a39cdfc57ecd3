/*
 * Gives typed access to one language row: the LinearLayout root, the checked and flag ImageViews,
 * a LottieAnimationView and the name TextView. bind checks four children by id in order and takes
 * the root itself for layoutRoot. Only then does it construct the binding, and either inflate
 * overload funnels into it. All references are final, so they stay fixed for the binding's life.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handles to the views of R.layout.item_language. The root row is also held as layoutRoot.
 */
public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView tvName;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChecked,
      @NonNull ImageView ivFlag, @NonNull LinearLayout layoutRoot,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.ivFlag = ivFlag;
    this.layoutRoot = layoutRoot;
    this.lottieAnimationView = lottieAnimationView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so the returned root is the row itself. Passing
    // parent lets the row's XML layout params be built for the parent's type.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.ivChecked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.ivFlag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      // Taken from the root by cast, so no null check is needed and no id can be reported for it.
      // A root that is not a LinearLayout throws ClassCastException here, before
      // lottieAnimationView and tvName are checked.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.lottieAnimationView;
      // The local's type forces a cast on assignment, so a view with this id that is not a
      // LottieAnimationView throws ClassCastException rather than counting as missing.
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it cannot fail, since the same cast for
      // layoutRoot already passed.
      return new ItemLanguageBinding((LinearLayout) rootView, ivChecked, ivFlag, layoutRoot,
          lottieAnimationView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
