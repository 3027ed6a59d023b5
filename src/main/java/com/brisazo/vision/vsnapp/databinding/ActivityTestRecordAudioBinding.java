/*
 * Returns the LinearLayout stored in the private root field as the root view of this ViewBinding.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTestRecordAudioBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
