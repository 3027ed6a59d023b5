/*
 * Serves a ProgressContent root through the ViewBinding getRoot contract, which returns the stored
 * rootView field without any lookup.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentPaidLiveListAuthorBinding implements ViewBinding {

  @NonNull
  private ProgressContent rootView;

  @NonNull
  @Override
  public ProgressContent getRoot() {
    return rootView;
  }
}
