/*
 * Gives typed access to the feedback dialog's FrameLayout root, its dismiss and send TextViews and
 * the feedback EditText. Callers inflate or bind once and then reach each view through a final
 * field instead of searching the tree again. getRoot returns the top view of that tree.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handles to the views of R.layout.dialog_feedback.
 */
public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EditText edtFeedback;

  private DialogFeedbackBinding(@NonNull FrameLayout rootView, @NonNull TextView btnDismiss,
      @NonNull TextView btnSend, @NonNull EditText edtFeedback) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnSend = btnSend;
    this.edtFeedback = edtFeedback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is returned detached and its XML layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order btnDismiss, btnSend, edtFeedback and stop at the first null. If
    // both btnSend and edtFeedback were absent, only btnSend would be reported.
    missingId: {
      id = R.id.btnDismiss;
      TextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.edtFeedback;
      // A view with this id that is not an EditText fails the implicit cast on assignment with
      // ClassCastException rather than counting as missing.
      EditText edtFeedback = ViewBindings.findChildViewById(rootView, id);
      if (edtFeedback == null) {
        break missingId;
      }

      // The root is cast only after all three children are found; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new DialogFeedbackBinding((FrameLayout) rootView, btnDismiss, btnSend, edtFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
