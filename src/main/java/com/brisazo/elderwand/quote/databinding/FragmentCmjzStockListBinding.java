/*
 * Exposes a ProgressContent as this binding's root; getRoot hands back the private rootView field
 * and holds no child view references.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentCmjzStockListBinding implements ViewBinding {
  @NonNull
  private ProgressContent rootView;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }
}
