/*
 * Binds a ConstraintLayout item that holds a text view and a dot view. bind looks up both children
 * by id under the given root and throws a NullPointerException naming the first id it cannot find.
 * When both are found, it wraps the cast root and the two views in a binding whose fields never
 * change.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.expression.R;

public final class ItemLiveProgramContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * 内容
   */
  @NonNull
  public final TextView tvContent;

  /**
   * 左边的点
   */
  @NonNull
  public final View tvLeftDot;

  private ItemLiveProgramContentBinding(@NonNull ConstraintLayout root, @NonNull TextView tvContent,
      @NonNull View tvLeftDot) {
    this.root = root;
    this.tvContent = tvContent;
    this.tvLeftDot = tvLeftDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLiveProgramContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This id is read from the imported R class, while the dot id below comes from the app's
      // fully qualified R class, so each lookup depends on its own resource class.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_left_dot;
      View tvLeftDot = rootView.findViewById(id);
      if (tvLeftDot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // after both children were found.
      return new ItemLiveProgramContentBinding((ConstraintLayout) rootView, tvContent, tvLeftDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
