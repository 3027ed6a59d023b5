/*
 * Binds a ConstraintLayout-rooted layout holding a MagicIndicator, a top background view and a
 * WrapContentViewPager. bind looks each one up by id in turn and builds the binding only when all
 * three are found. Any other outcome is an exception, so no field is ever null.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.WrapContentViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentSearchRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final View topBackground;

  @NonNull
  public final WrapContentViewPager vpRankingList;

  private FragmentSearchRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator indicator, @NonNull View topBackground,
      @NonNull WrapContentViewPager vpRankingList) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.topBackground = topBackground;
    this.vpRankingList = vpRankingList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchRankingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The first null lookup breaks out with id still set to it. For example, if top_background
      // is absent, the exception names top_background and vp_ranking_list is never searched.
      id = R.id.indicator;
      MagicIndicator indicator = (MagicIndicator) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.top_background;
      View topBackground = rootView.findViewById(id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.vp_ranking_list;
      WrapContentViewPager vpRankingList = (WrapContentViewPager) rootView.findViewById(id);
      if (vpRankingList == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout; a different root type
      // throws ClassCastException here.
      return new FragmentSearchRankingBinding((ConstraintLayout) rootView, indicator, topBackground,
          vpRankingList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
