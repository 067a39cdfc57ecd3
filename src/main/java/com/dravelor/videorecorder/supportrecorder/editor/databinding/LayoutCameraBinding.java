/*
 * Gives typed access to the camera overlay layout: the FrameLayout root, the cancel and switch
 * ImageButtons and the CameraX PreviewView. Both inflate overloads end in bind, which resolves the
 * three children by id and builds the binding only when all are found. Otherwise it throws
 * NullPointerException with the missing id's resource name.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handles to the views of R.layout.layout_camera, the camera bubble overlay.
 */
public final class LayoutCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCancelCamera;

  @NonNull
  public final ImageButton btnSwitchCamera;

  @NonNull
  public final PreviewView cameraPreview;

  private LayoutCameraBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnCancelCamera,
      @NonNull ImageButton btnSwitchCamera, @NonNull PreviewView cameraPreview) {
    this.rootView = rootView;
    this.btnCancelCamera = btnCancelCamera;
    this.btnSwitchCamera = btnSwitchCamera;
    this.cameraPreview = cameraPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and without parent-derived layout params. A
    // later addView without params gives it the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id variable is written before each search so the failure path knows which one came back
    // null. For example, with both buttons present and cameraPreview absent, the message names
    // cameraPreview.
    missingId: {
      id = R.id.btnCancelCamera;
      ImageButton btnCancelCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelCamera == null) {
        break missingId;
      }

      id = R.id.btnSwitchCamera;
      ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      return new LayoutCameraBinding((FrameLayout) rootView, btnCancelCamera, btnSwitchCamera,
          cameraPreview);
    }
    // Reached only by a break out of the block above. The resource name of id fills the message,
    // so the exception names a resource rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
