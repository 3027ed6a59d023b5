/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout, so callers
 * reach a date row, a filter control, two RecyclerViews, a refresh container and two progress
 * views without repeated lookups. The static bind method is the only way to build an instance. It
 * resolves each child by resource id under the given root in a fixed order and throws on the first
 * id it cannot find. Otherwise it hands every found view to the private constructor. All fields
 * are final and set once, so a binding stays tied to the one view tree it was built from.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

/**
 * Implements ViewBinding so code that only knows that interface can still get the root through
 * getRoot.
 */
public final class FragmentBigEventBinding implements ViewBinding {
  /**
   * Root passed to bind, kept private and exposed only through getRoot, already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDateContainer;

  @NonNull
  public final IconFontView ifvFilterDrop;

  @NonNull
  public final ProgressContent labelProgressContent;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvLabel;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tvEventDate;

  @NonNull
  public final View vDateClickArea;

  @NonNull
  public final View viewBottomSpace;

  @NonNull
  public final View viewFilterClickContainer;

  /**
   * Receives all sixteen views from bind in the same order but stores only those with a field.
   * clFilterContainer, ifvDate, titleBar and tvFilter are not kept, yet a layout lacking them
   * still fails in bind before this runs.
   */
  private FragmentBigEventBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clDateContainer,
      @NonNull ConstraintLayout clFilterContainer, @NonNull IconFontView ifvDate, @NonNull IconFontView ifvFilterDrop,
      @NonNull ProgressContent labelProgressContent, @NonNull ProgressContent progressContent, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvLabel, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull TitleBar titleBar,
      @NonNull TextView tvEventDate, @NonNull TextView tvFilter, @NonNull View vDateClickArea, @NonNull View viewBottomSpace,
      @NonNull View viewFilterClickContainer) {
    this.rootView = rootView;
    this.clDateContainer = clDateContainer;
    this.ifvFilterDrop = ifvFilterDrop;
    this.labelProgressContent = labelProgressContent;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
    this.rvLabel = rvLabel;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvEventDate = tvEventDate;
    this.vDateClickArea = vDateClickArea;
    this.viewBottomSpace = viewBottomSpace;
    this.viewFilterClickContainer = viewFilterClickContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the layout's root and a ConstraintLayout, or the cast in the
   * return throws ClassCastException. findViewById also searches descendants, so views nested
   * inside containers are found.
   */
  @NonNull
  public static FragmentBigEventBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried when a break jumps
    // out, which is the id that was missing.
    int id;
    // Each step sets id before the lookup, and a null result breaks out and skips the constructor.
    // Example: if cl_date_container resolves but cl_filter_container does not, the second check
    // breaks with id equal to R.id.cl_filter_container.
    missingId: {
      id = R.id.cl_date_container;
      ConstraintLayout clDateContainer = rootView.findViewById(id);
      if (clDateContainer == null) {
        break missingId;
      }

      id = R.id.cl_filter_container;
      ConstraintLayout clFilterContainer = rootView.findViewById(id);
      if (clFilterContainer == null) {
        break missingId;
      }

      id = R.id.ifv_date;
      IconFontView ifvDate = rootView.findViewById(id);
      if (ifvDate == null) {
        break missingId;
      }

      id = R.id.ifv_filter_drop;
      IconFontView ifvFilterDrop = rootView.findViewById(id);
      if (ifvFilterDrop == null) {
        break missingId;
      }

      id = R.id.label_progress_content;
      ProgressContent labelProgressContent = rootView.findViewById(id);
      if (labelProgressContent == null) {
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

      id = R.id.rv_label;
      RecyclerView rvLabel = rootView.findViewById(id);
      if (rvLabel == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_event_date;
      TextView tvEventDate = rootView.findViewById(id);
      if (tvEventDate == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.v_date_click_area;
      View vDateClickArea = rootView.findViewById(id);
      if (vDateClickArea == null) {
        break missingId;
      }

      id = R.id.view_bottom_space;
      View viewBottomSpace = rootView.findViewById(id);
      if (viewBottomSpace == null) {
        break missingId;
      }

      id = R.id.view_filter_click_container;
      View viewFilterClickContainer = rootView.findViewById(id);
      if (viewFilterClickContainer == null) {
        break missingId;
      }

      // Reached only when all fifteen child lookups returned non-null, so every @NonNull argument
      // holds.
      return new FragmentBigEventBinding((ConstraintLayout) rootView, clDateContainer,
          clFilterContainer, ifvDate, ifvFilterDrop, labelProgressContent, progressContent,
          recyclerView, rvLabel, smartRefreshLayout, titleBar, tvEventDate, tvFilter,
          vDateClickArea, viewBottomSpace, viewFilterClickContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // points at the layout element.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as an exception from bind rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
