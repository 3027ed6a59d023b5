/*
 * Satisfies the ViewBinding contract with a single ProgressContent field as the root, which
 * getRoot hands back to callers unchanged.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class ActivityLivePlayBackBinding implements ViewBinding {

  @NonNull
  private ProgressContent rootView;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

}
