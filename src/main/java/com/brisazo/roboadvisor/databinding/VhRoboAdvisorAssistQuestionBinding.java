/*
 * Binds a ConstraintLayout holding a MagicIndicator tab strip, a divider and a
 * CustomMeasureHeightViewPager, and gives callers typed references to all three. bind looks up
 * tab_layout, v_divider and view_pager in that order and constructs the binding only when each is
 * found. Otherwise it throws with the resource name of the first missing ID.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.CustomMeasureHeightViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 辅助提问布局容器
 */
public final class VhRoboAdvisorAssistQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final View vDivider;

  @NonNull
  public final CustomMeasureHeightViewPager viewPager;

  private VhRoboAdvisorAssistQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator tabLayout, @NonNull View vDivider,
      @NonNull CustomMeasureHeightViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vDivider = vDivider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorAssistQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_layout;
      // Assigning the result to MagicIndicator relies on the view with this ID being that type. A
      // mismatch fails here with ClassCastException rather than through the missing-ID path.
      MagicIndicator tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomMeasureHeightViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new VhRoboAdvisorAssistQuestionBinding((ConstraintLayout) rootView, tabLayout,
          vDivider, viewPager);
    }
    // id holds whichever of the three IDs was last tried, so if view_pager is absent the message
    // names view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
