/*
 * Binds a ConstraintLayout item holding six TextViews and one plain View named vBottomBlock. The
 * bind method finds each child by ID in a fixed order, from tv_desc through tv_stock_name1/2 and
 * tv_stock_percent1/2 to tv_title and v_bottom_block. A null lookup breaks out to throw a
 * NullPointerException naming that ID. Otherwise the views go to the private constructor, which
 * stores them in public final fields, and getRoot returns the cast root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguBxzjStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvStockName1;

  @NonNull
  public final TextView tvStockName2;

  @NonNull
  public final TextView tvStockPercent1;

  @NonNull
  public final TextView tvStockPercent2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so any widget class carrying the v_bottom_block ID satisfies the lookup.
   */
  @NonNull
  public final View vBottomBlock;

  /**
   * Arguments follow the same order as the lookups in bind, so adding a child means changing both
   * places together.
   */
  private ItemXuanguBxzjStockBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDesc,
      @NonNull TextView tvStockName1, @NonNull TextView tvStockName2,
      @NonNull TextView tvStockPercent1, @NonNull TextView tvStockPercent2,
      @NonNull TextView tvTitle, @NonNull View vBottomBlock) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvStockName1 = tvStockName1;
    this.tvStockName2 = tvStockName2;
    this.tvStockPercent1 = tvStockPercent1;
    this.tvStockPercent2 = tvStockPercent2;
    this.tvTitle = tvTitle;
    this.vBottomBlock = vBottomBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the ConstraintLayout root of this layout, because it is cast
   * when the binding is constructed.
   */
  @NonNull
  public static ItemXuanguBxzjStockBinding bind(@NonNull View rootView) {
    int id;
    // A break from this label jumps past the return to the throw; id keeps whichever lookup
    // failed.
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last check. If only v_bottom_block is absent, all six TextViews are found, yet
      // the method still throws, naming v_bottom_block.
      id = R.id.v_bottom_block;
      View vBottomBlock = rootView.findViewById(id);
      if (vBottomBlock == null) {
        break missingId;
      }

      return new ItemXuanguBxzjStockBinding((ConstraintLayout) rootView, tvDesc, tvStockName1,
          tvStockName2, tvStockPercent1, tvStockPercent2, tvTitle, vBottomBlock);
    }
    // Resolves the failed id to its resource name so the exception message identifies the view by
    // name rather than by integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
