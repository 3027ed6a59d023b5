/*
 * Binds the reward-limit tip dialog layout to typed views. inflate builds the tree from
 * dialog_reward_limit_tip and passes it to bind. bind requires four children, line2 and tv_trading
 * through tv_trading3, and throws naming the first one not found. The root, the line2 view and the
 * first two text views are then reachable through getRoot and the public fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class DialogRewardLimitTipBinding implements ViewBinding {

  /**
   * Root of the layout. bind casts the given view to ConstraintLayout, so a root of another class
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView tvTrading;

  @NonNull
  public final TextView tvTrading2;

  /**
   * Private, so only bind creates instances, after all four lookups have succeeded.
   */
  private DialogRewardLimitTipBinding(@NonNull ConstraintLayout rootView, @NonNull View line2,
      @NonNull TextView tvTrading, @NonNull TextView tvTrading2,
      @NonNull TextView tvTrading3) {
    this.rootView = rootView;
    this.line2 = line2;
    this.tvTrading = tvTrading;
    this.tvTrading2 = tvTrading2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardLimitTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardLimitTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching is done separately so that inflate returns
    // the new root for bind.
    View root = inflater.inflate(R.layout.dialog_reward_limit_tip, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardLimitTipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to that view. For example, if tv_trading2 is
    // absent, id holds R.id.tv_trading2 when the break runs, the message names it, and tv_trading3
    // is never looked up.
    missingId: {
      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.tv_trading;
      TextView tvTrading = rootView.findViewById(id);
      if (tvTrading == null) {
        break missingId;
      }

      id = R.id.tv_trading2;
      TextView tvTrading2 = rootView.findViewById(id);
      if (tvTrading2 == null) {
        break missingId;
      }

      id = R.id.tv_trading3;
      TextView tvTrading3 = rootView.findViewById(id);
      if (tvTrading3 == null) {
        break missingId;
      }

      return new DialogRewardLimitTipBinding((ConstraintLayout) rootView, line2, tvTrading,
          tvTrading2, tvTrading3);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
