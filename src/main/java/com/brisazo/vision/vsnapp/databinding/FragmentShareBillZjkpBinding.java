/*
 * Binds a layout with a ConstraintLayout root to typed fields for its cover image, an
 * IconFontView, a share image and five TextViews. The static bind method looks up ten ids in turn
 * with findViewById, stopping at the first null result, and casts the root itself to
 * ConstraintLayout partway through. With every view found, it hands them to the private
 * constructor, and getRoot returns that root; a missing view instead raises a NullPointerException
 * naming the id.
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

public final class FragmentShareBillZjkpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final IconFontView iconInfinite;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView labelTodayProfit;

  @NonNull
  public final TextView tvDownloadTips2;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvTodayProfit;

  @NonNull
  public final TextView tvTodayProfitRate;

  /**
   * Private, so only bind creates instances; root and rootView arrive as the same root view, and
   * the parameters follow bind's lookup order.
   */
  private FragmentShareBillZjkpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull IconFontView iconInfinite,
      @NonNull IconFontView iconSlash, @NonNull ImageView shareImage,
      @NonNull TextView labelTodayProfit, @NonNull ConstraintLayout root,
      @NonNull TextView tvDownloadTips1, @NonNull TextView tvDownloadTips2,
      @NonNull TextView tvExtra, @NonNull TextView tvTodayProfit,
      @NonNull TextView tvTodayProfitRate) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.iconInfinite = iconInfinite;
    this.shareImage = shareImage;
    this.labelTodayProfit = labelTodayProfit;
    this.tvDownloadTips2 = tvDownloadTips2;
    this.tvExtra = tvExtra;
    this.tvTodayProfit = tvTodayProfit;
    this.tvTodayProfitRate = tvTodayProfitRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches the given root and its descendants, and returns a new binding on each call.
   */
  @NonNull
  public static FragmentShareBillZjkpBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id holding the failing id. Example: if
    // tv_download_tips1 is absent, the first five lookups succeed and the sixth names that id.
    missingId: {
      id = 2131361806;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.icon_infinite;
      IconFontView iconInfinite = rootView.findViewById(id);
      if (iconInfinite == null) {
        break missingId;
      }

      id = R.id.icon_slash;
      IconFontView iconSlash = rootView.findViewById(id);
      if (iconSlash == null) {
        break missingId;
      }

      id = 2131363502;
      ImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.label_today_profit;
      TextView labelTodayProfit = rootView.findViewById(id);
      if (labelTodayProfit == null) {
        break missingId;
      }

      // A cast of the root, not a lookup: a root of another type throws ClassCastException here
      // after five successful lookups, outside the missing-view path.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_download_tips1;
      TextView tvDownloadTips1 = rootView.findViewById(id);
      if (tvDownloadTips1 == null) {
        break missingId;
      }

      id = R.id.tv_download_tips2;
      TextView tvDownloadTips2 = rootView.findViewById(id);
      if (tvDownloadTips2 == null) {
        break missingId;
      }

      id = 2131366121;
      TextView tvExtra = rootView.findViewById(id);
      if (tvExtra == null) {
        break missingId;
      }

      id = R.id.tv_today_profit;
      TextView tvTodayProfit = rootView.findViewById(id);
      if (tvTodayProfit == null) {
        break missingId;
      }

      id = R.id.tv_today_profit_rate;
      TextView tvTodayProfitRate = rootView.findViewById(id);
      if (tvTodayProfitRate == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the repeated root cast cannot fail once the
      // one above has passed.
      return new FragmentShareBillZjkpBinding((ConstraintLayout) rootView, coverImage, iconInfinite,
          iconSlash, shareImage, labelTodayProfit, root, tvDownloadTips1, tvDownloadTips2, tvExtra,
          tvTodayProfit, tvTodayProfitRate);
    }
    // Turns the failing id into its resource name for the message; getResourceName throws
    // Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
