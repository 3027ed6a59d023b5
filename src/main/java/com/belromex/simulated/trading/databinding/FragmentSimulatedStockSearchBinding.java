/*
 * Resolves a stock search layout with a ConstraintLayout root into eight child views: a suggestion
 * container, a clear icon, a progress view, a list, a search field, a title bar and two
 * ViewHolderView entries, all kept in final fields. bind looks them up in a fixed order and stops
 * at the first missing id, so callers get either a binding with every field set or a
 * NullPointerException naming that id. Here progressContent is a child found by its own id,
 * separate from the root.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;
import com.belromex.simulated.trading.R;
import com.belromex.viewholder.ViewHolderView;

public final class FragmentSimulatedStockSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout cslSuggestContainer;

  @NonNull
  public final IconFontView ifvClear;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewHolderView vhBxzj;

  @NonNull
  public final ViewHolderView vhDzjy;

  /**
   * Called only from bind with views already checked non-null; it copies them without further
   * checks.
   */
  private FragmentSimulatedStockSearchBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout cslSuggestContainer, @NonNull IconFontView ifvClear,
      @NonNull ProgressContent progressContent, @NonNull RecyclerView recyclerView,
      @NonNull EditText searchEditText, @NonNull TitleBar titleBar, @NonNull ViewHolderView vhBxzj,
      @NonNull ViewHolderView vhDzjy) {
    this.root = root;
    this.cslSuggestContainer = cslSuggestContainer;
    this.ifvClear = ifvClear;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.titleBar = titleBar;
    this.vhBxzj = vhBxzj;
    this.vhDzjy = vhDzjy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Example: if search_edit_text is absent, the first four lookups succeed, id is left as
   * R.id.search_edit_text, the message names that id, and title_bar and later ids are never
   * searched.
   */
  @NonNull
  public static FragmentSimulatedStockSearchBinding bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.csl_suggest_container;
      LinearLayout cslSuggestContainer = rootView.findViewById(id);
      if (cslSuggestContainer == null) {
        break missingId;
      }

      id = R.id.ifv_clear;
      IconFontView ifvClear = rootView.findViewById(id);
      if (ifvClear == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vh_bxzj;
      ViewHolderView vhBxzj = rootView.findViewById(id);
      if (vhBxzj == null) {
        break missingId;
      }

      id = R.id.vh_dzjy;
      ViewHolderView vhDzjy = rootView.findViewById(id);
      if (vhDzjy == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout raises
      // ClassCastException only after all eight lookups pass.
      return new FragmentSimulatedStockSearchBinding((ConstraintLayout) rootView,
          cslSuggestContainer, ifvClear, progressContent, recyclerView, searchEditText, titleBar,
          vhBxzj, vhDzjy);
    }
    // id still holds the failed lookup's id, because break skips every later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
