/*
 * Gives typed access to a layout whose root is a ConstraintLayout with a selector row of four
 * TextViews, a PanelRecyclerView and a ProgressContent. The static bind searches seven ids in
 * order beneath the given root and throws a NullPointerException naming the first missing one.
 * Otherwise it builds the binding from the cast root and the found views, and getRoot returns that
 * root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentLhbHotMoneyRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  /**
   * The four selector fields map to ids tv_selector_1 through tv_selector_4, matched by the number
   * in the name.
   */
  @NonNull
  public final TextView tvSelector1;

  @NonNull
  public final TextView tvSelector2;

  @NonNull
  public final TextView tvSelector3;

  @NonNull
  public final TextView tvSelector4;

  /**
   * All four selector parameters are TextView, so swapping two of them at the call in bind
   * compiles but attaches the wrong views; keep tvSelector1 to tvSelector4 in id order.
   */
  private FragmentLhbHotMoneyRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSelectorContainer, @NonNull PanelRecyclerView panelRecyclerView,
      @NonNull ProgressContent progressContent, @NonNull TextView tvSelector1,
      @NonNull TextView tvSelector2, @NonNull TextView tvSelector3, @NonNull TextView tvSelector4) {
    this.rootView = rootView;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
    this.tvSelector1 = tvSelector1;
    this.tvSelector2 = tvSelector2;
    this.tvSelector3 = tvSelector3;
    this.tvSelector4 = tvSelector4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLhbHotMoneyRankingBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported.
    int id;
    // A failed check breaks out while id is still set to the failing lookup. If only tv_selector_3
    // is missing, tv_selector_4 is never searched and the exception names tv_selector_3.
    missingId: {
      // The selector container is checked first, so a layout lacking it fails before any other
      // view is searched.
      id = R.id.ll_selector_container;
      LinearLayout llSelectorContainer = rootView.findViewById(id);
      if (llSelectorContainer == null) {
        break missingId;
      }

      id = R.id.panel_recycler_view;
      PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.tv_selector_1;
      TextView tvSelector1 = rootView.findViewById(id);
      if (tvSelector1 == null) {
        break missingId;
      }

      id = R.id.tv_selector_2;
      TextView tvSelector2 = rootView.findViewById(id);
      if (tvSelector2 == null) {
        break missingId;
      }

      id = R.id.tv_selector_3;
      TextView tvSelector3 = rootView.findViewById(id);
      if (tvSelector3 == null) {
        break missingId;
      }

      id = R.id.tv_selector_4;
      TextView tvSelector4 = rootView.findViewById(id);
      if (tvSelector4 == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and it runs only after all seven
      // lookups have passed.
      return new FragmentLhbHotMoneyRankingBinding((ConstraintLayout) rootView, llSelectorContainer,
          panelRecyclerView, progressContent, tvSelector1, tvSelector2, tvSelector3, tvSelector4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
