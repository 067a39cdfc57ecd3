/*
 * Gives typed access to the rename dialog's FrameLayout root, its EditText and the cancel and
 * rename TextViews. bind is the only construction path: it resolves the three children by id and
 * builds the binding. If a child is absent it throws NullPointerException naming the first id that
 * was not found.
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
 * Typed handles to the views of R.layout.dialog_rename.
 */
public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText edtRename;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvRename;

  private DialogRenameBinding(@NonNull FrameLayout rootView, @NonNull EditText edtRename,
      @NonNull TextView tvCancel, @NonNull TextView tvRename) {
    this.rootView = rootView;
    this.edtRename = edtRename;
    this.tvCancel = tvCancel;
    this.tvRename = tvRename;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes from XML are not turned into layout params,
    // since no container type is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.edtRename;
      EditText edtRename = ViewBindings.findChildViewById(rootView, id);
      if (edtRename == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only after edtRename and tvCancel were found; a missing tvRename leaves id set to
      // R.id.tvRename for the message below.
      id = R.id.tvRename;
      TextView tvRename = ViewBindings.findChildViewById(rootView, id);
      if (tvRename == null) {
        break missingId;
      }

      return new DialogRenameBinding((FrameLayout) rootView, edtRename, tvCancel, tvRename);
    }
    // getResourceName gives the full package:type/entry name, so a missing tvRename produces a
    // message ending in id/tvRename.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
