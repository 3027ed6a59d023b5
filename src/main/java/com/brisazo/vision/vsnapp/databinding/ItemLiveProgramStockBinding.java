/*
 * Binds a stock row rooted at a ShapeConstraintLayout. bind finds six views by id in a fixed
 * order, stops at the first one absent and throws a NullPointerException carrying that id's
 * resource name. The two guidelines count toward that check and are passed to the constructor,
 * while the icon and three text views are exposed as public final fields alongside the root
 * returned by getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class ItemLiveProgramStockBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final IconFontView ifvIcon;

  /**
   * 股票名
   */
  @NonNull
  public final TextView tvStockLabel;

  /**
   * 股票 价格
   */
  @NonNull
  public final TextView tvStockPrice;

  /**
   * 股票 涨跌
   */
  @NonNull
  public final TextView tvStockUpDown;

  private ItemLiveProgramStockBinding(@NonNull ShapeConstraintLayout root,
      @NonNull Guideline guideLinePrice, @NonNull Guideline guideLineUpDown,
      @NonNull IconFontView ifvIcon, @NonNull TextView tvStockLabel, @NonNull TextView tvStockPrice,
      @NonNull TextView tvStockUpDown) {
    this.root = root;
    this.ifvIcon = ifvIcon;
    this.tvStockLabel = tvStockLabel;
    this.tvStockPrice = tvStockPrice;
    this.tvStockUpDown = tvStockUpDown;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLiveProgramStockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The guidelines are checked first, so a layout without either one fails here before any
      // icon or text view is searched.
      id = R.id.guide_line_price;
      Guideline guideLinePrice = rootView.findViewById(id);
      if (guideLinePrice == null) {
        break missingId;
      }

      id = R.id.guide_line_up_down;
      Guideline guideLineUpDown = rootView.findViewById(id);
      if (guideLineUpDown == null) {
        break missingId;
      }

      id = R.id.ifv_icon;
      IconFontView ifvIcon = rootView.findViewById(id);
      if (ifvIcon == null) {
        break missingId;
      }

      id = R.id.tv_stock_label;
      TextView tvStockLabel = rootView.findViewById(id);
      if (tvStockLabel == null) {
        break missingId;
      }

      id = R.id.tv_stock_price;
      TextView tvStockPrice = rootView.findViewById(id);
      if (tvStockPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down;
      TextView tvStockUpDown = rootView.findViewById(id);
      if (tvStockUpDown == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast still throws ClassCastException if the
      // root is not a ShapeConstraintLayout.
      return new ItemLiveProgramStockBinding((ShapeConstraintLayout) rootView, guideLinePrice,
          guideLineUpDown, ifvIcon, tvStockLabel, tvStockPrice, tvStockUpDown);
    }
    // For example, if the layout lacks tv_stock_price, id still holds that id when the block is
    // left, so the message names it in the package:id/tv_stock_price form. getResourceName itself
    // throws Resources.NotFoundException for an id with no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
