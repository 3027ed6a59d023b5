/*
 * Binds a dialog layout rooted in a ConstraintLayout to typed fields for its close icon, a
 * ShapeLinearLayout row and a hint text view. The inflate overloads inflate the layout and pass
 * the root to bind. bind checks each required child by id in a fixed order and throws at the first
 * one absent. It constructs the instance only after every lookup succeeds.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeLinearLayout;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class DialogOpenWechatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView ivClose;

  @NonNull
  public final ShapeLinearLayout llOpenWechat;

  @NonNull
  public final TextView tvHint;

  /**
   * Reachable only from bind, which has already confirmed that each argument is non-null before
   * these fields are set.
   */
  private DialogOpenWechatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAddWechatFriend, @NonNull IconFontView ivClose,
      @NonNull ShapeLinearLayout llContainer, @NonNull ShapeLinearLayout llOpenWechat,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llOpenWechat = llOpenWechat;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenWechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false means the parent only supplies layout params. The root is attached below
    // when requested, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_open_wechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenWechatBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup leaves id at the value just tried and jumps past the return to the error
    // path after the block.
    missingId: {
      id = R.id.iv_add_wechat_friend;
      ImageView ivAddWechatFriend = rootView.findViewById(id);
      if (ivAddWechatFriend == null) {
        break missingId;
      }

      id = R.id.iv_close;
      IconFontView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      ShapeLinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_open_wechat;
      ShapeLinearLayout llOpenWechat = rootView.findViewById(id);
      if (llOpenWechat == null) {
        break missingId;
      }

      // The hint view uses a numeric id literal, so the error for a missing hint reports whatever
      // resource name that number maps to.
      id = 2131366784;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DialogOpenWechatBinding((ConstraintLayout) rootView, ivAddWechatFriend, ivClose,
          llContainer, llOpenWechat, tvHint);
    }
    // getResourceName throws Resources.NotFoundException for an id with no entry, and that would
    // replace the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
