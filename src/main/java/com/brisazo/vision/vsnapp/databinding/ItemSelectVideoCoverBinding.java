/*
 * Binds a video cover item whose only required child is cover_image. bind finds that child, wraps
 * it together with the root ConstraintLayout, and throws a NullPointerException naming cover_image
 * if it is absent.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemSelectVideoCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView coverImage;

  private ItemSelectVideoCoverBinding(@NonNull final ConstraintLayout root,
      @NonNull final ImageView coverImage) {
    this.root = root;
    this.coverImage = coverImage;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * There is a single lookup, so the only failure that can reach the error path is a missing
   * cover_image.
   */
  @NonNull
  public static ItemSelectVideoCoverBinding bind(@NonNull View view) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = view.findViewById(R.id.cover_image);
      if (coverImage == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. If it is not, the cast throws
      // ClassCastException even though cover_image was found.
      return new ItemSelectVideoCoverBinding((ConstraintLayout) view, coverImage);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
