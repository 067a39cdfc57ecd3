/*
 * Resolves bindings for the app's two data-binding layouts. getDataBinder first filters by layout
 * id. It then requires the root view's tag to equal that layout's tag constant before it builds
 * the binding. getLayoutId runs the mapping backwards, from tag to id. Unknown layouts give null
 * and unknown tags give 0.
 */
package com.dravelor.videorecorder.supportrecorder.editor;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravelor.videorecorder.supportrecorder.editor.databinding.BottomSheetPermissionBindingImpl;
import com.dravelor.videorecorder.supportrecorder.editor.databinding.DialogExitAppBindingImpl;

/**
 * Maps the app's data-binding layouts to their binding classes, by layout id and by the root tag
 * each layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Compared with equals against the view tag, so the text must match exactly.
   */
  private static final String TAG_BOTTOM_SHEET_PERMISSION = "layout/bottom_sheet_permission_0";
  private static final String TAG_DIALOG_EXIT_APP = "layout/dialog_exit_app_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // R ids are not constants here, so the layouts are told apart with if, not switch.
    if (layoutId != R.layout.bottom_sheet_permission && layoutId != R.layout.dialog_exit_app) {
      return null;
    }
    // For a known layout, a missing tag throws instead of returning null.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (layoutId == R.layout.bottom_sheet_permission) {
      if (TAG_BOTTOM_SHEET_PERMISSION.equals(tag)) {
        return new BottomSheetPermissionBindingImpl(component, view);
      }
      // Id and tag must agree: bottom_sheet_permission with the dialog_exit_app tag throws.
      throw new IllegalArgumentException("The tag for bottom_sheet_permission is invalid. Received: " + tag);
    }
    // Only dialog_exit_app reaches here, as the first check let through just two ids.
    if (TAG_DIALOG_EXIT_APP.equals(tag)) {
      return new DialogExitAppBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for dialog_exit_app is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of the app has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (TAG_BOTTOM_SHEET_PERMISSION.equals(tag)) {
      return R.layout.bottom_sheet_permission;
    }
    if (TAG_DIALOG_EXIT_APP.equals(tag)) {
      return R.layout.dialog_exit_app;
    }
    // Also 0 for a null tag, since equals is called on the constant.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layouts declare no variables; 0 is the _all id every BR has.
    return localId == 0 ? "_all" : null;
  }
}
