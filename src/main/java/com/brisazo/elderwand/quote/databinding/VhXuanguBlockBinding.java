/*
 * Wraps a LinearLayout root holding an ImageView found under iv_image and a RecyclerView found
 * under recycler_view, and both are required. bind looks up the image first, so if both are
 * missing only iv_image is named in the NullPointerException. The root is cast to LinearLayout
 * only after both lookups succeed.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class VhXuanguBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Named image, though it is found under the id iv_image.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  private VhXuanguBlockBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull RecyclerView recyclerView) {
    this.root = rootView;
    this.image = image;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VhXuanguBlockBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new VhXuanguBlockBinding((LinearLayout) rootView, image, recyclerView);
    }
    // Reached only by a break; id holds whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
