/*
 * Binds a ConstraintLayout holding a date text view and a value text view. inflate creates the
 * layout from its resource and passes the result to bind. bind casts the root first, then looks up
 * the date and value ids, throwing a NullPointerException naming the first id not found. getRoot
 * returns that same root.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

/**
 * A view binding class for the layout.
 */
public final class WidgetRoboAdvisorIndustryEstimationMarkViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView value;

  private WidgetRoboAdvisorIndustryEstimationMarkViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout self, @NonNull TextView date, @NonNull TextView value) {
    this.rootView = rootView;
    this.date = date;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRoboAdvisorIndustryEstimationMarkViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when both child views are present.
      ConstraintLayout self = (ConstraintLayout) rootView;

      id = R.id.tv_date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new WidgetRoboAdvisorIndustryEstimationMarkViewBinding((ConstraintLayout) rootView,
          self, date, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetRoboAdvisorIndustryEstimationMarkViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the view. Adding is done below, and only on request.
    View root = inflater.inflate(R.layout.widget_robo_advisor_industry_estimation_mark_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
