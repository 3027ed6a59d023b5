/*
 * Resolves a layout whose ConstraintLayout root holds a MagicIndicator and a ViewPager, storing
 * both in final fields once. bind looks up magic_indicator before view_pager and throws a
 * NullPointerException naming the first one absent.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.belromex.simulated.trading.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentTradeHoldAndEntrustMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  private FragmentTradeHoldAndEntrustMainBinding(@NonNull ConstraintLayout root,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
    this.root = root;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Example: with magic_indicator present and view_pager absent, id ends as R.id.view_pager and
   * the message names that resource. The root cast runs only when both views are found.
   */
  @NonNull
  public static FragmentTradeHoldAndEntrustMainBinding bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentTradeHoldAndEntrustMainBinding((ConstraintLayout) rootView, magicIndicator,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
