/*
 * Resolves an account-opening layout with a ConstraintLayout root into a button TextView and an
 * ImageView. bind checks btn_open_account, then iv_image_view, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class FragmentOpenAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView btnOpenAccount;

  @NonNull
  public final ImageView ivImageView;

  private FragmentOpenAccountBinding(@NonNull ConstraintLayout root,
      @NonNull TextView btnOpenAccount, @NonNull ImageView ivImageView) {
    this.root = root;
    this.btnOpenAccount = btnOpenAccount;
    this.ivImageView = ivImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a ConstraintLayout. The cast runs only after both lookups succeed, so a
   * missing view is reported before a wrong root type would be.
   */
  @NonNull
  public static FragmentOpenAccountBinding bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_open_account;
      TextView btnOpenAccount = rootView.findViewById(id);
      if (btnOpenAccount == null) {
        break missingId;
      }

      id = R.id.iv_image_view;
      ImageView ivImageView = rootView.findViewById(id);
      if (ivImageView == null) {
        break missingId;
      }

      return new FragmentOpenAccountBinding((ConstraintLayout) rootView, btnOpenAccount,
          ivImageView);
    }
    // id still holds the failed lookup's id, because break skips every later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
