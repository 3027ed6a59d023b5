/*
 * Exposes a ConstraintLayout root through ViewBinding, returning the rootView field from getRoot
 * typed as ConstraintLayout rather than View.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentHkusIndexBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
