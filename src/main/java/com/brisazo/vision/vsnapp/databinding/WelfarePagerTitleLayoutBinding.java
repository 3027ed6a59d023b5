/*
 * Wraps the welfare pager title layout as a ViewBinding whose getRoot returns the held root as a
 * RelativeLayout.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WelfarePagerTitleLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
