package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

/**
 * Binding for a tag row with a LinearLayout root, a ranking image and two texts.
 */
public final class WidgetTopicOrStockTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rankingTag;

  @NonNull
  public final TextView stockPercent;

  @NonNull
  public final TextView extraText;

  private WidgetTopicOrStockTagBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rankingTag, @NonNull TextView stockPercent, @NonNull TextView extraText) {
    this.rootView = rootView;
    this.rankingTag = rankingTag;
    this.stockPercent = stockPercent;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Finds all three children in order, then casts the root; a non-LinearLayout root throws
   * ClassCastException.
   */
  @NonNull
  public static WidgetTopicOrStockTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_ranking_tag;
      ImageView rankingTag = (ImageView) rootView.findViewById(id);
      if (rankingTag == null) {
        break missingId;
      }

      id = R.id.tv_stock_percent;
      TextView stockPercent = (TextView) rootView.findViewById(id);
      if (stockPercent == null) {
        break missingId;
      }

      // The tv_stock_rising_days view is exposed under the field name extraText.
      id = R.id.tv_stock_rising_days;
      TextView extraText = (TextView) rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      return new WidgetTopicOrStockTagBinding((LinearLayout) rootView, rankingTag, stockPercent,
          extraText);
    }
    // Reached only via break; id holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
