/*
 * Gives typed access to a fund answer layout rooted in a LinearLayout: its CapitalFlowChart, the
 * flow-in and flow-out groups, icons and texts, and its title and description. The static bind
 * method looks up twelve ids in a fixed order. It stops at the first one that is absent and
 * reports that id's resource name in a NullPointerException. One of these ids, in_feedback, is an
 * included feedback block, which is bound in turn through
 * VhRoboAdvisorIncludeFeedbackBinding.bind, so that block's own checks also run inside this bind.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.chart.CapitalFlowChart;

public final class VhRoboAdvisorFundSpecailAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CapitalFlowChart barChart;

  @NonNull
  public final ConstraintLayout bgFundContainer;

  @NonNull
  public final Group groupFlowIn;

  @NonNull
  public final Group groupFlowOut;

  @NonNull
  public final View iconFlowIn;

  @NonNull
  public final View iconFlowOut;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFlowIn;

  @NonNull
  public final TextView tvFlowOut;

  @NonNull
  public final TextView tvTitle;

  private VhRoboAdvisorFundSpecailAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull CapitalFlowChart barChart, @NonNull ConstraintLayout bgFundContainer,
      @NonNull Group groupFlowIn, @NonNull Group groupFlowOut, @NonNull View iconFlowIn,
      @NonNull View iconFlowOut, @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback,
      @NonNull TextView labelFundSpecial, @NonNull TextView tvDesc, @NonNull TextView tvFlowIn,
      @NonNull TextView tvFlowOut, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.bgFundContainer = bgFundContainer;
    this.groupFlowIn = groupFlowIn;
    this.groupFlowOut = groupFlowOut;
    this.iconFlowIn = iconFlowIn;
    this.iconFlowOut = iconFlowOut;
    this.tvDesc = tvDesc;
    this.tvFlowIn = tvFlowIn;
    this.tvFlowOut = tvFlowOut;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorFundSpecailAnswerBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break out of missingId it is the id to
    // report. For example, with bar_chart through tv_desc present but tv_flow_in absent, id is
    // R.id.tv_flow_in and the message ends with that entry's resource name.
    int id;
    missingId: {
      id = R.id.bar_chart;
      CapitalFlowChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.bg_fund_container;
      ConstraintLayout bgFundContainer = rootView.findViewById(id);
      if (bgFundContainer == null) {
        break missingId;
      }

      id = R.id.group_flow_in;
      Group groupFlowIn = rootView.findViewById(id);
      if (groupFlowIn == null) {
        break missingId;
      }

      id = R.id.group_flow_out;
      Group groupFlowOut = rootView.findViewById(id);
      if (groupFlowOut == null) {
        break missingId;
      }

      id = R.id.icon_flow_in;
      View iconFlowIn = rootView.findViewById(id);
      if (iconFlowIn == null) {
        break missingId;
      }

      id = R.id.icon_flow_out;
      View iconFlowOut = rootView.findViewById(id);
      if (iconFlowOut == null) {
        break missingId;
      }

      id = R.id.in_feedback;
      View inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      // Runs the included block's own six lookups. If one of its children, such as ifv_like, is
      // absent, that inner bind throws with the inner id, and none of the lookups below run.
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

      id = R.id.label_fund_special;
      TextView labelFundSpecial = rootView.findViewById(id);
      if (labelFundSpecial == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_flow_in;
      TextView tvFlowIn = rootView.findViewById(id);
      if (tvFlowIn == null) {
        break missingId;
      }

      id = R.id.tv_flow_out;
      TextView tvFlowOut = rootView.findViewById(id);
      if (tvFlowOut == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast then requires the root to be a
      // LinearLayout, otherwise a ClassCastException is thrown.
      return new VhRoboAdvisorFundSpecailAnswerBinding((LinearLayout) rootView, barChart,
          bgFundContainer, groupFlowIn, groupFlowOut, iconFlowIn, iconFlowOut, binding_inFeedback,
          labelFundSpecial, tvDesc, tvFlowIn, tvFlowOut, tvTitle);
    }
    // getResourceName returns the package:type/entry form, so the message names the id as written
    // in the layout rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
