/*
 * Binds the views of the activity_show_conflict layout. Inflate builds the view tree from that
 * layout and hands its root to bind. Bind looks up each required child by id, then builds the
 * binding. Root, both buttons, both avatars, the title bar and both nickname views are kept as
 * public fields. The down arrow, the two account text views and the card container are only
 * checked for presence. If any child is absent, bind throws instead of returning a partial
 * binding.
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

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;
import com.belromex.appframework.widget.TitleBar;

import www.linwg.org.lib.LCardView;

public final class ActivityShowConflictBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final BigVAvatar phoneAvatar;

  @NonNull
  public final BigVAvatar wechatAvatar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView phoneNickname;

  @NonNull
  public final TextView wechatNickname;

  /**
   * Only called from bind after every lookup succeeded, so each argument is non-null.
   */
  private ActivityShowConflictBinding(@NonNull ConstraintLayout root, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull BigVAvatar phoneAvatar,
      @NonNull BigVAvatar wechatAvatar, @NonNull ImageView ivDownArrow,
      @NonNull TitleBar titleBar, @NonNull TextView tvPhoneAccount,
      @NonNull TextView phoneNickname, @NonNull TextView tvWechatAccount,
      @NonNull TextView wechatNickname, @NonNull LCardView wechatAccountContainer) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.phoneAvatar = phoneAvatar;
    this.wechatAvatar = wechatAvatar;
    this.titleBar = titleBar;
    this.phoneNickname = phoneNickname;
    this.wechatNickname = wechatNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityShowConflictBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout params, then adds the root
   * itself when asked. Passing attachToParent true with a null parent throws NullPointerException
   * at addView.
   */
  @NonNull
  public static ActivityShowConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.brisazo.vision.vsnapp.R.layout.activity_show_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowConflictBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it still holds the id of the view that was
    // not found.
    int id;
    // Labeled block: breaking out skips the constructor call and falls through to the exception
    // below.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.brisazo.roboadvisor.R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(com.brisazo.roboadvisor.R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.bva_phone_avatar;
      BigVAvatar phoneAvatar = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.bva_phone_avatar);
      if (phoneAvatar == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.bva_wechat_avatar;
      BigVAvatar wechatAvatar = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.bva_wechat_avatar);
      if (wechatAvatar == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.iv_down_arrow;
      ImageView ivDownArrow = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.iv_down_arrow);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = com.brisazo.flutter.core.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(com.brisazo.flutter.core.R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_phone_account;
      TextView tvPhoneAccount = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.tv_phone_account);
      if (tvPhoneAccount == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_phone_nickname;
      TextView phoneNickname = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.tv_phone_nickname);
      if (phoneNickname == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_wechat_account;
      TextView tvWechatAccount = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.tv_wechat_account);
      if (tvWechatAccount == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_wechat_nickname;
      TextView wechatNickname = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.tv_wechat_nickname);
      if (wechatNickname == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.wechat_account_container;
      LCardView wechatAccountContainer = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.wechat_account_container);
      if (wechatAccountContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityShowConflictBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          phoneAvatar, wechatAvatar, ivDownArrow, titleBar, tvPhoneAccount, phoneNickname,
          tvWechatAccount, wechatNickname, wechatAccountContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // btn_confirm is absent, id still holds that id and the message ends with its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
