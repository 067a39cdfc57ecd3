/*
 * Abstract data-binding holder for the dialog_exit_app layout, exposing the native ad FrameLayout
 * and the title, quit and cancel text views. The static methods fill in DataBindingUtil's default
 * component when none is given and pass this layout's id to ViewDataBinding's inflateInternal or
 * bind. DialogExitAppBindingImpl, later in this document, supplies the views to the protected
 * constructor.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravelor.videorecorder.supportrecorder.editor.R;

public abstract class DialogExitAppBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout nativeAds;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvQuit;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views are stored by position, so the subclass has to pass them in this order;
   * _localFieldCount goes on to ViewDataBinding.
   */
  protected DialogExitAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout nativeAds, TextView tvCancel, TextView tvQuit, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nativeAds = nativeAds;
    this.tvCancel = tvCancel;
    this.tvQuit = tvQuit;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogExitAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only supplies the default component; the deprecated four-argument overload does the
    // inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_exit_app, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogExitAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_exit_app into root when attachToRoot is true and binds the result;
    // the type argument sets only the return type.
    return ViewDataBinding.<DialogExitAppBinding>inflateInternal(inflater, R.layout.dialog_exit_app, root, attachToRoot, component);
  }

  @NonNull
  public static DialogExitAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the dialog content is not attached anywhere until the caller
    // adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_exit_app, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogExitAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent with attachToRoot false, so nothing is attached.
    return ViewDataBinding.<DialogExitAppBinding>inflateInternal(inflater, R.layout.dialog_exit_app, null, false, component);
  }

  public static DialogExitAppBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogExitAppBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind chooses the binding class from the layout id; the cast assumes view
    // came from dialog_exit_app.
    return (DialogExitAppBinding)bind(component, view, R.layout.dialog_exit_app);
  }
}
