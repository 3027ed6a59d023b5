/*
 * Resolves an entrust list layout with a ConstraintLayout root and keeps only the progress view
 * and the FCRecyclerView as fields. bind still requires four guidelines and tv_stock to be
 * present: each is looked up and passed to the constructor, which keeps no field for them. If any
 * of the seven ids is missing, binding stops with a NullPointerException naming it.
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

public final class FragmentTradeEntrustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final FCRecyclerView recyclerView;

  /**
   * guideLine1 to guideLine4 and tvStock are accepted, but only root, progressContent and
   * recyclerView are stored.
   */
  private FragmentTradeEntrustBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull ProgressContent progressContent,
      @NonNull FCRecyclerView recyclerView, @NonNull TextView tvStock) {
    this.root = root;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run guide_line_1 through guide_line_4 first, so a layout missing a guideline is
   * reported before progress_content or recycler_view is searched.
   */
  @NonNull
  public static FragmentTradeEntrustBinding bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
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
      // findViewById's generic result is cast on assignment, so a view of another class at
      // recycler_view throws ClassCastException here instead of reaching the null check.
      FCRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = rootView.findViewById(id);
      if (tvStock == null) {
        break missingId;
      }

      return new FragmentTradeEntrustBinding((ConstraintLayout) rootView, guideLine1, guideLine2,
          guideLine3, guideLine4, progressContent, recyclerView, tvStock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
