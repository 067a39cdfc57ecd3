/*
 * Binds the layout R.layout.fragment_videos, whose root is a LinearLayout, to its divider view,
 * RecyclerView, SwipeRefreshLayout and txtNoVideos label. inflate builds the tree and passes it to
 * bind. bind looks up the four ids in order and throws on the first one it cannot find, so every
 * field of a returned binding is non-null.
 */
package com.dravelor.videorecorder.supportrecorder.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravelor.videorecorder.supportrecorder.editor.R;

public final class FragmentVideosBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a plain View, so any view class under this id is accepted.
     */
    @NonNull
    public final View line;

    @NonNull
    public final RecyclerView recyclerViewVideosGallery;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView txtNoVideos;

    private FragmentVideosBinding(@NonNull LinearLayout rootView, @NonNull View line,
            @NonNull RecyclerView recyclerViewVideosGallery, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView txtNoVideos) {
        this.rootView = rootView;
        this.line = line;
        this.recyclerViewVideosGallery = recyclerViewVideosGallery;
        this.refreshLayout = refreshLayout;
        this.txtNoVideos = txtNoVideos;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes the inflater return the layout root; attaching, when requested, is done by
        // addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_videos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout; the final cast throws ClassCastException otherwise, but
     * only after all four lookups succeed.
     */
    @NonNull
    public static FragmentVideosBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // Example: if refreshLayout were absent, the lookups for line and the RecyclerView
            // pass, id becomes R.id.refreshLayout and the break skips txtNoVideos.
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.recyclerViewVideosGallery;
            RecyclerView recyclerViewVideosGallery = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewVideosGallery == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.txtNoVideos;
            TextView txtNoVideos = ViewBindings.findChildViewById(rootView, id);
            if (txtNoVideos == null) {
                break missingId;
            }

            return new FragmentVideosBinding((LinearLayout) rootView, line, recyclerViewVideosGallery, refreshLayout,
                    txtNoVideos);
        }
        // getResourceName turns the saved id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
