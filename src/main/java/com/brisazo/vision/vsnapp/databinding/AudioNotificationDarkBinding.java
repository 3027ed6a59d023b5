/*
 * Exposes the RelativeLayout held in root as this binding's root view through the ViewBinding
 * getRoot method.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AudioNotificationDarkBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
