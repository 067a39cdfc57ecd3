/*
 * Gives the main screen typed access to its banner frame, bottom navigation, fake-nav and guide
 * frames and three animation views. bind finds all seven by id under the ConstraintLayout root, in
 * declaration order, and throws naming the first missing one. inflate builds the tree and then
 * calls bind.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Typed handles to the views of R.layout.activity_main. The nav host is a fragment tag and is
 * reached through its id, not through this binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The top view of the layout, a ConstraintLayout, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final FrameLayout layoutFakeNav;

  @NonNull
  public final FrameLayout layoutGuide;

  /**
   * Held as a plain View, so a view of any type with this id passes.
   */
  @NonNull
  public final View viewAnim1;

  @NonNull
  public final View viewAnim2;

  @NonNull
  public final View viewAnim3;

  /**
   * Private, because bind is the only place where all eight views are known to be present.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout banner,
      @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout layoutFakeNav,
      @NonNull FrameLayout layoutGuide, @NonNull View viewAnim1, @NonNull View viewAnim2,
      @NonNull View viewAnim3) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomNav = bottomNav;
    this.layoutFakeNav = layoutFakeNav;
    this.layoutGuide = layoutGuide;
    this.viewAnim1 = viewAnim1;
    this.viewAnim2 = viewAnim2;
    this.viewAnim3 = viewAnim3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout params come from the parent while adding stays under this
    // method's control.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order matters only for the message. With banner and viewAnim3 both missing, the exception
    // names banner, since the block breaks at the first null.
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      // The typed assignment throws ClassCastException if the view with this id is not a
      // BottomNavigationView.
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.layoutFakeNav;
      FrameLayout layoutFakeNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutFakeNav == null) {
        break missingId;
      }

      id = R.id.layoutGuide;
      FrameLayout layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }

      id = R.id.viewAnim1;
      View viewAnim1 = ViewBindings.findChildViewById(rootView, id);
      if (viewAnim1 == null) {
        break missingId;
      }

      id = R.id.viewAnim2;
      View viewAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (viewAnim2 == null) {
        break missingId;
      }

      id = R.id.viewAnim3;
      View viewAnim3 = ViewBindings.findChildViewById(rootView, id);
      if (viewAnim3 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires a ConstraintLayout root.
      return new ActivityMainBinding((ConstraintLayout) rootView, banner, bottomNav,
          layoutFakeNav, layoutGuide, viewAnim1, viewAnim2, viewAnim3);
    }
    // id still holds the failing lookup's id here, because the block broke right after setting it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
