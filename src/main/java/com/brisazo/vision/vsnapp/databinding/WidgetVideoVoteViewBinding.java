package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.RoundProgressView;

/**
 * Binds one vote option layout, whose root must be a FrameLayout, to typed view fields.
 */
public final class WidgetVideoVoteViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Group resultGroup;

  @NonNull
  public final IconFontView resultChosenIcon;

  @NonNull
  public final RoundProgressView progressView;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final TextView resultOptionText;

  @NonNull
  public final TextView resultPercentText;

  private WidgetVideoVoteViewBinding(@NonNull FrameLayout rootView, @NonNull Group resultGroup,
      @NonNull IconFontView resultChosenIcon, @NonNull RoundProgressView progressView,
      @NonNull TextView optionText, @NonNull TextView resultOptionText,
      @NonNull TextView resultPercentText) {
    this.rootView = rootView;
    this.resultGroup = resultGroup;
    this.resultChosenIcon = resultChosenIcon;
    this.progressView = progressView;
    this.optionText = optionText;
    this.resultOptionText = resultOptionText;
    this.resultPercentText = resultPercentText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideoVoteViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first missing view, so only one missing id is
    // ever reported.
    missingId: {
      id = R.id.group_result;
      // A Group is a ConstraintLayout helper, so it is found by id like any other view.
      Group resultGroup = rootView.findViewById(id);
      if (resultGroup == null) {
        break missingId;
      }

      id = R.id.ifv_result_chosed;
      IconFontView resultChosenIcon = rootView.findViewById(id);
      if (resultChosenIcon == null) {
        break missingId;
      }

      id = R.id.progress_view;
      RoundProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_option;
      TextView optionText = rootView.findViewById(id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.tv_result_option;
      TextView resultOptionText = rootView.findViewById(id);
      if (resultOptionText == null) {
        break missingId;
      }

      id = R.id.tv_result_percent;
      TextView resultPercentText = rootView.findViewById(id);
      if (resultPercentText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new WidgetVideoVoteViewBinding((FrameLayout) rootView, resultGroup, resultChosenIcon,
          progressView, optionText, resultOptionText, resultPercentText);
    }
    // id holds the id of the view that was not found, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
