/*
 * Binds a detail row whose ConstraintLayout root must contain a single required TextView, tv_date,
 * exposed as a field. The static bind is the only way to create an instance, and it throws if that
 * view is absent.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguDzjyFixedStockDetailContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDate;

  private ItemXuanguDzjyFixedStockDetailContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only one lookup happens here, so a failure message always names tv_date. Passing a root that
   * is not a ConstraintLayout instead fails with ClassCastException at the cast in the return.
   */
  @NonNull
  public static ItemXuanguDzjyFixedStockDetailContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      return new ItemXuanguDzjyFixedStockDetailContentBinding((ConstraintLayout) rootView, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
