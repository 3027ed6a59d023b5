/*
 * Binds a stock item row with an IconFontView and four text views (org name, org tag, stock name
 * and up/down) under a ConstraintLayout root. bind finds every view by id, stops at the first
 * missing one, and otherwise builds the binding through the private constructor. Callers keep the
 * returned object and set content through its public fields, with getRoot giving the row view
 * itself.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class ItemXuanguKclV2DyjxStockItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The IconFontView comes from a separate vision package, so a view under ifv_optional of any
   * other class makes bind's cast throw ClassCastException.
   */
  @NonNull
  public final IconFontView ifvOptional;

  @NonNull
  public final TextView tvOrgName;

  @NonNull
  public final TextView tvOrgTag;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockUpDown;

  private ItemXuanguKclV2DyjxStockItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvOptional, @NonNull TextView tvOrgName, @NonNull TextView tvOrgTag,
      @NonNull TextView tvStockName, @NonNull TextView tvStockUpDown) {
    this.rootView = rootView;
    this.ifvOptional = ifvOptional;
    this.tvOrgName = tvOrgName;
    this.tvOrgTag = tvOrgTag;
    this.tvStockName = tvStockName;
    this.tvStockUpDown = tvStockUpDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up ifv_optional first and tv_stock_up_down last; if several are absent, only the
   * earliest in this order is named in the exception.
   */
  @NonNull
  public static ItemXuanguKclV2DyjxStockItemBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; id then holds the one that was not found.
    int id;
    missingId: {
      id = R.id.ifv_optional;
      IconFontView ifvOptional = (IconFontView) rootView.findViewById(id);
      if (ifvOptional == null) {
        break missingId;
      }

      id = R.id.tv_org_name;
      TextView tvOrgName = (TextView) rootView.findViewById(id);
      if (tvOrgName == null) {
        break missingId;
      }

      id = R.id.tv_org_tag;
      TextView tvOrgTag = (TextView) rootView.findViewById(id);
      if (tvOrgTag == null) {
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

      // Casting the root here means bind needs the very view it received to be a ConstraintLayout,
      // not just to contain one.
      return new ItemXuanguKclV2DyjxStockItemBinding((ConstraintLayout) rootView, ifvOptional,
          tvOrgName, tvOrgTag, tvStockName, tvStockUpDown);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
