/*
 * Binds a basic-index row. bind looks up the index view, the included feedback layout, three text
 * views and two dividers under the given root, in that order, and stops at the first missing id
 * with a NullPointerException naming it. On success the private constructor stores the views in
 * final fields, and getRoot returns the root that bind cast to LinearLayout.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.BasicIndexView;

public final class VhRoboAdvisorStockExamineBasicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BasicIndexView basicIndexView;

  @NonNull
  public final TextView tvBasicKey;

  @NonNull
  public final TextView tvBasicValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  /**
   * vDivider and vDividerBottom have separate ids and bind requires both, so a layout variant that
   * drops either one cannot be bound.
   */
  @NonNull
  public final View vDividerBottom;

  private VhRoboAdvisorStockExamineBasicBinding(@NonNull LinearLayout rootView,
      @NonNull BasicIndexView basicIndexView, @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback,
      @NonNull TextView tvBasicKey, @NonNull TextView tvBasicValue, @NonNull TextView tvTitle,
      @NonNull View vDivider, @NonNull View vDividerBottom) {
    this.rootView = rootView;
    this.basicIndexView = basicIndexView;
    this.tvBasicKey = tvBasicKey;
    this.tvBasicValue = tvBasicValue;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
    this.vDividerBottom = vDividerBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorStockExamineBasicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    // Each id is assigned to id just before its lookup, which is how the throw below knows which
    // view was absent; reaching the code after this block means a break fired.
    missingId: {
      id = R.id.basic_index_view;
      BasicIndexView basicIndexView = rootView.findViewById(id);
      if (basicIndexView == null) {
        break missingId;
      }

      id = R.id.in_feedback;
      View inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      // The nested feedback binding is built as soon as its include is found, ahead of the text
      // and divider lookups.
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

      id = R.id.tv_basic_key;
      TextView tvBasicKey = rootView.findViewById(id);
      if (tvBasicKey == null) {
        break missingId;
      }

      id = R.id.tv_basic_value;
      TextView tvBasicValue = rootView.findViewById(id);
      if (tvBasicValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_divider_bottom;
      View vDividerBottom = rootView.findViewById(id);
      if (vDividerBottom == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups, so a root of another type fails
      // with ClassCastException rather than with the missing-view error.
      return new VhRoboAdvisorStockExamineBasicBinding((LinearLayout) rootView, basicIndexView,
          binding_inFeedback, tvBasicKey, tvBasicValue, tvTitle, vDivider, vDividerBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
