/*
 * Wraps an inflated layout with a FrameLayout root and exposes typed references to a
 * ConstraintLayout Group, an icon, a round progress view and three text views. bind resolves each
 * by resource id in declaration order. It either returns an instance with every field filled or
 * throws, so callers never see a binding with a null field.
 */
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

public final class WidgetVideoVoteViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility sets that of every view it references, rather
   * than acting as a container.
   */
  @NonNull
  public final Group groupResult;

  @NonNull
  public final IconFontView ifvResultChosed;

  @NonNull
  public final RoundProgressView progressView;

  @NonNull
  public final TextView tvOption;

  @NonNull
  public final TextView tvResultOption;

  @NonNull
  public final TextView tvResultPercent;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded.
   */
  private WidgetVideoVoteViewBinding(@NonNull FrameLayout rootView, @NonNull Group groupResult,
      @NonNull IconFontView ifvResultChosed, @NonNull RoundProgressView progressView,
      @NonNull TextView tvOption, @NonNull TextView tvResultOption,
      @NonNull TextView tvResultPercent) {
    this.rootView = rootView;
    this.groupResult = groupResult;
    this.ifvResultChosed = ifvResultChosed;
    this.progressView = progressView;
    this.tvOption = tvOption;
    this.tvResultOption = tvResultOption;
    this.tvResultPercent = tvResultPercent;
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
    // Any null lookup leaves this block early, and id then names the missing view, which the code
    // after the block reports.
    missingId: {
      id = R.id.group_result;
      Group groupResult = rootView.findViewById(id);
      if (groupResult == null) {
        break missingId;
      }

      id = R.id.ifv_result_chosed;
      IconFontView ifvResultChosed = rootView.findViewById(id);
      if (ifvResultChosed == null) {
        break missingId;
      }

      id = R.id.progress_view;
      RoundProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_option;
      TextView tvOption = rootView.findViewById(id);
      if (tvOption == null) {
        break missingId;
      }

      id = R.id.tv_result_option;
      TextView tvResultOption = rootView.findViewById(id);
      if (tvResultOption == null) {
        break missingId;
      }

      id = R.id.tv_result_percent;
      TextView tvResultPercent = rootView.findViewById(id);
      if (tvResultPercent == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a FrameLayout; any other type throws
      // ClassCastException.
      return new WidgetVideoVoteViewBinding((FrameLayout) rootView, groupResult, ifvResultChosed,
          progressView, tvOption, tvResultOption, tvResultPercent);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so
    // callers get a NullPointerException that names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
