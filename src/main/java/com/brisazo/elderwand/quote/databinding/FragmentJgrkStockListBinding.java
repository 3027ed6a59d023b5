/*
 * Binds a LinearLayout-rooted list layout to its PanelRecyclerView and ProgressContent children.
 * bind looks up panel_recycler_view first and progress_content second, and throws a
 * NullPointerException naming the first id that is absent. When both exist, the private
 * constructor keeps them with the root in final fields that callers read directly.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentJgrkStockListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  private FragmentJgrkStockListBinding(@NonNull LinearLayout rootView,
      @NonNull PanelRecyclerView panelRecyclerView, @NonNull ProgressContent progressContent) {
    this.rootView = rootView;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJgrkStockListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // If both views are absent, only panel_recycler_view is reported, because the break happens
    // before progress_content is looked up.
    missingId: {
      id = R.id.panel_recycler_view;
      PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type passes both lookups and then fails
      // with ClassCastException on this cast.
      return new FragmentJgrkStockListBinding((LinearLayout) rootView, panelRecyclerView,
          progressContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
