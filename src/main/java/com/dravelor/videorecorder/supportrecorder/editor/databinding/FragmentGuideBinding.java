/*
 * Gives typed access to the guide screen's LinearLayout root, the frAds FrameLayout, the guide
 * RecyclerView and the skip TextView. Callers inflate or bind once and keep this object alongside
 * the view tree. Each field then returns the same view without another id search.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handles to the views of R.layout.fragment_guide, the layout of GuideActivity.
 */
public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final RecyclerView rvGuide;

  @NonNull
  public final TextView tvSkip;

  private FragmentGuideBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frAds,
      @NonNull RecyclerView rvGuide, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.frAds = frAds;
    this.rvGuide = rvGuide;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the view tree from R.layout.fragment_guide and hands its root to bind. A layout that
   * lacks any of the three ids therefore fails here rather than later at first use.
   */
  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.rvGuide;
      // The local is typed RecyclerView, so a view with this id of another class fails with
      // ClassCastException on assignment rather than reaching the null check.
      RecyclerView rvGuide = ViewBindings.findChildViewById(rootView, id);
      if (rvGuide == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // Reached only when all three children exist. The root is then cast to LinearLayout,
      // throwing ClassCastException if the layout's top view is of another type.
      return new FragmentGuideBinding((LinearLayout) rootView, frAds, rvGuide, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
