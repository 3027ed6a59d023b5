/*
 * Binds the views of one block layout to typed fields. bind looks up fourteen child ids under a
 * ConstraintLayout root, and the private constructor keeps the root plus seven of those children
 * as public fields. Lookups run in a fixed order and stop at the first absent id, whose resource
 * name then goes into the exception message. When bind returns, every public field is non-null and
 * points into the same tree that getRoot returns.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

/**
 * 智选页面  龙虎榜
 */
public final class VhXuanguLhbBlockBinding implements ViewBinding {
  /**
   * Root of the bound tree; set once from the view passed to bind and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvJgSelector;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvYzSelector;

  @NonNull
  public final TextView tvZbSelector;

  @NonNull
  public final View vContainerMore;

  /**
   * Takes every view bind found, but only the root and seven children become fields; the
   * guideline, icon view, selector container, the three title views and tv_more are accepted so
   * the parameters match the lookups.
   */
  private VhXuanguLhbBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guide1, @NonNull IconFontView ifvAction,
      @NonNull LinearLayout llSelectorContainer, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDesc, @NonNull TextView tvJgSelector, @NonNull TextView tvLhbTitle1,
      @NonNull TextView tvLhbTitle2, @NonNull TextView tvLhbTitle3, @NonNull TextView tvMore,
      @NonNull TextView tvName, @NonNull TextView tvYzSelector, @NonNull TextView tvZbSelector,
      @NonNull View vContainerMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvJgSelector = tvJgSelector;
    this.tvName = tvName;
    this.tvYzSelector = tvYzSelector;
    this.tvZbSelector = tvZbSelector;
    this.vContainerMore = vContainerMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be the root of this block's layout and itself a ConstraintLayout,
   * because the final step casts it; a root of another type throws ClassCastException after all
   * lookups pass.
   */
  @NonNull
  public static VhXuanguLhbBlockBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a check breaks out of the block it still names the
    // absent view, which the error message relies on.
    int id;
    // Labeled block: any null lookup jumps past the return to the throw below, so the code after
    // the block runs only on failure.
    missingId: {
      // findViewById searches rootView and its descendants only, so ids that other layouts also
      // use resolve within this tree.
      id = R.id.guide1;
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.ifv_action;
      IconFontView ifvAction = rootView.findViewById(id);
      if (ifvAction == null) {
        break missingId;
      }

      id = R.id.ll_selector_container;
      LinearLayout llSelectorContainer = rootView.findViewById(id);
      if (llSelectorContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_jg_selector;
      TextView tvJgSelector = rootView.findViewById(id);
      if (tvJgSelector == null) {
        break missingId;
      }

      id = R.id.tv_lhb_title1;
      TextView tvLhbTitle1 = rootView.findViewById(id);
      if (tvLhbTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_lhb_title2;
      TextView tvLhbTitle2 = rootView.findViewById(id);
      if (tvLhbTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_lhb_title3;
      TextView tvLhbTitle3 = rootView.findViewById(id);
      if (tvLhbTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_yz_selector;
      TextView tvYzSelector = rootView.findViewById(id);
      if (tvYzSelector == null) {
        break missingId;
      }

      id = R.id.tv_zb_selector;
      TextView tvZbSelector = rootView.findViewById(id);
      if (tvZbSelector == null) {
        break missingId;
      }

      // Last check. The order of checks decides which id is reported when several are absent: with
      // both tv_more and tv_name gone, tv_more is named because it is checked first.
      id = R.id.v_container_more;
      View vContainerMore = rootView.findViewById(id);
      if (vContainerMore == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null.
      return new VhXuanguLhbBlockBinding((ConstraintLayout) rootView, guide1, ifvAction,
          llSelectorContainer, recyclerView, tvDesc, tvJgSelector, tvLhbTitle1, tvLhbTitle2,
          tvLhbTitle3, tvMore, tvName, tvYzSelector, tvZbSelector, vContainerMore);
    }
    // Turns the failing id into its resource name, a string ending in id/tv_desc for example, so
    // the message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
