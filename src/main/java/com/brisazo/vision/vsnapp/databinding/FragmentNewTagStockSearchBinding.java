/*
 * Binds a ConstraintLayout-rooted search layout with an input box, a search button, two
 * RecyclerViews with their Groups and title texts, a TagLayout and a selection tip. bind looks up
 * twelve child views by ID in a fixed order. On the first missing one it throws a
 * NullPointerException naming that resource; otherwise it passes all twelve to the private
 * constructor. Nine of those views become public fields, and the root stays private behind
 * getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText;
import com.brisazo.vision.vsnapp.support.widget.TagLayout;

public final class FragmentNewTagStockSearchBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * List found under bk_recycler_view. The stock list is a separate RecyclerView under
   * stock_recycler_view, so the two lookups depend on the layout giving them distinct IDs.
   */
  @NonNull
  public final RecyclerView bkRecyclerView;

  /**
   * Typed as TextView even though its ID names a button. The btn_search view must be a TextView or
   * a subclass such as Button, or the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final TextView searchButton;

  @NonNull
  public final IconFontView iconView;

  @NonNull
  public final Group bkTagGroup;

  @NonNull
  public final Group stockTagGroup;

  /**
   * App widget found under search_input; the layout must hold this class or a subclass there for
   * the typed assignment in bind to succeed.
   */
  @NonNull
  public final ClearEnableEditText searchInput;

  @NonNull
  public final RecyclerView stockRecyclerView;

  @NonNull
  public final TagLayout tagLayout;

  @NonNull
  public final TextView selectedNumTip;

  private FragmentNewTagStockSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bkRecyclerView, @NonNull TextView searchButton,
      @NonNull IconFontView iconView, @NonNull Group bkTagGroup, @NonNull Group stockTagGroup,
      @NonNull RelativeLayout searchContainer, @NonNull ClearEnableEditText searchInput,
      @NonNull RecyclerView stockRecyclerView, @NonNull TagLayout tagLayout,
      @NonNull TextView bkTitleText, @NonNull TextView selectedNumTip,
      @NonNull TextView stockTitleText) {
    this.rootView = rootView;
    this.bkRecyclerView = bkRecyclerView;
    this.searchButton = searchButton;
    this.iconView = iconView;
    this.bkTagGroup = bkTagGroup;
    this.stockTagGroup = stockTagGroup;
    this.searchInput = searchInput;
    this.stockRecyclerView = stockRecyclerView;
    this.tagLayout = tagLayout;
    this.selectedNumTip = selectedNumTip;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTagStockSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a null result breaks out of this labeled
    // block, id holds exactly the ID that was missing, and the reporting code after the block uses
    // it.
    missingId: {
      id = R.id.bk_recycler_view;
      RecyclerView bkRecyclerView = rootView.findViewById(R.id.bk_recycler_view);
      if (bkRecyclerView == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TextView searchButton = rootView.findViewById(R.id.btn_search);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.icon_view;
      IconFontView iconView = rootView.findViewById(R.id.icon_view);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.group_bk_tag;
      Group bkTagGroup = rootView.findViewById(R.id.group_bk_tag);
      if (bkTagGroup == null) {
        break missingId;
      }

      id = R.id.group_stock_tag;
      Group stockTagGroup = rootView.findViewById(R.id.group_stock_tag);
      if (stockTagGroup == null) {
        break missingId;
      }

      // Required like every other view: a layout without search_container fails binding even
      // though no public field exposes it.
      id = R.id.search_container;
      RelativeLayout searchContainer = rootView.findViewById(R.id.search_container);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_input;
      ClearEnableEditText searchInput = rootView.findViewById(R.id.search_input);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.stock_recycler_view;
      RecyclerView stockRecyclerView = rootView.findViewById(R.id.stock_recycler_view);
      if (stockRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      TagLayout tagLayout = rootView.findViewById(R.id.tag_layout);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tv_bk_title;
      TextView bkTitleText = rootView.findViewById(R.id.tv_bk_title);
      if (bkTitleText == null) {
        break missingId;
      }

      id = R.id.tv_selected_num_tip;
      TextView selectedNumTip = rootView.findViewById(R.id.tv_selected_num_tip);
      if (selectedNumTip == null) {
        break missingId;
      }

      id = R.id.tv_stock_title;
      TextView tvStockTitle = rootView.findViewById(R.id.tv_stock_title);
      if (tvStockTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twelve lookups pass, so a wrong root
      // type surfaces as ClassCastException here rather than as a missing-view error.
      return new FragmentNewTagStockSearchBinding((ConstraintLayout) rootView, bkRecyclerView,
          searchButton, iconView, bkTagGroup, stockTagGroup, searchContainer, searchInput,
          stockRecyclerView, tagLayout, bkTitleText, selectedNumTip, tvStockTitle);
    }
    // Reached only by a break. For example, with bk_recycler_view and btn_search present but
    // icon_view absent, id was last set to R.id.icon_view, so the message ends in id/icon_view and
    // no later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
