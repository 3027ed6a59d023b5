/*
 * Wraps a layout whose root view is itself the TextView, so the root and the textView field refer
 * to the same object and no child lookup is done.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRoboAdvisorQuestionGuideTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private ItemRoboAdvisorQuestionGuideTextBinding(@NonNull TextView rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoboAdvisorQuestionGuideTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the given view is not a TextView.
    TextView textView = (TextView) rootView;

    return new ItemRoboAdvisorQuestionGuideTextBinding((TextView) rootView, textView);
  }
}
