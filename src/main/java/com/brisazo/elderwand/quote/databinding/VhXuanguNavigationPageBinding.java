/*
 * Binds a page layout that holds a single RecyclerView under a ConstraintLayout root. bind returns
 * the binding when that view exists and otherwise throws, giving the view's resource name.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * 智选页面 导航布局
 */
public final class VhXuanguNavigationPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private VhXuanguNavigationPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhXuanguNavigationPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The block binding above looks up the same id name, recycler_view; findViewById searches
      // only rootView's own tree, so each binding gets the list inside its own root.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded; the root must be a ConstraintLayout or the cast
      // throws.
      return new VhXuanguNavigationPageBinding((ConstraintLayout) rootView, recyclerView);
    }
    // With only one lookup, id here is always R.id.recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
