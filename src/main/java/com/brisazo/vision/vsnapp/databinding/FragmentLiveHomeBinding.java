package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.vision.vsnapp.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding for the live home screen: a status bar spacer, a tab indicator, a divider and a
 * pager.
 */
public final class FragmentLiveHomeBinding implements ViewBinding {

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final View divider;

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View statusBar;

  private FragmentLiveHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull View divider, @NonNull ViewPager viewPager,
      @NonNull View statusBar) {
    this.root = rootView;
    this.statusBar = statusBar;
    this.magicIndicator = magicIndicator;
    this.divider = divider;
    this.viewPager = viewPager;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * All four views are required; the first missing one aborts with its resource name.
   */
  @NonNull
  public static FragmentLiveHomeBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      id = R.id.live_nav;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.live_nav_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentLiveHomeBinding((ConstraintLayout) rootView,magicIndicator,divider,
          viewpager, statusBar);
    }
    // id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
