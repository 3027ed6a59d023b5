/*
 * Binds a ConstraintLayout block built around a DViewPager with a RoundLinePageIndicator, name and
 * description texts and a container view. bind resolves seven children by id in order and builds
 * the binding only when all are present. Otherwise it throws with the missing view's resource
 * name. getRoot returns the same root that was passed to bind.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.DViewPager;
import com.brisazo.elderwand.quote.support.widget.RoundLinePageIndicator;
import com.brisazo.vision.iconfont.IconFontView;

public final class VhXuanguZlzjBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RoundLinePageIndicator linePageIndicator;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vContainerMore;

  @NonNull
  public final DViewPager viewPager;

  private VhXuanguZlzjBlockBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull IconFontView ifvAction, @NonNull RoundLinePageIndicator linePageIndicator,
      @NonNull TextView tvDesc, @NonNull TextView tvMore, @NonNull TextView tvName,
      @NonNull View vContainerMore, @NonNull DViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.linePageIndicator = linePageIndicator;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.vContainerMore = vContainerMore;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VhXuanguZlzjBlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The first null result ends the block at once, so later ids are not searched; a layout
    // lacking view_pager passes six checks and fails on the last, with R.id.view_pager held in id.
    missingId: {
      // ifv_action and tv_more take part in the checks, so the layout must contain both for bind
      // to succeed, even though callers get no field for either.
      id = R.id.ifv_action;
      IconFontView ifvAction = rootView.findViewById(id);
      if (ifvAction == null) {
        break missingId;
      }

      id = R.id.line_page_indicator;
      RoundLinePageIndicator linePageIndicator = rootView.findViewById(id);
      if (linePageIndicator == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_container_more;
      View vContainerMore = rootView.findViewById(id);
      if (vContainerMore == null) {
        break missingId;
      }

      id = R.id.view_pager;
      DViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type raises
      // ClassCastException here.
      return new VhXuanguZlzjBlockBinding((ConstraintLayout) rootView, ifvAction, linePageIndicator,
          tvDesc, tvMore, tvName, vContainerMore, viewPager);
    }
    // The failing id is resolved to its resource name, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
