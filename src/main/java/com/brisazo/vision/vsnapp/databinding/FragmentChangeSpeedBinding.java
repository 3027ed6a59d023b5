/*
 * Binds a layout whose root is an LCardView. bind looks up an IconFontView and five TextViews by
 * id in a fixed order, then the private constructor keeps the root and the public fields. The
 * first lookup that returns null sends control to the end of bind, which throws a
 * NullPointerException naming that id, so every listed id must exist in the layout.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class FragmentChangeSpeedBinding implements ViewBinding {
  @NonNull
  private final LCardView rootView;

  @NonNull
  public final IconFontView iconView;

  @NonNull
  public final TextView tvOneHalf;

  @NonNull
  public final TextView tvOneQuarter;

  @NonNull
  public final TextView tvOneTime;

  @NonNull
  public final TextView tvTwice;

  private FragmentChangeSpeedBinding(@NonNull LCardView rootView, @NonNull IconFontView iconView,
      @NonNull TextView tvOneHalf, @NonNull TextView tvOneQuarter, @NonNull TextView tvOneTime,
      @NonNull TextView tvSeparate, @NonNull TextView tvTwice) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.tvOneHalf = tvOneHalf;
    this.tvOneQuarter = tvOneQuarter;
    this.tvOneTime = tvOneTime;
    this.tvTwice = tvTwice;
  }

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeSpeedBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // Leaving this labeled block by break skips the constructor call; the shared id variable tells
    // the code below which lookup failed.
    missingId: {
      id = R.id.iconView;
      IconFontView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tv_one_half;
      TextView tvOneHalf = rootView.findViewById(id);
      if (tvOneHalf == null) {
        break missingId;
      }

      id = R.id.tv_one_quarter;
      TextView tvOneQuarter = rootView.findViewById(id);
      if (tvOneQuarter == null) {
        break missingId;
      }

      id = R.id.tv_one_time;
      TextView tvOneTime = rootView.findViewById(id);
      if (tvOneTime == null) {
        break missingId;
      }

      id = R.id.tv_separate;
      TextView tvSeparate = rootView.findViewById(id);
      if (tvSeparate == null) {
        break missingId;
      }

      id = R.id.tv_twice;
      TextView tvTwice = rootView.findViewById(id);
      if (tvTwice == null) {
        break missingId;
      }

      // The root is cast to LCardView only here, after all six lookups succeed, so a root of
      // another type throws ClassCastException at this point rather than earlier.
      return new FragmentChangeSpeedBinding((LCardView) rootView, iconView, tvOneHalf, tvOneQuarter,
          tvOneTime, tvSeparate, tvTwice);
    }
    // For example, if tv_one_time is absent, id holds R.id.tv_one_time and the message ends with
    // its resource name; tv_separate and tv_twice are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
