/*
 * Gives typed access to a loading row rooted in a RelativeLayout, exposing the CircleImageView
 * avatar and the loading ImageView. bind requires iv_avatar, iv_loading and tv_text, in that
 * order, and throws a NullPointerException naming the first one that is absent.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class VhRoboAdvisorLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivLoading;

  private VhRoboAdvisorLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivLoading, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivLoading = ivLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorLoadingBinding bind(@NonNull View rootView) {
    int id;
    // If iv_avatar is present but iv_loading is absent, the break leaves id as R.id.iv_loading.
    // tv_text is then never looked up, and the message names iv_loading.
    missingId: {
      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type ends in a ClassCastException.
      return new VhRoboAdvisorLoadingBinding((RelativeLayout) rootView, ivAvatar, ivLoading,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
