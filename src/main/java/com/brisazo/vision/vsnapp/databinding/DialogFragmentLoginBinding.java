/*
 * Binds a login dialog layout with a ConstraintLayout root, taking its ids from the imported
 * com.brisazo.flutter.core.R. bind finds a FrameLayout fragment container and then a content view,
 * and exposes the content view as a public field. If either view is absent, a NullPointerException
 * names it.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.flutter.core.R;

public final class DialogFragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View contentView;

  private DialogFragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull View contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLoginBinding bind(@NonNull View rootView) {
    // id holds the view that was not found so it can be named in the exception
    int id;
    // Here id is written only on the failure path, just before the break, so it always holds the
    // id whose lookup returned null.
    missingId: {
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
      if (fragmentContainer == null) {
        id = R.id.fragment_container;
        break missingId;
      }

      View contentView = rootView.findViewById(R.id.content_view);
      if (contentView == null) {
        id = R.id.content_view;
        break missingId;
      }

      return new DialogFragmentLoginBinding((ConstraintLayout) rootView, fragmentContainer,
          contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
