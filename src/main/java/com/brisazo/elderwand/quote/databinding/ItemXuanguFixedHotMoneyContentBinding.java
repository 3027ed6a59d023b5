/*
 * Binds an inflated row view by looking up one TextView, tv_name, under the root and keeping both
 * for callers. The private constructor is reached only through bind. bind either returns a fully
 * set binding or throws a NullPointerException that names the missing id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguFixedHotMoneyContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvName;

  private ItemXuanguFixedHotMoneyContentBinding(@NonNull ConstraintLayout root,
      @NonNull TextView tvName) {
    this.root = root;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemXuanguFixedHotMoneyContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error below.
    int id;
    // A found view returns straight from inside this block. A null lookup sets id and breaks out
    // to the error path below.
    missingId: {
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      return new ItemXuanguFixedHotMoneyContentBinding((ConstraintLayout) rootView, tvName);
    }
    // This turns the numeric id into its resource name, so the exception message names the view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
