/*
 * Checks that a ConstraintLayout root contains the welcome text view and wraps that root. bind
 * looks up tv_welcome_text and returns a binding on success, or throws a NullPointerException
 * naming that id. getRoot returns the root passed to bind.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

/**
 * A view binding class for the layout.
 */
public final class VhRoboAdvisorWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private VhRoboAdvisorWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_welcome_text;
      TextView welcomeText = rootView.findViewById(id);
      if (welcomeText == null) {
        break missingId;
      }

      // Reached only when the lookup found a view. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new VhRoboAdvisorWelcomeBinding((ConstraintLayout) rootView, welcomeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
