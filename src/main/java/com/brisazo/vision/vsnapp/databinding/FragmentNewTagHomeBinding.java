/*
 * Binds a ConstraintLayout-rooted layout with a top bar, back and close controls, an indicator and
 * a ViewPager, finding each child by ID in bind. bind checks eleven views in a fixed order and
 * stops at the first missing one. Any binding it returns therefore has all eight public fields
 * non-null. The private constructor takes every looked-up view, and some fields carry shorter
 * names than their parameters.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentNewTagHomeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ConstraintLayout Group found under group_back, stored under this shorter name.
   */
  @NonNull
  public final Group group;

  /**
   * Found under group_back_click_container and typed as plain View, so any widget class placed
   * under that ID satisfies the lookup.
   */
  @NonNull
  public final View backClickContainer;

  @NonNull
  public final FrameLayout groupContainer;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final ViewPager pager;

  private FragmentNewTagHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout titleLayout, @NonNull Group groupBack, @NonNull View groupBackClickContainer,
      @NonNull FrameLayout groupContainer, @NonNull IconFontView ifvClose,
      @NonNull MagicIndicator indicator, @NonNull TextView tvCancelText,
      @NonNull TextView tvCenterText, @NonNull TextView tvGroupText, @NonNull TextView tvRightText,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    // Parameter names differ from field names here: groupBack becomes group,
    // groupBackClickContainer becomes backClickContainer, and the tv-prefixed text views drop the
    // prefix.
    this.group = groupBack;
    this.backClickContainer = groupBackClickContainer;
    this.groupContainer = groupContainer;
    this.indicator = indicator;
    this.cancelText = tvCancelText;
    this.centerText = tvCenterText;
    this.rightText = tvRightText;
    this.pager = pager;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTagHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break from this labeled block carries the ID of
    // the first absent view to the error code after it. Views later in the order are never
    // examined.
    missingId: {
      id = R.id.cl_top_bar;
      ConstraintLayout titleLayout = rootView.findViewById(R.id.cl_top_bar);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.group_back;
      Group groupBack = rootView.findViewById(R.id.group_back);
      if (groupBack == null) {
        break missingId;
      }

      id = R.id.group_back_click_container;
      View groupBackClickContainer = rootView.findViewById(R.id.group_back_click_container);
      if (groupBackClickContainer == null) {
        break missingId;
      }

      id = R.id.group_container;
      FrameLayout groupContainer = rootView.findViewById(R.id.group_container);
      if (groupContainer == null) {
        break missingId;
      }

      id = R.id.ifv_close;
      IconFontView ifvClose = rootView.findViewById(R.id.ifv_close);
      if (ifvClose == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tv_cancel_text;
      TextView tvCancelText = rootView.findViewById(R.id.tv_cancel_text);
      if (tvCancelText == null) {
        break missingId;
      }

      id = R.id.tv_center_text;
      TextView tvCenterText = rootView.findViewById(R.id.tv_center_text);
      if (tvCenterText == null) {
        break missingId;
      }

      id = R.id.tv_group_text;
      TextView tvGroupText = rootView.findViewById(R.id.tv_group_text);
      if (tvGroupText == null) {
        break missingId;
      }

      id = R.id.tv_right_text;
      TextView tvRightText = rootView.findViewById(R.id.tv_right_text);
      if (tvRightText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager pager = rootView.findViewById(R.id.view_pager);
      if (pager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has succeeded. A root
      // of another type therefore throws ClassCastException rather than the missing-view error.
      return new FragmentNewTagHomeBinding((ConstraintLayout) rootView, titleLayout, groupBack,
          groupBackClickContainer, groupContainer, ifvClose, indicator, tvCancelText, tvCenterText,
          tvGroupText, tvRightText, pager);
    }
    // Runs only after a break. For example, if cl_top_bar through tv_right_text all exist but
    // view_pager is absent, id still equals R.id.view_pager and the NullPointerException message
    // names that resource as package:id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
