/*
 * Abstract data-binding holder for the bottom_sheet_permission layout, exposing its sheet
 * container, close icon, tab row, record text, ad frame, native layout, storage switch and texts
 * as public fields. Every static entry point resolves a binding component, using the default from
 * DataBindingUtil when none is given, and then calls ViewDataBinding's inflateInternal or bind
 * with this layout's id. BottomSheetPermissionBindingImpl, later in this document, extends this
 * class and supplies the views to the protected constructor. The deprecated overloads take the
 * component as Object and are the ones the others call.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravelor.videorecorder.supportrecorder.editor.R;

public abstract class BottomSheetPermissionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final TextView btnRecord;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ImageView imgPer;

  @NonNull
  public final LinearLayout layoutNative;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final ConstraintLayout llTextPer;

  @NonNull
  public final TextView storage;

  @NonNull
  public final SwitchCompat swStoragePermission;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textPer;

  @NonNull
  public final TextView titlePermission;

  @NonNull
  public final View viewLine;

  /**
   * _localFieldCount goes to ViewDataBinding and sizes its tracking of observed fields; the
   * subclass passes 0. The views are stored purely by position, so a caller must pass them in
   * exactly this parameter order or fields end up holding the wrong views.
   */
  protected BottomSheetPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomSheet, TextView btnRecord, FrameLayout frAds, ImageView icClose,
      ImageView imgPer, LinearLayout layoutNative, LinearLayout llTab,
      ConstraintLayout llTextPer, TextView storage, SwitchCompat swStoragePermission,
      TextView text, TextView textPer, TextView titlePermission, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.btnRecord = btnRecord;
    this.frAds = frAds;
    this.icClose = icClose;
    this.imgPer = imgPer;
    this.layoutNative = layoutNative;
    this.llTab = llTab;
    this.llTextPer = llTextPer;
    this.storage = storage;
    this.swStoragePermission = swStoragePermission;
    this.text = text;
    this.textPer = textPer;
    this.titlePermission = titlePermission;
    this.viewLine = viewLine;
  }

  @NonNull
  public static BottomSheetPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads only add the default component, so every inflation path ends in
    // the same inflateInternal call with the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_permission, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BottomSheetPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.bottom_sheet_permission and binds the result; the type
    // argument fixes only the declared return type.
    return ViewDataBinding.<BottomSheetPermissionBinding>inflateInternal(inflater, R.layout.bottom_sheet_permission, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the new root has no layout params from a container and is not attached; the
    // caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_permission, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BottomSheetPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attachToRoot false here, so nothing is attached.
    return ViewDataBinding.<BottomSheetPermissionBinding>inflateInternal(inflater, R.layout.bottom_sheet_permission, null, false, component);
  }

  public static BottomSheetPermissionBinding bind(@NonNull View view) {
    // Binds an already inflated view rather than inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static BottomSheetPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind chooses the binding class from the layout id; the cast assumes view was
    // inflated from bottom_sheet_permission.
    return (BottomSheetPermissionBinding)bind(component, view, R.layout.bottom_sheet_permission);
  }
}
