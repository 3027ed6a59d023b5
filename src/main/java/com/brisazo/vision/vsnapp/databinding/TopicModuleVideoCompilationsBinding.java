/*
 * Binds a ConstraintLayout root holding a FixedFCRecyclerView, a LoadMoreView, a LevelTitleView
 * and an ImageView. bind looks each up by id in that order. When all four exist, it passes them
 * with the cast root to the private constructor. Otherwise it throws a NullPointerException with
 * the resource name of the first missing one.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;
import com.brisazo.vision.vsnapp.support.widget.LoadMoreView;

public final class TopicModuleVideoCompilationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FixedFCRecyclerView compilationsContainer;

  @NonNull
  public final LoadMoreView loadMoreContainer;

  @NonNull
  public final LevelTitleView ltvCompilationsTitle;

  /**
   * The lookup assigns its result to an ImageView, so a view of another type under
   * R.id.right_container fails with ClassCastException, not the missing-view error.
   */
  @NonNull
  public final ImageView rightContainer;

  private TopicModuleVideoCompilationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FixedFCRecyclerView compilationsContainer,
      @NonNull LoadMoreView loadMoreContainer, @NonNull LevelTitleView ltvCompilationsTitle,
      @NonNull ImageView rightContainer) {
    this.rootView = rootView;
    this.compilationsContainer = compilationsContainer;
    this.loadMoreContainer = loadMoreContainer;
    this.ltvCompilationsTitle = ltvCompilationsTitle;
    this.rightContainer = rightContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicModuleVideoCompilationsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // There are four lookups, and the first null stops them. For example, with
    // compilations_container and load_more_container present but ltv_compilations_title absent, id
    // stays R.id.ltv_compilations_title when control leaves the block.
    missingId: {
      id = R.id.compilations_container;
      FixedFCRecyclerView compilationsContainer = rootView.findViewById(id);
      if (compilationsContainer == null) {
        break missingId;
      }

      id = R.id.load_more_container;
      LoadMoreView loadMoreContainer = rootView.findViewById(id);
      if (loadMoreContainer == null) {
        break missingId;
      }

      id = R.id.ltv_compilations_title;
      LevelTitleView ltvCompilationsTitle = rootView.findViewById(id);
      if (ltvCompilationsTitle == null) {
        break missingId;
      }

      id = R.id.right_container;
      ImageView rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      return new TopicModuleVideoCompilationsBinding((ConstraintLayout) rootView,
          compilationsContainer, loadMoreContainer, ltvCompilationsTitle, rightContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
