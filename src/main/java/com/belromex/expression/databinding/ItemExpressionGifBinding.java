/*
 * Wraps one animated-expression cell: a LinearLayout root with the image and its name label. bind
 * looks up both views in a fixed order, image first, and stops at the first one absent, so the
 * thrown NullPointerException names only that id.
 */
package com.belromex.expression.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.expression.R;

/**
 * View binding for one animated expression of the list, with its name under it.
 */
public final class ItemExpressionGifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconExpression;

  @NonNull
  public final TextView tvIconName;

  private ItemExpressionGifBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconExpression, @NonNull TextView tvIconName) {
    this.rootView = rootView;
    this.iconExpression = iconExpression;
    this.tvIconName = tvIconName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpressionGifBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_expression;
      ImageView iconExpression = rootView.findViewById(id);
      if (iconExpression == null) {
        break missingId;
      }

      // Reached only once the image was found; id is reassigned so that a missing label is
      // reported under its own name.
      id = R.id.tv_icon_name;
      TextView tvIconName = rootView.findViewById(id);
      if (tvIconName == null) {
        break missingId;
      }

      // Both views exist here; the root must be a LinearLayout, or the cast throws.
      return new ItemExpressionGifBinding((LinearLayout) rootView, iconExpression, tvIconName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
