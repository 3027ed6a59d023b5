/*
 * Binds a tag item: a ConstraintLayout root with an add-tag button and a tag-name label, both
 * TextViews. bind resolves them by id, then wraps the root and children in a holder. Any absent
 * child aborts bind with an exception.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemCommonTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTagButton;

  @NonNull
  public final TextView tagName;

  private ItemCommonTagBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addTagButton,
      @NonNull TextView tagName) {
    this.rootView = rootView;
    this.addTagButton = addTagButton;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // btn_add_tag is checked before tv_tag_name, which fixes which id the error reports when both
    // are absent. The found views are passed to the constructor in that same order.
    missingId: {
      TextView addTagButton = rootView.findViewById(R.id.btn_add_tag);
      if (addTagButton == null) {
        id = R.id.btn_add_tag;
        break missingId;
      }

      TextView tagName = rootView.findViewById(R.id.tv_tag_name);
      if (tagName == null) {
        id = R.id.tv_tag_name;
        break missingId;
      }

      return new ItemCommonTagBinding((ConstraintLayout) rootView, addTagButton, tagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
