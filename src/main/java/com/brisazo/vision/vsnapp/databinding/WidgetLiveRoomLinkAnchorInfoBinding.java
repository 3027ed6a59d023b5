/*
 * Inflates or binds a layout rooted in a ShapeConstraintLayout and exposes its follow icon,
 * BigVAvatar and nickname text view. inflate builds the view tree and passes it to bind. bind
 * looks up the three children in order and throws on the first one absent, so a binding exists
 * only once all three are found.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class WidgetLiveRoomLinkAnchorInfoBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final ImageView followIcon;

  @NonNull
  public final TextView nickName;

  private WidgetLiveRoomLinkAnchorInfoBinding(@NonNull ShapeConstraintLayout root,
      @NonNull ShapeConstraintLayout clGuestInfoDetailContainer,
      @NonNull ImageView ivLinkAuthorFollow, @NonNull BigVAvatar linkAuthorBvaAvatar,
      @NonNull TextView tvLinkAuthorNickName) {
    this.root = root;
    this.followIcon = ivLinkAuthorFollow;
    this.avatar = linkAuthorBvaAvatar;
    this.nickName = tvLinkAuthorNickName;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLiveRoomLinkAnchorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params. Attaching is
    // done by addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_live_room_link_anchor_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLiveRoomLinkAnchorInfoBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the shared error below.
    int id;
    missingId: {
      // The root itself is cast to ShapeConstraintLayout before any lookup, so a root of another
      // type throws ClassCastException here, ahead of any missing-view error.
      ShapeConstraintLayout clGuestInfoDetailContainer = (ShapeConstraintLayout) rootView;
      ImageView ivLinkAuthorFollow = rootView.findViewById(R.id.iv_link_author_follow);
      if (ivLinkAuthorFollow == null) {
        id = R.id.iv_link_author_follow;
        break missingId;
      }
      // If the follow icon is found but link_author_bva_avatar is absent, id is set to that avatar
      // id and the lookup of tv_link_author_nick_name is skipped.
      BigVAvatar linkAuthorBvaAvatar = rootView.findViewById(R.id.link_author_bva_avatar);
      if (linkAuthorBvaAvatar == null) {
        id = R.id.link_author_bva_avatar;
        break missingId;
      }
      TextView tvLinkAuthorNickName = rootView.findViewById(R.id.tv_link_author_nick_name);
      if (tvLinkAuthorNickName == null) {
        id = R.id.tv_link_author_nick_name;
        break missingId;
      }
      return new WidgetLiveRoomLinkAnchorInfoBinding((ShapeConstraintLayout) rootView,
          clGuestInfoDetailContainer, ivLinkAuthorFollow, linkAuthorBvaAvatar, tvLinkAuthorNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
