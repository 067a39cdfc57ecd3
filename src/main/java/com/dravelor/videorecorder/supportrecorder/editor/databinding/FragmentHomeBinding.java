/*
 * Gives typed access to the home screen's DrawerLayout root, its four AppCompatButtons, the
 * settings ImageButton, the frAds FrameLayout, the main LinearLayout and the NavigationView. Both
 * inflate overloads end in bind, which checks the children by id in a fixed order. The binding is
 * built only when all of them are present. The root is exposed twice, through getRoot and
 * drawLayout, and both give the same object.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Typed handles to the views of R.layout.fragment_home. The root DrawerLayout is also held as
 * drawLayout; the drawer's rows are looked up by id through navView.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppCompatButton btnConfig;

  @NonNull
  public final AppCompatButton btnGuide;

  @NonNull
  public final AppCompatButton btnListVideo;

  @NonNull
  public final AppCompatButton btnRecord;

  @NonNull
  public final ImageButton btnSetting;

  /**
   * Filled by casting the root in bind, so no missing-id check ever covers it and it can never
   * differ from getRoot().
   */
  @NonNull
  public final DrawerLayout drawLayout;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final NavigationView navView;

  private FragmentHomeBinding(@NonNull DrawerLayout rootView, @NonNull AppCompatButton btnConfig,
      @NonNull AppCompatButton btnGuide, @NonNull AppCompatButton btnListVideo,
      @NonNull AppCompatButton btnRecord, @NonNull ImageButton btnSetting,
      @NonNull DrawerLayout drawLayout, @NonNull FrameLayout frAds, @NonNull LinearLayout main,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.btnConfig = btnConfig;
    this.btnGuide = btnGuide;
    this.btnListVideo = btnListVideo;
    this.btnRecord = btnRecord;
    this.btnSetting = btnSetting;
    this.drawLayout = drawLayout;
    this.frAds = frAds;
    this.main = main;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build layout params of the parent's type for
    // the root. Attaching is done by hand below, so the inflated root, not the parent, reaches
    // bind.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Seven lookups run in declaration order, with drawLayout taken in between. The first one that
    // returns null ends the block with id naming it, so a layout missing both btnGuide and navView
    // reports only btnGuide.
    missingId: {
      id = R.id.btnConfig;
      AppCompatButton btnConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnConfig == null) {
        break missingId;
      }

      id = R.id.btnGuide;
      AppCompatButton btnGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnGuide == null) {
        break missingId;
      }

      id = R.id.btnListVideo;
      AppCompatButton btnListVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnListVideo == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      AppCompatButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageButton btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      // The root is cast here, before frAds, main and navView are checked. A root that is not a
      // DrawerLayout therefore throws ClassCastException even if a later child is also missing.
      DrawerLayout drawLayout = (DrawerLayout) rootView;

      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; by this point the cast for drawLayout
      // has already succeeded, so this one cannot fail.
      return new FragmentHomeBinding((DrawerLayout) rootView, btnConfig, btnGuide, btnListVideo,
          btnRecord, btnSetting, drawLayout, frAds, main, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
