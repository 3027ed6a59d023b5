/*
 * Binds the purchased item layout to typed fields. The static bind method looks up six child views
 * of a given root by resource id, in a fixed order. It passes them, with the root cast to
 * ConstraintLayout, to the private constructor, which stores each in a final field. Callers then
 * reach the children through the public fields and the root through getRoot. If any child is
 * missing, the lookup stops there and a NullPointerException naming that child's resource is
 * thrown.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemPurchasedCsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView status;

  /**
   * The constructor is private, so instances come only from bind, and only after every child
   * lookup has returned non-null.
   */
  private ItemPurchasedCsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image,
      @NonNull View separator,
      @NonNull TextView title,
      @NonNull TextView subtitle,
      @NonNull TextView price,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.image = image;
    this.separator = separator;
    this.title = title;
    this.subtitle = subtitle;
    this.price = price;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchasedCsBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error below.
    int id;
    // Each break in this labelled block skips the return and goes straight to the error. Reaching
    // the return therefore means all six lookups succeeded.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      // The title and subtitle fields are filled from the purchased_title and purchased_subtitle
      // ids, not from ids that match the field names.
      id = R.id.purchased_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.purchased_subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemPurchasedCsBinding((ConstraintLayout) rootView, image, separator, title,
          subtitle, price, status);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
