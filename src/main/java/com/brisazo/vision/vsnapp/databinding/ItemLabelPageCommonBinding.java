/*
 * Binds a common label page item, made of a FixedRecyclerView tag container and a TextView, under
 * a ConstraintLayout root. bind finds tag_container first and tv_must_select second, and throws a
 * NullPointerException naming the first one missing. A layout lacking both therefore reports
 * tag_container.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

public final class ItemLabelPageCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FixedRecyclerView tagContainer;

  @NonNull
  public final TextView tvMustSelect;

  private ItemLabelPageCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull FixedRecyclerView tagContainer, @NonNull TextView tvMustSelect) {
    this.rootView = rootView;
    this.tagContainer = tagContainer;
    this.tvMustSelect = tvMustSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelPageCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tag_container;
      FixedRecyclerView tagContainer = (FixedRecyclerView) rootView.findViewById(id);
      if (tagContainer == null) {
        break missingId;
      }

      // Searched only after tag_container was found.
      id = R.id.tv_must_select;
      TextView tvMustSelect = (TextView) rootView.findViewById(id);
      if (tvMustSelect == null) {
        break missingId;
      }

      // Both views are non-null here, as the NonNull fields require; the root cast requires a
      // ConstraintLayout.
      return new ItemLabelPageCommonBinding((ConstraintLayout) rootView, tagContainer,
          tvMustSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
