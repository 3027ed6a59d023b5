/*
 * Binds an item made of a name TextView and a View under v_block inside a ConstraintLayout root.
 * bind finds both by id and returns the instance, or throws naming the first missing id, checking
 * tv_name before v_block.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

public final class ItemGanttChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  /**
   * Plain View, so any widget class under v_block passes the lookup.
   */
  @NonNull
  public final View vBlock;

  private ItemGanttChartBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvName,
      @NonNull View vBlock) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.vBlock = vBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGanttChartBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_block;
      View vBlock = rootView.findViewById(id);
      if (vBlock == null) {
        break missingId;
      }

      // If both views exist but the root is not a ConstraintLayout, this cast throws
      // ClassCastException instead of the missing-view error.
      return new ItemGanttChartBinding((ConstraintLayout) rootView, tvName, vBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
