/*
 * Wraps an inflated layout whose root is a FrameLayout and gives typed access to an icon, a text
 * view and two vote views. bind is the only way to get an instance. It looks each child up by
 * resource id in a fixed order and throws if any one is absent. The constraint container is also
 * looked up and must exist, but the constructor does not keep it as a field.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.vote.VideoVoteView;

public final class WidgetVideoVoteContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconFontView iconView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final VideoVoteView voteView1;

  @NonNull
  public final VideoVoteView voteView2;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private WidgetVideoVoteContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeConstraintLayout containerView, @NonNull IconFontView iconView,
      @NonNull TextView textView, @NonNull VideoVoteView voteView1,
      @NonNull VideoVoteView voteView2) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
    this.voteView1 = voteView1;
    this.voteView2 = voteView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideoVoteContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found.
    missingId: {
      id = R.id.container_view;
      ShapeConstraintLayout containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.iconView;
      IconFontView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.vote_view1;
      VideoVoteView voteView1 = rootView.findViewById(id);
      if (voteView1 == null) {
        break missingId;
      }

      id = R.id.vote_view2;
      VideoVoteView voteView2 = rootView.findViewById(id);
      if (voteView2 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of any other type throws ClassCastException
      // here.
      return new WidgetVideoVoteContainerBinding((FrameLayout) rootView, containerView, iconView,
          textView, voteView1, voteView2);
    }
    // Lookups stop at the first null, so the message names only the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
