/*
 * Binds a ConstraintLayout-rooted layout that holds one AutofitTextView. bind looks the text view
 * up under the given root and wraps both in an immutable holder, and getRoot hands that root back.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

import me.grantland.widget.AutofitTextView;

public final class WidgetLiveHbAmountBestTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AutofitTextView tvTipMessage;

  private WidgetLiveHbAmountBestTipBinding(@NonNull ConstraintLayout root,
      @NonNull AutofitTextView tvTipMessage) {
    this.root = root;
    this.tvTipMessage = tvTipMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLiveHbAmountBestTipBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the shared error below.
    int id;
    missingId: {
      AutofitTextView tvTipMessage = rootView.findViewById(R.id.tv_tip_message);
      if (tvTipMessage == null) {
        id = R.id.tv_tip_message;
        break missingId;
      }
      // The ConstraintLayout cast runs only after tv_tip_message is found, so a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new WidgetLiveHbAmountBestTipBinding((ConstraintLayout) rootView, tvTipMessage);
    }
    // getResourceName gives the id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
