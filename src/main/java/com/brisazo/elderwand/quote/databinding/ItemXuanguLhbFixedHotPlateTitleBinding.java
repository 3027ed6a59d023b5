/*
 * Binds a title row of four text views (times count, stock name, up/down percent and time) under a
 * ConstraintLayout root. bind finds them in a fixed order and either returns a binding holding
 * them with the root or throws for the first view not found. Callers set the header text through
 * the public fields after a single bind.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguLhbFixedHotPlateTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNumOfTimes;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockUpDownPercent;

  @NonNull
  public final TextView tvTime;

  private ItemXuanguLhbFixedHotPlateTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvNumOfTimes, @NonNull TextView tvStockName,
      @NonNull TextView tvStockUpDownPercent, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvNumOfTimes = tvNumOfTimes;
    this.tvStockName = tvStockName;
    this.tvStockUpDownPercent = tvStockUpDownPercent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The order tv_num_of_times, tv_stock_name, tv_stock_up_down_percent, tv_time decides which id
   * is reported if more than one is missing.
   */
  @NonNull
  public static ItemXuanguLhbFixedHotPlateTitleBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; id then holds the one that was not found.
    int id;
    missingId: {
      id = R.id.tv_num_of_times;
      TextView tvNumOfTimes = (TextView) rootView.findViewById(id);
      if (tvNumOfTimes == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = (TextView) rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down_percent;
      TextView tvStockUpDownPercent = (TextView) rootView.findViewById(id);
      if (tvStockUpDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemXuanguLhbFixedHotPlateTitleBinding((ConstraintLayout) rootView, tvNumOfTimes,
          tvStockName, tvStockUpDownPercent, tvTime);
    }
    // A missing tv_time, for example, gives "Missing required view with ID: " followed by the full
    // name ending in :id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
