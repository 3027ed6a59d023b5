/*
 * Wraps a fragment layout whose root is a ConstraintLayout, and exposes a loading wrapper, a list,
 * a stock label and a divider as final fields. The private constructor leaves the static bind
 * method as the only way to get an instance. bind resolves every required child of the given root
 * by ID. It either returns a fully populated instance or throws, so a caller holding an instance
 * never sees a null field. Four guidelines must also be present for binding to succeed.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCRecyclerView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.simulated.trading.R;

public final class FragmentTradeHoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final FCRecyclerView recyclerView;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so each instance comes from bind, which has already null-checked every argument
   * before calling here.
   */
  private FragmentTradeHoldBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull ProgressContent progressContent,
      @NonNull FCRecyclerView recyclerView, @NonNull TextView tvStock, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
    this.tvStock = tvStock;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradeHoldBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw with id
    // still holding the ID that failed. For example, if tv_stock is absent, id stays R.id.tv_stock
    // and the divider lookup never runs.
    missingId: {
      id = R.id.guide_line_1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line_2;
      Guideline guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line_3;
      Guideline guideLine3 = rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.guide_line_4;
      Guideline guideLine4 = rootView.findViewById(id);
      if (guideLine4 == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      FCRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout. Any other view type
      // fails here with a ClassCastException, even though every lookup succeeded.
      return new FragmentTradeHoldBinding((ConstraintLayout) rootView, guideLine1, guideLine2,
          guideLine3, guideLine4, progressContent, recyclerView, tvStock, viewDivider);
    }
    // Resources.getResourceName turns the numeric ID into a name of the form package:type/entry,
    // so the message reads as a name ending in id/tv_stock rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
