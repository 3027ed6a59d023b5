/*
 * Binds a ConstraintLayout-rooted layout holding a search input, two icon views, a result label, a
 * quick index bar beside a load-more list, several divider views, a title bar and an inner content
 * layout. The static bind method checks twelve child ids in a fixed order, stopping at the first
 * absent one and throwing a NullPointerException with its resource name. When every lookup
 * succeeds it hands the views, plus the root cast to ConstraintLayout, to the private constructor,
 * which keeps them as public final fields for the fragment to use after inflation.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.attention.QuickIndexBar;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

import fc.recycleview.LoadMoreRecycleView;

public final class FragmentGroupChatAtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final IconFontView iconClear;

  @NonNull
  public final IconFontView searchIcon;

  @NonNull
  public final TextView labelSearchResult;

  @NonNull
  public final View lineView;

  @NonNull
  public final QuickIndexBar quickIndexBar;

  @NonNull
  public final LoadMoreRecycleView recyclerView;

  @NonNull
  public final View belowSearchLine;

  @NonNull
  public final View separatorLine;

  @NonNull
  public final TitleBar titleBar;

  /**
   * An inner ConstraintLayout found by the view_content id, a different view from the root that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private FragmentGroupChatAtBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText searchInput, @NonNull IconFontView iconClear,
      @NonNull IconFontView searchIcon, @NonNull TextView labelSearchResult,
      @NonNull View lineView, @NonNull ProgressContent content,
      @NonNull QuickIndexBar quickIndexBar, @NonNull LoadMoreRecycleView recyclerView,
      @NonNull ConstraintLayout root, @NonNull View belowSearchLine, @NonNull View separatorLine,
      @NonNull TitleBar titleBar, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.iconClear = iconClear;
    this.searchIcon = searchIcon;
    this.labelSearchResult = labelSearchResult;
    this.lineView = lineView;
    this.quickIndexBar = quickIndexBar;
    this.recyclerView = recyclerView;
    this.belowSearchLine = belowSearchLine;
    this.separatorLine = separatorLine;
    this.titleBar = titleBar;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupChatAtBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Setting id ahead of each lookup means a break carries the id of the first view found
      // missing; a layout lacking icon_clear fails there, and search_icon and the later ids are
      // never looked up.
      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(R.id.search_input);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.icon_clear;
      IconFontView iconClear = rootView.findViewById(R.id.icon_clear);
      if (iconClear == null) {
        break missingId;
      }

      id = R.id.search_icon;
      IconFontView searchIcon = rootView.findViewById(R.id.search_icon);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.label_search_result;
      TextView labelSearchResult = rootView.findViewById(R.id.label_search_result);
      if (labelSearchResult == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = rootView.findViewById(R.id.line);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.progressContent;
      ProgressContent progressContent = rootView.findViewById(R.id.progressContent);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.quickIndexBar;
      QuickIndexBar quickIndexBar = rootView.findViewById(R.id.quickIndexBar);
      if (quickIndexBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LoadMoreRecycleView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException here, after the first eight lookups pass and before the last four run.
      ConstraintLayout view = (ConstraintLayout) rootView;

      id = R.id.search_below_line;
      View belowSearchLine = rootView.findViewById(R.id.search_below_line);
      if (belowSearchLine == null) {
        break missingId;
      }

      id = R.id.separator_line;
      View separatorLine = rootView.findViewById(R.id.separator_line);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_content;
      ConstraintLayout contentLayout = rootView.findViewById(R.id.view_content);
      if (contentLayout == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as the cast view, in the
      // positions the private constructor's parameter list expects.
      return new FragmentGroupChatAtBinding((ConstraintLayout) rootView, searchInput, iconClear,
          searchIcon, labelSearchResult, lineView, progressContent, quickIndexBar, recyclerView,
          view, belowSearchLine, separatorLine, titleBar, contentLayout);
    }
    // Reached only through a break; the message carries the full resource name of the missing id
    // rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
