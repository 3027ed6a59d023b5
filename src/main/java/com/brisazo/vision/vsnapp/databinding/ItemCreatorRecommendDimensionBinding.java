/*
 * Binds a dimension cell whose ShapeConstraintLayout root holds two TextViews, one for the
 * dimension text and one for its value. bind finds both by id and returns a holder. If one is
 * missing, it throws NullPointerException with the resource name of the first one not found.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.vsnapp.R;

public final class ItemCreatorRecommendDimensionBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView dimensionText;

  @NonNull
  public final TextView dimensionValue;

  private ItemCreatorRecommendDimensionBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView dimensionText, @NonNull TextView dimensionValue) {
    this.rootView = rootView;
    this.dimensionText = dimensionText;
    this.dimensionValue = dimensionValue;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreatorRecommendDimensionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // tv_dimension_text is looked up before tv_dimension_value. With both missing, the message
    // names tv_dimension_text, since the first failed check breaks out of the block.
    missingId: {
      TextView dimensionText = rootView.findViewById(R.id.tv_dimension_text);
      if (dimensionText == null) {
        id = R.id.tv_dimension_text;
        break missingId;
      }

      TextView dimensionValue = rootView.findViewById(R.id.tv_dimension_value);
      if (dimensionValue == null) {
        id = R.id.tv_dimension_value;
        break missingId;
      }

      // The root is cast to ShapeConstraintLayout here, so a plain ConstraintLayout root fails
      // with ClassCastException after both lookups pass.
      return new ItemCreatorRecommendDimensionBinding((ShapeConstraintLayout) rootView,
          dimensionText, dimensionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
