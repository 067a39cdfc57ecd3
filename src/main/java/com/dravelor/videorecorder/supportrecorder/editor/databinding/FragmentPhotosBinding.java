/*
 * Gives typed access to the photo gallery layout: its FrameLayout root and the single
 * RecyclerView. bind resolves that one child by id and throws if it is absent. Both inflate
 * overloads go through bind, so every instance holds a present RecyclerView.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

/**
 * Typed handle to the list of R.layout.fragment_photos.
 */
public final class FragmentPhotosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerPhotoGallery;

  private FragmentPhotosBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerPhotoGallery) {
    this.rootView = rootView;
    this.recyclerPhotoGallery = recyclerPhotoGallery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when the caller asks for attaching, so inflate returns the FrameLayout
    // root itself. The addView below then places it in parent, which must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.fragment_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.recyclerPhotoGallery;
      RecyclerView recyclerPhotoGallery = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPhotoGallery == null) {
        break missingId;
      }

      return new FragmentPhotosBinding((FrameLayout) rootView, recyclerPhotoGallery);
    }
    // With one lookup, id here can only be R.id.recyclerPhotoGallery, giving a message ending in
    // id/recyclerPhotoGallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
