/*
 * Binds a ConstraintLayout-rooted stock row with a code text view, a name text view and a bottom
 * divider view. bind casts the root first, then looks up the three children in order, and throws a
 * NullPointerException naming the first missing id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemLhbYzStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomCutLine;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  /**
   * boardLayout receives the same root object as rootView and is not kept; bottomCutLine comes
   * last in this parameter list although it is the first public field.
   */
  private ItemLhbYzStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boardLayout, @NonNull TextView tvStockCode,
      @NonNull TextView tvStockName, @NonNull View bottomCutLine) {
    this.rootView = rootView;
    this.bottomCutLine = bottomCutLine;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLhbYzStockBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child is present.
      ConstraintLayout boardLayout = (ConstraintLayout) rootView;

      id = R.id.tv_stock_code;
      TextView tvStockCode = (TextView) rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = (TextView) rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.v_bottom_cut_line;
      // Looked up as a plain View, so any view class under v_bottom_cut_line is accepted without a
      // cast.
      View bottomCutLine = rootView.findViewById(id);
      if (bottomCutLine == null) {
        break missingId;
      }

      return new ItemLhbYzStockBinding(boardLayout, boardLayout, tvStockCode,
          tvStockName, bottomCutLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
