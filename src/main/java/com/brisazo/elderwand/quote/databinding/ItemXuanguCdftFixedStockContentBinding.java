/*
 * Binds a ConstraintLayout row holding an IconFontView, an ImageView and two TextViews for stock
 * code and name. The static bind method looks up ifv_optional, iv_stock_label, tv_stock_code and
 * tv_stock_name in that order under the given root. The first one not found becomes a
 * NullPointerException whose message carries its resource name. With all four present, they go to
 * the private constructor together with the root cast to ConstraintLayout.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class ItemXuanguCdftFixedStockContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView ifvOptional;

  @NonNull
  public final ImageView ivStockLabel;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  private ItemXuanguCdftFixedStockContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvOptional, @NonNull ImageView ivStockLabel,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.ifvOptional = ifvOptional;
    this.ivStockLabel = ivStockLabel;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches the entire subtree, so these IDs may sit in nested groups as long as
   * each one is unique enough to be found first.
   */
  @NonNull
  public static ItemXuanguCdftFixedStockContentBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means at least one required child is absent; falling through to
    // the return means all four were found.
    missingId: {
      id = R.id.ifv_optional;
      IconFontView ifvOptional = rootView.findViewById(id);
      if (ifvOptional == null) {
        break missingId;
      }

      id = R.id.iv_stock_label;
      ImageView ivStockLabel = rootView.findViewById(id);
      if (ivStockLabel == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      return new ItemXuanguCdftFixedStockContentBinding((ConstraintLayout) rootView, ifvOptional,
          ivStockLabel, tvStockCode, tvStockName);
    }
    // For example, if ifv_optional and iv_stock_label resolve but tv_stock_code does not, id is
    // R.id.tv_stock_code and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
