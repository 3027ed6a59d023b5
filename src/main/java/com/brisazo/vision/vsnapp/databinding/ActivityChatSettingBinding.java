/*
 * Binds the activity_chat_setting layout to typed view references. The one-argument inflate
 * delegates with no parent and no attaching, the three-argument inflate builds the view tree, and
 * bind looks up each required child by id, throwing a NullPointerException that names the first
 * missing id. getRoot returns the ConstraintLayout given to bind, and the public final fields
 * expose the bound children.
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

import com.allen.library.SuperTextView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.SettingItemView;
import com.belromex.appframework.widget.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityChatSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final View extraView;

  @NonNull
  public final SuperTextView superText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final SettingItemView editRemark;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView remark;

  /**
   * Stores the root and seven of the eight looked-up views; infoContainer must exist for bind to
   * succeed but gets no field.
   */
  private ActivityChatSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatar, @NonNull ConstraintLayout infoContainer,
      @NonNull View extraView, @NonNull SuperTextView superText, @NonNull TitleBar titleBar,
      @NonNull SettingItemView editRemark, @NonNull TextView nameText, @NonNull TextView remark) {
    this.root = rootView;
    this.avatar = avatar;
    this.extraView = extraView;
    this.superText = superText;
    this.titleBar = titleBar;
    this.editRemark = editRemark;
    this.nameText = nameText;
    this.remark = remark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the inflated root gets no layout parameters from a parent and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_setting, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSettingBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the constructor call and lands on the exception below, carrying the id of
    // the first view that was not found.
    missingId: {
      // avatar is bound from big_v_civ_avatar and, below, extraView from big_v_vw_space, so fields
      // are matched by id rather than by name.
      id = R.id.big_v_civ_avatar;
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.big_v_vw_space;
      View extraView = rootView.findViewById(id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.super_text;
      SuperTextView superText = rootView.findViewById(id);
      if (superText == null) {
        break missingId;
      }

      // title_bar is resolved from the com.brisazo.flutter.core R class, and the view found must
      // be a TitleBar or the assignment throws ClassCastException.
      id = com.brisazo.flutter.core.R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_edit_remark;
      SettingItemView editRemark = rootView.findViewById(id);
      if (editRemark == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is not a ConstraintLayout,
      // even when every child was found.
      return new ActivityChatSettingBinding((ConstraintLayout) rootView, avatar, infoContainer,
          extraView, superText, titleBar, editRemark, nameText, remark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
