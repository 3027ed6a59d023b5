/*
 * Inflates or binds the appraise info layout and exposes its rating bar and two text views as
 * typed fields. inflate builds the tree from R.layout.widget_appraise_info and passes its root to
 * bind. bind requires rb_appraise, tv_appraise and tv_appraise_score, checks them in that order
 * and throws on the first one that is absent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class WidgetAppraiseInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRatingBar rbAppraise;

  @NonNull
  public final TextView tvAppraise;

  @NonNull
  public final TextView tvAppraiseScore;

  private WidgetAppraiseInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRatingBar rbAppraise, @NonNull TextView tvAppraise,
      @NonNull TextView tvAppraiseScore) {
    this.rootView = rootView;
    this.rbAppraise = rbAppraise;
    this.tvAppraise = tvAppraise;
    this.tvAppraiseScore = tvAppraiseScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAppraiseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, because attaching here would make
    // inflate return the parent instead.
    View root = inflater.inflate(R.layout.widget_appraise_info, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAppraiseInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // If rb_appraise is present but tv_appraise is not, id is left at R.id.tv_appraise and the
      // exception names it.
      id = R.id.rb_appraise;
      AppCompatRatingBar rbAppraise = rootView.findViewById(id);
      if (rbAppraise == null) {
        break missingId;
      }

      id = R.id.tv_appraise;
      TextView tvAppraise = rootView.findViewById(id);
      if (tvAppraise == null) {
        break missingId;
      }

      id = R.id.tv_appraise_score;
      TextView tvAppraiseScore = rootView.findViewById(id);
      if (tvAppraiseScore == null) {
        break missingId;
      }

      // A root of another type fails this cast with ClassCastException after all three lookups
      // have succeeded.
      return new WidgetAppraiseInfoBinding((ConstraintLayout) rootView, rbAppraise, tvAppraise,
          tvAppraiseScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
