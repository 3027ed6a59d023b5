/*
 * Binds a layout whose root is its only view: bind casts the given view to TextView and uses it as
 * both root and tvContent, with no id lookups.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ItemRoboAdvisorFeedbackTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private ItemRoboAdvisorFeedbackTextBinding(@NonNull TextView rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoboAdvisorFeedbackTextBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView; a root that is not a
    // TextView throws ClassCastException on the next line.
    Objects.requireNonNull(rootView, "rootView");

    TextView textView = (TextView) rootView;

    // The same object fills both slots, so text set through tvContent is shown on the view getRoot
    // returns.
    return new ItemRoboAdvisorFeedbackTextBinding(textView, textView);
  }
}
