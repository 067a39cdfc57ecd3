/*
 * Gives typed access to the ShimmerFrameLayout root of the native-ad placeholder layout. inflate
 * builds the tree, and bind wraps its root after a null check.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelor.videorecorder.supportrecorder.editor.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding for the native-ad placeholder included by the exit dialog. It has no ID'd children, so
 * only the root is held.
 */
public final class AdsShimmerNativeSmallBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  private AdsShimmerNativeSmallBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsShimmerNativeSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsShimmerNativeSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; attaching happens below, only on
    // request.
    View root = inflater.inflate(R.layout.ads_shimmer_native_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsShimmerNativeSmallBinding bind(@NonNull View rootView) {
    // With no children to find, the only failure left is a null root, reported with the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a ShimmerFrameLayout.
    return new AdsShimmerNativeSmallBinding((ShimmerFrameLayout) rootView);
  }
}
