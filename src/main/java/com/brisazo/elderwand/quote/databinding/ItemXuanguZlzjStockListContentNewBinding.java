/*
 * Binds one row of a stock list whose root is a LinearLayout and holds its fourteen child views:
 * an IconFontView, an image label and twelve text views. bind looks each id up under the root in a
 * fixed order. It returns an instance only when every view exists; otherwise it throws, naming the
 * first missing id. The fields are final, so an adapter can bind a row once and refill its texts
 * on every reuse.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

/**
 * View binding for one row of the main-capital-flow stock list.
 */
public final class ItemXuanguZlzjStockListContentNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as IconFontView, so the view under ifv_optional must be of that class, or the assignment
   * in bind throws a ClassCastException.
   */
  @NonNull
  public final IconFontView ifvOptional;

  @NonNull
  public final ImageView ivStockLabel;

  @NonNull
  public final TextView tvStockCje;

  @NonNull
  public final TextView tvStockCjl;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockHsl;

  @NonNull
  public final TextView tvStockJlr;

  /**
   * Fields, constructor parameters and lookups all follow the alphabetical order of the ids, which
   * is why jlr10 and jlr20 come before jlr5; the private constructor is called only from bind,
   * which passes them in that same order.
   */
  @NonNull
  public final TextView tvStockJlr10;

  @NonNull
  public final TextView tvStockJlr20;

  @NonNull
  public final TextView tvStockJlr5;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockTtm;

  @NonNull
  public final TextView tvStockUpDownPercent;

  @NonNull
  public final TextView tvStockZsz;

  /**
   * Private, so bind is the only creator; each parameter is stored as it is given.
   */
  private ItemXuanguZlzjStockListContentNewBinding(@NonNull LinearLayout rootView, @NonNull IconFontView ifvOptional, @NonNull ImageView ivStockLabel, @NonNull TextView tvStockCje, @NonNull TextView tvStockCjl, @NonNull TextView tvStockCode, @NonNull TextView tvStockHsl, @NonNull TextView tvStockJlr, @NonNull TextView tvStockJlr10, @NonNull TextView tvStockJlr20, @NonNull TextView tvStockJlr5, @NonNull TextView tvStockName, @NonNull TextView tvStockTtm, @NonNull TextView tvStockUpDownPercent, @NonNull TextView tvStockZsz) {
    this.rootView = rootView;
    this.ifvOptional = ifvOptional;
    this.ivStockLabel = ivStockLabel;
    this.tvStockCje = tvStockCje;
    this.tvStockCjl = tvStockCjl;
    this.tvStockCode = tvStockCode;
    this.tvStockHsl = tvStockHsl;
    this.tvStockJlr = tvStockJlr;
    this.tvStockJlr10 = tvStockJlr10;
    this.tvStockJlr20 = tvStockJlr20;
    this.tvStockJlr5 = tvStockJlr5;
    this.tvStockName = tvStockName;
    this.tvStockTtm = tvStockTtm;
    this.tvStockUpDownPercent = tvStockUpDownPercent;
    this.tvStockZsz = tvStockZsz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguZlzjStockListContentNewBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; a null result breaks out of the labeled block with id
    // still set, so the error names that view. Example: with tv_stock_ttm missing, eleven lookups
    // succeed first, then the throw reports tv_stock_ttm.
    int id;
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

      id = R.id.tv_stock_cje;
      TextView tvStockCje = rootView.findViewById(id);
      if (tvStockCje == null) {
        break missingId;
      }

      id = R.id.tv_stock_cjl;
      TextView tvStockCjl = rootView.findViewById(id);
      if (tvStockCjl == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_hsl;
      TextView tvStockHsl = rootView.findViewById(id);
      if (tvStockHsl == null) {
        break missingId;
      }

      id = R.id.tv_stock_jlr;
      TextView tvStockJlr = rootView.findViewById(id);
      if (tvStockJlr == null) {
        break missingId;
      }

      id = R.id.tv_stock_jlr10;
      TextView tvStockJlr10 = rootView.findViewById(id);
      if (tvStockJlr10 == null) {
        break missingId;
      }

      id = R.id.tv_stock_jlr20;
      TextView tvStockJlr20 = rootView.findViewById(id);
      if (tvStockJlr20 == null) {
        break missingId;
      }

      id = R.id.tv_stock_jlr5;
      TextView tvStockJlr5 = rootView.findViewById(id);
      if (tvStockJlr5 == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_ttm;
      TextView tvStockTtm = rootView.findViewById(id);
      if (tvStockTtm == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down_percent;
      TextView tvStockUpDownPercent = rootView.findViewById(id);
      if (tvStockUpDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_stock_zsz;
      TextView tvStockZsz = rootView.findViewById(id);
      if (tvStockZsz == null) {
        break missingId;
      }

      // All fourteen views were found; the cast requires the root passed in to be the LinearLayout
      // itself.
      return new ItemXuanguZlzjStockListContentNewBinding((LinearLayout) rootView, ifvOptional, ivStockLabel, tvStockCje, tvStockCjl, tvStockCode, tvStockHsl, tvStockJlr, tvStockJlr10, tvStockJlr20, tvStockJlr5, tvStockName, tvStockTtm, tvStockUpDownPercent, tvStockZsz);
    }
    // Reached only on the break path; the message carries the resource name of the missing id
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
