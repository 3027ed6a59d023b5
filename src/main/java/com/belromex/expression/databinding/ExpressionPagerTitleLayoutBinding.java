/*
 * Wraps an inflated tab title layout whose FrameLayout root holds the tab's icon image. bind finds
 * the icon by id and returns the binding; when the id is absent it throws a NullPointerException
 * carrying the resource name, and a root of another type fails the cast.
 */
package com.belromex.expression.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.expression.R;

/**
 * View binding for the icon of an expression tab.
 */
public final class ExpressionPagerTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView expressionIcon;

  private ExpressionPagerTitleLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView expressionIcon) {
    this.rootView = rootView;
    this.expressionIcon = expressionIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressionPagerTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block keeps id at the id of the view that was not found, for the error
    // message.
    missingId: {
      id = R.id.expression_icon;
      ImageView expressionIcon = rootView.findViewById(id);
      if (expressionIcon == null) {
        break missingId;
      }

      return new ExpressionPagerTitleLayoutBinding((FrameLayout) rootView, expressionIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
