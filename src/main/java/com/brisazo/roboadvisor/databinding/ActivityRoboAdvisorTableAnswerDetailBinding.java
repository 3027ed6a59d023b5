/*
 * A view binding for the table answer detail screen. It inflates the layout, then finds the
 * condition container, nested scroll view, panel recycler view, title bar, condition and result
 * text views and divider line by id. Every lookup must succeed in that order before the binding is
 * built around the ConstraintLayout root. The first failure throws with the missing id's resource
 * name.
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

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.TPanelRecyclerView;
import com.belromex.appframework.widget.TitleBar;

public final class ActivityRoboAdvisorTableAnswerDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final TPanelRecyclerView panelRecyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final View vLine;

  private ActivityRoboAdvisorTableAnswerDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslCondition, @NonNull FCNestedScrollView nestedScrollView,
      @NonNull TPanelRecyclerView panelRecyclerView, @NonNull TitleBar titleBar,
      @NonNull TextView tvCondition, @NonNull TextView tvResult, @NonNull View vLine) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.panelRecyclerView = panelRecyclerView;
    this.titleBar = titleBar;
    this.tvCondition = tvCondition;
    this.tvResult = tvResult;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoboAdvisorTableAnswerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoboAdvisorTableAnswerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so bind always sees the layout root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_robo_advisor_table_answer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoboAdvisorTableAnswerDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // csl_condition is required: a layout without it fails here, even if every other view
      // exists.
      id = R.id.csl_condition;
      ConstraintLayout cslCondition = rootView.findViewById(id);
      if (cslCondition == null) {
        break missingId;
      }

      // This id is all lower-case, unlike nested_scroll_View in the news list binding; each must
      // match its own layout.
      id = R.id.nested_scroll_view;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // findViewById's generic return is cast to TPanelRecyclerView on assignment, so a view of
      // another class under this id throws ClassCastException.
      id = R.id.panel_recycler_view;
      TPanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = rootView.findViewById(id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws.
      return new ActivityRoboAdvisorTableAnswerDetailBinding((ConstraintLayout) rootView,
          cslCondition, nestedScrollView, panelRecyclerView, titleBar, tvCondition, tvResult, vLine);
    }
    // For example, if every lookup through title_bar succeeds but tv_condition is absent, id holds
    // R.id.tv_condition and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
