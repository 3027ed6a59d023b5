/*
 * Binds a layout whose root is a LinearLayout. bind searches the tree for each required child in
 * order and throws naming the first missing id. Otherwise it builds an object that exposes the
 * found views as fields and the root through getRoot.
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
import com.brisazo.elderwand.quote.support.widget.VoteProgressView;
import com.belromex.appframework.widget.ProgressContent;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Created only through bind; all fields are final and set once in the private constructor.
 */
public final class FragmentZlzjStockListItemV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cslZdsContainer;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final TextView tvAstockDownNum;

  @NonNull
  public final TextView tvAstockUpNum;

  @NonNull
  public final VoteProgressView vpAstock;

  private FragmentZlzjStockListItemV2Binding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cslZdsContainer, @NonNull MagicIndicator magicIndicator,
      @NonNull PanelRecyclerView panelRecyclerView, @NonNull ProgressContent progressContent,
      @NonNull TextView tvAstockDownNum, @NonNull TextView tvAstockUpNum,
      @NonNull VoteProgressView vpAstock) {
    this.rootView = rootView;
    this.cslZdsContainer = cslZdsContainer;
    this.magicIndicator = magicIndicator;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
    this.tvAstockDownNum = tvAstockDownNum;
    this.tvAstockUpNum = tvAstockUpNum;
    this.vpAstock = vpAstock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be a LinearLayout, which is checked only by the cast at the end, after
   * every lookup has succeeded.
   */
  @NonNull
  public static FragmentZlzjStockListItemV2Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block; id then still holds the id that was
    // searched last.
    missingId: {
      id = R.id.csl_zds_container;
      ConstraintLayout cslZdsContainer = rootView.findViewById(id);
      if (cslZdsContainer == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.panel_recycler_view;
      PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      // This ProgressContent is a child found by its own id, not the root, so its absence fails
      // bind like any other view.
      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.tv_astock_down_num;
      TextView tvAstockDownNum = rootView.findViewById(id);
      if (tvAstockDownNum == null) {
        break missingId;
      }

      id = R.id.tv_astock_up_num;
      TextView tvAstockUpNum = rootView.findViewById(id);
      if (tvAstockUpNum == null) {
        break missingId;
      }

      id = R.id.vp_astock;
      VoteProgressView vpAstock = rootView.findViewById(id);
      if (vpAstock == null) {
        break missingId;
      }

      // The cast happens after all seven lookups, so a wrong root type surfaces as
      // ClassCastException only when every child exists.
      return new FragmentZlzjStockListItemV2Binding((LinearLayout) rootView, cslZdsContainer,
          magicIndicator, panelRecyclerView, progressContent, tvAstockDownNum, tvAstockUpNum,
          vpAstock);
    }
    // Example: with tv_astock_up_num missing, the five lookups before it pass and id equals
    // R.id.tv_astock_up_num. Its resource name then goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
