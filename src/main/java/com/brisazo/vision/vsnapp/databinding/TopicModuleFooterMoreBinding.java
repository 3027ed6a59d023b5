/*
 * Binds a ConstraintLayout root that holds an included footer, a LevelTitleView and a
 * FixedRecyclerView. bind looks the three up by id in that order and wraps the footer view in its
 * own ItemHotTopicCombinationFootBinding. It returns an instance whose fields give direct access
 * to the three. A missing view ends in a NullPointerException that names its resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;

public final class TopicModuleFooterMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the binding for the included footer layout, built from the view found under
   * R.id.footer_container, not the raw view.
   */
  @NonNull
  public final ItemHotTopicCombinationFootBinding footerContainer;

  @NonNull
  public final LevelTitleView levelTitle;

  @NonNull
  public final FixedRecyclerView rvContentContainer;

  private TopicModuleFooterMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHotTopicCombinationFootBinding footerContainer,
      @NonNull LevelTitleView levelTitle, @NonNull FixedRecyclerView rvContentContainer) {
    this.rootView = rootView;
    this.footerContainer = footerContainer;
    this.levelTitle = levelTitle;
    this.rvContentContainer = rvContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicModuleFooterMoreBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.footer_container;
      View footerContainer = rootView.findViewById(id);
      if (footerContainer == null) {
        break missingId;
      }
      // The nested binding is created as soon as the footer view is found, before the title and
      // list are looked up, so its bind runs even when a later lookup fails.
      ItemHotTopicCombinationFootBinding footerContainerBinding = ItemHotTopicCombinationFootBinding.bind(footerContainer);

      id = R.id.ltv_level_title;
      LevelTitleView levelTitle = rootView.findViewById(id);
      if (levelTitle == null) {
        break missingId;
      }

      id = R.id.rv_content_container;
      FixedRecyclerView rvContentContainer = rootView.findViewById(id);
      if (rvContentContainer == null) {
        break missingId;
      }

      return new TopicModuleFooterMoreBinding((ConstraintLayout) rootView, footerContainerBinding,
          levelTitle, rvContentContainer);
    }
    // id holds the last id tried. For example, if the footer and title are found but the list is
    // not, it is R.id.rv_content_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
