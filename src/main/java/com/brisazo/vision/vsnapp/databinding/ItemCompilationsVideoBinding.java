/*
 * Binds a compilation video card whose root is an LCardView. The card holds a rounded cover image,
 * a second cover ImageView and five TextViews for the top and bottom labels, duration, title and
 * time. bind resolves the seven children by id in a fixed order and stops at the first one
 * missing. It then casts the root and passes every found view to the private constructor, which
 * stores each in a final public field.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class ItemCompilationsVideoBinding implements ViewBinding {
  @NonNull
  private final LCardView rootView;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final ImageView verticalCover;

  @NonNull
  public final TextView topLabel;

  @NonNull
  public final TextView bottomLabel;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final TextView videoTime;

  private ItemCompilationsVideoBinding(@NonNull LCardView rootView,
      @NonNull RoundedImageView coverImage, @NonNull ImageView verticalCover,
      @NonNull TextView topLabel, @NonNull TextView bottomLabel, @NonNull TextView videoDuration,
      @NonNull TextView videoTitle, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.verticalCover = verticalCover;
    this.topLabel = topLabel;
    this.bottomLabel = bottomLabel;
    this.videoDuration = videoDuration;
    this.videoTitle = videoTitle;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompilationsVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order cover_image, iv_vertical_cover, label_top, label_bottom,
    // tv_video_duration, tv_video_tile, tv_video_time. If label_bottom and tv_video_time are both
    // absent, the block breaks at label_bottom, so the message names only that id.
    missingId: {
      RoundedImageView coverImage = rootView.findViewById(R.id.cover_image);
      if (coverImage == null) {
        id = R.id.cover_image;
        break missingId;
      }

      ImageView verticalCover = rootView.findViewById(R.id.iv_vertical_cover);
      if (verticalCover == null) {
        id = R.id.iv_vertical_cover;
        break missingId;
      }

      TextView topLabel = rootView.findViewById(R.id.label_top);
      if (topLabel == null) {
        id = R.id.label_top;
        break missingId;
      }

      TextView bottomLabel = rootView.findViewById(R.id.label_bottom);
      if (bottomLabel == null) {
        id = R.id.label_bottom;
        break missingId;
      }

      TextView videoDuration = rootView.findViewById(R.id.tv_video_duration);
      if (videoDuration == null) {
        id = R.id.tv_video_duration;
        break missingId;
      }

      // The videoTitle field is filled from the id tv_video_tile, so the layout must use that
      // exact id for this lookup to succeed.
      TextView videoTitle = rootView.findViewById(R.id.tv_video_tile);
      if (videoTitle == null) {
        id = R.id.tv_video_tile;
        break missingId;
      }

      TextView videoTime = rootView.findViewById(R.id.tv_video_time);
      if (videoTime == null) {
        id = R.id.tv_video_time;
        break missingId;
      }

      // The cast to LCardView runs only after all seven lookups succeed. A root of another type
      // therefore throws ClassCastException instead of the missing-view error.
      return new ItemCompilationsVideoBinding((LCardView) rootView, coverImage, verticalCover,
          topLabel, bottomLabel, videoDuration, videoTitle, videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
