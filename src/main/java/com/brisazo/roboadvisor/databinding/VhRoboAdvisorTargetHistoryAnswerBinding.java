/*
 * Binds a target-history answer row made of two chart views, a description, a title and six
 * numbered label slots, each slot having a LinearLayout, a TextView and a dot View with the same
 * index. bind resolves a container, a flow layout, the included feedback layout, the six slot
 * layouts, both chart views, the description, the six label texts, the title and the six dots, in
 * that order, under the given root. The first id that resolves to null stops the search and is
 * reported by name in a NullPointerException. On success the private constructor keeps the views
 * in final public fields, and getRoot returns the root.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.chart.TargetHistoryBarLineChart;
import com.brisazo.roboadvisor.widget.chart.TargetHistoryMarkView;
import com.zhy.view.flowlayout.FlowLayout;

public final class VhRoboAdvisorTargetHistoryAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * llLabel1 to llLabel6, tvLabel1 to tvLabel6 and vDot1 to vDot6 share their index suffix; bind
   * looks up all six of each kind, so the layout has to provide every slot.
   */
  @NonNull
  public final LinearLayout llLabel1;

  @NonNull
  public final LinearLayout llLabel2;

  @NonNull
  public final LinearLayout llLabel3;

  @NonNull
  public final LinearLayout llLabel4;

  @NonNull
  public final LinearLayout llLabel5;

  @NonNull
  public final LinearLayout llLabel6;

  /**
   * Looked up under target_history_chart; its class is checked only by the assignment cast in
   * bind.
   */
  @NonNull
  public final TargetHistoryBarLineChart targetHistoryChart;

  /**
   * The field name says chart but the type is TargetHistoryMarkView; it is found under the id
   * target_history_mark_chart.
   */
  @NonNull
  public final TargetHistoryMarkView targetHistoryMarkChart;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel3;

  @NonNull
  public final TextView tvLabel4;

  @NonNull
  public final TextView tvLabel5;

  @NonNull
  public final TextView tvLabel6;

  @NonNull
  public final TextView tvTitle;

  /**
   * The six dot views are plain View references, so any styling of them is left to the code that
   * uses this binding.
   */
  @NonNull
  public final View vDot1;

  @NonNull
  public final View vDot2;

  @NonNull
  public final View vDot3;

  @NonNull
  public final View vDot4;

  @NonNull
  public final View vDot5;

  @NonNull
  public final View vDot6;

  /**
   * Private, so only bind creates instances, after it has checked every argument for null; the
   * body only assigns the exposed fields.
   */
  private VhRoboAdvisorTargetHistoryAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cslContainer, @NonNull FlowLayout flLabelContainer,
      @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback, @NonNull LinearLayout llLabel1,
      @NonNull LinearLayout llLabel2, @NonNull LinearLayout llLabel3, @NonNull LinearLayout llLabel4,
      @NonNull LinearLayout llLabel5, @NonNull LinearLayout llLabel6,
      @NonNull TargetHistoryBarLineChart targetHistoryChart,
      @NonNull TargetHistoryMarkView targetHistoryMarkChart, @NonNull TextView tvDesc,
      @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvLabel3,
      @NonNull TextView tvLabel4, @NonNull TextView tvLabel5, @NonNull TextView tvLabel6,
      @NonNull TextView tvTitle, @NonNull View vDot1, @NonNull View vDot2, @NonNull View vDot3,
      @NonNull View vDot4, @NonNull View vDot5, @NonNull View vDot6) {
    this.rootView = rootView;
    this.llLabel1 = llLabel1;
    this.llLabel2 = llLabel2;
    this.llLabel3 = llLabel3;
    this.llLabel4 = llLabel4;
    this.llLabel5 = llLabel5;
    this.llLabel6 = llLabel6;
    this.targetHistoryChart = targetHistoryChart;
    this.targetHistoryMarkChart = targetHistoryMarkChart;
    this.tvDesc = tvDesc;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvLabel4 = tvLabel4;
    this.tvLabel5 = tvLabel5;
    this.tvLabel6 = tvLabel6;
    this.tvTitle = tvTitle;
    this.vDot1 = vDot1;
    this.vDot2 = vDot2;
    this.vDot3 = vDot3;
    this.vDot4 = vDot4;
    this.vDot5 = vDot5;
    this.vDot6 = vDot6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same LinearLayout that bind received, so changes made through it act on the inflated row.
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorTargetHistoryAnswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    // id is set before each findViewById, so it names the failing view when a break fires; the
    // normal exit is the return, so the lines after the block run only on a break.
    missingId: {
      id = R.id.csl_container;
      ConstraintLayout cslContainer = rootView.findViewById(id);
      if (cslContainer == null) {
        break missingId;
      }

      id = R.id.fl_label_container;
      FlowLayout flLabelContainer = rootView.findViewById(id);
      if (flLabelContainer == null) {
        break missingId;
      }

      id = R.id.in_feedback;
      View inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      // The feedback include is wrapped by its own binding right after it is found, before the
      // slot layouts and the charts are looked up.
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

      id = R.id.ll_label1;
      LinearLayout llLabel1 = rootView.findViewById(id);
      if (llLabel1 == null) {
        break missingId;
      }

      id = R.id.ll_label2;
      LinearLayout llLabel2 = rootView.findViewById(id);
      if (llLabel2 == null) {
        break missingId;
      }

      id = R.id.ll_label3;
      LinearLayout llLabel3 = rootView.findViewById(id);
      if (llLabel3 == null) {
        break missingId;
      }

      id = R.id.ll_label4;
      LinearLayout llLabel4 = rootView.findViewById(id);
      if (llLabel4 == null) {
        break missingId;
      }

      id = R.id.ll_label5;
      LinearLayout llLabel5 = rootView.findViewById(id);
      if (llLabel5 == null) {
        break missingId;
      }

      id = R.id.ll_label6;
      LinearLayout llLabel6 = rootView.findViewById(id);
      if (llLabel6 == null) {
        break missingId;
      }

      id = R.id.target_history_chart;
      TargetHistoryBarLineChart targetHistoryChart = rootView.findViewById(id);
      if (targetHistoryChart == null) {
        break missingId;
      }

      id = R.id.target_history_mark_chart;
      TargetHistoryMarkView targetHistoryMarkChart = rootView.findViewById(id);
      if (targetHistoryMarkChart == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_label1;
      TextView tvLabel1 = rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      TextView tvLabel2 = rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_label3;
      TextView tvLabel3 = rootView.findViewById(id);
      if (tvLabel3 == null) {
        break missingId;
      }

      id = R.id.tv_label4;
      TextView tvLabel4 = rootView.findViewById(id);
      if (tvLabel4 == null) {
        break missingId;
      }

      id = R.id.tv_label5;
      TextView tvLabel5 = rootView.findViewById(id);
      if (tvLabel5 == null) {
        break missingId;
      }

      id = R.id.tv_label6;
      TextView tvLabel6 = rootView.findViewById(id);
      if (tvLabel6 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_dot1;
      View vDot1 = rootView.findViewById(id);
      if (vDot1 == null) {
        break missingId;
      }

      id = R.id.v_dot2;
      View vDot2 = rootView.findViewById(id);
      if (vDot2 == null) {
        break missingId;
      }

      id = R.id.v_dot3;
      View vDot3 = rootView.findViewById(id);
      if (vDot3 == null) {
        break missingId;
      }

      id = R.id.v_dot4;
      View vDot4 = rootView.findViewById(id);
      if (vDot4 == null) {
        break missingId;
      }

      id = R.id.v_dot5;
      View vDot5 = rootView.findViewById(id);
      if (vDot5 == null) {
        break missingId;
      }

      id = R.id.v_dot6;
      View vDot6 = rootView.findViewById(id);
      if (vDot6 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to LinearLayout here, so a root
      // of another type fails with ClassCastException.
      return new VhRoboAdvisorTargetHistoryAnswerBinding((LinearLayout) rootView, cslContainer,
          flLabelContainer, binding_inFeedback, llLabel1, llLabel2, llLabel3, llLabel4, llLabel5,
          llLabel6, targetHistoryChart, targetHistoryMarkChart, tvDesc, tvLabel1, tvLabel2,
          tvLabel3, tvLabel4, tvLabel5, tvLabel6, tvTitle, vDot1, vDot2, vDot3, vDot4, vDot5, vDot6);
    }
    // Example: if every id up to tv_label3 resolves but tv_label4 is absent, id still holds
    // R.id.tv_label4, and the message ends with id/tv_label4 even if later ids such as the dots
    // are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as a NullPointerException from bind; no default views are substituted and no
    // partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
