/*
 * Binds the ranking screen's layout to five typed child views under a ConstraintLayout root. bind
 * looks up ifv_date, magic_indicator, panel_recycler_view, progress_content and tv_date in that
 * order and throws with the resource name of the first one absent. Otherwise the private
 * constructor stores the root and the five views in final fields.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentDzjyStockRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView ifvDate;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final TextView tvDate;

  /**
   * Only bind calls this private constructor, and it passes only non-null views, so every field is
   * non-null once an instance exists.
   */
  private FragmentDzjyStockRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvDate, @NonNull MagicIndicator magicIndicator,
      @NonNull PanelRecyclerView panelRecyclerView, @NonNull ProgressContent progressContent,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ifvDate = ifvDate;
    this.magicIndicator = magicIndicator;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDzjyStockRankingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // Setting id before each findViewById keeps the error pointing at the view that was not
      // found; if magic_indicator is absent, the message names magic_indicator and the later ids
      // are never checked.
      id = R.id.ifv_date;
      IconFontView ifvDate = rootView.findViewById(id);
      if (ifvDate == null) {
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

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a ConstraintLayout; another root type throws
      // ClassCastException even though all five lookups passed.
      return new FragmentDzjyStockRankingBinding((ConstraintLayout) rootView, ifvDate,
          magicIndicator, panelRecyclerView, progressContent, tvDate);
    }
    // Runs only after a break, turning the stored numeric id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
