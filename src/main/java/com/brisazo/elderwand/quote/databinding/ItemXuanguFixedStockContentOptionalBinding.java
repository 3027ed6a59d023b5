/*
 * Binds a row view that has an IconFontView, an ImageView and two TextViews, all taken by id from
 * under the root. bind checks them in a fixed order and returns a binding only when all four
 * exist. Otherwise it throws a NullPointerException whose message carries the resource name of the
 * first one missing.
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

public final class ItemXuanguFixedStockContentOptionalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final IconFontView ifvOptional;

  @NonNull
  public final ImageView ivStockLabel;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  private ItemXuanguFixedStockContentOptionalBinding(@NonNull ConstraintLayout root,
      @NonNull IconFontView ifvOptional, @NonNull ImageView ivStockLabel,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName) {
    this.root = root;
    this.ifvOptional = ifvOptional;
    this.ivStockLabel = ivStockLabel;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemXuanguFixedStockContentOptionalBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error below.
    int id;
    // Each lookup that returns null sets id and breaks out of this block. Success never leaves the
    // block except through the return.
    missingId: {
      // ifv_optional is checked first. A layout lacking both it and the stock views therefore
      // reports ifv_optional, and the later lookups never run.
      IconFontView ifvOptional = rootView.findViewById(R.id.ifv_optional);
      if (ifvOptional == null) {
        id = R.id.ifv_optional;
        break missingId;
      }
      ImageView ivStockLabel = rootView.findViewById(R.id.iv_stock_label);
      if (ivStockLabel == null) {
        id = R.id.iv_stock_label;
        break missingId;
      }
      TextView tvStockCode = rootView.findViewById(R.id.tv_stock_code);
      if (tvStockCode == null) {
        id = R.id.tv_stock_code;
        break missingId;
      }
      TextView tvStockName = rootView.findViewById(R.id.tv_stock_name);
      if (tvStockName == null) {
        id = R.id.tv_stock_name;
        break missingId;
      }
      // All four views are non-null at this point. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemXuanguFixedStockContentOptionalBinding((ConstraintLayout) rootView, ifvOptional,
          ivStockLabel, tvStockCode, tvStockName);
    }
    // getResourceName turns the int id into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
