/*
 * Gives typed access to a layout whose root is itself a ProgressContent, holding a fixed header
 * frame, a PanelHorizontalScrollView, an included title view and a PanelRecyclerView. The static
 * bind finds these children by id and wraps the included view in its own
 * ItemXuanguLhbFixedHotPlateTitleBinding. It throws a NullPointerException naming the first id not
 * found. The root is passed twice, as both the root and the progressContent field, so getRoot and
 * progressContent return the same view.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelHorizontalScrollView;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentLhbHotItemBinding implements ViewBinding {
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final FrameLayout flFixedHeader;

  @NonNull
  public final PanelHorizontalScrollView hScrollView;

  /**
   * Holds the nested binding built from the included view, not the raw view itself.
   */
  @NonNull
  public final ItemXuanguLhbFixedHotPlateTitleBinding inFixedHotPlateTitle;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  private FragmentLhbHotItemBinding(@NonNull ProgressContent rootView,
      @NonNull FrameLayout flFixedHeader, @NonNull PanelHorizontalScrollView hScrollView,
      @NonNull ItemXuanguLhbFixedHotPlateTitleBinding inFixedHotPlateTitle,
      @NonNull PanelRecyclerView panelRecyclerView, @NonNull ProgressContent progressContent) {
    this.rootView = rootView;
    this.flFixedHeader = flFixedHeader;
    this.hScrollView = hScrollView;
    this.inFixedHotPlateTitle = inFixedHotPlateTitle;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLhbHotItemBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.fl_fixed_header;
      FrameLayout flFixedHeader = rootView.findViewById(id);
      if (flFixedHeader == null) {
        break missingId;
      }

      id = R.id.h_scroll_view;
      PanelHorizontalScrollView hScrollView = rootView.findViewById(id);
      if (hScrollView == null) {
        break missingId;
      }

      // The include is fetched as a plain View first, so a missing one is reported through the
      // shared error path like any other id before its nested bind runs.
      id = R.id.in_fixed_hot_plate_title;
      View inFixedHotPlateTitle = rootView.findViewById(id);
      if (inFixedHotPlateTitle == null) {
        break missingId;
      }
      // This runs before panel_recycler_view is looked up, so an exception thrown by the nested
      // bind leaves this method before that lookup happens.
      ItemXuanguLhbFixedHotPlateTitleBinding binding_inFixedHotPlateTitle = ItemXuanguLhbFixedHotPlateTitleBinding.bind(inFixedHotPlateTitle);

      id = R.id.panel_recycler_view;
      PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      // The root itself is the progress content.
      ProgressContent progressContent = (ProgressContent) rootView;

      // The same progressContent goes in as both root and field. A root whose type is not
      // ProgressContent has already failed with ClassCastException on the cast just above, after
      // all four lookups passed.
      return new FragmentLhbHotItemBinding(progressContent, flFixedHeader, hScrollView,
          binding_inFixedHotPlateTitle, panelRecyclerView, progressContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
