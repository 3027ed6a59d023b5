/*
 * Binds a ConstraintLayout-rooted layout made of a footer, held as its own nested binding, and an
 * FCRecyclerView. bind looks up the footer first, binds it, then looks up the recycler view, and
 * constructs the binding only when both are present. A missing id throws a NullPointerException
 * naming it.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCRecyclerView;
import com.brisazo.vision.vsnapp.R;

public final class FragmentSearchRankingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a nested binding built from the footer_container view, not a view itself; the
   * footer's children are reached through it.
   */
  @NonNull
  public final ItemHotTopicCombinationFootBinding footerContainer;

  @NonNull
  public final FCRecyclerView recyclerView;

  private FragmentSearchRankingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemHotTopicCombinationFootBinding footerContainer,
      @NonNull FCRecyclerView recyclerView) {
    this.rootView = rootView;
    this.footerContainer = footerContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchRankingListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.footer_container;
      View footerContainer = rootView.findViewById(id);
      if (footerContainer == null) {
        break missingId;
      }
      // The footer's own binding is built before recyclerView is looked up, so an exception from
      // that nested bind leaves this method before the recycler view is searched.
      ItemHotTopicCombinationFootBinding binding_footerContainer = ItemHotTopicCombinationFootBinding.bind(footerContainer);

      id = R.id.recyclerView;
      FCRecyclerView recyclerView = (FCRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentSearchRankingListBinding((ConstraintLayout) rootView,
          binding_footerContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
