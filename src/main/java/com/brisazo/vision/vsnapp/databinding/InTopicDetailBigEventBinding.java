/*
 * Binds a layout that holds a header view, a level title and a recycler view under a root of any
 * View type. bind requires all three children. The first null lookup makes it throw a
 * NullPointerException with that view's resource name. Otherwise the private constructor keeps the
 * root and the three children in public final fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;

public final class InTopicDetailBigEventBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind stores rootView without any cast.
   */
  @NonNull
  private final View root;

  @NonNull
  public final View headerView;

  @NonNull
  public final LevelTitleView ltvLevelTitle;

  @NonNull
  public final FixedFCRecyclerView recyclerView;

  /**
   * The constructor is private, so bind is the only path and has already checked all three
   * children for null.
   */
  private InTopicDetailBigEventBinding(@NonNull View root, @NonNull View headerView,
      @NonNull LevelTitleView ltvLevelTitle, @NonNull FixedFCRecyclerView recyclerView) {
    this.root = root;
    this.headerView = headerView;
    this.ltvLevelTitle = ltvLevelTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static InTopicDetailBigEventBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the view that was not found.
    int id;
    missingId: {
      id = R.id.headerView;
      View headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.ltv_level_title;
      LevelTitleView ltvLevelTitle = rootView.findViewById(R.id.ltv_level_title);
      if (ltvLevelTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      FixedFCRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // All three children were found, so the binding wraps rootView unchanged.
      return new InTopicDetailBigEventBinding(rootView, headerView, ltvLevelTitle, recyclerView);
    }
    // The lookups go in the order headerView, ltv_level_title, recyclerView. Only the first
    // missing one in that order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
