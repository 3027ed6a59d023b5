/*
 * Satisfies ViewBinding by returning the ConstraintLayout kept in its private root field, so
 * callers receive that type instead of View.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityTestWechatShareBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
