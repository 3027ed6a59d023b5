/*
 * Binds the reward gift item layout. The static bind method checks four children of the root in
 * order: gift_icon, iv_grain_icon, gift_title and amount. It then builds the binding through the
 * private constructor, which exposes icon, title and amount as public final fields. The first
 * child that cannot be found ends the lookup with a NullPointerException naming its resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemRewardGiftBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView amount;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it runs only once
   * every lookup has succeeded.
   */
  private ItemRewardGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon,
      @NonNull ImageView ivGrainIcon,
      @NonNull TextView title,
      @NonNull TextView amount) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.amount = amount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardGiftBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error below.
    int id;
    // A break from this labelled block jumps past the return to the error lines. For example, if
    // gift_title is absent, id still holds gift_title when control leaves the block.
    missingId: {
      // The icon and title fields come from the gift_icon and gift_title ids rather than from ids
      // matching their names.
      id = R.id.gift_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_grain_icon;
      ImageView ivGrainIcon = rootView.findViewById(id);
      if (ivGrainIcon == null) {
        break missingId;
      }

      id = R.id.gift_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of another type throws
      // ClassCastException.
      return new ItemRewardGiftBinding((ConstraintLayout) rootView, icon, ivGrainIcon, title,
          amount);
    }
    // The int id is converted to its full resource name so the exception message shows which view
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
