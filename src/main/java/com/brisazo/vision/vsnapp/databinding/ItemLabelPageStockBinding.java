/*
 * Binds the stock label page item under a ConstraintLayout root: a create-label TextView, an
 * IconFontView, a search RelativeLayout, a ClearEnableEditText and a FixedRecyclerView of stock
 * tags. bind checks the five IDs in this order and throws a NullPointerException naming the first
 * missing one. On success it passes all five to the private constructor, which keeps the root,
 * btnCreateLabel, iconView, searchInput and stockTagContainer in public fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

public final class ItemLabelPageStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCreateLabel;

  @NonNull
  public final IconFontView iconView;

  @NonNull
  public final ClearEnableEditText searchInput;

  @NonNull
  public final FixedRecyclerView stockTagContainer;

  private ItemLabelPageStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCreateLabel, @NonNull IconFontView iconView,
      @NonNull RelativeLayout searchContainer, @NonNull ClearEnableEditText searchInput,
      @NonNull FixedRecyclerView stockTagContainer) {
    this.rootView = rootView;
    this.btnCreateLabel = btnCreateLabel;
    this.iconView = iconView;
    this.searchInput = searchInput;
    this.stockTagContainer = stockTagContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelPageStockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_create_label is searched first, so a layout missing every ID reports this one.
      id = R.id.btn_create_label;
      TextView btnCreateLabel = (TextView) rootView.findViewById(id);
      if (btnCreateLabel == null) {
        break missingId;
      }

      id = R.id.icon_view;
      IconFontView iconView = (IconFontView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.search_container;
      RelativeLayout searchContainer = (RelativeLayout) rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      // The view at search_input must be a ClearEnableEditText; a view of another type throws
      // ClassCastException rather than the missing-ID exception.
      id = R.id.search_input;
      ClearEnableEditText searchInput = (ClearEnableEditText) rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.stock_tag_container;
      FixedRecyclerView stockTagContainer = (FixedRecyclerView) rootView.findViewById(id);
      if (stockTagContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views; the root must be a
      // ConstraintLayout.
      return new ItemLabelPageStockBinding((ConstraintLayout) rootView, btnCreateLabel, iconView,
          searchContainer, searchInput, stockTagContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
