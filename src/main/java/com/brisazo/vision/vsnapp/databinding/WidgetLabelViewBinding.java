/*
 * Binds a ConstraintLayout root that holds an IconFontView and a TextView. bind looks both up by
 * id, icon first, so when both are absent the error names the icon's id; once both are found it
 * returns a binding that exposes them as public final fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;

public final class WidgetLabelViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView iconView;

  @NonNull
  public final TextView labelText;

  private WidgetLabelViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView iconView, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLabelViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131363320;
      IconFontView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // This is the same id value WidgetItemEventLabelBinding looks up for its labelText.
      id = 2131365924;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // Needs the root to be a ConstraintLayout; another view class makes this cast throw
      // ClassCastException.
      return new WidgetLabelViewBinding((ConstraintLayout) rootView, iconView, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
