/*
 * Implements ViewBinding for the question content item, whose root field and getRoot return type
 * are the library's LCardView.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import www.linwg.org.lib.LCardView;

/**
 * 问答信息流
 *
 */
public final class ItemQuestionContentLayoutBinding implements ViewBinding {

  @NonNull
  private LCardView rootView;

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }
}
