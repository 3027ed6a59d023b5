/*
 * Binds one stock row whose root is a LinearLayout and keeps its seven text views as final fields,
 * so a list adapter can fill a row without repeated lookups. bind searches the given view and its
 * descendants for each id in turn. If all seven are found it wraps them together with the root;
 * otherwise it throws, naming the first id that was missing. getRoot hands back that same root for
 * the caller to attach or reuse.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * View binding for one row of the dragon-tiger trader stock list.
 */
public final class ItemXuanguLhbYzStockListContentBinding implements ViewBinding {
  /**
   * The row's top view; the constructor is private, so this is always the view that was passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockDate;

  @NonNull
  public final TextView tvStockJmre;

  @NonNull
  public final TextView tvStockMce;

  @NonNull
  public final TextView tvStockMre;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockUpDownPercent;

  private ItemXuanguLhbYzStockListContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStockCode, @NonNull TextView tvStockDate, @NonNull TextView tvStockJmre, @NonNull TextView tvStockMce, @NonNull TextView tvStockMre, @NonNull TextView tvStockName, @NonNull TextView tvStockUpDownPercent) {
    this.rootView = rootView;
    this.tvStockCode = tvStockCode;
    this.tvStockDate = tvStockDate;
    this.tvStockJmre = tvStockJmre;
    this.tvStockMce = tvStockMce;
    this.tvStockMre = tvStockMre;
    this.tvStockName = tvStockName;
    this.tvStockUpDownPercent = tvStockUpDownPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguLhbYzStockListContentBinding bind(@NonNull View rootView) {
    // id is written before each lookup and read only after a break, so the exception names the
    // view whose lookup just returned null; e.g. with tv_stock_jmre absent, the first two lookups
    // pass, id is then R.id.tv_stock_jmre, and the break jumps straight to the throw.
    int id;
    missingId: {
      id = R.id.tv_stock_code;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_date;
      TextView tvStockDate = rootView.findViewById(id);
      if (tvStockDate == null) {
        break missingId;
      }

      id = R.id.tv_stock_jmre;
      TextView tvStockJmre = rootView.findViewById(id);
      if (tvStockJmre == null) {
        break missingId;
      }

      id = R.id.tv_stock_mce;
      TextView tvStockMce = rootView.findViewById(id);
      if (tvStockMce == null) {
        break missingId;
      }

      id = R.id.tv_stock_mre;
      TextView tvStockMre = rootView.findViewById(id);
      if (tvStockMre == null) {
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

      // Reached only when all seven lookups succeeded; the cast throws a ClassCastException if the
      // root passed in is not a LinearLayout.
      return new ItemXuanguLhbYzStockListContentBinding((LinearLayout) rootView, tvStockCode, tvStockDate, tvStockJmre, tvStockMce, tvStockMre, tvStockName, tvStockUpDownPercent);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // points to the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
