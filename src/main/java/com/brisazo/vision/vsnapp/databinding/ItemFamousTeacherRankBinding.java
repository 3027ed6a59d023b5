/*
 * Binds a teacher ranking row. Its ConstraintLayout root holds a rank TextView, a BigVAvatar, a
 * rank icon, and TextViews for the name, the follower text and a description. bind looks up six
 * children by id and reports the first missing one through NullPointerException. Otherwise it
 * returns a holder whose final public fields point at the found views.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class ItemFamousTeacherRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView followerText;

  @NonNull
  public final TextView tvDesc;

  private ItemFamousTeacherRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rankText, @NonNull BigVAvatar avatar, @NonNull ImageView rankIcon,
      @NonNull TextView nameText, @NonNull TextView followerText, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.rankText = rankText;
    this.avatar = avatar;
    this.rankIcon = rankIcon;
    this.nameText = nameText;
    this.followerText = followerText;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamousTeacherRankBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order tv_ranking, iv_avatar, iv_icon_ranking, tv_nick, tv_focus, tv_desc.
    // Field names differ from the ids, so nameText comes from tv_nick and followerText from
    // tv_focus.
    missingId: {
      TextView rankText = rootView.findViewById(R.id.tv_ranking);
      if (rankText == null) {
        id = R.id.tv_ranking;
        break missingId;
      }

      // The avatar must be a BigVAvatar. A view of another type under iv_avatar fails the cast at
      // this assignment rather than producing the missing-view message.
      BigVAvatar avatar = rootView.findViewById(R.id.iv_avatar);
      if (avatar == null) {
        id = R.id.iv_avatar;
        break missingId;
      }

      ImageView rankIcon = rootView.findViewById(R.id.iv_icon_ranking);
      if (rankIcon == null) {
        id = R.id.iv_icon_ranking;
        break missingId;
      }

      TextView nameText = rootView.findViewById(R.id.tv_nick);
      if (nameText == null) {
        id = R.id.tv_nick;
        break missingId;
      }

      TextView followerText = rootView.findViewById(R.id.tv_focus);
      if (followerText == null) {
        id = R.id.tv_focus;
        break missingId;
      }

      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        id = R.id.tv_desc;
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order. The cast to
      // ConstraintLayout runs only once every child has been found.
      return new ItemFamousTeacherRankBinding((ConstraintLayout) rootView, rankText, avatar, rankIcon, nameText, followerText, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
