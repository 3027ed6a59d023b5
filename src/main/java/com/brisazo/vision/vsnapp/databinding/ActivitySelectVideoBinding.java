/*
 * Binds the views of the activity_select_video layout to typed fields. The inflate overloads build
 * the tree from that layout and pass it to bind. bind checks seven child ids in a fixed order and
 * throws, naming the first id it misses, before any binding is created. A successful bind exposes
 * the video list, the player and its container, a progress view, an icon and the action views.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.belromex.appframework.widget.ProgressContent;

public final class ActivitySelectVideoBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so the layout's top view must be a ConstraintLayout
   * or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final IconFontView iconView;

  @NonNull
  public final ConstraintLayout playerViewContainer;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final SuperPlayerView superPlayerView;

  /**
   * Typed as plain View, so the lookup accepts any view class at top_action_area and never fails
   * on type, only on absence.
   */
  @NonNull
  public final View topActionArea;

  @NonNull
  public final ShapeTextView tvNextAction;

  /**
   * Private, so every instance comes from bind, after each argument has been found non-null.
   */
  private ActivitySelectVideoBinding(@NonNull ConstraintLayout root,
      @NonNull IconFontView iconView, @NonNull ConstraintLayout playerViewContainer,
      @NonNull ProgressContent progressContent, @NonNull RecyclerView rvVideo,
      @NonNull SuperPlayerView superPlayerView, @NonNull View topActionArea,
      @NonNull ShapeTextView tvNextAction) {
    this.root = root;
    this.iconView = iconView;
    this.playerViewContainer = playerViewContainer;
    this.progressContent = progressContent;
    this.rvVideo = rvVideo;
    this.superPlayerView = superPlayerView;
    this.topActionArea = topActionArea;
    this.tvNextAction = tvNextAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySelectVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so bind receives the layout's own root rather than the
    // parent; the manual addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_select_video, parent, false);
    // Passing true together with a null parent throws NullPointerException, since parent is used
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block with id still naming that view. Example: if
    // progressContent is missing, the third lookup breaks, rv_video and the rest are skipped, and
    // the message names progressContent.
    missingId: {
      id = R.id.iconView;
      IconFontView iconView = rootView.findViewById(R.id.iconView);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.player_view_container;
      ConstraintLayout playerViewContainer = rootView.findViewById(R.id.player_view_container);
      if (playerViewContainer == null) {
        break missingId;
      }

      id = R.id.progressContent;
      ProgressContent progressContent = rootView.findViewById(R.id.progressContent);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.rv_video;
      RecyclerView rvVideo = rootView.findViewById(R.id.rv_video);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.superPlayerView;
      // The cast to SuperPlayerView happens on assignment, so a view of another type with this id
      // throws ClassCastException rather than reaching the null check.
      SuperPlayerView superPlayerView = rootView.findViewById(R.id.superPlayerView);
      if (superPlayerView == null) {
        break missingId;
      }

      id = R.id.top_action_area;
      View topActionArea = rootView.findViewById(R.id.top_action_area);
      if (topActionArea == null) {
        break missingId;
      }

      id = R.id.tv_next_action;
      ShapeTextView tvNextAction = rootView.findViewById(R.id.tv_next_action);
      if (tvNextAction == null) {
        break missingId;
      }

      // All seven lookups succeeded; the views go in by position, so their order must match the
      // constructor's parameter list.
      return new ActivitySelectVideoBinding((ConstraintLayout) rootView, iconView,
          playerViewContainer, progressContent, rvVideo, superPlayerView, topActionArea,
          tvNextAction);
    }
    // getResourceName gives the full package:type/entry name for the message; an id the resources
    // do not know throws Resources.NotFoundException instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
