/*
 * Binds a protocol dialog layout with a ConstraintLayout root, resolving ids through the imported
 * com.brisazo.flutter.core.R. bind looks up a FrameLayout fragment container, a content view and a
 * status bar in that order, and exposes the last two as public fields. The first missing view
 * stops the search and is named in a NullPointerException.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.flutter.core.R;

public final class DialogFragmentProtocolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View contentView;

  @NonNull
  public final View statusBar;

  private DialogFragmentProtocolBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull View contentView, @NonNull View statusBar) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentProtocolBinding bind(@NonNull View rootView) {
    // id holds the view that was not found so it can be named in the exception
    int id;
    missingId: {
      // findViewById's generic return is inferred as FrameLayout, so a view of another type under
      // this id throws ClassCastException here rather than being reported as missing.
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
      if (fragmentContainer == null) {
        id = R.id.fragment_container;
        break missingId;
      }

      View contentView = rootView.findViewById(R.id.content_view);
      if (contentView == null) {
        id = R.id.content_view;
        break missingId;
      }

      View statusBar = rootView.findViewById(R.id.status_bar);
      if (statusBar == null) {
        id = R.id.status_bar;
        break missingId;
      }

      return new DialogFragmentProtocolBinding((ConstraintLayout) rootView, fragmentContainer,
          contentView, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
