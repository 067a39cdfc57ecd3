/*
 * Inflates the bottom_sheet_menu layout and keeps typed references to its rate button, share
 * button and version text, all under a LinearLayout root. Both inflate overloads end in bind,
 * which looks up each child id in order and either builds the holder or throws, naming the first
 * id it could not find. Callers keep the returned instance, read its public fields, and use
 * getRoot as the view to show or attach.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

public final class BottomSheetMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnRateApp;

  @NonNull
  public final AppCompatButton btnShareApp;

  @NonNull
  public final TextView txtVersion;

  private BottomSheetMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnRateApp, @NonNull AppCompatButton btnShareApp,
      @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.btnRateApp = btnRateApp;
    this.btnShareApp = btnShareApp;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the
    // returned root is still the layout's own LinearLayout; attaching is done separately below so
    // bind never receives the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_menu, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this block with id still holding the id that failed; for
    // example, if btnRateApp is found but btnShareApp is not, id is R.id.btnShareApp when the
    // block exits.
    missingId: {
      id = R.id.btnRateApp;
      AppCompatButton btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      AppCompatButton btnShareApp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new BottomSheetMenuBinding((LinearLayout) rootView, btnRateApp, btnShareApp,
          txtVersion);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
