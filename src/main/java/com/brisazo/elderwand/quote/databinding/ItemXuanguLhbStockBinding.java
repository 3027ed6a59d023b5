/*
 * Wraps one inflated stock item and keeps direct references to its three text views, so callers
 * set texts without searching the view tree again. bind is the only way to build one: it looks
 * each id up under the given root, then stores that root as the ConstraintLayout that getRoot
 * returns.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

/**
 * View binding for one stock of the dragon-tiger list card.
 */
public final class ItemXuanguLhbStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvJme;

  @NonNull
  public final TextView tvMre;

  @NonNull
  public final TextView tvStockName;

  private ItemXuanguLhbStockBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvJme, @NonNull TextView tvMre, @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.tvJme = tvJme;
    this.tvMre = tvMre;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguLhbStockBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup the exception names exactly that
    // view; the lookups run in a fixed order, so only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.tv_jme;
      TextView tvJme = rootView.findViewById(id);
      if (tvJme == null) {
        break missingId;
      }

      id = R.id.tv_mre;
      TextView tvMre = rootView.findViewById(id);
      if (tvMre == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      // The cast requires the passed view to be the ConstraintLayout itself, not just a view that
      // contains the three text views.
      return new ItemXuanguLhbStockBinding((ConstraintLayout) rootView, tvJme, tvMre, tvStockName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
