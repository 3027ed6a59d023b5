/*
 * Holds the views of the expression screen layout. Each inflate overload builds the view tree and
 * hands it to bind, which looks up the close button by id and wraps it together with the root. A
 * layout without that id fails in bind with a NullPointerException naming the resource, so a
 * caller gets either a complete binding or none.
 */
package com.belromex.expression.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.expression.R;

/**
 * View binding for the expression screen; the layout root must be a ConstraintLayout.
 */
public final class ActivityExpressionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View btnClose;

  private ActivityExpressionBinding(@NonNull ConstraintLayout rootView, @NonNull View btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the new root, not the parent, is returned; attaching is
    // done by hand below, and with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_expression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressionBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block early keeps id set to the view that was not found, so the error
    // below can name it.
    missingId: {
      id = R.id.btn_close;
      View btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityExpressionBinding((ConstraintLayout) rootView, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
