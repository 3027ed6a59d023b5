/*
 * Binds a layout whose ProgressContent root serves as both the root and the content view, plus one
 * required RecyclerView found by ID. bind is the only factory because the constructor is private.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentNewTagGroupListBinding implements ViewBinding {

  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final ProgressContent contentView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentNewTagGroupListBinding(@NonNull ProgressContent rootView,
      @NonNull ProgressContent contentView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public ProgressContent getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTagGroupListBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of another type fails with ClassCastException before the
    // RecyclerView check runs.
    ProgressContent contentView = (ProgressContent) rootView;

    int id = R.id.recycler_view;
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      // A missing recycler_view is reported by its resource name in a NullPointerException, so
      // bind never returns a partial binding.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentNewTagGroupListBinding((ProgressContent) rootView, contentView, recyclerView);
  }
}
