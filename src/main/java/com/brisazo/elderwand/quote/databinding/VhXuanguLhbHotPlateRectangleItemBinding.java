/*
 * Binds an item layout whose ConstraintLayout root holds three text views. bind looks each one up
 * in order and either returns a binding with all three as non-null fields or throws, naming the
 * first absent id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * 智选页面 龙虎榜热门版块 长条模式的item
 */
public final class VhXuanguLhbHotPlateRectangleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStockCount;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockUpDownPercent;

  private VhXuanguLhbHotPlateRectangleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvStockCount, @NonNull TextView tvStockName,
      @NonNull TextView tvStockUpDownPercent) {
    this.rootView = rootView;
    this.tvStockCount = tvStockCount;
    this.tvStockName = tvStockName;
    this.tvStockUpDownPercent = tvStockUpDownPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the block bindings, this one keeps every view it looks up as a field, so a missing id
   * here always means a field could not be filled.
   */
  @NonNull
  public static VhXuanguLhbHotPlateRectangleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_stock_count;
      TextView tvStockCount = rootView.findViewById(id);
      if (tvStockCount == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down_percent;
      TextView tvStockUpDownPercent = rootView.findViewById(id);
      if (tvStockUpDownPercent == null) {
        break missingId;
      }

      // The cast assumes the item root is a ConstraintLayout and throws ClassCastException if it
      // is not.
      return new VhXuanguLhbHotPlateRectangleItemBinding((ConstraintLayout) rootView, tvStockCount,
          tvStockName, tvStockUpDownPercent);
    }
    // With tv_stock_name missing, id still holds R.id.tv_stock_name and the message ends with its
    // resource name; tv_stock_up_down_percent is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
