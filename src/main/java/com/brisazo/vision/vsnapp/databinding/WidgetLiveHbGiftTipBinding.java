/*
 * Binds a ConstraintLayout-rooted tip layout. bind finds six child views under the root in a fixed
 * order, stops at the first one missing and reports its resource name. Otherwise it builds a
 * holder whose final fields expose the avatar and three text views, and getRoot returns the root
 * passed to bind.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class WidgetLiveHbGiftTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView tvHbGiftTipDes;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tvHbGiftTipTitle;

  private WidgetLiveHbGiftTipBinding(@NonNull ConstraintLayout root,
      @NonNull CircleImageView avatar, @NonNull ConstraintLayout clContentContainer,
      @NonNull ImageView ivLeftHbBg, @NonNull TextView tvHbGiftTipDes, @NonNull TextView tvHbGiftTipTitle,
      @NonNull TextView secondaryText) {
    this.root = root;
    this.avatar = avatar;
    this.tvHbGiftTipDes = tvHbGiftTipDes;
    this.secondaryText = secondaryText;
    this.tvHbGiftTipTitle = tvHbGiftTipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLiveHbGiftTipBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the shared error below.
    int id;
    // Lookups run in the order listed, so when several views are missing the error names the first
    // one. For example, with cl_content_container and tv_secondary_text both absent, id becomes
    // cl_content_container and the later lookups never run.
    missingId: {
      CircleImageView avatar = rootView.findViewById(R.id.cif_avatar);
      if (avatar == null) {
        id = R.id.cif_avatar;
        break missingId;
      }
      ConstraintLayout clContentContainer = rootView.findViewById(R.id.cl_content_container);
      if (clContentContainer == null) {
        id = R.id.cl_content_container;
        break missingId;
      }
      ImageView ivLeftHbBg = rootView.findViewById(R.id.iv_left_hb_bg);
      if (ivLeftHbBg == null) {
        id = R.id.iv_left_hb_bg;
        break missingId;
      }
      TextView tvHbGiftTipDes = rootView.findViewById(R.id.tv_hb_gift_tip_des);
      if (tvHbGiftTipDes == null) {
        id = R.id.tv_hb_gift_tip_des;
        break missingId;
      }
      TextView tvHbGiftTipTitle = rootView.findViewById(R.id.tv_hb_gift_tip_title);
      if (tvHbGiftTipTitle == null) {
        id = R.id.tv_hb_gift_tip_title;
        break missingId;
      }
      TextView secondaryText = rootView.findViewById(R.id.tv_secondary_text);
      if (secondaryText == null) {
        id = R.id.tv_secondary_text;
        break missingId;
      }
      // The cast to ConstraintLayout runs only after all six views are found, so a root of another
      // type yields a ClassCastException rather than the missing-view error.
      return new WidgetLiveHbGiftTipBinding((ConstraintLayout) rootView, avatar, clContentContainer,
          ivLeftHbBg, tvHbGiftTipDes, tvHbGiftTipTitle, secondaryText);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
