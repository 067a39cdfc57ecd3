/*
 * Gives typed access to the brush size sheet: its LinearLayout root, the preview ImageView and the
 * SeekBar. Both inflate overloads end in bind, the only path that builds an instance. bind either
 * finds every required child or throws, naming the first missing id.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handles to the views of R.layout.bottom_sheet_brush_size, the brush size dialog.
 */
public final class BottomSheetBrushSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBrushPreview;

  @NonNull
  public final SeekBar seekBarBrushSize;

  private BottomSheetBrushSizeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBrushPreview, @NonNull SeekBar seekBarBrushSize) {
    this.rootView = rootView;
    this.imgBrushPreview = imgBrushPreview;
    this.seekBarBrushSize = seekBarBrushSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBrushSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBrushSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because inflating with attach true would return the parent rather
    // than the new root. Passing the parent still lets the inflater give the root layout params of
    // the parent's type.
    View root = inflater.inflate(R.layout.bottom_sheet_brush_size, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBrushSizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.imgBrushPreview;
      ImageView imgBrushPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgBrushPreview == null) {
        break missingId;
      }

      id = R.id.seekBarBrushSize;
      SeekBar seekBarBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrushSize == null) {
        break missingId;
      }

      return new BottomSheetBrushSizeBinding((LinearLayout) rootView, imgBrushPreview,
          seekBarBrushSize);
    }
    // id still holds the last id tried, so if imgBrushPreview is found but seekBarBrushSize is
    // not, the message names seekBarBrushSize.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
