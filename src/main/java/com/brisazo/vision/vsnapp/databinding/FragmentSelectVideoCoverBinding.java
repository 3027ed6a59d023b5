/*
 * Gives typed access to the views of a layout rooted in a ConstraintLayout, among them a
 * VideoView, a RecyclerView, a rounded image and two ShapeTextView buttons. The static bind finds
 * ten views by id in a fixed order, casts each one to its expected class and hands them to the
 * private constructor, which copies them into public final fields. bind is the only path to an
 * instance. It either returns a complete binding or throws a NullPointerException naming the first
 * absent id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class FragmentSelectVideoCoverBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView iconFontView;

  @NonNull
  public final RoundedImageView preCoverImage;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final RecyclerView videoCoverList;

  /**
   * Typed as plain View because bind never casts it, so any view class under top_action_area is
   * accepted.
   */
  @NonNull
  public final View topActionArea;

  @NonNull
  public final ShapeTextView modifyCoverButton;

  @NonNull
  public final ShapeTextView nextActionButton;

  @NonNull
  public final TextView photoCoverText;

  /**
   * Parameters follow bind's lookup order: the root first, then cover_bg through tv_video_cover.
   */
  private FragmentSelectVideoCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout coverBackground, @NonNull IconFontView iconFontView,
      @NonNull RoundedImageView preCoverImage, @NonNull VideoView videoView,
      @NonNull RecyclerView videoCoverList, @NonNull View topActionArea,
      @NonNull ShapeTextView modifyCoverButton, @NonNull ShapeTextView nextActionButton,
      @NonNull TextView photoCoverText, @NonNull TextView videoCoverText) {
    this.rootView = rootView;
    this.iconFontView = iconFontView;
    this.preCoverImage = preCoverImage;
    this.videoView = videoView;
    this.videoCoverList = videoCoverList;
    this.topActionArea = topActionArea;
    this.modifyCoverButton = modifyCoverButton;
    this.nextActionButton = nextActionButton;
    this.photoCoverText = photoCoverText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * All ten ids must be present under rootView, including cover_bg and tv_video_cover, and they
   * are tried in the order below. When several are absent, the error names the earliest; for
   * example, with both iv_pre_cover and tv_next_action missing, it reports iv_pre_cover.
   */
  @NonNull
  public static FragmentSelectVideoCoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      View coverBackground;
      coverBackground = rootView.findViewById(R.id.cover_bg);
      if (coverBackground == null) {
        id = R.id.cover_bg;
        break missingId;
      }
      // A view under cover_bg that is not a FrameLayout fails this cast with ClassCastException,
      // and each later cast behaves the same way.
      FrameLayout bincoverBackground = (FrameLayout) coverBackground;
      View iconFontView;
      iconFontView = rootView.findViewById(R.id.iconFontView);
      if (iconFontView == null) {
        id = R.id.iconFontView;
        break missingId;
      }
      IconFontView bindiconFontView = (IconFontView) iconFontView;
      View preCoverImage;
      preCoverImage = rootView.findViewById(R.id.iv_pre_cover);
      if (preCoverImage == null) {
        id = R.id.iv_pre_cover;
        break missingId;
      }
      RoundedImageView binpreCoverImage = (RoundedImageView) preCoverImage;
      View videoView;
      videoView = rootView.findViewById(R.id.videoView);
      if (videoView == null) {
        id = R.id.videoView;
        break missingId;
      }
      VideoView binvideoView = (VideoView) videoView;
      View videoCoverList;
      videoCoverList = rootView.findViewById(R.id.rv_video_cover);
      if (videoCoverList == null) {
        id = R.id.rv_video_cover;
        break missingId;
      }
      RecyclerView binvideoCoverList = (RecyclerView) videoCoverList;
      View topActionArea;
      topActionArea = rootView.findViewById(R.id.top_action_area);
      if (topActionArea == null) {
        id = R.id.top_action_area;
        break missingId;
      }
      // No cast here, matching the View-typed field.
      View bindtopActionArea = topActionArea;
      View modifyCoverButton;
      modifyCoverButton = rootView.findViewById(R.id.tv_modify_cover);
      if (modifyCoverButton == null) {
        id = R.id.tv_modify_cover;
        break missingId;
      }
      ShapeTextView binmodifyCoverButton = (ShapeTextView) modifyCoverButton;
      View nextActionButton;
      nextActionButton = rootView.findViewById(R.id.tv_next_action);
      if (nextActionButton == null) {
        id = R.id.tv_next_action;
        break missingId;
      }
      ShapeTextView binnextActionButton = (ShapeTextView) nextActionButton;
      View photoCoverText;
      photoCoverText = rootView.findViewById(R.id.tv_photo_cover);
      if (photoCoverText == null) {
        id = R.id.tv_photo_cover;
        break missingId;
      }
      TextView binphotoCoverText = (TextView) photoCoverText;
      View videoCoverText;
      videoCoverText = rootView.findViewById(R.id.tv_video_cover);
      if (videoCoverText == null) {
        id = R.id.tv_video_cover;
        break missingId;
      }
      TextView binvideoCoverText = (TextView) videoCoverText;
      // The root cast comes last, so a root that is not a ConstraintLayout is reported only after
      // every child id has been found.
      return new FragmentSelectVideoCoverBinding((ConstraintLayout) rootView, bincoverBackground,
          bindiconFontView, binpreCoverImage, binvideoView, binvideoCoverList, bindtopActionArea,
          binmodifyCoverButton, binnextActionButton, binphotoCoverText, binvideoCoverText);
    }
    // Reached only by break, with id set to the absent view; getResourceName gives its name in
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
