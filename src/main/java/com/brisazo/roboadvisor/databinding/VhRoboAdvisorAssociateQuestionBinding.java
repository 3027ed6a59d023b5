/*
 * Binds an associated-questions card with a RelativeLayout root: an avatar, three question
 * TextViews with their action views, two Groups and two divider lines. bind looks up seventeen IDs
 * in a fixed order and passes all of them to the private constructor, which stores eleven as
 * public fields besides the root. Any ID not found stops the lookups and is reported by resource
 * name in a NullPointerException.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.vision.iconfont.IconFontView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class VhRoboAdvisorAssociateQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Group groupQuestion1;

  @NonNull
  public final Group groupQuestion2;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final TextView tvQuestion1;

  @NonNull
  public final TextView tvQuestion2;

  @NonNull
  public final TextView tvQuestion3;

  @NonNull
  public final View vAction1;

  @NonNull
  public final View vAction2;

  @NonNull
  public final View vAction3;

  /**
   * Argument order matters more than usual here. The three Group parameters and the many View and
   * TextView parameters share types, so a call passing them in a different order would still
   * compile but wire the wrong views to the fields.
   */
  private VhRoboAdvisorAssociateQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull Group groupQuestion, @NonNull Group groupQuestion1, @NonNull Group groupQuestion2,
      @NonNull IconFontView ifvMore1, @NonNull IconFontView ifvMore2,
      @NonNull IconFontView ifvMore3, @NonNull CircleImageView ivAvatar, @NonNull View line2,
      @NonNull View line3, @NonNull ConstraintLayout llQuestionContainer,
      @NonNull TextView tvQuestion1, @NonNull TextView tvQuestion2, @NonNull TextView tvQuestion3,
      @NonNull TextView tvQuestionTitle, @NonNull View vAction1, @NonNull View vAction2,
      @NonNull View vAction3) {
    this.rootView = rootView;
    this.groupQuestion1 = groupQuestion1;
    this.groupQuestion2 = groupQuestion2;
    this.ivAvatar = ivAvatar;
    this.line2 = line2;
    this.line3 = line3;
    this.tvQuestion1 = tvQuestion1;
    this.tvQuestion2 = tvQuestion2;
    this.tvQuestion3 = tvQuestion3;
    this.vAction1 = vAction1;
    this.vAction2 = vAction2;
    this.vAction3 = vAction3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorAssociateQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // group_question1 and group_question2 go to the fields of the same name; group_question3
      // goes to groupQuestion, which is not kept.
      id = R.id.group_question1;
      Group groupQuestion1 = rootView.findViewById(id);
      if (groupQuestion1 == null) {
        break missingId;
      }

      id = R.id.group_question2;
      Group groupQuestion2 = rootView.findViewById(id);
      if (groupQuestion2 == null) {
        break missingId;
      }

      id = R.id.group_question3;
      Group groupQuestion = rootView.findViewById(id);
      if (groupQuestion == null) {
        break missingId;
      }

      // The three ifv_more icons, ll_question_container and tv_question_title must all be present
      // for bind to succeed. A layout lacking any of them throws here or below.
      id = R.id.ifv_more1;
      IconFontView ifvMore1 = rootView.findViewById(id);
      if (ifvMore1 == null) {
        break missingId;
      }

      id = R.id.ifv_more2;
      IconFontView ifvMore2 = rootView.findViewById(id);
      if (ifvMore2 == null) {
        break missingId;
      }

      id = R.id.ifv_more3;
      IconFontView ifvMore3 = rootView.findViewById(id);
      if (ifvMore3 == null) {
        break missingId;
      }

      // iv_avatar must resolve to a CircleImageView, because the typed assignment throws
      // ClassCastException for any other view type.
      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.ll_question_container;
      ConstraintLayout llQuestionContainer = rootView.findViewById(id);
      if (llQuestionContainer == null) {
        break missingId;
      }

      // The question TextViews, like the action views after them, are numbered 1 to 3 and looked
      // up in ascending order. With tv_question2 absent, the message names tv_question2 and no
      // later ID is checked.
      id = R.id.tv_question1;
      TextView tvQuestion1 = rootView.findViewById(id);
      if (tvQuestion1 == null) {
        break missingId;
      }

      id = R.id.tv_question2;
      TextView tvQuestion2 = rootView.findViewById(id);
      if (tvQuestion2 == null) {
        break missingId;
      }

      id = R.id.tv_question3;
      TextView tvQuestion3 = rootView.findViewById(id);
      if (tvQuestion3 == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView tvQuestionTitle = rootView.findViewById(id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      id = R.id.v_action1;
      View vAction1 = rootView.findViewById(id);
      if (vAction1 == null) {
        break missingId;
      }

      id = R.id.v_action2;
      View vAction2 = rootView.findViewById(id);
      if (vAction2 == null) {
        break missingId;
      }

      id = R.id.v_action3;
      View vAction3 = rootView.findViewById(id);
      if (vAction3 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. The arguments run in the same
      // order as the constructor's parameters, with groupQuestion first.
      return new VhRoboAdvisorAssociateQuestionBinding((RelativeLayout) rootView,
          groupQuestion, groupQuestion1, groupQuestion2, ifvMore1, ifvMore2, ifvMore3, ivAvatar,
          line2, line3, llQuestionContainer, tvQuestion1, tvQuestion2, tvQuestion3, tvQuestionTitle,
          vAction1, vAction2, vAction3);
    }
    // This line is reached only after a break, with id naming the first of the seventeen lookups
    // that returned null. getResourceName converts it to the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
