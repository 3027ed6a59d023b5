/*
 * Holds typed references to the views of one trade-profit list row whose root is a LinearLayout,
 * so callers read its text views, the nested RecyclerView and the icon view as fields instead of
 * searching by ID. The static bind method is the only way to get an instance: it looks up each
 * required ID under the given root, then hands the results to the private constructor, which
 * stores the exposed ones in final fields.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.simulated.trading.R;

public final class ItemTradeProfitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontView ifvMore;

  @NonNull
  public final RecyclerView subRecyclerView;

  @NonNull
  public final TextView tvBuyPriceValue;

  @NonNull
  public final TextView tvBuyTime;

  @NonNull
  public final TextView tvProfitValue;

  @NonNull
  public final TextView tvSellPriceValue;

  @NonNull
  public final TextView tvSellTime;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  private ItemTradeProfitBinding(@NonNull LinearLayout rootView, @NonNull Guideline guideLine,
      @NonNull IconFontView ifvMore, @NonNull ImageView ivArrow,
      @NonNull RecyclerView subRecyclerView, @NonNull TextView tvBuyPriceTitle,
      @NonNull TextView tvBuyPriceValue, @NonNull TextView tvBuyTime,
      @NonNull TextView tvProfitTitle, @NonNull TextView tvProfitValue,
      @NonNull TextView tvSellPriceTitle, @NonNull TextView tvSellPriceValue,
      @NonNull TextView tvSellTime, @NonNull TextView tvStockCode,
      @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.ifvMore = ifvMore;
    this.subRecyclerView = subRecyclerView;
    this.tvBuyPriceValue = tvBuyPriceValue;
    this.tvBuyTime = tvBuyTime;
    this.tvProfitValue = tvProfitValue;
    this.tvSellPriceValue = tvSellPriceValue;
    this.tvSellTime = tvSellTime;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up fourteen IDs in a fixed order inside a labelled block; the first lookup that returns
   * null breaks out, skipping the constructor, and the code after the block builds the error.
   */
  @NonNull
  public static ItemTradeProfitBinding bind(@NonNull View rootView) {
    // Declared outside the block so it still holds the ID of the failed lookup once control leaves
    // it, e.g. if tv_buy_time is absent the first six lookups succeed, the seventh returns null,
    // and id stays R.id.tv_buy_time for the message.
    int id;
    missingId: {
      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ifv_more;
      IconFontView ifvMore = rootView.findViewById(id);
      if (ifvMore == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.sub_recycler_view;
      RecyclerView subRecyclerView = rootView.findViewById(id);
      if (subRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_buy_price_title;
      TextView tvBuyPriceTitle = rootView.findViewById(id);
      if (tvBuyPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_buy_price_value;
      TextView tvBuyPriceValue = rootView.findViewById(id);
      if (tvBuyPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_buy_time;
      TextView tvBuyTime = rootView.findViewById(id);
      if (tvBuyTime == null) {
        break missingId;
      }

      id = R.id.tv_profit_title;
      TextView tvProfitTitle = rootView.findViewById(id);
      if (tvProfitTitle == null) {
        break missingId;
      }

      id = R.id.tv_profit_value;
      TextView tvProfitValue = rootView.findViewById(id);
      if (tvProfitValue == null) {
        break missingId;
      }

      id = R.id.tv_sell_price_title;
      TextView tvSellPriceTitle = rootView.findViewById(id);
      if (tvSellPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_sell_price_value;
      TextView tvSellPriceValue = rootView.findViewById(id);
      if (tvSellPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_sell_time;
      TextView tvSellTime = rootView.findViewById(id);
      if (tvSellTime == null) {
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

      // Reached only when all fourteen views were found; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ItemTradeProfitBinding((LinearLayout) rootView, guideLine, ifvMore, ivArrow,
          subRecyclerView, tvBuyPriceTitle, tvBuyPriceValue, tvBuyTime, tvProfitTitle,
          tvProfitValue, tvSellPriceTitle, tvSellPriceValue, tvSellTime, tvStockCode, tvStockName);
    }
    // Turns the integer ID into its full resource name, so the exception names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
