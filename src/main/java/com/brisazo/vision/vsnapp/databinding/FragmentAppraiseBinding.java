/*
 * Wraps a layout whose root is a ProgressContent. bind casts the given view to that type, finds a
 * LoadMoreRecycleView, a plain View and an ImageView by id, and passes them to the private
 * constructor. contentView and getRoot both refer to the root object itself. A null lookup makes
 * bind throw a NullPointerException naming that id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.belromex.appframework.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;

public final class FragmentAppraiseBinding implements ViewBinding {
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final ProgressContent contentView;

  @NonNull
  public final LoadMoreRecycleView recyclerView;

  @NonNull
  public final View view;

  private FragmentAppraiseBinding(@NonNull ProgressContent rootView,
      @NonNull ProgressContent contentView, @NonNull LoadMoreRecycleView recyclerView,
      @NonNull View view, @NonNull ImageView viewIcon) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
    this.view = view;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppraiseBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // contentView is the root itself, not a child, so it needs no lookup; a root of another type
      // throws ClassCastException here, before any search.
      ProgressContent contentView = (ProgressContent) rootView;

      id = R.id.recycler_view;
      LoadMoreRecycleView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_icon;
      ImageView viewIcon = rootView.findViewById(id);
      if (viewIcon == null) {
        break missingId;
      }

      return new FragmentAppraiseBinding((ProgressContent) rootView, contentView, recyclerView,
          view, viewIcon);
    }
    // id still holds the failed lookup's id: if recycler_view is found but view is not, the
    // message names view and view_icon is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
