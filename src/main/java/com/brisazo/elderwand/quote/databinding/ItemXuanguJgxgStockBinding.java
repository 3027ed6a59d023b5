/*
 * Binds a row view with four TextViews and one Guideline, all found by id under the root. bind
 * checks them in a fixed order and returns a binding only when all five exist, or it throws naming
 * the first missing id. The guideline is passed to the constructor, but only the text views are
 * kept as public fields.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguJgxgStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvReportTitle;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockReportDesc;

  @NonNull
  public final TextView tvStockZdf;

  /**
   * vGuideLine comes last and is never assigned, so the binding exposes the root and four text
   * views.
   */
  private ItemXuanguJgxgStockBinding(@NonNull ConstraintLayout root,
      @NonNull TextView tvReportTitle, @NonNull TextView tvStockName,
      @NonNull TextView tvStockReportDesc, @NonNull TextView tvStockZdf,
      @NonNull Guideline vGuideLine) {
    this.root = root;
    this.tvReportTitle = tvReportTitle;
    this.tvStockName = tvStockName;
    this.tvStockReportDesc = tvStockReportDesc;
    this.tvStockZdf = tvStockZdf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemXuanguJgxgStockBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error below.
    int id;
    // A null lookup records its id and breaks out of this block. A full set of views returns from
    // inside it.
    missingId: {
      TextView tvReportTitle = rootView.findViewById(R.id.tv_report_title);
      if (tvReportTitle == null) {
        id = R.id.tv_report_title;
        break missingId;
      }
      TextView tvStockName = rootView.findViewById(R.id.tv_stock_name);
      if (tvStockName == null) {
        id = R.id.tv_stock_name;
        break missingId;
      }
      TextView tvStockReportDesc = rootView.findViewById(R.id.tv_stock_report_desc);
      if (tvStockReportDesc == null) {
        id = R.id.tv_stock_report_desc;
        break missingId;
      }
      TextView tvStockZdf = rootView.findViewById(R.id.tv_stock_zdf);
      if (tvStockZdf == null) {
        id = R.id.tv_stock_zdf;
        break missingId;
      }
      // The guideline is looked up last, after the four text views. It is reported as missing only
      // when all of them exist, and it is still required even though no field keeps it.
      Guideline vGuideLine = rootView.findViewById(R.id.v_guide_line);
      if (vGuideLine == null) {
        id = R.id.v_guide_line;
        break missingId;
      }
      // The cast requires the root to be a ConstraintLayout, or a ClassCastException is thrown.
      return new ItemXuanguJgxgStockBinding((ConstraintLayout) rootView, tvReportTitle, tvStockName,
          tvStockReportDesc, tvStockZdf, vGuideLine);
    }
    // This converts the recorded id to its resource name so the thrown message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
