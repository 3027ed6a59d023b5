/*
 * Binds an item whose root view is itself a MineItemView, exposing that single view both as the
 * root and as the item field.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.MineItemView;

import java.util.Objects;

public final class ItemMineMoreServiceBinding implements ViewBinding {
  @NonNull
  private final MineItemView root;

  @NonNull
  public final MineItemView item;

  private ItemMineMoreServiceBinding(@NonNull MineItemView root, @NonNull MineItemView item) {
    this.root = root;
    this.item = item;
  }

  @Override
  @NonNull
  public MineItemView getRoot() {
    return root;
  }

  @NonNull
  public static ItemMineMoreServiceBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView. A non-null root of
    // another type throws ClassCastException on the cast below, since no child is searched.
    Objects.requireNonNull(rootView, "rootView");

    MineItemView item = (MineItemView) rootView;

    return new ItemMineMoreServiceBinding((MineItemView) rootView, item);
  }
}
