/*
 * Binds R.layout.activity_chart_setting_ma. inflate builds the layout, and bind resolves seven
 * required children by id in this order: ma1 through ma5, the title bar, then tv_recover_action.
 * Any absent child stops binding with a NullPointerException carrying that view's resource name.
 * The five IndexNumberSetting views and the recover TextView become public final fields alongside
 * the ConstraintLayout root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.widget.IndexNumberSetting;
import com.belromex.appframework.widget.TitleBar;

public final class ActivityChartSettingMaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each maNSetting field holds the view found under id R.id.maN, for N from 1 to 5.
   */
  @NonNull
  public final IndexNumberSetting ma1Setting;

  @NonNull
  public final IndexNumberSetting ma2Setting;

  @NonNull
  public final IndexNumberSetting ma3Setting;

  @NonNull
  public final IndexNumberSetting ma4Setting;

  @NonNull
  public final IndexNumberSetting ma5Setting;

  @NonNull
  public final TextView tvRecoverAction;

  private ActivityChartSettingMaBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndexNumberSetting ma1Setting, @NonNull IndexNumberSetting ma2Setting,
      @NonNull IndexNumberSetting ma3Setting, @NonNull IndexNumberSetting ma4Setting,
      @NonNull IndexNumberSetting ma5Setting, @NonNull TitleBar titleBar,
      @NonNull TextView tvRecoverAction) {
    this.rootView = rootView;
    this.ma1Setting = ma1Setting;
    this.ma2Setting = ma2Setting;
    this.ma3Setting = ma3Setting;
    this.ma4Setting = ma4Setting;
    this.ma5Setting = ma5Setting;
    this.tvRecoverAction = tvRecoverAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartSettingMaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartSettingMaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added to parent only when requested, which
    // then needs a non-null parent, and bind always works on the inflated root.
    View root = inflater.inflate(R.layout.activity_chart_setting_ma, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartSettingMaBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every lookup lets the code after the block report whichever view was null;
    // the first missing one in the order ma1, ma2, ma3, ma4, ma5, title_bar, tv_recover_action is
    // reported.
    missingId: {
      id = R.id.ma1;
      IndexNumberSetting ma1Setting = rootView.findViewById(id);
      if (ma1Setting == null) {
        break missingId;
      }

      id = R.id.ma2;
      IndexNumberSetting ma2Setting = rootView.findViewById(id);
      if (ma2Setting == null) {
        break missingId;
      }

      id = R.id.ma3;
      IndexNumberSetting ma3Setting = rootView.findViewById(id);
      if (ma3Setting == null) {
        break missingId;
      }

      id = R.id.ma4;
      IndexNumberSetting ma4Setting = rootView.findViewById(id);
      if (ma4Setting == null) {
        break missingId;
      }

      id = R.id.ma5;
      IndexNumberSetting ma5Setting = rootView.findViewById(id);
      if (ma5Setting == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_recover_action;
      TextView tvRecoverAction = rootView.findViewById(id);
      if (tvRecoverAction == null) {
        break missingId;
      }

      // Reaching here means all seven views were found, and the root cast requires a
      // ConstraintLayout root.
      return new ActivityChartSettingMaBinding((ConstraintLayout) rootView, ma1Setting, ma2Setting,
          ma3Setting, ma4Setting, ma5Setting, titleBar, tvRecoverAction);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
