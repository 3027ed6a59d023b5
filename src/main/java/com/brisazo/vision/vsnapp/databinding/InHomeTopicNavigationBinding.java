/*
 * Binds a ConstraintLayout-rooted layout to typed fields for a page indicator and a
 * WrapContentViewPager. bind looks each one up by id in a fixed order and throws a
 * NullPointerException naming the first one absent. Otherwise it passes them to the private
 * constructor, which stores the root and both views as final fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.support.widget.RoundLinePageIndicator;
import com.brisazo.vision.vsnapp.support.widget.WrapContentViewPager;

public final class InHomeTopicNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RoundLinePageIndicator indicator;

  @NonNull
  public final WrapContentViewPager pager;

  private InHomeTopicNavigationBinding(@NonNull ConstraintLayout root,
      @NonNull RoundLinePageIndicator indicator, @NonNull ConstraintLayout topicInfoContainer,
      @NonNull WrapContentViewPager pager) {
    this.root = root;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InHomeTopicNavigationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = 2131363845;
      RoundLinePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // The root is cast and reused as the topicInfoContainer argument, so it needs no lookup and
      // can never be reported missing. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the pager lookup runs.
      ConstraintLayout topicInfoContainer = (ConstraintLayout) rootView;

      id = 2131367339;
      WrapContentViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new InHomeTopicNavigationBinding((ConstraintLayout) rootView, indicator,
          topicInfoContainer, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
