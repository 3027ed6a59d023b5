/*
 * Binds a recommended-program card rooted at a CardView. bind searches nine ids in order: time
 * icon, cover, content view, three tag views, then title, time and info text. It throws a
 * NullPointerException naming the first id that is missing. Otherwise it casts the root to
 * CardView and passes all nine views to the constructor. The time icon is required by that search,
 * and the other eight views become public final fields next to the root served by getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.LiveProgramContentView;

public final class ItemLiveRecommendProgramBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  /**
   * 节目封面
   */
  @NonNull
  public final ImageView ivCover;

  /**
   * 节目内容
   */
  @NonNull
  public final LiveProgramContentView programContent;

  /**
   * The three tag views are found as ShapeTextView, so each tag id must be that type or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeTextView tvTagFirst;

  @NonNull
  public final ShapeTextView tvTagSecond;

  @NonNull
  public final ShapeTextView tvTagThird;

  /**
   * 节目 title
   */
  @NonNull
  public final TextView tvProgramTitle;

  /**
   * 节目 时间
   */
  @NonNull
  public final TextView tvProgramTime;

  /**
   * 节目 描述
   */
  @NonNull
  public final TextView tvProgramInfo;

  private ItemLiveRecommendProgramBinding(@NonNull CardView root,
      @NonNull IconFontView ifvLiveProgramTimeIcon, @NonNull ImageView ivCover,
      @NonNull LiveProgramContentView programContent, @NonNull ShapeTextView tvTagFirst,
      @NonNull ShapeTextView tvTagSecond, @NonNull ShapeTextView tvTagThird,
      @NonNull TextView tvProgramTitle, @NonNull TextView tvProgramTime,
      @NonNull TextView tvProgramInfo) {
    this.root = root;
    this.ivCover = ivCover;
    this.programContent = programContent;
    this.tvTagFirst = tvTagFirst;
    this.tvTagSecond = tvTagSecond;
    this.tvTagThird = tvTagThird;
    this.tvProgramTitle = tvProgramTitle;
    this.tvProgramTime = tvProgramTime;
    this.tvProgramInfo = tvProgramInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ItemLiveRecommendProgramBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so a layout lacking the time icon fails with that id's name even if every
      // other view exists.
      id = R.id.ifv_live_program_time_icon;
      IconFontView ifvLiveProgramTimeIcon = rootView.findViewById(id);
      if (ifvLiveProgramTimeIcon == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.program_content;
      LiveProgramContentView programContent = rootView.findViewById(id);
      if (programContent == null) {
        break missingId;
      }

      id = R.id.tv_tag_first;
      ShapeTextView tvTagFirst = rootView.findViewById(id);
      if (tvTagFirst == null) {
        break missingId;
      }

      id = R.id.tv_tag_second;
      ShapeTextView tvTagSecond = rootView.findViewById(id);
      if (tvTagSecond == null) {
        break missingId;
      }

      id = R.id.tv_tag_third;
      ShapeTextView tvTagThird = rootView.findViewById(id);
      if (tvTagThird == null) {
        break missingId;
      }

      id = R.id.tv_program_title;
      TextView tvProgramTitle = rootView.findViewById(id);
      if (tvProgramTitle == null) {
        break missingId;
      }

      id = R.id.tv_program_time;
      TextView tvProgramTime = rootView.findViewById(id);
      if (tvProgramTime == null) {
        break missingId;
      }

      id = R.id.tv_program_info;
      TextView tvProgramInfo = rootView.findViewById(id);
      if (tvProgramInfo == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException for any other root type, and it only runs
      // after all nine lookups have passed.
      return new ItemLiveRecommendProgramBinding((CardView) rootView, ifvLiveProgramTimeIcon,
          ivCover, programContent, tvTagFirst, tvTagSecond, tvTagThird, tvProgramTitle,
          tvProgramTime, tvProgramInfo);
    }
    // For example, with tv_tag_second absent, the message ends in id/tv_tag_second, and the third
    // tag and the three text views are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
