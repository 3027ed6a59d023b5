package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.LevelTitleView;

/**
 * Holds a LevelTitleView as the root of a view binding; getRoot returns it under its own type.
 */
public final class InLevelTitleLayoutBinding implements ViewBinding {
  @NonNull
  private LevelTitleView root;

  @Override
  @NonNull
  public LevelTitleView getRoot() {
    return root;
  }
}
