/*
 * Inflates custom_notification and holds its five clickable rows, the pause and stop images, and a
 * text view, all under a LinearLayout root. The controls named btnExit, btnHome, btnResume,
 * btnStartRecord and btnStopRecord are LinearLayouts, not Button widgets, so anything using them
 * must treat them as plain views. Both inflate overloads go through bind, which checks all eight
 * children by id in order and throws on the first one missing; after that the holder only returns
 * the stored views.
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

import com.dravelor.videorecorder.supportrecorder.editor.R;

public final class CustomNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnExit;

  @NonNull
  public final LinearLayout btnHome;

  @NonNull
  public final LinearLayout btnResume;

  @NonNull
  public final LinearLayout btnStartRecord;

  @NonNull
  public final LinearLayout btnStopRecord;

  @NonNull
  public final ImageView icPause;

  @NonNull
  public final ImageView imgStopRecord;

  @NonNull
  public final TextView textView;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private CustomNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnExit, @NonNull LinearLayout btnHome,
      @NonNull LinearLayout btnResume, @NonNull LinearLayout btnStartRecord,
      @NonNull LinearLayout btnStopRecord, @NonNull ImageView icPause,
      @NonNull ImageView imgStopRecord, @NonNull TextView textView) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnHome = btnHome;
    this.btnResume = btnResume;
    this.btnStartRecord = btnStartRecord;
    this.btnStopRecord = btnStopRecord;
    this.icPause = icPause;
    this.imgStopRecord = imgStopRecord;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout's own root; the parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.custom_notification, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id set to that lookup's id, so the error names the first
    // missing view; if btnStartRecord is absent, id is R.id.btnStartRecord and the later four
    // lookups never run.
    missingId: {
      id = R.id.btnExit;
      // findChildViewById searches below rootView for the id; a match of the wrong type fails at
      // the assignment with ClassCastException rather than at the null check.
      LinearLayout btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnHome;
      LinearLayout btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnResume;
      LinearLayout btnResume = ViewBindings.findChildViewById(rootView, id);
      if (btnResume == null) {
        break missingId;
      }

      id = R.id.btnStartRecord;
      LinearLayout btnStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecord == null) {
        break missingId;
      }

      id = R.id.btnStopRecord;
      LinearLayout btnStopRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStopRecord == null) {
        break missingId;
      }

      id = R.id.icPause;
      ImageView icPause = ViewBindings.findChildViewById(rootView, id);
      if (icPause == null) {
        break missingId;
      }

      id = R.id.imgStopRecord;
      ImageView imgStopRecord = ViewBindings.findChildViewById(rootView, id);
      if (imgStopRecord == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException at this cast.
      return new CustomNotificationBinding((LinearLayout) rootView, btnExit, btnHome, btnResume,
          btnStartRecord, btnStopRecord, icPause, imgStopRecord, textView);
    }
    // The failed id becomes its resource name, and the exception type is NullPointerException even
    // though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
