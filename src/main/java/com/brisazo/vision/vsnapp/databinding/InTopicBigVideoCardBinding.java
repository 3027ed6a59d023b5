/*
 * Binds a video-card layout whose root must be a ConstraintLayout. bind looks up a group, a
 * living-state view, a player view, two image views and a card view under the root. Every lookup
 * is required. The first one that returns null ends the search, and bind throws a
 * NullPointerException naming that view's resource. On success, the private constructor stores the
 * root and the six children in final fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.RectLivingStateView;
import com.tencent.liteav.demo.play.SuperPlayerView;

public final class InTopicBigVideoCardBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the rootView given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found under R.id.groupContainer, so the field name and the layout ID differ.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final RectLivingStateView livingStateView;

  @NonNull
  public final SuperPlayerView superPlayerView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final CardView cardView;

  /**
   * The constructor is private and reached only from bind after all six child lookups succeed.
   * rootLayout is the same object as root.
   */
  private InTopicBigVideoCardBinding(@NonNull ConstraintLayout root, @NonNull Group group,
      @NonNull RectLivingStateView livingStateView, @NonNull SuperPlayerView superPlayerView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull CardView cardView) {
    this.root = root;
    this.group = group;
    this.livingStateView = livingStateView;
    this.superPlayerView = superPlayerView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InTopicBigVideoCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the labeled block can name
    // whichever view came back null.
    int id;
    missingId: {
      id = R.id.groupContainer;
      Group group = rootView.findViewById(R.id.groupContainer);
      if (group == null) {
        break missingId;
      }

      id = R.id.livingStateView;
      RectLivingStateView livingStateView = rootView.findViewById(R.id.livingStateView);
      if (livingStateView == null) {
        break missingId;
      }

      id = R.id.superVideoPlayer;
      SuperPlayerView superPlayerView = rootView.findViewById(R.id.superVideoPlayer);
      if (superPlayerView == null) {
        break missingId;
      }

      // This cast runs after the first three lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the image and card lookups happen.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.userIconFirst;
      ImageView firstImage = rootView.findViewById(R.id.userIconFirst);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.userIconSecond;
      ImageView secondImage = rootView.findViewById(R.id.userIconSecond);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.videoCardView;
      CardView cardView = rootView.findViewById(R.id.videoCardView);
      if (cardView == null) {
        break missingId;
      }

      // root and rootLayout receive the same rootView cast twice.
      return new InTopicBigVideoCardBinding((ConstraintLayout) rootView, group, livingStateView,
          superPlayerView, rootLayout, firstImage, secondImage, cardView);
    }
    // Reached only through a break, with id set to the first missing view. For example, if
    // userIconFirst is absent, id equals R.id.userIconFirst and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
