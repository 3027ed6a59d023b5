/*
 * Exposes a ProgressContent as the root view of a layout through getRoot; it holds no child views
 * and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class InWebViewContentBinding implements ViewBinding {
  @NonNull
  private ProgressContent root;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return root;
  }
}
