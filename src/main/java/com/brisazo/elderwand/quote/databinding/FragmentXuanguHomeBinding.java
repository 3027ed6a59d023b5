/*
 * Binds a layout whose root is a ProgressContent and checks that a SmartRefreshLayout, a ViewStub,
 * an FCNestedScrollView and four ViewHolderView children are all present. The binding keeps only
 * the root and the four ViewHolderView references. The other found views are passed to the
 * constructor but not stored. bind walks the ids in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.viewholder.ViewHolderView;

public final class FragmentXuanguHomeBinding implements ViewBinding {
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final ViewHolderView vhGjg;

  @NonNull
  public final ViewHolderView vhKcl;

  @NonNull
  public final ViewHolderView vhNavigation;

  @NonNull
  public final ViewHolderView vhZrd;

  private FragmentXuanguHomeBinding(@NonNull ProgressContent rootView,
      @NonNull ProgressContent pcv, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull ViewStub stubTitleBar,
      @NonNull FCNestedScrollView topNestedScrollView, @NonNull ViewHolderView vhGjg,
      @NonNull ViewHolderView vhKcl, @NonNull ViewHolderView vhNavigation,
      @NonNull ViewHolderView vhZrd) {
    this.rootView = rootView;
    this.vhGjg = vhGjg;
    this.vhKcl = vhKcl;
    this.vhNavigation = vhNavigation;
    this.vhZrd = vhZrd;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXuanguHomeBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a ProgressContent fails with
    // ClassCastException before any missing-id check. pcv and the later root cast refer to the
    // same object.
    ProgressContent pcv = (ProgressContent) rootView;

    int id;
    missingId: {
      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The ViewStub must still be in the tree when bind runs. An inflated ViewStub removes itself
      // from its parent, and this lookup would then fail.
      id = R.id.stub_title_bar;
      ViewStub stubTitleBar = rootView.findViewById(id);
      if (stubTitleBar == null) {
        break missingId;
      }

      id = R.id.top_nested_scroll_view;
      FCNestedScrollView topNestedScrollView = rootView.findViewById(id);
      if (topNestedScrollView == null) {
        break missingId;
      }

      id = R.id.vh_gjg;
      ViewHolderView vhGjg = rootView.findViewById(id);
      if (vhGjg == null) {
        break missingId;
      }

      id = R.id.vh_kcl;
      ViewHolderView vhKcl = rootView.findViewById(id);
      if (vhKcl == null) {
        break missingId;
      }

      id = R.id.vh_navigation;
      ViewHolderView vhNavigation = rootView.findViewById(id);
      if (vhNavigation == null) {
        break missingId;
      }

      id = R.id.vh_zrd;
      ViewHolderView vhZrd = rootView.findViewById(id);
      if (vhZrd == null) {
        break missingId;
      }

      return new FragmentXuanguHomeBinding((ProgressContent) rootView, pcv, smartRefreshLayout,
          stubTitleBar, topNestedScrollView, vhGjg, vhKcl, vhNavigation, vhZrd);
    }
    // Reached only through a break, with id still holding the first absent child. For example, if
    // vh_gjg is found and vh_kcl is absent, id equals R.id.vh_kcl, and getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
