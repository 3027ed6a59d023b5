/*
 * Binds the search paid live item layout. The static bind method looks up seven children of the
 * root, in a fixed order, and passes them with the root to the private constructor, which stores
 * each in a public final field. getRoot returns the root, and callers reach the children directly
 * through the fields. The first missing child stops binding with a NullPointerException carrying
 * that child's resource name.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

public final class ItemSearchPaidLiveBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView promotionLabel;

  @NonNull
  public final TextView status;

  /**
   * The constructor is private, so every instance is produced by bind with all seven children
   * already checked as non-null.
   */
  private ItemSearchPaidLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider,
      @NonNull ImageView icon,
      @NonNull TextView title,
      @NonNull TextView price,
      @NonNull TextView label,
      @NonNull TextView promotionLabel,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.title = title;
    this.price = price;
    this.label = label;
    this.promotionLabel = promotionLabel;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchPaidLiveBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error below.
    int id;
    // Every break in this labelled block leaves id set to the child that was just looked up and
    // found missing, which the error then reports.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // Unlike the other ids in this method, which come from the imported R class, this id is
      // taken from the vsnapp package's R class.
      id = com.brisazo.vision.vsnapp.R.id.tv_promotion_label;
      TextView promotionLabel = rootView.findViewById(id);
      if (promotionLabel == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemSearchPaidLiveBinding((ConstraintLayout) rootView, divider, icon, title, price,
          label, promotionLabel, status);
    }
    // getResourceName turns whichever id was last assigned into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
