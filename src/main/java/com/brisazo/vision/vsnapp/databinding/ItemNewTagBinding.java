/*
 * Binds a FrameLayout root to its single TextView child: bind() looks the TextView up by id and
 * either returns the binding or throws a NullPointerException naming that id's resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNewTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView textView;

  private ItemNewTagBinding(@NonNull FrameLayout root, @NonNull TextView textView) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemNewTagBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = 2131366738;
      TextView textView = rootView.findViewById(2131366738);
      if (textView == null) {
        break missingId;
      }

      // Only reached when the lookup found the view; the cast requires rootView itself to be a
      // FrameLayout, or it throws ClassCastException.
      return new ItemNewTagBinding((FrameLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
