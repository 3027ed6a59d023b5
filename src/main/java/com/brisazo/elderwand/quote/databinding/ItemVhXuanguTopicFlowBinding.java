/*
 * Binds a ConstraintLayout item holding an IconFontView, an ImageView and a ViewFlipper. The bind
 * method resolves the three children by ID under the given root in a fixed order and stops at the
 * first one absent. It then throws with that ID's resource name, and otherwise passes the root,
 * cast to ConstraintLayout, together with the children to the private constructor.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

public final class ItemVhXuanguTopicFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView ifvAction;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Reached only from bind, so every argument has already been checked as non-null.
   */
  private ItemVhXuanguTopicFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvAction, @NonNull ImageView ivImage,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.ifvAction = ifvAction;
    this.ivImage = ivImage;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order ifv_action, iv_image, view_flipper; each findViewById searches the
   * whole subtree of rootView, not just its direct children.
   */
  @NonNull
  public static ItemVhXuanguTopicFlowBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks out of this label, which leaves id set to the ID that was just
    // tried.
    missingId: {
      id = R.id.ifv_action;
      IconFontView ifvAction = rootView.findViewById(id);
      if (ifvAction == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = rootView.findViewById(id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new ItemVhXuanguTopicFlowBinding((ConstraintLayout) rootView, ifvAction, ivImage,
          viewFlipper);
    }
    // For example, if ifv_action and iv_image are found but view_flipper is missing, id equals
    // R.id.view_flipper and its resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
