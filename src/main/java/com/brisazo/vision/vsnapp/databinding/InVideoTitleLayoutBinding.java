/*
 * Exposes a VideoTitleBar as the root view of a layout through getRoot; it holds no child views
 * and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.VideoTitleBar;

public final class InVideoTitleLayoutBinding implements ViewBinding {
  @NonNull
  private VideoTitleBar root;

  @Override
  @NonNull
  public VideoTitleBar getRoot() {
    return root;
  }
}
