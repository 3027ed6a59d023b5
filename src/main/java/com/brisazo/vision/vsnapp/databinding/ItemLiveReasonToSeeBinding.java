/*
 * Implements ViewBinding for an item rooted at a CardView, which getRoot returns unchanged from
 * its private root field.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * 原因 (看点)
 */
public final class ItemLiveReasonToSeeBinding implements ViewBinding {
  @NonNull
  private CardView root;

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

}
