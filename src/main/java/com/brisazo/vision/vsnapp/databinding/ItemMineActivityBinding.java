/*
 * Binds a ConstraintLayout item that holds a description text and a MineItemView. bind finds
 * activity_desc and then activity_item, and throws a NullPointerException naming the first one not
 * found. Otherwise it builds the binding from the cast root and both views.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.MineItemView;

public final class ItemMineActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvActivityDesc;

  @NonNull
  public final MineItemView activityItem;

  private ItemMineActivityBinding(@NonNull ConstraintLayout root, @NonNull TextView tvActivityDesc,
      @NonNull MineItemView activityItem) {
    this.root = root;
    this.tvActivityDesc = tvActivityDesc;
    this.activityItem = activityItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMineActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id lacks the tv prefix that the field name carries, so activity_desc is what the
      // layout must define for tvActivityDesc.
      id = R.id.activity_desc;
      TextView tvActivityDesc = rootView.findViewById(id);
      if (tvActivityDesc == null) {
        break missingId;
      }

      id = R.id.activity_item;
      MineItemView activityItem = rootView.findViewById(id);
      if (activityItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when both
      // children were found.
      return new ItemMineActivityBinding((ConstraintLayout) rootView, tvActivityDesc, activityItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
