/*
 * Wraps a share bottom container view that has already been inflated, finding its child views by
 * resource id so callers can reach them as fields. bind is the only way in. It requires the bottom
 * actions container and builds a nested binding for it. It looks up the other views without
 * checking them, and if the container is absent it throws with the container's id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class BillShareBottomContainerLayoutVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InShareBottomActionsVideoBinding bottomActions;

  /**
   * Null when the layout under the root has no tv_share_title view, so check it before use.
   */
  @Nullable
  public final TextView shareTitle;

  private BillShareBottomContainerLayoutVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull InShareBottomActionsVideoBinding bottomActions,
      @Nullable FrameLayout tvBottomClose, @Nullable TextView tvBottomCloseRes,
      @Nullable TextView tvShareTitle) {
    this.rootView = rootView;
    this.bottomActions = bottomActions;
    this.shareTitle = tvShareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillShareBottomContainerLayoutVideoBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block carries the absent required id down to the throw below; a
    // normal pass returns from inside the block.
    missingId: {
      View bottomActions = rootView.findViewById(R.id.bottom_actions_container);
      if (bottomActions == null) {
        id = R.id.bottom_actions_container;
        break missingId;
      }
      InShareBottomActionsVideoBinding bottomActionsBinding = InShareBottomActionsVideoBinding.bind(bottomActions);

      // The remaining views are optional and may be absent from this layout variant.
      FrameLayout tvBottomClose = (FrameLayout) rootView.findViewById(R.id.bottom_close_container);

      TextView tvBottomCloseRes = (TextView) rootView.findViewById(R.id.tv_bottom_close);

      TextView tvShareTitle = (TextView) rootView.findViewById(R.id.tv_share_title);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new BillShareBottomContainerLayoutVideoBinding((ConstraintLayout) rootView,
          bottomActionsBinding, tvBottomClose, tvBottomCloseRes, tvShareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
