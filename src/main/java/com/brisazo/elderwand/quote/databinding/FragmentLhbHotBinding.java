/*
 * Gives typed access to a layout whose root is a ConstraintLayout with a date icon and date text,
 * a MagicIndicator, a XuanGuTitleBar and a ViewPager. The static bind looks up these five ids
 * under the root in order and throws a NullPointerException naming the first absent one. Otherwise
 * it builds the binding from the cast root and the found views, and getRoot returns that root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.brisazo.vision.iconfont.IconFontView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentLhbHotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontView ifvDate;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final XuanGuTitleBar titleBar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so only bind creates instances, and it does so only after all five lookups have
   * returned non-null views.
   */
  private FragmentLhbHotBinding(@NonNull ConstraintLayout rootView, @NonNull IconFontView ifvDate,
      @NonNull MagicIndicator magicIndicator, @NonNull XuanGuTitleBar titleBar,
      @NonNull TextView tvDate, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ifvDate = ifvDate;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.tvDate = tvDate;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLhbHotBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported.
    int id;
    // A break here leaves id at the failing lookup. With ifv_date, magic_indicator and title_bar
    // present but tv_date absent, view_pager is never searched and the message names tv_date.
    missingId: {
      id = R.id.ifv_date;
      IconFontView ifvDate = rootView.findViewById(id);
      if (ifvDate == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      XuanGuTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException rather
      // than the missing-view error.
      return new FragmentLhbHotBinding((ConstraintLayout) rootView, ifvDate, magicIndicator,
          titleBar, tvDate, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
