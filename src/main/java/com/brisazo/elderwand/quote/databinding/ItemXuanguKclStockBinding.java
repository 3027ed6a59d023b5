/*
 * Binds a stock row of four text views (name, tag, tag value and up/down) under a ConstraintLayout
 * root. bind finds each by id, and the private constructor stores them with the root, so callers
 * get typed fields and getRoot without further lookups. A missing view or a wrong root type makes
 * bind fail at once rather than leaving a partly filled binding.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguKclStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockTag;

  @NonNull
  public final TextView tvStockTagValue;

  @NonNull
  public final TextView tvStockUpDown;

  private ItemXuanguKclStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvStockName, @NonNull TextView tvStockTag, @NonNull TextView tvStockTagValue,
      @NonNull TextView tvStockUpDown) {
    this.rootView = rootView;
    this.tvStockName = tvStockName;
    this.tvStockTag = tvStockTag;
    this.tvStockTagValue = tvStockTagValue;
    this.tvStockUpDown = tvStockUpDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks tv_stock_name, tv_stock_tag, tv_stock_tag_value and tv_stock_up_down in that order; the
   * first one absent is the one reported, even if later ones are absent too.
   */
  @NonNull
  public static ItemXuanguKclStockBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; id then holds the one that was not found.
    int id;
    missingId: {
      id = R.id.tv_stock_name;
      TextView tvStockName = (TextView) rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_tag;
      TextView tvStockTag = (TextView) rootView.findViewById(id);
      if (tvStockTag == null) {
        break missingId;
      }

      id = R.id.tv_stock_tag_value;
      TextView tvStockTagValue = (TextView) rootView.findViewById(id);
      if (tvStockTagValue == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down;
      TextView tvStockUpDown = (TextView) rootView.findViewById(id);
      if (tvStockUpDown == null) {
        break missingId;
      }

      return new ItemXuanguKclStockBinding((ConstraintLayout) rootView, tvStockName, tvStockTag,
          tvStockTagValue, tvStockUpDown);
    }
    // Builds the failure message from the resource name, so a missing tv_stock_tag gives "Missing
    // required view with ID: " followed by the name ending in :id/tv_stock_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
