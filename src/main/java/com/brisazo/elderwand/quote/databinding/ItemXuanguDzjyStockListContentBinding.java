/*
 * Binds an inflated row view by finding its one TableRowView child and keeping it together with
 * the root. The static bind is the only way to build the binding because the constructor is
 * private. It either returns a binding with both fields set or throws when the child is absent.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.roboadvisor.widget.TableRowView;

public final class ItemXuanguDzjyStockListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TableRowView tableRow;

  private ItemXuanguDzjyStockListContentBinding(@NonNull ConstraintLayout root,
      @NonNull TableRowView tableRow) {
    this.root = root;
    this.tableRow = tableRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemXuanguDzjyStockListContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error below.
    int id;
    // This labeled block splits the two outcomes. Success returns from inside the block, while a
    // failed lookup records its id and breaks out, so the code after the block runs only on
    // failure.
    missingId: {
      TableRowView tableRow = rootView.findViewById(R.id.table_row);
      if (tableRow == null) {
        id = R.id.table_row;
        break missingId;
      }
      // The cast assumes the view passed in is a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new ItemXuanguDzjyStockListContentBinding((ConstraintLayout) rootView, tableRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
