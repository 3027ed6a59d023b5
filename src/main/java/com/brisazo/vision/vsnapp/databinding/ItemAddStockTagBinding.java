/*
 * Binds a layout whose ConstraintLayout root holds two TextViews, btn_add_tag and tv_tag_name.
 * bind checks them in that order and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemAddStockTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The TextView with id tv_tag_name.
   */
  @NonNull
  public final TextView tagName;

  /**
   * btnAddTag only has to exist; of the two text views, only tagName is stored and exposed.
   */
  private ItemAddStockTagBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAddTag,
      @NonNull TextView tagName) {
    this.rootView = rootView;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddStockTagBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btn_add_tag;
      TextView btnAddTag = rootView.findViewById(id);
      if (btnAddTag == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tagName = rootView.findViewById(id);
      if (tagName == null) {
        break missingId;
      }

      return new ItemAddStockTagBinding((ConstraintLayout) rootView, btnAddTag, tagName);
    }
    // If btn_add_tag is missing, the message names it even when tv_tag_name is also missing,
    // because the lookup stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
