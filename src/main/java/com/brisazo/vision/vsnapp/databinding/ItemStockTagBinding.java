/*
 * Binds a ConstraintLayout row holding three text views to typed final fields. bind looks up
 * btn_add_tag, tv_tag_name and tv_type_name in that order. It throws a NullPointerException naming
 * the first one that is absent, and otherwise builds the binding through the private constructor.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemStockTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to R.id.btn_add_tag; TvStockName and TvStockTypeName are likewise bound to tv_tag_name
   * and tv_type_name.
   */
  @NonNull
  public final TextView TvAddTag;

  @NonNull
  public final TextView TvStockName;

  @NonNull
  public final TextView TvStockTypeName;

  private ItemStockTagBinding(@NonNull ConstraintLayout rootView, @NonNull TextView TvAddTag,
      @NonNull TextView TvStockName, @NonNull TextView TvStockTypeName) {
    this.rootView = rootView;
    this.TvAddTag = TvAddTag;
    this.TvStockName = TvStockName;
    this.TvStockTypeName = TvStockTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockTagBinding bind(@NonNull View rootView) {
    // Each ID is set before its lookup, so a miss on tv_tag_name reports R.id.tv_tag_name and
    // skips the tv_type_name lookup.
    int id;
    missingId: {
      id = R.id.btn_add_tag;
      TextView TvAddTag = rootView.findViewById(R.id.btn_add_tag);
      if (TvAddTag == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView TvStockName = rootView.findViewById(R.id.tv_tag_name);
      if (TvStockName == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView TvStockTypeName = rootView.findViewById(R.id.tv_type_name);
      if (TvStockTypeName == null) {
        break missingId;
      }

      // The root itself is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException even when all three IDs are found.
      return new ItemStockTagBinding((ConstraintLayout) rootView, TvAddTag, TvStockName,
          TvStockTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
