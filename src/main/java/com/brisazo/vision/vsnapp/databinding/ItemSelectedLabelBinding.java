/*
 * Binds a selected-label item made of an icon-font remove button and a tag text. bind finds
 * btn_remove first and then tv_tag_name. The first one missing triggers a NullPointerException
 * that carries its resource name, and otherwise both views are stored with the root
 * ConstraintLayout.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class ItemSelectedLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final IconFontView removeButton;

  @NonNull
  public final TextView tagText;

  private ItemSelectedLabelBinding(@NonNull final ConstraintLayout root,
      @NonNull final IconFontView removeButton, @NonNull final TextView tagText) {
    this.root = root;
    this.removeButton = removeButton;
    this.tagText = tagText;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The lookup order decides which view is reported. If both views are missing, the message names
   * btn_remove, because that lookup runs and fails first.
   */
  @NonNull
  public static ItemSelectedLabelBinding bind(@NonNull View view) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_remove;
      IconFontView removeButton = view.findViewById(R.id.btn_remove);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tagText = view.findViewById(R.id.tv_tag_name);
      if (tagText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new ItemSelectedLabelBinding((ConstraintLayout) view, removeButton, tagText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
