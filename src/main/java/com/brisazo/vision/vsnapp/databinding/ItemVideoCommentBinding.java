/*
 * Binds a comment row layout whose root is a ConstraintLayout. bind looks up each required child
 * by id in a fixed order and, once every lookup succeeds, builds an instance whose public final
 * fields expose the found views for callers to fill. If any child is absent, bind throws a
 * NullPointerException that names the first missing id, so it never returns a partly filled
 * binding.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;
import com.brisazo.vision.vsnapp.support.widget.TagUserName;

public final class ItemVideoCommentBinding implements ViewBinding {

  /**
   * This is the inflated layout root that getRoot returns; children are reached through the typed
   * public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final View commentTopLine;

  @NonNull
  public final IconFontView iconAction;

  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final ImageView avatarBadge;

  @NonNull
  public final IconFontView iconMore;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final TagUserName userName;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView replyCountText;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * every argument; the constructor does no checks of its own.
   */
  private ItemVideoCommentBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull View commentTopLine, @NonNull IconFontView iconAction, @NonNull BigVAvatar avatar,
      @NonNull ImageView avatarBadge, @NonNull IconFontView iconMore, @NonNull ImageView imageCover,
      @NonNull TagUserName userName, @NonNull TextView contentText, @NonNull TextView timeText,
      @NonNull TextView likeCountText, @NonNull TextView replyCountText, @NonNull TextView extraView) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.commentTopLine = commentTopLine;
    this.iconAction = iconAction;
    this.avatar = avatar;
    this.avatarBadge = avatarBadge;
    this.iconMore = iconMore;
    this.imageCover = imageCover;
    this.userName = userName;
    this.contentText = contentText;
    this.timeText = timeText;
    this.likeCountText = likeCountText;
    this.replyCountText = replyCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoCommentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves this labeled block, skips the return and falls through to the throw, with id
    // still holding the lookup that failed; for example, if iv_avatar is absent, the three earlier
    // lookups succeed and the message names iv_avatar's resource.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.comment_top_line;
      View commentTopLine = rootView.findViewById(id);
      if (commentTopLine == null) {
        break missingId;
      }

      id = R.id.icon_action;
      // findViewById is generic, so this assignment casts the found view to IconFontView; a view
      // with this id but another class throws ClassCastException instead of taking the
      // missing-view path.
      IconFontView iconAction = rootView.findViewById(id);
      if (iconAction == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      BigVAvatar avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_badge;
      ImageView avatarBadge = rootView.findViewById(id);
      if (avatarBadge == null) {
        break missingId;
      }

      id = R.id.iv_comment_action_more;
      IconFontView iconMore = rootView.findViewById(id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView imageCover = rootView.findViewById(id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.tv_Name;
      TagUserName userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // This id comes from the com.belromex.expression R class rather than this app's R. The view in
      // the layout must carry that module's id.
      id = com.belromex.expression.R.id.tv_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_zan;
      TextView likeCountText = rootView.findViewById(id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.tv_huifu;
      TextView replyCountText = rootView.findViewById(id);
      if (replyCountText == null) {
        break missingId;
      }

      // This lookup is required like the others, so a layout without tv_zhuihui fails bind even
      // when every other view is present.
      id = R.id.tv_zhuihui;
      TextView extraView = rootView.findViewById(id);
      if (extraView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, since several parameters share
      // the TextView type and a swap would still compile.
      return new ItemVideoCommentBinding((ConstraintLayout) rootView, bottomLine, commentTopLine,
          iconAction, avatar, avatarBadge, iconMore, imageCover, userName, contentText, timeText,
          likeCountText, replyCountText, extraView);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
