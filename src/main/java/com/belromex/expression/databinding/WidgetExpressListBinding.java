/*
 * Wraps one page of the expression panel: a scroll view, a delete icon, a recycler view for the
 * items and a tab label. All four are found under the page view the layout was merged into. bind
 * checks the four ids in order and throws a NullPointerException naming the first one not found;
 * otherwise it returns the binding with the root used as given.
 */
package com.belromex.expression.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belromex.expression.R;

/**
 * View binding for one page of expressions; its layout is merged into the list view, which is the root.
 */
public final class WidgetExpressListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NestedScrollView fcScrollView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView rvRecyclerView;

  @NonNull
  public final TextView tabText;

  private WidgetExpressListBinding(@NonNull View rootView, @NonNull NestedScrollView fcScrollView, @NonNull ImageView ivDelete, @NonNull RecyclerView rvRecyclerView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.fcScrollView = fcScrollView;
    this.ivDelete = ivDelete;
    this.rvRecyclerView = rvRecyclerView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExpressListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below assigns id before searching, so breaking out leaves id set to the view
    // that was not found.
    missingId: {
      id = R.id.fc_scroll_view;
      NestedScrollView fcScrollView = rootView.findViewById(id);
      if (fcScrollView == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.rv_recycler_view;
      RecyclerView rvRecyclerView = rootView.findViewById(id);
      if (rvRecyclerView == null) {
        break missingId;
      }

      id = R.id.tab_text;
      TextView tabText = rootView.findViewById(id);
      if (tabText == null) {
        break missingId;
      }

      // The root is not cast, unlike the bindings whose layouts have a concrete root type.
      return new WidgetExpressListBinding(rootView, fcScrollView, ivDelete, rvRecyclerView, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
