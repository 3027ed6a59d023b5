/*
 * Binds a simple text row with a ConstraintLayout root and keeps references to its text and
 * divider views. bind checks for ifv_more, tv_text and v_divider in that order and builds the
 * instance only if all three are present.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class ItemRoboAdvisorSimpleTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View vDivider;

  private ItemRoboAdvisorSimpleTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvMore, @NonNull TextView tvText, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvText = tvText;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoboAdvisorSimpleTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ifv_more is looked up first, so a layout without it fails here before tv_text or v_divider
      // are checked.
      id = R.id.ifv_more;
      IconFontView ifvMore = rootView.findViewById(id);
      if (ifvMore == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemRoboAdvisorSimpleTextBinding((ConstraintLayout) rootView, ifvMore, tvText,
          vDivider);
    }
    // getResourceName turns the numeric ID left from the failed lookup into its full resource name
    // for the message, and it throws Resources.NotFoundException if that ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
