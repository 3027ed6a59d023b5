/*
 * Binds an optional-stock content row with an IconFontView, two label texts, a stock code and a
 * stock name under a ConstraintLayout root. bind finds all five by id and returns a binding that
 * keeps each one with the root, or throws when one is absent. Callers bind once per row and use
 * the fields to fill labels and the icon.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class ItemXuanguLhbFixedOptionalStockContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView ifvOptional;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  private ItemXuanguLhbFixedOptionalStockContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvOptional, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.ifvOptional = ifvOptional;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks ifv_optional, tv_label1, tv_label2, tv_stock_code and tv_stock_name in that order; the
   * first absent id is the one named in the exception.
   */
  @NonNull
  public static ItemXuanguLhbFixedOptionalStockContentBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; id then holds the one that was not found.
    int id;
    missingId: {
      id = R.id.ifv_optional;
      // A view under ifv_optional that is not an IconFontView makes this cast throw
      // ClassCastException rather than breaking out.
      IconFontView ifvOptional = (IconFontView) rootView.findViewById(id);
      if (ifvOptional == null) {
        break missingId;
      }

      id = R.id.tv_label1;
      TextView tvLabel1 = (TextView) rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      TextView tvLabel2 = (TextView) rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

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

      // Reached only once all five views are found; the root must itself be a ConstraintLayout or
      // this cast throws.
      return new ItemXuanguLhbFixedOptionalStockContentBinding((ConstraintLayout) rootView,
          ifvOptional, tvLabel1, tvLabel2, tvStockCode, tvStockName);
    }
    // Resolves the saved id to a name, for example one ending in :id/tv_label2 when that label is
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
