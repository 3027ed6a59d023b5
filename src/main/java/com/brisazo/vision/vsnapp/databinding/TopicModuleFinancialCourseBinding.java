/*
 * Binds an inflated layout whose root is a ConstraintLayout holding a FixedRecyclerView and a
 * LevelTitleView, and exposes both as public fields. The constructor is private, so callers pass
 * an inflated root to bind, which finds the children by id. They then use getRoot for the root and
 * the fields for the children.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;

public final class TopicModuleFinancialCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FixedRecyclerView financialCourseContainer;

  @NonNull
  public final LevelTitleView moduleTitle;

  private TopicModuleFinancialCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull FixedRecyclerView financialCourseContainer, @NonNull LevelTitleView moduleTitle) {
    this.rootView = rootView;
    this.financialCourseContainer = financialCourseContainer;
    this.moduleTitle = moduleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicModuleFinancialCourseBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // error names the first missing view in lookup order.
    missingId: {
      id = R.id.financial_course_container;
      FixedRecyclerView financialCourseContainer = rootView.findViewById(id);
      if (financialCourseContainer == null) {
        break missingId;
      }

      id = R.id.ltv_module_title;
      LevelTitleView moduleTitle = rootView.findViewById(id);
      if (moduleTitle == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new TopicModuleFinancialCourseBinding((ConstraintLayout) rootView,
          financialCourseContainer, moduleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
