/*
 * Implements ViewBinding for the quote layout item; its root is typed as a plain View and is
 * returned by getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 引用卡片
 *
 */
public final class ItemQuoteLayoutBinding implements ViewBinding {

  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
