/*
 * Binds a stock item row with an IconFontView, the stock name and up/down texts, and a zljzb title
 * and value pair under a ConstraintLayout root. bind needs all five views; tv_zljzb_title must be
 * found, but only tv_zljzb_value is kept as a field. Callers use the binding's fields to fill the
 * row and getRoot to reach its root view.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class ItemXuanguKclV2ZlzjzzStockItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView ifvOptional;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockUpDown;

  @NonNull
  public final TextView tvZljzbValue;

  /**
   * Takes tvZljzbTitle with the other views but does not store it.
   */
  private ItemXuanguKclV2ZlzjzzStockItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvOptional, @NonNull TextView tvStockName,
      @NonNull TextView tvStockUpDown, @NonNull TextView tvZljzbTitle,
      @NonNull TextView tvZljzbValue) {
    this.rootView = rootView;
    this.ifvOptional = ifvOptional;
    this.tvStockName = tvStockName;
    this.tvStockUpDown = tvStockUpDown;
    this.tvZljzbValue = tvZljzbValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Runs five lookups in order and stops at the first one not found; a layout without
   * tv_zljzb_title fails here even though the binding exposes no field for it.
   */
  @NonNull
  public static ItemXuanguKclV2ZlzjzzStockItemBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; id then holds the one that was not found.
    int id;
    missingId: {
      id = R.id.ifv_optional;
      IconFontView ifvOptional = (IconFontView) rootView.findViewById(id);
      if (ifvOptional == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = (TextView) rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down;
      TextView tvStockUpDown = (TextView) rootView.findViewById(id);
      if (tvStockUpDown == null) {
        break missingId;
      }

      id = R.id.tv_zljzb_title;
      TextView tvZljzbTitle = (TextView) rootView.findViewById(id);
      if (tvZljzbTitle == null) {
        break missingId;
      }

      id = R.id.tv_zljzb_value;
      TextView tvZljzbValue = (TextView) rootView.findViewById(id);
      if (tvZljzbValue == null) {
        break missingId;
      }

      // Every lookup has passed here; the root cast is the one remaining check, throwing
      // ClassCastException for a root that is not a ConstraintLayout.
      return new ItemXuanguKclV2ZlzjzzStockItemBinding((ConstraintLayout) rootView, ifvOptional,
          tvStockName, tvStockUpDown, tvZljzbTitle, tvZljzbValue);
    }
    // Turns the saved id into its resource name for the message, for example one ending in
    // :id/tv_zljzb_value when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
