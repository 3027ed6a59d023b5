/*
 * Binds a list layout whose ConstraintLayout root contains a RecyclerView, the only child kept.
 * bind locates recycler_view by ID and either returns a binding wrapping the root and the list or
 * throws naming the missing ID.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

/**
 * 辅助提问列表布局
 */
public final class VhRoboAdvisorAssistQuestionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private VhRoboAdvisorAssistQuestionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorAssistQuestionListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. The same root object is what
      // getRoot later returns.
      return new VhRoboAdvisorAssistQuestionListBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
