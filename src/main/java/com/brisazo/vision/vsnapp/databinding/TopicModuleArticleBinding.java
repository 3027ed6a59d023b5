/*
 * Binds a topic module layout for articles: a ConstraintLayout root with a level title, a content
 * RecyclerView, and a footer that has its own nested binding. bind checks the views in order
 * (footer, title, then list) and throws a NullPointerException naming the first missing id. The
 * footer binding is built as soon as its container is found.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;

public final class TopicModuleArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ItemHotTopicCombinationFootBinding footerBinding;

  @NonNull
  public final LevelTitleView levelTitleView;

  @NonNull
  public final FixedRecyclerView contentRecyclerView;

  private TopicModuleArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHotTopicCombinationFootBinding footerBinding,
      @NonNull LevelTitleView levelTitleView, @NonNull FixedRecyclerView contentRecyclerView) {
    this.rootLayout = rootView;
    this.footerBinding = footerBinding;
    this.levelTitleView = levelTitleView;
    this.contentRecyclerView = contentRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TopicModuleArticleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.footer_container;
      View footerContainer = rootView.findViewById(R.id.footer_container);
      if (footerContainer == null) {
        break missingId;
      }
      // Only the container's presence is checked here. Binding its inner views is left to
      // ItemHotTopicCombinationFootBinding.bind, which runs before the title and list lookups.
      ItemHotTopicCombinationFootBinding footerBinding = ItemHotTopicCombinationFootBinding.bind(footerContainer);

      id = R.id.ltv_level_title;
      LevelTitleView levelTitleView = rootView.findViewById(R.id.ltv_level_title);
      if (levelTitleView == null) {
        break missingId;
      }

      id = R.id.rv_content_container;
      FixedRecyclerView contentRecyclerView = rootView.findViewById(R.id.rv_content_container);
      if (contentRecyclerView == null) {
        break missingId;
      }

      return new TopicModuleArticleBinding((ConstraintLayout) rootView, footerBinding,
          levelTitleView, contentRecyclerView);
    }
    // If ltv_level_title is absent, for example, id still holds R.id.ltv_level_title and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
