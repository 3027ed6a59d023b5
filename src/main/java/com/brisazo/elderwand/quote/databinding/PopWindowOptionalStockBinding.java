/*
 * Binds a layout whose root is a ConstraintLayout holding three TextViews and a plain line View.
 * bind resolves the four ids in turn, builds the binding through the private constructor, and
 * fails with a NullPointerException that names the first id it could not find.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class PopWindowOptionalStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEditAll;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final View vLine1;

  private PopWindowOptionalStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDelete, @NonNull TextView tvEditAll, @NonNull TextView tvTop,
      @NonNull View vLine1) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvEditAll = tvEditAll;
    this.tvTop = tvTop;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowOptionalStockBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit_all;
      TextView tvEditAll = rootView.findViewById(id);
      if (tvEditAll == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = rootView.findViewById(id);
      if (vLine1 == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout itself, not merely to
      // contain the four views.
      return new PopWindowOptionalStockBinding((ConstraintLayout) rootView, tvDelete, tvEditAll,
          tvTop, vLine1);
    }
    // id still holds the lookup that broke out; for example, if only tv_edit_all is missing, the
    // later ids are never checked and the message names tv_edit_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
