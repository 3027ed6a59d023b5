/*
 * Turns an inflated news item view, whose root must be a ConstraintLayout, into typed references
 * to its two TextViews. bind looks the children up by ID in a fixed order and builds the instance
 * only when both are found; otherwise it throws.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

public final class ItemRoboAdvisorNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBottomTips;

  @NonNull
  public final TextView tvNewsTitle;

  private ItemRoboAdvisorNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBottomTips, @NonNull TextView tvNewsTitle) {
    this.rootView = rootView;
    this.tvBottomTips = tvBottomTips;
    this.tvNewsTitle = tvNewsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoboAdvisorNewsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just tried, so the
    // message names that view; if tv_news_title is absent, id is R.id.tv_news_title.
    missingId: {
      id = R.id.tv_bottom_tips;
      TextView tvBottomTips = rootView.findViewById(id);
      if (tvBottomTips == null) {
        break missingId;
      }

      id = R.id.tv_news_title;
      TextView tvNewsTitle = rootView.findViewById(id);
      if (tvNewsTitle == null) {
        break missingId;
      }

      return new ItemRoboAdvisorNewsBinding((ConstraintLayout) rootView, tvBottomTips,
          tvNewsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
