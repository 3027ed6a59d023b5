/*
 * Binds a layout made of a ConstraintLayout root holding one image view. bind requires float_btn
 * under the root, throws a NullPointerException naming it when absent, and otherwise casts the
 * root and stores both views.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class InTopicFloatButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView floatButton;

  private InTopicFloatButtonBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView floatButton) {
    this.root = root;
    this.floatButton = floatButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InTopicFloatButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.float_btn;
      // If this lookup returns null, the block exits with id already set to R.id.float_btn for the
      // error message.
      ImageView floatButton = rootView.findViewById(R.id.float_btn);
      if (floatButton == null) {
        break missingId;
      }

      // The root cast runs only after float_btn is found. A non-ConstraintLayout root throws
      // ClassCastException here.
      return new InTopicFloatButtonBinding((ConstraintLayout) rootView, floatButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
