/*
 * Gives typed, non-null access to the six tool buttons of the draw toolbar and to its LinearLayout
 * root. inflate inflates the layout and hands the root to bind. bind finds each button by id in a
 * fixed order inside one labelled block. The first lookup that fails leaves its id in place and
 * jumps out to throw with that id's name. The root is exposed twice, through getRoot and through
 * layoutButtons.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handles to the drawing tools of R.layout.layout_draw_buttons. The root is also held as
 * layoutButtons.
 */
public final class LayoutDrawButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBrushColor;

  @NonNull
  public final ImageButton btnBrushSize;

  @NonNull
  public final ImageButton btnCancelDraw;

  @NonNull
  public final ImageButton btnDeletePaint;

  @NonNull
  public final ImageButton btnEnableDraw;

  @NonNull
  public final ImageButton btnEnableEraser;

  /**
   * Same object as rootView, taken from the root itself rather than found by a lookup.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  private LayoutDrawButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBrushColor, @NonNull ImageButton btnBrushSize,
      @NonNull ImageButton btnCancelDraw, @NonNull ImageButton btnDeletePaint,
      @NonNull ImageButton btnEnableDraw, @NonNull ImageButton btnEnableEraser,
      @NonNull LinearLayout layoutButtons) {
    this.rootView = rootView;
    this.btnBrushColor = btnBrushColor;
    this.btnBrushSize = btnBrushSize;
    this.btnCancelDraw = btnCancelDraw;
    this.btnDeletePaint = btnDeletePaint;
    this.btnEnableDraw = btnEnableDraw;
    this.btnEnableEraser = btnEnableEraser;
    this.layoutButtons = layoutButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind receives the layout root rather than the parent. addView
    // then attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_draw_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawButtonsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break carries the id of the view that failed. For
    // example, if btnBrushSize is absent, btnBrushColor was found and the message names
    // btnBrushSize. Views after the first missing one are never searched.
    missingId: {
      id = R.id.btnBrushColor;
      ImageButton btnBrushColor = ViewBindings.findChildViewById(rootView, id);
      if (btnBrushColor == null) {
        break missingId;
      }

      id = R.id.btnBrushSize;
      ImageButton btnBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (btnBrushSize == null) {
        break missingId;
      }

      id = R.id.btnCancelDraw;
      ImageButton btnCancelDraw = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDraw == null) {
        break missingId;
      }

      id = R.id.btnDeletePaint;
      ImageButton btnDeletePaint = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePaint == null) {
        break missingId;
      }

      id = R.id.btnEnableDraw;
      ImageButton btnEnableDraw = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableDraw == null) {
        break missingId;
      }

      id = R.id.btnEnableEraser;
      ImageButton btnEnableEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableEraser == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root, so the root's own id cannot
      // be found that way. The root is reused instead and must be a LinearLayout.
      LinearLayout layoutButtons = (LinearLayout) rootView;

      return new LayoutDrawButtonsBinding((LinearLayout) rootView, btnBrushColor, btnBrushSize,
          btnCancelDraw, btnDeletePaint, btnEnableDraw, btnEnableEraser, layoutButtons);
    }
    // Reached only through a break; the numeric id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
