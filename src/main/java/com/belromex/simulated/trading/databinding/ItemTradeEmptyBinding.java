/*
 * Wraps a ConstraintLayout-rooted empty-state item holding an image, a hint text, two action texts
 * and a content view. bind resolves five IDs in order, iv_empty first and v_content last, and
 * returns an instance only when all five are found. Otherwise a NullPointerException names the
 * first missing one.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class ItemTradeEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvGoTradeAction;

  @NonNull
  public final TextView tvResetAccount;

  @NonNull
  public final View vContent;

  /**
   * Private; only bind calls it, after confirming that every argument is non-null.
   */
  private ItemTradeEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEmpty,
      @NonNull TextView tvEmptyHint, @NonNull TextView tvGoTradeAction,
      @NonNull TextView tvResetAccount, @NonNull View vContent) {
    this.rootView = rootView;
    this.tvEmptyHint = tvEmptyHint;
    this.tvGoTradeAction = tvGoTradeAction;
    this.tvResetAccount = tvResetAccount;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTradeEmptyBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return to the throw. For example, if tv_go_trade_action is missing,
    // id stays R.id.tv_go_trade_action, and the tv_reset_account and v_content lookups never run.
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = rootView.findViewById(id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_go_trade_action;
      TextView tvGoTradeAction = rootView.findViewById(id);
      if (tvGoTradeAction == null) {
        break missingId;
      }

      id = R.id.tv_reset_account;
      TextView tvResetAccount = rootView.findViewById(id);
      if (tvResetAccount == null) {
        break missingId;
      }

      // v_content is bound as a plain View, so a view of any type carrying this ID satisfies the
      // lookup.
      id = R.id.v_content;
      View vContent = rootView.findViewById(id);
      if (vContent == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, otherwise ClassCastException is thrown after
      // all lookups passed.
      return new ItemTradeEmptyBinding((ConstraintLayout) rootView, ivEmpty, tvEmptyHint,
          tvGoTradeAction, tvResetAccount, vContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
