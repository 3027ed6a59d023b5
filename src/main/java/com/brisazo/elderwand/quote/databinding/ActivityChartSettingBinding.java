/*
 * Binds the views of R.layout.activity_chart_setting. Both inflate overloads build the tree and
 * pass its root to bind. bind looks up five required children by id and throws a
 * NullPointerException naming the first one not found. The root, ivFqSwitch, stvMaSwitch and
 * stvMainIndexSwitch are kept as fields for callers.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.SuperTextView;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.TitleBar;

public final class ActivityChartSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFqSwitch;

  @NonNull
  public final SuperTextView stvMaSwitch;

  @NonNull
  public final SuperTextView stvMainIndexSwitch;

  private ActivityChartSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFqSwitch, @NonNull SuperTextView stvFqTypeSwitch,
      @NonNull SuperTextView stvMaSwitch, @NonNull SuperTextView stvMainIndexSwitch,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ivFqSwitch = ivFqSwitch;
    this.stvMaSwitch = stvMaSwitch;
    this.stvMainIndexSwitch = stvMainIndexSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and added by hand when attachToParent is true, so bind
    // always receives the layout root itself; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_chart_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so when a null result breaks out of the block, id
    // still names the missing view; lookups stop at the first absent view.
    missingId: {
      id = R.id.iv_fq_switch;
      ImageView ivFqSwitch = rootView.findViewById(id);
      if (ivFqSwitch == null) {
        break missingId;
      }

      id = R.id.stv_fq_type_switch;
      SuperTextView stvFqTypeSwitch = rootView.findViewById(id);
      if (stvFqTypeSwitch == null) {
        break missingId;
      }

      id = R.id.stv_ma_switch;
      SuperTextView stvMaSwitch = rootView.findViewById(id);
      if (stvMaSwitch == null) {
        break missingId;
      }

      id = R.id.stv_main_index_switch;
      SuperTextView stvMainIndexSwitch = rootView.findViewById(id);
      if (stvMainIndexSwitch == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityChartSettingBinding((ConstraintLayout) rootView, ivFqSwitch,
          stvFqTypeSwitch, stvMaSwitch, stvMainIndexSwitch, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
