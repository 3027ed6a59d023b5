/*
 * Wraps a HotTopicVideoTipsView root for a view binding, and getRoot returns it under that type so
 * callers need no cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.HotTopicVideoTipsView;

public final class InHotTopicVideoTipsLayoutBinding implements ViewBinding {
  @NonNull
  private HotTopicVideoTipsView root;

  @Override
  @NonNull
  public HotTopicVideoTipsView getRoot() {
    return root;
  }
}
