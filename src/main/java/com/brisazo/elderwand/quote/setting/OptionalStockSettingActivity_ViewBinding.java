/*
 * Looks up each view the activity marks with BindView inside the given root view and assigns it to
 * the matching field, then clears those fields again on unbind.
 */
package com.brisazo.elderwand.quote.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.setting.view.OptionalStockSettingTitleBar;

public class OptionalStockSettingActivity_ViewBinding implements Unbinder {
  private OptionalStockSettingActivity target;

  @UiThread
  public OptionalStockSettingActivity_ViewBinding(OptionalStockSettingActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong type fails at bind time, with the quoted
    // field name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.leftTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_select_or_cancel, "field 'leftTextContainer'", TextView.class);
    target.rightTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'rightTextContainer'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", OptionalStockSettingTitleBar.class);
    target.topShadow = Utils.findRequiredViewAsType(source, R.id.in_top_shadow, "field 'topShadow'", ImageView.class);
    // topCutLine is declared as a plain View, so no type check is needed.
    target.topCutLine = Utils.findRequiredView(source, R.id.v_top_tab_cutline, "field 'topCutLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalStockSettingActivity target = this.target;
    // target is nulled before the fields, so a second unbind hits this check and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.leftTextContainer = null;
    target.rightTextContainer = null;
    target.titleBar = null;
    target.topShadow = null;
    target.topCutLine = null;
  }
}
