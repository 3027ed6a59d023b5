/*
 * Wraps a layout whose root is itself an ImageView with no children to look up, so bind only
 * checks the argument for null and casts it.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class QuoteTopShadowLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView root;

  private QuoteTopShadowLayoutBinding(@NonNull ImageView rootView) {
    this.root = rootView;
  }

  @NonNull
  @Override
  public ImageView getRoot() {
    return root;
  }

  @NonNull
  public static QuoteTopShadowLayoutBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not an ImageView fails here with ClassCastException.
    return new QuoteTopShadowLayoutBinding((ImageView) rootView);
  }
}
