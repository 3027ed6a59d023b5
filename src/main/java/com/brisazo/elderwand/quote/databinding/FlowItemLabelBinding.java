/*
 * Binds a flow label item whose root is a LinearLayout. bind casts the root, requires one TextView
 * with ID tv_label, and returns a binding in which rootView and flowItemLayout are the same view.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class FlowItemLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flowItemLayout;

  @NonNull
  public final TextView tvLabel;

  private FlowItemLabelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flowItemLayout, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.flowItemLayout = flowItemLayout;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowItemLabelBinding bind(@NonNull View view) {
    // This cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before tv_label is checked.
    LinearLayout flowItemLayout = (LinearLayout) view;

    int id;
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = (TextView) view.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      return new FlowItemLabelBinding((LinearLayout) view, flowItemLayout, tvLabel);
    }
    // Reached only when tv_label is absent, so the message always names that ID.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
