/*
 * Holds typed references to a FixedRecyclerView and an overlay view found under a given root, so
 * callers avoid repeated lookups. The static bind method is the way to build an instance, since
 * the constructor is private: it looks up both children by id and either returns a filled binding
 * or throws.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

public final class InCommonChatAddToolsViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FixedRecyclerView addIconsContainer;

  @NonNull
  public final View overlayView;

  private InCommonChatAddToolsViewBinding(@NonNull View rootView,
      @NonNull FixedRecyclerView addIconsContainer, @NonNull View overlayView) {
    this.rootView = rootView;
    this.addIconsContainer = addIconsContainer;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InCommonChatAddToolsViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while id still
    // holds the missing view's id.
    missingId: {
      id = R.id.add_icons_container;
      FixedRecyclerView addIconsContainer = rootView.findViewById(id);
      if (addIconsContainer == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      return new InCommonChatAddToolsViewBinding(rootView, addIconsContainer, overlayView);
    }
    // Reached only through a break, so the message names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
