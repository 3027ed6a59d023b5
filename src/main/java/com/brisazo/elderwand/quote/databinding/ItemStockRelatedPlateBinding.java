/*
 * Binds a ConstraintLayout row that holds two TextViews, tvName and tvUpDownPercent. The static
 * bind method looks up each child by resource ID under the given root. Only when both are found
 * does it call the private constructor, which keeps the root and the children in final fields, and
 * getRoot later returns that root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemStockRelatedPlateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUpDownPercent;

  private ItemStockRelatedPlateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvUpDownPercent) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvUpDownPercent = tvUpDownPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must itself be the ConstraintLayout, because it is cast when the
   * binding is built, so a root of another type fails with ClassCastException after both lookups
   * succeed.
   */
  @NonNull
  public static ItemStockRelatedPlateBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and goes straight to the throw, so the
    // first missing child in lookup order is the one reported.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_up_down_percent;
      TextView tvUpDownPercent = rootView.findViewById(id);
      if (tvUpDownPercent == null) {
        break missingId;
      }

      return new ItemStockRelatedPlateBinding((ConstraintLayout) rootView, tvName, tvUpDownPercent);
    }
    // At this point id still holds the lookup that failed: if tv_name is found but
    // tv_up_down_percent is not, the message names tv_up_down_percent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
