/*
 * Binds a search-suggestion block whose ConstraintLayout root contains a title, a plain View for
 * the title action, an icon view and a RecyclerView of stocks. bind requires all four IDs to
 * resolve before calling the private constructor, which stores the title, the action view and the
 * list as public fields.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.simulated.trading.R;

public final class VhSimulatedSearchSuggestStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView stockRecyclerView;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so any view class placed under v_title_action satisfies bind.
   */
  @NonNull
  public final View titleAction;

  private VhSimulatedSearchSuggestStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvMore, @NonNull RecyclerView stockRecyclerView,
      @NonNull TextView title, @NonNull View titleAction) {
    this.rootView = rootView;
    this.stockRecyclerView = stockRecyclerView;
    this.title = title;
    this.titleAction = titleAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhSimulatedSearchSuggestStockBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ifv_more, stock_recycler_view, tv_title, v_title_action; the first
    // that returns null exits the block with id still set to that ID, which the code after the
    // block turns into the exception message.
    missingId: {
      id = R.id.ifv_more;
      IconFontView ifvMore = rootView.findViewById(id);
      if (ifvMore == null) {
        break missingId;
      }

      id = R.id.stock_recycler_view;
      RecyclerView stockRecyclerView = rootView.findViewById(id);
      if (stockRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_title_action;
      View titleAction = rootView.findViewById(id);
      if (titleAction == null) {
        break missingId;
      }

      return new VhSimulatedSearchSuggestStockBinding((ConstraintLayout) rootView, ifvMore,
          stockRecyclerView, title, titleAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
