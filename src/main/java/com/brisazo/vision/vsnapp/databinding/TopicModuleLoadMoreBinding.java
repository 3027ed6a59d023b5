/*
 * Binds a ConstraintLayout root holding a LoadMoreView, a FixedRecyclerView and a LevelTitleView.
 * bind finds them by id in that order. It returns an instance that exposes each through a public
 * field, or throws a NullPointerException naming the first view it could not find.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;
import com.brisazo.vision.vsnapp.support.widget.LoadMoreView;

public final class TopicModuleLoadMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadMoreView loadMoreContainer;

  @NonNull
  public final FixedRecyclerView rvModuleContainer;

  @NonNull
  public final LevelTitleView ltvModuleTitle;

  private TopicModuleLoadMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadMoreView loadMoreContainer, @NonNull FixedRecyclerView rvModuleContainer,
      @NonNull LevelTitleView ltvModuleTitle) {
    this.rootView = rootView;
    this.loadMoreContainer = loadMoreContainer;
    this.rvModuleContainer = rvModuleContainer;
    this.ltvModuleTitle = ltvModuleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicModuleLoadMoreBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.load_more_container;
      LoadMoreView loadMoreContainer = rootView.findViewById(id);
      if (loadMoreContainer == null) {
        break missingId;
      }

      id = R.id.rv_module_container;
      FixedRecyclerView rvModuleContainer = rootView.findViewById(id);
      if (rvModuleContainer == null) {
        break missingId;
      }

      // The title's id is written as a numeric literal, not through R.id. It still goes to
      // findViewById and, on failure, to getResourceName like the others, so it must resolve to a
      // resource name or the error path throws Resources.NotFoundException.
      id = 2131365147;
      LevelTitleView ltvModuleTitle = rootView.findViewById(id);
      if (ltvModuleTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all three lookups succeed.
      return new TopicModuleLoadMoreBinding((ConstraintLayout) rootView, loadMoreContainer,
          rvModuleContainer, ltvModuleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
