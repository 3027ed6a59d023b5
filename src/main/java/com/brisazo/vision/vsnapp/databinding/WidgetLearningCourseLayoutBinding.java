/*
 * Binds a ConstraintLayout root that holds a RecyclerView and the TextView tvLearningTitle. bind
 * checks the RecyclerView first, then the TextView, and throws on the first one not found, so any
 * binding it returns has both children set. The root is kept privately and read back through
 * getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class WidgetLearningCourseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLearningTitle;

  private WidgetLearningCourseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvLearningTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvLearningTitle = tvLearningTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLearningCourseLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This is the same id value WidgetEventLabelLayoutBinding looks up for its recyclerView.
      id = 2131364542;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_learning_title;
      TextView tvLearningTitle = rootView.findViewById(id);
      if (tvLearningTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WidgetLearningCourseLayoutBinding((ConstraintLayout) rootView, recyclerView,
          tvLearningTitle);
    }
    // The id passed here is always the one that just failed, since each step assigns id before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
