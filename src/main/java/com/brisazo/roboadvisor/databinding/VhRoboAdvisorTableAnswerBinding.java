/*
 * Binds a table-style answer row. bind resolves a container, a title expand icon, the included
 * feedback layout, a panel recycler view, two text views and a line view under the root, failing
 * on the first absent id with a NullPointerException that names it. The private constructor keeps
 * the resolved views in final public fields, and getRoot returns the root bind received.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.TPanelRecyclerView;
import com.brisazo.vision.iconfont.IconFontView;

public final class VhRoboAdvisorTableAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cslContainer;

  @NonNull
  public final IconFontView ifvTitleExpand;

  /**
   * Checked only through the assignment cast in bind, so a view of another class under
   * panel_recycler_view fails there with ClassCastException rather than with the missing-view
   * error.
   */
  @NonNull
  public final TPanelRecyclerView panelRecyclerView;

  @NonNull
  public final TextView tvMoreAction;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLine;

  private VhRoboAdvisorTableAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cslContainer, @NonNull IconFontView ifvTitleExpand,
      @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback,
      @NonNull TPanelRecyclerView panelRecyclerView, @NonNull TextView tvMoreAction,
      @NonNull TextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.cslContainer = cslContainer;
    this.ifvTitleExpand = ifvTitleExpand;
    this.panelRecyclerView = panelRecyclerView;
    this.tvMoreAction = tvMoreAction;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same LinearLayout instance bind was given, cast once at construction.
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorTableAnswerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    // id is updated before each lookup, so after a break it names the failing view. The order here
    // decides which id is reported when several are absent: with both csl_container and tv_title
    // missing, the message names csl_container.
    missingId: {
      id = R.id.csl_container;
      ConstraintLayout cslContainer = rootView.findViewById(id);
      if (cslContainer == null) {
        break missingId;
      }

      id = R.id.ifv_title_expand;
      IconFontView ifvTitleExpand = rootView.findViewById(id);
      if (ifvTitleExpand == null) {
        break missingId;
      }

      id = R.id.in_feedback;
      View inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      // Wrapped right after the include is found, before panel_recycler_view and the remaining ids
      // are looked up.
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

      id = R.id.panel_recycler_view;
      TPanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_more_action;
      TextView tvMoreAction = rootView.findViewById(id);
      if (tvMoreAction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root cast to LinearLayout happens
      // here and throws ClassCastException for any other root type.
      return new VhRoboAdvisorTableAnswerBinding((LinearLayout) rootView, cslContainer,
          ifvTitleExpand, binding_inFeedback, panelRecyclerView, tvMoreAction, tvTitle, vLine);
    }
    // getResourceName maps the int id back to its resource name, so the message shows the id by
    // name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
