/*
 * Binds a FrameLayout that holds two ViewStubs, one with a drawable icon id and one with an image
 * icon id. bind resolves both by id and reports the first missing one by its resource name. It
 * then stores the two stubs as public final fields beside the root.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class InLevelTitleIconViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ViewStub drawableStub;

  @NonNull
  public final ViewStub imageStub;

  private InLevelTitleIconViewBinding(@NonNull FrameLayout root, @NonNull ViewStub drawableStub,
      @NonNull ViewStub imageStub) {
    this.root = root;
    this.drawableStub = drawableStub;
    this.imageStub = imageStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static InLevelTitleIconViewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // bind has to run while both stubs are still in the tree, because an inflated ViewStub
      // removes itself from its parent and its id lookup could then fail.
      id = R.id.icon_drawable;
      ViewStub drawableStub = rootView.findViewById(id);
      if (drawableStub == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ViewStub imageStub = rootView.findViewById(id);
      if (imageStub == null) {
        break missingId;
      }

      return new InLevelTitleIconViewBinding((FrameLayout) rootView, drawableStub, imageStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
