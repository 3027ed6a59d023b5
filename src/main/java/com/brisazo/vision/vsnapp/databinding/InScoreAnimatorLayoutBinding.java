/*
 * Exposes a ScoreAnimatorView as the root view of a layout through getRoot; it holds no child
 * views and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.ScoreAnimatorView;

public final class InScoreAnimatorLayoutBinding implements ViewBinding {
  @NonNull
  private ScoreAnimatorView root;

  @Override
  @NonNull
  public ScoreAnimatorView getRoot() {
    return root;
  }
}
