/*
 * Exposes the article list item's audio layout through ViewBinding, and getRoot returns its stored
 * root as a plain View.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 文章列表item的音频布局
 */
public final class WidgetArticleItemAudioBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
