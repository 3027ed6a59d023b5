/*
 * Binds a ConstraintLayout with two label text views, their two value text views and a time text
 * view, with public fields for the two values and the time. inflate builds the layout from its
 * resource and hands it to bind. bind casts the root, then looks up five ids in order, throwing a
 * NullPointerException that names the first one absent. getRoot returns that root.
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
public final class WidgetRoboAdvisorJsmKlineMarkViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label1Value;

  @NonNull
  public final TextView label2Value;

  @NonNull
  public final TextView time;

  private WidgetRoboAdvisorJsmKlineMarkViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout self, @NonNull TextView label1, @NonNull TextView label1Value,
      @NonNull TextView label2, @NonNull TextView label2Value, @NonNull TextView time) {
    this.rootView = rootView;
    this.label1Value = label1Value;
    this.label2Value = label2Value;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRoboAdvisorJsmKlineMarkViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // rather than a missing-view error.
      ConstraintLayout self = (ConstraintLayout) rootView;

      // Both label views are required: if tv_label1 is absent, bind throws naming tv_label1 before
      // it checks tv_label1_value.
      id = R.id.tv_label1;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.tv_label1_value;
      TextView label1Value = rootView.findViewById(id);
      if (label1Value == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.tv_label2_value;
      TextView label2Value = rootView.findViewById(id);
      if (label2Value == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      return new WidgetRoboAdvisorJsmKlineMarkViewBinding((ConstraintLayout) rootView, self, label1,
          label1Value, label2, label2Value, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetRoboAdvisorJsmKlineMarkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params. If attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.widget_robo_advisor_jsm_kline_mark_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
