/*
 * Binds a ConstraintLayout-rooted item holding a stock code and a stock name text view. bind looks
 * up tv_stock_code, then tv_stock_name, and returns a new instance only if both exist; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemCdftStockSeatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  private ItemCdftStockSeatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCdftStockSeatchBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_stock_code;
      TextView tvStockCode = (TextView) rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = (TextView) rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      // The root cast runs after both lookups, so a wrong root type shows up as ClassCastException
      // only when both text views are present.
      return new ItemCdftStockSeatchBinding((ConstraintLayout) rootView, tvStockCode,
          tvStockName);
    }
    // If both views are absent, id still holds tv_stock_code, since the search stops at the first
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
