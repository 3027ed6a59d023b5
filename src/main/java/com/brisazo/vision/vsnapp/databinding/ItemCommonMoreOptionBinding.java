/*
 * Binds a more-option row whose LinearLayout root holds a title TextView and a divider View. bind
 * finds each by id in a fixed order. It either returns a holder of both or throws
 * NullPointerException naming the first id not found.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemCommonMoreOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOptionTitle;

  @NonNull
  public final View divider;

  private ItemCommonMoreOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOptionTitle, @NonNull View divider) {
    this.rootView = rootView;
    this.tvOptionTitle = tvOptionTitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonMoreOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      TextView tvOptionTitle = rootView.findViewById(R.id.tv_option_title);
      if (tvOptionTitle == null) {
        id = R.id.tv_option_title;
        break missingId;
      }

      // The divider is typed as a plain View, so any view carrying the id v_divider satisfies the
      // lookup; only its presence is checked.
      View divider = rootView.findViewById(R.id.v_divider);
      if (divider == null) {
        id = R.id.v_divider;
        break missingId;
      }

      // The cast to LinearLayout runs only after both lookups succeed. A root of the wrong type
      // therefore surfaces as ClassCastException rather than as the missing-view error.
      return new ItemCommonMoreOptionBinding((LinearLayout) rootView, tvOptionTitle, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
