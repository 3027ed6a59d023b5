/*
 * Binds a LinearLayout root holding an ImageView and two TextViews, resolved by id in the static
 * bind method and handed to the private constructor. Each lookup must succeed or bind throws with
 * the missing view's resource name, and the root is cast to LinearLayout once all three are found.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class WidgetTopicOrStockTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRankingTag;

  @NonNull
  public final TextView tvStockPercent;

  /**
   * Filled from the view with id tv_stock_rising_days rather than an id matching the field name,
   * so renaming that layout id makes bind throw.
   */
  @NonNull
  public final TextView extraText;

  private WidgetTopicOrStockTagBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRankingTag, @NonNull TextView tvStockPercent, @NonNull TextView extraText) {
    this.rootView = rootView;
    this.ivRankingTag = ivRankingTag;
    this.tvStockPercent = tvStockPercent;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopicOrStockTagBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order ranking tag, stock percent, rising days; id holds the last
    // attempted id, so a break reports the first one missing.
    missingId: {
      id = R.id.iv_ranking_tag;
      ImageView ivRankingTag = (ImageView) rootView.findViewById(id);
      if (ivRankingTag == null) {
        break missingId;
      }

      id = R.id.tv_stock_percent;
      TextView tvStockPercent = (TextView) rootView.findViewById(id);
      if (tvStockPercent == null) {
        break missingId;
      }

      id = R.id.tv_stock_rising_days;
      TextView extraText = (TextView) rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; another root type throws
      // ClassCastException here, after the lookups pass.
      return new WidgetTopicOrStockTagBinding((LinearLayout) rootView, ivRankingTag, tvStockPercent,
          extraText);
    }
    // Resolves the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
