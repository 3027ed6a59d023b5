/*
 * Binds a layout whose root is itself a RecyclerView, so bind needs no child lookup.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class VhXuanguZlzjPageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  private VhXuanguZlzjPageBinding(@NonNull RecyclerView rootRecyclerView,
      @NonNull RecyclerView recyclerView) {
    this.rootRecyclerView = rootRecyclerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootRecyclerView;
  }

  @NonNull
  public static VhXuanguZlzjPageBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView", before the
    // cast is attempted.
    Objects.requireNonNull(rootView, "rootView");

    RecyclerView recyclerView = (RecyclerView) rootView;

    // One RecyclerView serves as both the root and the recyclerView field, so getRoot() and
    // recyclerView refer to the same object.
    return new VhXuanguZlzjPageBinding(recyclerView, recyclerView);
  }
}
