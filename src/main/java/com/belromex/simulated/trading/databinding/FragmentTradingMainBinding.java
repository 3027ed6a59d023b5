/*
 * Wraps a layout whose root is a ProgressContent holding a FrameLayout container. bind looks up
 * only the container by ID and reuses the root as progressContent, so getRoot() and
 * progressContent return the same object.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;
import com.belromex.simulated.trading.R;

public final class FragmentTradingMainBinding implements ViewBinding {
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressContent progressContent;

  private FragmentTradingMainBinding(@NonNull ProgressContent rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ProgressContent progressContent) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.progressContent = progressContent;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradingMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // If the container lookup fails, the break skips the return, and the throw below reports
    // fragment_container.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root of any other type fails with
      // ClassCastException instead of the missing-ID exception.
      ProgressContent progressContent = (ProgressContent) rootView;

      return new FragmentTradingMainBinding((ProgressContent) rootView, fragmentContainer,
          progressContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
