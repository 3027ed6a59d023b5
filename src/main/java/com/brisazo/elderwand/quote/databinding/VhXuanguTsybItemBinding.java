/*
 * Binds a ConstraintLayout item with one image and title, description and time texts, giving
 * callers direct references once bind confirms every child exists. bind looks the four ids up in
 * order and throws a NullPointerException naming the first one missing.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class VhXuanguTsybItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivYbImage;

  @NonNull
  public final TextView tvYbDesc;

  @NonNull
  public final TextView tvYbTime;

  @NonNull
  public final TextView tvYbTitle;

  private VhXuanguTsybItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivYbImage, @NonNull TextView tvYbDesc, @NonNull TextView tvYbTime,
      @NonNull TextView tvYbTitle) {
    this.rootLayout = rootLayout;
    this.ivYbImage = ivYbImage;
    this.tvYbDesc = tvYbDesc;
    this.tvYbTime = tvYbTime;
    this.tvYbTitle = tvYbTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VhXuanguTsybItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is updated before each lookup, so on a break it names the failing view; with iv_yb_image
    // present but tv_yb_desc missing, the message carries the resource name of tv_yb_desc.
    missingId: {
      id = R.id.iv_yb_image;
      ImageView ivYbImage = rootView.findViewById(id);
      if (ivYbImage == null) {
        break missingId;
      }

      id = R.id.tv_yb_desc;
      TextView tvYbDesc = rootView.findViewById(id);
      if (tvYbDesc == null) {
        break missingId;
      }

      id = R.id.tv_yb_time;
      TextView tvYbTime = rootView.findViewById(id);
      if (tvYbTime == null) {
        break missingId;
      }

      id = R.id.tv_yb_title;
      TextView tvYbTitle = rootView.findViewById(id);
      if (tvYbTitle == null) {
        break missingId;
      }

      // Casting requires the bound root to be a ConstraintLayout, which is what getRoot later
      // returns.
      return new VhXuanguTsybItemBinding((ConstraintLayout) rootView, ivYbImage, tvYbDesc, tvYbTime,
          tvYbTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
