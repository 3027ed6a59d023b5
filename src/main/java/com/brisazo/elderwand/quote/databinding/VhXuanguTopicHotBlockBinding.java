/*
 * Binds a block layout whose ConstraintLayout root holds a MagicIndicator, a text view and a
 * DViewPager. bind checks the three ids in order and returns a binding that exposes the indicator
 * and the pager, or throws, naming the first absent id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.DViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 智选页面  Topic-热门话题
 */
public final class VhXuanguTopicHotBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Typed as DViewPager, so the view with id view_pager must be that class or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DViewPager viewPager;

  /**
   * bind must find tvName to succeed, but it is not stored.
   */
  private VhXuanguTopicHotBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull TextView tvName,
      @NonNull DViewPager viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhXuanguTopicHotBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      // Checked between the indicator and the pager, so a missing tv_name is reported even when
      // the pager exists.
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_pager;
      DViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new VhXuanguTopicHotBlockBinding((ConstraintLayout) rootView, magicIndicator, tvName,
          viewPager);
    }
    // For example, with magic_indicator absent, the first check breaks at once and neither later
    // id is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
