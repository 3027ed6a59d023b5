/*
 * Implements ViewBinding for a layout whose root is a TagUserName view, which getRoot returns
 * straight from the rootView field.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.TagUserName;

public final class IncludeInfoFlowTagUserViewBinding implements ViewBinding {
  @NonNull
  private TagUserName rootView;

  @Override
  @NonNull
  public TagUserName getRoot() {
    return rootView;
  }
}
