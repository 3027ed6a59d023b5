/*
 * Satisfies the ViewBinding contract with a single ScrollerViewPager field as the root, which
 * getRoot hands back to callers without any change.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.viewpager.ScrollerViewPager;

public final class ActivityImmersiveVideoBinding implements ViewBinding {

  @NonNull
  private ScrollerViewPager rootView;

  @Override
  @NonNull
  public ScrollerViewPager getRoot() {
    return rootView;
  }

}
