/*
 * ViewBinding for a notice chat list item. Its root is a swipemenulib SwipeMenuLayout, which
 * getRoot returns, and it exposes no child views.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class ItemNoticeChatListBinding implements ViewBinding {
  @NonNull
  private SwipeMenuLayout rootLayout;

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootLayout;
  }
}
