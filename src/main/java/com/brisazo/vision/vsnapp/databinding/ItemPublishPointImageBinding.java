/*
 * Implements ViewBinding for the publish point image item, whose getRoot returns the single root
 * ConstraintLayout field it keeps.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 观点图片
 *
 */
public final class ItemPublishPointImageBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
