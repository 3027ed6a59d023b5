/*
 * Binds a layout whose FrameLayout root holds one label TextView. bind looks up that child by ID
 * and builds the instance, or throws and names the ID if the child is absent.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class WidgetItemLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvLabel;

  private WidgetItemLabelBinding(@NonNull FrameLayout rootView, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemLabelBinding bind(@NonNull View rootView) {
    // Reports the ID of the required child view if it is missing.
    int id;
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      // Casting to FrameLayout means any other root view type fails with a ClassCastException.
      return new WidgetItemLabelBinding((FrameLayout) rootView, tvLabel);
    }
    // The numeric ID is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
