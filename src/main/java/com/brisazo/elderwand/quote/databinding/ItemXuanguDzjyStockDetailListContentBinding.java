/*
 * Maps a stock detail list row with a ConstraintLayout root onto seven public text view fields.
 * bind first requires seven guidelines and then looks up the seven text views in a fixed order.
 * Only when all fourteen are found does it call the private constructor, which keeps the root for
 * getRoot and the text views as fields. The first absent id aborts the process with a
 * NullPointerException carrying that id's resource name.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguDzjyStockDetailListContentBinding implements ViewBinding {
  /**
   * Assigned once from the view given to bind, after the ConstraintLayout cast, and returned
   * unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStockBuyname;

  @NonNull
  public final TextView tvStockCje;

  @NonNull
  public final TextView tvStockCjj;

  @NonNull
  public final TextView tvStockCjl;

  @NonNull
  public final TextView tvStockClose;

  @NonNull
  public final TextView tvStockSellname;

  @NonNull
  public final TextView tvStockYjl;

  /**
   * Private, so only bind constructs it, and bind passes nothing null. The guidelines are
   * parameters so their presence is checked, while only the root and the seven text views are
   * stored.
   */
  private ItemXuanguDzjyStockDetailListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull Guideline guideLine5, @NonNull Guideline guideLine6,
      @NonNull Guideline guideLine7, @NonNull TextView tvStockBuyname, @NonNull TextView tvStockCje,
      @NonNull TextView tvStockCjj, @NonNull TextView tvStockCjl, @NonNull TextView tvStockClose,
      @NonNull TextView tvStockSellname, @NonNull TextView tvStockYjl) {
    this.rootView = rootView;
    this.tvStockBuyname = tvStockBuyname;
    this.tvStockCje = tvStockCje;
    this.tvStockCjj = tvStockCjj;
    this.tvStockCjl = tvStockCjl;
    this.tvStockClose = tvStockClose;
    this.tvStockSellname = tvStockSellname;
    this.tvStockYjl = tvStockYjl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguDzjyStockDetailListContentBinding bind(@NonNull View rootView) {
    // Always set to the id being looked up, so the code after an early break knows which view was
    // missing.
    int id;
    // Any failed lookup breaks out here to the exception; reaching the return means all fourteen
    // views exist in the row.
    missingId: {
      id = R.id.guide_line1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line2;
      Guideline guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line3;
      Guideline guideLine3 = rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.guide_line4;
      Guideline guideLine4 = rootView.findViewById(id);
      if (guideLine4 == null) {
        break missingId;
      }

      id = R.id.guide_line5;
      Guideline guideLine5 = rootView.findViewById(id);
      if (guideLine5 == null) {
        break missingId;
      }

      id = R.id.guide_line6;
      Guideline guideLine6 = rootView.findViewById(id);
      if (guideLine6 == null) {
        break missingId;
      }

      id = R.id.guide_line7;
      Guideline guideLine7 = rootView.findViewById(id);
      if (guideLine7 == null) {
        break missingId;
      }

      // The text view lookups start only after all seven guidelines are found. A layout missing a
      // guideline is reported under that guideline's id even if text views are also absent.
      id = R.id.tv_stock_buyname;
      TextView tvStockBuyname = rootView.findViewById(id);
      if (tvStockBuyname == null) {
        break missingId;
      }

      id = R.id.tv_stock_cje;
      TextView tvStockCje = rootView.findViewById(id);
      if (tvStockCje == null) {
        break missingId;
      }

      id = R.id.tv_stock_cjj;
      TextView tvStockCjj = rootView.findViewById(id);
      if (tvStockCjj == null) {
        break missingId;
      }

      id = R.id.tv_stock_cjl;
      TextView tvStockCjl = rootView.findViewById(id);
      if (tvStockCjl == null) {
        break missingId;
      }

      id = R.id.tv_stock_close;
      TextView tvStockClose = rootView.findViewById(id);
      if (tvStockClose == null) {
        break missingId;
      }

      id = R.id.tv_stock_sellname;
      TextView tvStockSellname = rootView.findViewById(id);
      if (tvStockSellname == null) {
        break missingId;
      }

      id = R.id.tv_stock_yjl;
      TextView tvStockYjl = rootView.findViewById(id);
      if (tvStockYjl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // though every child lookup succeeded.
      return new ItemXuanguDzjyStockDetailListContentBinding((ConstraintLayout) rootView,
          guideLine1, guideLine2, guideLine3, guideLine4, guideLine5, guideLine6, guideLine7,
          tvStockBuyname, tvStockCje, tvStockCjj, tvStockCjl, tvStockClose, tvStockSellname, tvStockYjl);
    }
    // Example: if the guidelines, tv_stock_buyname and tv_stock_cje are present but tv_stock_cjj
    // is not, id holds R.id.tv_stock_cjj at the break. The message then ends with that resource's
    // full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
