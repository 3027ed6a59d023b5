/*
 * Wraps a ConstraintLayout that must contain a RecyclerView under related_plate_recycle_view and
 * exposes that RecyclerView as a public final field. bind checks for that child first and throws a
 * NullPointerException naming the id if it is absent; only after that is the root cast.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class VhStockRelatedPlateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView relatedPlateRecycleView;

  private VhStockRelatedPlateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView relatedPlateRecycleView) {
    this.root = rootView;
    this.relatedPlateRecycleView = relatedPlateRecycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * A root of another type passes the lookup but fails with ClassCastException at the cast in the
   * return.
   */
  @NonNull
  public static VhStockRelatedPlateBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.related_plate_recycle_view;
      RecyclerView relatedPlateRecycleView = rootView.findViewById(id);
      if (relatedPlateRecycleView == null) {
        break missingId;
      }

      return new VhStockRelatedPlateBinding((ConstraintLayout) rootView, relatedPlateRecycleView);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
