/*
 * Binds the feedback dialog layout, whose root is a ProgressContent. bind finds the container, the
 * text field, the rating bar and the text views by ID, and throws a NullPointerException naming
 * the first one absent. Otherwise it wraps them in a binding. The root is exposed twice, as the
 * private rootView behind getRoot and as the public feedbackContentRoot, which are the same
 * object.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;

public final class DialogFragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ProgressContent feedbackContentRoot;

  @NonNull
  public final AppCompatRatingBar rbRatingBar;

  @NonNull
  public final IconFontView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContentLimit;

  @NonNull
  public final TextView tvTitle;

  // cslContainerView and tvScoreTips are required views but are not kept as fields
  private DialogFragmentFeedbackBinding(@NonNull ProgressContent rootView,
      @NonNull ConstraintLayout cslContainerView, @NonNull EditText etContent,
      @NonNull ProgressContent feedbackContentRoot, @NonNull AppCompatRatingBar rbRatingBar,
      @NonNull IconFontView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvContentLimit,
      @NonNull TextView tvScoreTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.feedbackContentRoot = feedbackContentRoot;
    this.rbRatingBar = rbRatingBar;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContentLimit = tvContentLimit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

  /**
   * Expects the dialog's inflated root; each child lookup searches that view and its descendants,
   * in the order below.
   */
  @NonNull
  public static DialogFragmentFeedbackBinding bind(@NonNull View view) {
    int id;
    // Breaking out of this block skips the return and reaches the error path with id still holding
    // the lookup that failed.
    missingId: {
      id = R.id.csl_container_view;
      ConstraintLayout cslContainerView = (ConstraintLayout) view.findViewById(id);
      if (cslContainerView == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = (EditText) view.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      // There is no lookup here: the root view itself becomes feedbackContentRoot. This cast
      // throws ClassCastException if bind receives anything other than a ProgressContent, after
      // csl_container_view and et_content have been checked.
      ProgressContent feedbackContentRoot = (ProgressContent) view;

      id = R.id.rb_rating_bar;
      AppCompatRatingBar rbRatingBar = (AppCompatRatingBar) view.findViewById(id);
      if (rbRatingBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      IconFontView tvCancel = (IconFontView) view.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) view.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content_limit;
      TextView tvContentLimit = (TextView) view.findViewById(id);
      if (tvContentLimit == null) {
        break missingId;
      }

      // tv_score_tips must be present for bind to succeed, even though the finished binding holds
      // no reference to it.
      id = R.id.tv_score_tips;
      TextView tvScoreTips = (TextView) view.findViewById(id);
      if (tvScoreTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) view.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as feedbackContentRoot, so both fields
      // refer to the same view.
      return new DialogFragmentFeedbackBinding((ProgressContent) view, cslContainerView, etContent,
          feedbackContentRoot, rbRatingBar, tvCancel, tvConfirm, tvContentLimit, tvScoreTips,
          tvTitle);
    }
    // getResourceName turns the stored id into text; for example, a missing tv_title yields a
    // message ending in package:id/tv_title.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
