/*
 * Binds a stock index row laid out in a ConstraintLayout with a guideline, and exposes its rank,
 * title and value TextViews and a divider. bind requires all five IDs, guide included, and checks
 * them in the order guide, rank, title, value, divider. It throws on the first one missing.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

public final class ItemRoboAdvisorStockExamineBasicIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvIndexRank;

  @NonNull
  public final TextView tvIndexTitle;

  @NonNull
  public final TextView tvIndexValue;

  @NonNull
  public final View vDivider;

  private ItemRoboAdvisorStockExamineBasicIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guide, @NonNull TextView tvIndexRank, @NonNull TextView tvIndexTitle,
      @NonNull TextView tvIndexValue, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvIndexRank = tvIndexRank;
    this.tvIndexTitle = tvIndexTitle;
    this.tvIndexValue = tvIndexValue;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoboAdvisorStockExamineBasicIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide;
      Guideline guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.tv_index_rank;
      TextView tvIndexRank = rootView.findViewById(id);
      if (tvIndexRank == null) {
        break missingId;
      }

      id = R.id.tv_index_title;
      TextView tvIndexTitle = rootView.findViewById(id);
      if (tvIndexTitle == null) {
        break missingId;
      }

      id = R.id.tv_index_value;
      TextView tvIndexValue = rootView.findViewById(id);
      if (tvIndexValue == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout, so any other root type fails
      // here with ClassCastException even when every child was found.
      return new ItemRoboAdvisorStockExamineBasicIndexBinding((ConstraintLayout) rootView, guide,
          tvIndexRank, tvIndexTitle, tvIndexValue, vDivider);
    }
    // This line is reached only through a break, so id is always the one whose lookup returned
    // null. With a layout lacking tv_index_value, guide, rank and title pass and the message names
    // tv_index_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
