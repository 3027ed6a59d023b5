/*
 * Binds a sales list row whose ConstraintLayout root must contain one TableRowView with id
 * table_row. bind finds it, or throws a NullPointerException naming the missing resource. The
 * resulting instance keeps the root for getRoot and exposes the row view as a field.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.roboadvisor.widget.TableRowView;

public final class ItemXuanguDzjySalesListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TableRowView tableRow;

  private ItemXuanguDzjySalesListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableRowView tableRow) {
    this.rootView = rootView;
    this.tableRow = tableRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The labelled block lets a failed lookup skip the return and fall to the exception. With a
   * single lookup, a missing view is always reported as table_row, while a root of another class
   * fails at the ConstraintLayout cast instead.
   */
  @NonNull
  public static ItemXuanguDzjySalesListContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.table_row;
      TableRowView tableRow = rootView.findViewById(id);
      if (tableRow == null) {
        break missingId;
      }

      return new ItemXuanguDzjySalesListContentBinding((ConstraintLayout) rootView, tableRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
