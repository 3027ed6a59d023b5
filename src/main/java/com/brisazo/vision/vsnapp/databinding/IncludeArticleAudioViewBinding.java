/*
 * Exposes an ArticleAudioLayout as the root view of a layout through getRoot; it holds no child
 * views and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.ArticleAudioLayout;

public final class IncludeArticleAudioViewBinding implements ViewBinding {
  @NonNull
  private ArticleAudioLayout root;

  @Override
  @NonNull
  public ArticleAudioLayout getRoot() {
    return root;
  }
}
