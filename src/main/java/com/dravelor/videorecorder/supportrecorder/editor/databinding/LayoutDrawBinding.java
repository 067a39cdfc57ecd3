/*
 * Wraps the inflated draw layout, whose root is a FrameLayout holding a single DrawingView. Both
 * inflate overloads end in bind. bind looks the canvas up by id and throws with its resource name
 * when it is absent, so a binding never holds a null view.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.DrawingView;
import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handle to the canvas of R.layout.layout_draw.
 */
public final class LayoutDrawBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DrawingView drawingView;

  private LayoutDrawBinding(@NonNull FrameLayout rootView, @NonNull DrawingView drawingView) {
    this.rootView = rootView;
    this.drawingView = drawingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, so whoever
    // adds the root later sets its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, so bind always receives
    // the layout root and not the parent. The root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.layout_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.drawingView;
      DrawingView drawingView = ViewBindings.findChildViewById(rootView, id);
      if (drawingView == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top element must stay a FrameLayout or
      // this throws ClassCastException.
      return new LayoutDrawBinding((FrameLayout) rootView, drawingView);
    }
    // Turns the numeric id of the missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
