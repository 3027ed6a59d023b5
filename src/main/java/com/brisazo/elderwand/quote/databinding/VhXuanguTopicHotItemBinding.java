/*
 * Wraps an inflated ConstraintLayout row and gives typed references to its cover image, two stock
 * containers, their name and percent texts, and the tvBkName, tvBkUnDownPercent and tvTopicDesc
 * texts. Callers pass an already inflated root to bind. bind looks up each required child by id in
 * a fixed order and either builds the binding or throws, naming the first child it did not find.
 * Fields are final and set once in the private constructor.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class VhXuanguTopicHotItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same view that was passed to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ConstraintLayout llStockContainer1;

  @NonNull
  public final ConstraintLayout llStockContainer2;

  @NonNull
  public final TextView tvBkName;

  @NonNull
  public final TextView tvBkUnDownPercent;

  @NonNull
  public final TextView tvStockName1;

  @NonNull
  public final TextView tvStockName2;

  @NonNull
  public final TextView tvStockPercent1;

  @NonNull
  public final TextView tvStockPercent2;

  @NonNull
  public final TextView tvTopicDesc;

  /**
   * Private so that instances come only from bind, after every child has been found non-null.
   */
  private VhXuanguTopicHotItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivCover, @NonNull ConstraintLayout llStockContainer1,
      @NonNull ConstraintLayout llStockContainer2, @NonNull TextView tvBkName,
      @NonNull TextView tvBkUnDownPercent, @NonNull TextView tvStockName1,
      @NonNull TextView tvStockName2, @NonNull TextView tvStockPercent1,
      @NonNull TextView tvStockPercent2, @NonNull TextView tvTopicDesc) {
    this.rootLayout = rootLayout;
    this.ivCover = ivCover;
    this.llStockContainer1 = llStockContainer1;
    this.llStockContainer2 = llStockContainer2;
    this.tvBkName = tvBkName;
    this.tvBkUnDownPercent = tvBkUnDownPercent;
    this.tvStockName1 = tvStockName1;
    this.tvStockName2 = tvStockName2;
    this.tvStockPercent1 = tvStockPercent1;
    this.tvStockPercent2 = tvStockPercent2;
    this.tvTopicDesc = tvTopicDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VhXuanguTopicHotItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step assigns id before calling findViewById, so when a check breaks out, id still holds
    // the id that failed; for example, a layout without tv_bk_name leaves id equal to
    // R.id.tv_bk_name.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_stock_container1;
      ConstraintLayout llStockContainer1 = rootView.findViewById(id);
      if (llStockContainer1 == null) {
        break missingId;
      }

      id = R.id.ll_stock_container2;
      ConstraintLayout llStockContainer2 = rootView.findViewById(id);
      if (llStockContainer2 == null) {
        break missingId;
      }

      id = R.id.tv_bk_name;
      TextView tvBkName = rootView.findViewById(id);
      if (tvBkName == null) {
        break missingId;
      }

      id = R.id.tv_bk_un_down_percent;
      TextView tvBkUnDownPercent = rootView.findViewById(id);
      if (tvBkUnDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_stock_name1;
      TextView tvStockName1 = rootView.findViewById(id);
      if (tvStockName1 == null) {
        break missingId;
      }

      id = R.id.tv_stock_name2;
      TextView tvStockName2 = rootView.findViewById(id);
      if (tvStockName2 == null) {
        break missingId;
      }

      id = R.id.tv_stock_percent1;
      TextView tvStockPercent1 = rootView.findViewById(id);
      if (tvStockPercent1 == null) {
        break missingId;
      }

      id = R.id.tv_stock_percent2;
      TextView tvStockPercent2 = rootView.findViewById(id);
      if (tvStockPercent2 == null) {
        break missingId;
      }

      id = R.id.tv_topic_desc;
      TextView tvTopicDesc = rootView.findViewById(id);
      if (tvTopicDesc == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast requires the root itself to be a
      // ConstraintLayout; otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new VhXuanguTopicHotItemBinding((ConstraintLayout) rootView, ivCover,
          llStockContainer1, llStockContainer2, tvBkName, tvBkUnDownPercent, tvStockName1,
          tvStockName2, tvStockPercent1, tvStockPercent2, tvTopicDesc);
    }
    // getResourceName turns the failing integer id into its full package:type/entry name, so the
    // exception message identifies the view in the layout rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
