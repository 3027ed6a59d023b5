/*
 * Binds R.layout.activity_chart_setting_main_index, whose bind step requires three children: the
 * two SuperTextView switches and the title bar. The switches are exposed as public fields next to
 * the ConstraintLayout root. Inflation and binding follow the same inflate-then-bind path and fail
 * with a NullPointerException naming the first view not found.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.SuperTextView;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.TitleBar;

public final class ActivityChartSettingMainIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperTextView stvBollSwitch;

  @NonNull
  public final SuperTextView stvMaSwitch;

  private ActivityChartSettingMainIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperTextView stvBollSwitch, @NonNull SuperTextView stvMaSwitch,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.stvBollSwitch = stvBollSwitch;
    this.stvMaSwitch = stvMaSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartSettingMainIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument inflate with a null parent and attachToParent
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartSettingMainIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, then added to parent only if asked; passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_chart_setting_main_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartSettingMainIndexBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order boll switch, MA switch, title bar, and id is set before each so
    // that the error message after the block names the first one that came back null.
    missingId: {
      id = R.id.stv_boll_switch;
      SuperTextView stvBollSwitch = rootView.findViewById(id);
      if (stvBollSwitch == null) {
        break missingId;
      }

      id = R.id.stv_ma_switch;
      SuperTextView stvMaSwitch = rootView.findViewById(id);
      if (stvMaSwitch == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityChartSettingMainIndexBinding((ConstraintLayout) rootView, stvBollSwitch,
          stvMaSwitch, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
