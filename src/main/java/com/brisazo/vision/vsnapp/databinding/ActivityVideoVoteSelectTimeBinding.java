/*
 * Binds the activity_video_vote_select_time layout. Inflate builds the view tree, and bind checks
 * five children by id. The player, the vote button and the time text are kept as fields. The
 * go-back icon and the title bar are only checked for presence, and the root view is passed to the
 * constructor twice.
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

import com.allen.library.shape.ShapeTextView;
import com.brisazo.flutter.core.R;
import com.brisazo.vision.iconfont.IconFontView;
import com.tencent.liteav.demo.play.SuperPlayerView;

public final class ActivityVideoVoteSelectTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SuperPlayerView player;

  @NonNull
  public final ShapeTextView voteTimeButton;

  @NonNull
  public final TextView videoTime;

  private ActivityVideoVoteSelectTimeBinding(@NonNull ConstraintLayout root,
      @NonNull IconFontView ivGoBack, @NonNull ConstraintLayout rootView,
      @NonNull SuperPlayerView player, @NonNull ConstraintLayout titleBar,
      @NonNull ShapeTextView voteTimeButton, @NonNull TextView videoTime) {
    this.root = root;
    this.player = player;
    this.voteTimeButton = voteTimeButton;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityVideoVoteSelectTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoVoteSelectTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params; attachment happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(com.brisazo.vision.vsnapp.R.layout.activity_video_vote_select_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoVoteSelectTimeBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the exception below names the first view not found.
    // For example, with tv_video_time absent, the message ends with that resource's full name.
    int id;
    missingId: {
      id = R.id.iv_go_back;
      IconFontView ivGoBack = rootView.findViewById(R.id.iv_go_back);
      if (ivGoBack == null) {
        break missingId;
      }

      // The cast runs after the go-back check, so a missing go-back view is reported before a
      // wrong root type raises ClassCastException.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.player;
      SuperPlayerView player = rootView.findViewById(R.id.player);
      if (player == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vote_time_button;
      ShapeTextView voteTimeButton = rootView.findViewById(R.id.vote_time_button);
      if (voteTimeButton == null) {
        break missingId;
      }

      id = com.brisazo.vision.vsnapp.R.id.tv_video_time;
      TextView videoTime = rootView.findViewById(com.brisazo.vision.vsnapp.R.id.tv_video_time);
      if (videoTime == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; rootView1 fills both the root and the
      // rootView parameters.
      return new ActivityVideoVoteSelectTimeBinding(rootView1, ivGoBack, rootView1,
          player, titleBar, voteTimeButton, videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
