/*
 * Binds a ConstraintLayout root to six children: an ImageView, four TextViews and a ShapeTextView.
 * bind() looks them up by id in field order and builds the binding through the private constructor
 * only when all six exist. Otherwise it throws a NullPointerException naming the first missing id,
 * so callers get either a complete binding or an exception.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.roboadvisor.R;

public final class ItemPaySuccessRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ShapeTextView actionButton;

  @NonNull
  public final TextView badgeText;

  private ItemPaySuccessRecommendBinding(@NonNull ConstraintLayout root, @NonNull ImageView image,
      @NonNull TextView amountText, @NonNull TextView labelText, @NonNull TextView detailText,
      @NonNull ShapeTextView actionButton, @NonNull TextView badgeText) {
    this.root = root;
    this.image = image;
    this.amountText = amountText;
    this.labelText = labelText;
    this.detailText = detailText;
    this.actionButton = actionButton;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPaySuccessRecommendBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // This numeric id is the same one ItemMyCourseBinding looks up for its cover, and two later
      // numeric ids match ones used there and in ItemNewTagBinding.
      id = 2131363528;
      ImageView image = rootView.findViewById(2131363528);
      if (image == null) {
        break missingId;
      }

      // tv_amount comes from the R class imported from another package, not from this package's R.
      id = R.id.tv_amount;
      TextView amountText = rootView.findViewById(R.id.tv_amount);
      if (amountText == null) {
        break missingId;
      }

      id = 2131366120;
      TextView labelText = rootView.findViewById(2131366120);
      if (labelText == null) {
        break missingId;
      }

      id = 2131366189;
      TextView detailText = rootView.findViewById(2131366189);
      if (detailText == null) {
        break missingId;
      }

      id = 2131366738;
      // findViewById takes its return type from the target, so a view with this id that is not a
      // ShapeTextView fails here with ClassCastException rather than giving null.
      ShapeTextView actionButton = rootView.findViewById(2131366738);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131366784;
      TextView badgeText = rootView.findViewById(2131366784);
      if (badgeText == null) {
        break missingId;
      }

      return new ItemPaySuccessRecommendBinding((ConstraintLayout) rootView, image, amountText,
          labelText, detailText, actionButton, badgeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
