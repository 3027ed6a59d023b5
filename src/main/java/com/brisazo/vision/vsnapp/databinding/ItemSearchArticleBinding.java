/*
 * Implements ViewBinding for the search article item, whose getRoot returns the one root
 * ConstraintLayout field it keeps.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 直播文章搜索
 *
 */
public final class ItemSearchArticleBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
