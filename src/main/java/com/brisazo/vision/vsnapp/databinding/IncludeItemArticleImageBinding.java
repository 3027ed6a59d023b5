/*
 * Implements ViewBinding for a layout rooted in an ArticleImageLayout, with getRoot returning the
 * rootView field typed as that custom layout.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.ArticleImageLayout;

public final class IncludeItemArticleImageBinding implements ViewBinding {
  @NonNull
  private ArticleImageLayout rootView;

  @Override
  @NonNull
  public ArticleImageLayout getRoot() {
    return rootView;
  }
}
