/*
 * Binds a ConstraintLayout holding six Groups, six text views and six plain views, exposed as
 * numbered fields. inflate builds the layout from its resource and passes it to bind. bind looks
 * up the six groups, casts the root, then looks up the six text views and the six dots, throwing a
 * NullPointerException naming the first id not found. getRoot returns the root passed to bind or
 * created by inflate.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

/**
 * A view binding class for the layout.
 */
public final class WidgetRoboAdvisorTargetHistoryMarkViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each Group is a ConstraintLayout helper, so setting its visibility applies to every view it
   * references in the layout XML.
   */
  @NonNull
  public final Group label1Group;

  @NonNull
  public final Group label2Group;

  @NonNull
  public final Group label3Group;

  @NonNull
  public final Group label4Group;

  @NonNull
  public final Group label5Group;

  @NonNull
  public final Group label6Group;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  /**
   * The dots are typed only as View, so callers get View methods such as visibility and background
   * without a cast.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final View dot4;

  @NonNull
  public final View dot5;

  @NonNull
  public final View dot6;

  /**
   * Private, so instances come only from bind, which passes views already checked for null in the
   * order groups, root, labels, dots.
   */
  private WidgetRoboAdvisorTargetHistoryMarkViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group label1Group, @NonNull Group label2Group, @NonNull Group label3Group,
      @NonNull Group label4Group, @NonNull Group label5Group, @NonNull Group label6Group,
      @NonNull ConstraintLayout self, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView label4, @NonNull TextView label5,
      @NonNull TextView label6, @NonNull View dot1, @NonNull View dot2, @NonNull View dot3,
      @NonNull View dot4, @NonNull View dot5, @NonNull View dot6) {
    this.rootView = rootView;
    this.label1Group = label1Group;
    this.label2Group = label2Group;
    this.label3Group = label3Group;
    this.label4Group = label4Group;
    this.label5Group = label5Group;
    this.label6Group = label6Group;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRoboAdvisorTargetHistoryMarkViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.group_label1;
      Group label1Group = rootView.findViewById(id);
      if (label1Group == null) {
        break missingId;
      }

      id = R.id.group_label2;
      Group label2Group = rootView.findViewById(id);
      if (label2Group == null) {
        break missingId;
      }

      id = R.id.group_label3;
      Group label3Group = rootView.findViewById(id);
      if (label3Group == null) {
        break missingId;
      }

      id = R.id.group_label4;
      Group label4Group = rootView.findViewById(id);
      if (label4Group == null) {
        break missingId;
      }

      id = R.id.group_label5;
      Group label5Group = rootView.findViewById(id);
      if (label5Group == null) {
        break missingId;
      }

      id = R.id.group_label6;
      Group label6Group = rootView.findViewById(id);
      if (label6Group == null) {
        break missingId;
      }

      // This cast sits after the group lookups. A missing group is reported first, and a root of
      // the wrong type with all six groups present throws ClassCastException before any label is
      // checked.
      ConstraintLayout self = (ConstraintLayout) rootView;

      // From here on, a break reports a label or dot id. For example, with tv_label3 and v_dot1
      // both absent, the message names tv_label3, because the labels are checked before the dots.
      id = R.id.tv_label1;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.tv_label3;
      TextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.tv_label4;
      TextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.tv_label5;
      TextView label5 = rootView.findViewById(id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.tv_label6;
      TextView label6 = rootView.findViewById(id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.v_dot1;
      View dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.v_dot2;
      View dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.v_dot3;
      View dot3 = rootView.findViewById(id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.v_dot4;
      View dot4 = rootView.findViewById(id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.v_dot5;
      View dot5 = rootView.findViewById(id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.v_dot6;
      View dot6 = rootView.findViewById(id);
      if (dot6 == null) {
        break missingId;
      }

      // All eighteen lookups must succeed to reach this line, and the binding then holds every
      // view under its matching numbered field.
      return new WidgetRoboAdvisorTargetHistoryMarkViewBinding((ConstraintLayout) rootView,
          label1Group, label2Group, label3Group, label4Group, label5Group, label6Group, self,
          label1, label2, label3, label4, label5, label6, dot1, dot2, dot3, dot4, dot5, dot6);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message shows
    // which layout id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetRoboAdvisorTargetHistoryMarkViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.widget_robo_advisor_target_history_mark_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing, bind throws with the root already
    // added to parent.
    return bind(root);
  }
}
