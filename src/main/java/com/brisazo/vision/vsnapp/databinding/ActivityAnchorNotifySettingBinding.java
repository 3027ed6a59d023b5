/*
 * Exposes a root ProgressContent view through the ViewBinding contract, with getRoot returning the
 * value held in the private root field.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class ActivityAnchorNotifySettingBinding implements ViewBinding {
  @NonNull
  private ProgressContent root;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return root;
  }
}
