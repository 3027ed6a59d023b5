/*
 * Wraps a ConstraintLayout-rooted item with one required TextView. bind returns an instance
 * holding both views, or throws a NullPointerException naming tv_reset_account when that view is
 * absent.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class ItemGoTradeActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvResetAccount;

  private ItemGoTradeActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvResetAccount) {
    this.rootView = rootView;
    this.tvResetAccount = tvResetAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoTradeActionBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed, so the null check and the throw sit
    // together.
    int id = R.id.tv_reset_account;
    TextView tvResetAccount = rootView.findViewById(id);
    if (tvResetAccount == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires the root to be a ConstraintLayout; any other type throws ClassCastException.
    return new ItemGoTradeActionBinding((ConstraintLayout) rootView, tvResetAccount);
  }
}
