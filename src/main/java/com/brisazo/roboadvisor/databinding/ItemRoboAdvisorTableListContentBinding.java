/*
 * Binds a table list row whose ConstraintLayout root wraps a single TableRowView, the only child
 * the binding exposes. bind fetches it by ID and throws a NullPointerException naming table_row
 * when the lookup fails.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.TableRowView;

public final class ItemRoboAdvisorTableListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TableRowView tableRow;

  private ItemRoboAdvisorTableListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableRowView tableRow) {
    this.rootView = rootView;
    this.tableRow = tableRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoboAdvisorTableListContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.table_row;
      // findViewById searches the root and its descendants, so the TableRowView may sit at any
      // depth. The assignment relies on the found view being a TableRowView and throws
      // ClassCastException otherwise.
      TableRowView tableRow = rootView.findViewById(id);
      if (tableRow == null) {
        break missingId;
      }

      return new ItemRoboAdvisorTableListContentBinding((ConstraintLayout) rootView, tableRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
