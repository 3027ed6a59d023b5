/*
 * Binds a FrameLayout-rooted layout containing a RecyclerView found under id list, and exposes
 * both through final fields set once in the private constructor.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class WidgetLiveProgramContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RecyclerView list;

  private WidgetLiveProgramContentBinding(@NonNull FrameLayout root, @NonNull RecyclerView list) {
    this.root = root;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLiveProgramContentBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the shared error below.
    int id;
    // findViewById searches rootView and its descendants. A null result for id list leads to the
    // NullPointerException below, and the FrameLayout cast in the return happens only after the
    // list is found.
    missingId: {
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        id = R.id.list;
        break missingId;
      }
      return new WidgetLiveProgramContentBinding((FrameLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
