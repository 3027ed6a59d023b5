/*
 * Binds a ConstraintLayout root holding a ChangeRefreshButton, a LevelTitleView and a
 * FixedRecyclerView. bind finds the three by id in that order and returns an instance with each as
 * a public field. The constructor is private, so bind is the only way to get an instance.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ChangeRefreshButton;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;

public final class TopicModuleRecommendLiveVideosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChangeRefreshButton btnExchange;

  @NonNull
  public final LevelTitleView ltvLevelTitle;

  @NonNull
  public final FixedRecyclerView rvContentContainer;

  private TopicModuleRecommendLiveVideosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChangeRefreshButton btnExchange, @NonNull LevelTitleView ltvLevelTitle,
      @NonNull FixedRecyclerView rvContentContainer) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.ltvLevelTitle = ltvLevelTitle;
    this.rvContentContainer = rvContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicModuleRecommendLiveVideosBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // The lookup order decides which id is reported. If btn_exchange and rv_content_container are
    // both missing, the error names btn_exchange, because the first break ends the search.
    missingId: {
      id = R.id.btn_exchange;
      ChangeRefreshButton btnExchange = rootView.findViewById(id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.ltv_level_title;
      LevelTitleView ltvLevelTitle = rootView.findViewById(id);
      if (ltvLevelTitle == null) {
        break missingId;
      }

      id = R.id.rv_content_container;
      FixedRecyclerView rvContentContainer = rootView.findViewById(id);
      if (rvContentContainer == null) {
        break missingId;
      }

      // The root cast runs after all three views are found, so a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new TopicModuleRecommendLiveVideosBinding((ConstraintLayout) rootView, btnExchange,
          ltvLevelTitle, rvContentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
