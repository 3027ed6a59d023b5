/*
 * Wraps the expression panel's tab strip and pager. Because the layout is merged into the panel
 * view, bind takes that view itself as the root without a cast, then looks up the tabs and the
 * pager by id. The first id not found is named in a NullPointerException.
 */
package com.belromex.expression.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.belromex.expression.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the expression panel; its layout is merged into the panel view, which is the root.
 */
public final class WidgetExpressLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View and never cast, so any view that contains both children can serve as the
   * root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout expressTabs;

  @NonNull
  public final ViewPager expressionPager;

  private WidgetExpressLayoutBinding(@NonNull View rootView, @NonNull TabLayout expressTabs, @NonNull ViewPager expressionPager) {
    this.rootView = rootView;
    this.expressTabs = expressTabs;
    this.expressionPager = expressionPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExpressLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.express_tabs;
      TabLayout expressTabs = rootView.findViewById(id);
      if (expressTabs == null) {
        break missingId;
      }

      // Looked up only after the tabs were found, so id holds the first view not found whenever
      // the block is left.
      id = R.id.expression_pager;
      ViewPager expressionPager = rootView.findViewById(id);
      if (expressionPager == null) {
        break missingId;
      }

      return new WidgetExpressLayoutBinding(rootView, expressTabs, expressionPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
