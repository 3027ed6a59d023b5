/*
 * Gives typed access to the views of a selectable video item: a cover image, a status label, a
 * time label and a selection background. inflate creates the item_select_video layout and then
 * hands the new root to bind. bind finds the four children in a fixed order and throws a
 * NullPointerException naming the first one that is missing. When it succeeds, all four fields and
 * the root are non-null.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeFrameLayout;
import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;

public final class ItemSelectVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ShapeTextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ShapeFrameLayout selectBg;

  private ItemSelectVideoBinding(@NonNull final ConstraintLayout root,
      @NonNull final ImageView coverImage, @NonNull final ShapeTextView statusText,
      @NonNull final TextView timeText, @NonNull final ShapeFrameLayout selectBg) {
    this.root = root;
    this.coverImage = coverImage;
    this.statusText = statusText;
    this.timeText = timeText;
    this.selectBg = selectBg;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Looks up cover_image, tv_select_status, tv_time and v_select_bg in that order. Finding a view
   * stops at the first miss, and the labelled block below then turns that miss into an exception.
   */
  @NonNull
  public static ItemSelectVideoBinding bind(@NonNull View view) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = view.findViewById(R.id.cover_image);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_select_status;
      ShapeTextView statusText = view.findViewById(R.id.tv_select_status);
      if (statusText == null) {
        break missingId;
      }

      // tv_time is resolved through a different package's R class than the other ids. The inflated
      // layout must therefore carry that exact id, or this check fails.
      id = com.belromex.simulated.trading.R.id.tv_time;
      TextView timeText = view.findViewById(com.belromex.simulated.trading.R.id.tv_time);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.v_select_bg;
      ShapeFrameLayout selectBg = view.findViewById(R.id.v_select_bg);
      if (selectBg == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
      // element is some other type.
      return new ItemSelectVideoBinding((ConstraintLayout) view, coverImage, statusText, timeText,
          selectBg);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Combines inflation and binding, so the returned binding always wraps a freshly inflated view
   * tree.
   */
  @NonNull
  public static ItemSelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false means the new view is returned itself, not the
    // parent. The parent is still used to work out the new view's layout parameters.
    View root = inflater.inflate(R.layout.item_select_video, parent, false);
    // The child is added by hand only when the caller asks for it. Callers that pass true must
    // also pass a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
