/*
 * Connects the views of one stock setting row to the fields of its view holder. The constructor
 * looks up each view by resource id under the given row view. Each lookup is required, so a
 * missing id or a view of the wrong type fails at bind time rather than leaving a null field.
 * unbind reverses the binding once by nulling every field and dropping the holder reference. A
 * second call throws.
 */
package com.brisazo.elderwand.quote.setting.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding implements Unbinder {
    private ItemDragAdapter.OptionalStockSettingViewHolder target;

    @UiThread
    public ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding(ItemDragAdapter.OptionalStockSettingViewHolder optionalStockSettingViewHolder, View view) {
        this.target = optionalStockSettingViewHolder;
        // Each lookup searches under the row view passed in. The quoted field name appears only in
        // the error raised when the id is absent or the view has another type.
        optionalStockSettingViewHolder.checkBox = Utils.findRequiredViewAsType(view, R.id.check_box, "field 'checkBox'", CheckBox.class);
        optionalStockSettingViewHolder.stockName = Utils.findRequiredViewAsType(view, R.id.tv_stock_name, "field 'stockName'", TextView.class);
        optionalStockSettingViewHolder.stockId = Utils.findRequiredViewAsType(view, R.id.tv_stock_id, "field 'stockId'", TextView.class);
        optionalStockSettingViewHolder.stick = Utils.findRequiredViewAsType(view, R.id.iv_stick, "field 'stick'", ImageView.class);
        optionalStockSettingViewHolder.drag = Utils.findRequiredViewAsType(view, R.id.iv_drag, "field 'drag'", ImageView.class);
        optionalStockSettingViewHolder.rootContainer = Utils.findRequiredViewAsType(view, R.id.rl_container, "field 'rootContainer'", PercentRelativeLayout.class);
        optionalStockSettingViewHolder.checkboxContainer = Utils.findRequiredViewAsType(view, R.id.fl_checkbox_container, "field 'checkboxContainer'", FrameLayout.class);
        // cutLine is a plain View, so no type check is applied to it, unlike the other lookups.
        optionalStockSettingViewHolder.cutLine = Utils.findRequiredView(view, R.id.v_bottom_cut_line, "field 'cutLine'");
        optionalStockSettingViewHolder.tag = Utils.findRequiredViewAsType(view, R.id.iv, "field 'tag'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Copying target into a local lets the method clear the field first and still reach the
        // holder to null its views.
        ItemDragAdapter.OptionalStockSettingViewHolder optionalStockSettingViewHolder = this.target;
        if (optionalStockSettingViewHolder != null) {
            this.target = null;
            optionalStockSettingViewHolder.checkBox = null;
            optionalStockSettingViewHolder.stockName = null;
            optionalStockSettingViewHolder.stockId = null;
            optionalStockSettingViewHolder.stick = null;
            optionalStockSettingViewHolder.drag = null;
            optionalStockSettingViewHolder.rootContainer = null;
            optionalStockSettingViewHolder.checkboxContainer = null;
            optionalStockSettingViewHolder.cutLine = null;
            optionalStockSettingViewHolder.tag = null;
            return;
        }
        // Reached only when target is already null, so a repeated unbind fails loudly instead of
        // doing nothing.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
