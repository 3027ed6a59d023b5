/*
 * Wraps one list cell: a FrameLayout root holding the expression image. bind looks the image up by
 * id and either returns the binding or throws a NullPointerException naming the resource that was
 * not found.
 */
package com.belromex.expression.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.expression.R;

/**
 * View binding for one inline expression of the list.
 */
public final class ItemExpressionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconExpression;

  private ItemExpressionBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconExpression) {
    this.rootView = rootView;
    this.iconExpression = iconExpression;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpressionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_expression;
      ImageView iconExpression = rootView.findViewById(id);
      if (iconExpression == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a cell layout with another root type throws
      // ClassCastException here.
      return new ItemExpressionBinding((FrameLayout) rootView, iconExpression);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
