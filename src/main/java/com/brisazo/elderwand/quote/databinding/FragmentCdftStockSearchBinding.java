/*
 * Binds a search layout to typed references for its list, clearable text field and title bar. bind
 * checks three ids in order, recycler_view, then search_edit_text, then title_bar. It either
 * constructs the binding or throws a NullPointerException naming the first id it could not find,
 * and getRoot returns the view passed to bind.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.brisazo.elderwand.quote.widget.ClearableEditText;

public final class FragmentCdftStockSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClearableEditText searchEditText;

  @NonNull
  public final XuanGuTitleBar titleBar;

  private FragmentCdftStockSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ClearableEditText searchEditText,
      @NonNull XuanGuTitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCdftStockSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both search_edit_text and title_bar are missing, only search_edit_text is reported,
    // because the break happens at the first failed lookup.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      ClearableEditText searchEditText = (ClearableEditText) rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      XuanGuTitleBar titleBar = (XuanGuTitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children were found, so a
      // different root type fails with a ClassCastException rather than the missing-id message.
      return new FragmentCdftStockSearchBinding((ConstraintLayout) rootView, recyclerView,
          searchEditText, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
