/*
 * Wraps a LinearLayout as a ViewBinding root; getRoot returns whatever the private rootView field
 * holds, and no children are exposed.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLiveReportBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
