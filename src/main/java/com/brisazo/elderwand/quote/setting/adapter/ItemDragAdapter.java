/*
 * Drives a draggable list of stocks on a settings screen. Each row shows a checkbox, name, symbol,
 * market tag, stick icon and drag handle. The rows come from the static allStocks list, which is
 * handed to the base adapter as its data, so setStocks and clearAll change what is shown by
 * editing that list in place. Selection is kept twice, in each Stock.checked and in the static
 * selectedStocks list, and checkbox clicks and selectAll update both. Because both lists are
 * static, every instance of this adapter shares them. Dragging starts from iv_drag. onItemMoved
 * repairs rows after a move, and two listeners pass selection changes and stick taps to the owner.
 */
package com.brisazo.elderwand.quote.setting.adapter;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.data.Stock;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.tracking.StockConverter2;
import com.belromex.skin.SkinManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemDragAdapter extends BaseItemDraggableAdapter<Stock, ItemDragAdapter.OptionalStockSettingViewHolder> implements View.OnTouchListener {
    /**
     * Passed to the base adapter in the constructor, so it is also getData(). Callers must change
     * its contents, never reassign it.
     */
    private static List<Stock> allStocks = new ArrayList<>();
    /**
     * Mirrors Stock.checked. A stock is added when its row becomes checked and its first equal
     * entry is removed when it is unchecked. It stays filled across adapter instances until
     * clearAll or selectAll resets it.
     */
    private static List<Stock> selectedStocks = new ArrayList<>();
    /**
     * Called after every checkbox toggle from either click path. It may be null.
     */
    OnStockTopListener selectionListener;
    /**
     * onStickClicked calls this without a null check, so it must be set before any stick icon can
     * be tapped.
     */
    OnSelectionChangeListener stickListener;


    /**
     * ButterKnife.bind in the constructor fills the annotated fields from the row view.
     */
    public static class OptionalStockSettingViewHolder extends BaseViewHolder {
        @BindView(3461)
        public CheckBox checkBox;
        @BindView(3904)
        public ImageView drag;
        @BindView(4309)
        public PercentRelativeLayout rootContainer;
        @BindView(5378)
        public TextView stockId;
        @BindView(5401)
        public TextView stockName;
        @BindView(3947)
        public ImageView stick;
        @BindView(3669)
        public FrameLayout checkboxContainer;
        @BindView(5729)
        public View cutLine;
        @BindView(3881)
        public ImageView tag;

        public OptionalStockSettingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



    public ItemDragAdapter() {
        super(R.layout.item_optional_setting, allStocks);
    }

    /**
     * Receives the tapped stock and the adapter position captured when the row was bound.
     */
    public interface OnSelectionChangeListener {
        void onStickChanged(Stock stock, int pos);
    }

    /**
     * Signals only that the selection changed. Receivers read getSelectedStocks for the contents.
     */
    public interface OnStockTopListener {
        void onSelectionChanged();
    }

    /**
     * allStocks is the adapter's own data list, so i == size - 1 marks the final row on screen.
     */
    private void updateCutLine(OptionalStockSettingViewHolder optionalStockSettingViewHolder, int i) {
        // With 5 rows, only row 4 hides its bottom line, and it keeps its space.
        optionalStockSettingViewHolder.cutLine.setVisibility(i != allStocks.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebound on every onBindViewHolder, so a recycled holder always acts on the stock it
     * currently shows.
     */
    private void bindCheckboxContainerClick(OptionalStockSettingViewHolder optionalStockSettingViewHolder, Stock stock) {
        optionalStockSettingViewHolder.checkboxContainer.setOnClickListener(view -> onCheckboxContainerClick(optionalStockSettingViewHolder, stock, view));
    }

    /**
     * Same rebinding as the container: the lambda captures this bind's stock.
     */
    private void bindCheckBoxClick(OptionalStockSettingViewHolder optionalStockSettingViewHolder, Stock stock) {
        optionalStockSettingViewHolder.checkBox.setOnClickListener(view -> { onCheckBoxClick(optionalStockSettingViewHolder, stock, view); });
    }
    @SensorsDataInstrumented
    private void onCheckboxContainerClick(OptionalStockSettingViewHolder optionalStockSettingViewHolder, Stock stock, View view) {
        optionalStockSettingViewHolder.checkBox.setChecked(!optionalStockSettingViewHolder.checkBox.isChecked());
        if (optionalStockSettingViewHolder.checkBox.isChecked()) {
            stock.checked = true;
            selectedStocks.add(stock);
        } else {
            stock.checked = false;
            selectedStocks.remove(stock);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onCheckBoxClick(OptionalStockSettingViewHolder optionalStockSettingViewHolder, Stock stock, View view) {
        if (optionalStockSettingViewHolder.checkBox.isChecked()) {
            stock.checked = true;
            selectedStocks.add(stock);
        } else {
            stock.checked = false;
            selectedStocks.remove(stock);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onStickClicked(Stock stock, int i, View view) {
        stickListener.onStickChanged(stock, i);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * i is a background drawable resource, loaded through SkinManager so it follows the current
     * skin. i2 is the stick icon resource. i3 is a View visibility constant for the drag handle: 0
     * is VISIBLE and 4 is INVISIBLE.
     */
    private void bindItemStyle(OptionalStockSettingViewHolder optionalStockSettingViewHolder, int i, int i2, int i3) {
        optionalStockSettingViewHolder.rootContainer.setBackgroundDrawable(SkinManager.getInstance().getDrawable2(i));
        optionalStockSettingViewHolder.stick.setImageResource(i2);
        optionalStockSettingViewHolder.drag.setVisibility(i3);
    }

    /**
     * true raises the row with translationZ 10 and shows the drag-start icon, and false resets
     * both. Elevation is skipped below API 21, but the icon still changes. A true call needs a
     * matching false call, or the row keeps its raised look.
     */
    public void updateDragState(OptionalStockSettingViewHolder optionalStockSettingViewHolder, boolean z) {
        if (z) {
            if (Build.VERSION.SDK_INT >= 21) {
                optionalStockSettingViewHolder.rootContainer.setTranslationZ(10.0f);
            }
            optionalStockSettingViewHolder.drag.setImageResource(R.mipmap.ic_optional_stock_setting_drag_start);
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                optionalStockSettingViewHolder.rootContainer.setTranslationZ(0.0f);
            }
            optionalStockSettingViewHolder.drag.setImageResource(R.mipmap.ic_optional_stock_setting_drag_end);
        }
    }

    /**
     * i is the start position and i2 the drop position. A drop on the last row refreshes it and
     * the row above, so both cut lines update. For example, with 5 rows and a move to 4, rows 4
     * and 3 are refreshed. Otherwise, if the next row is pinned the move is undone: with [C,
     * A(top), B] after C moved from 2 to 0, C is removed at 0 and reinserted at 2, giving [A, B,
     * C]. The remaining case refreshes the drop row and the last row.
     */
    public void onItemMoved(int i, int i2) {
        if (getData().size() - 1 == i2) {
            notifyItemChanged(i2);
            notifyItemChanged(i2 - 1);
        } else if (getData().get(i2 + 1).isTop) {
            // A row dropped in front of a pinned row goes back to where it came from.
            Stock stock = getData().get(i2);
            getData().remove(i2);
            getData().add(i, stock);
            notifyDataSetChanged();
        } else if (getData().size() - 1 > i2) {
            notifyItemChanged(i2);
            notifyItemChanged(getData().size() - 1);
        }
    }

    /**
     * Empties both shared lists in place, so every instance of this adapter loses its rows and
     * selection.
     */
    public void clearAll() {
        allStocks.clear();
        selectedStocks.clear();
        notifyDataSetChanged();
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(OptionalStockSettingViewHolder optionalStockSettingViewHolder, Stock stock) {
        optionalStockSettingViewHolder.checkBox.setChecked(stock.checked);
        optionalStockSettingViewHolder.stockId.setText(stock.symbol);
        optionalStockSettingViewHolder.stockName.setText(stock.name);
    }

    /**
     * Returns the live static list, not a copy, so a caller's edits change the adapter's
     * selection.
     */
    public List<Stock> getSelectedStocks() {
        return selectedStocks;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public void onBindViewHolder(OptionalStockSettingViewHolder optionalStockSettingViewHolder, int i) {
        super.onBindViewHolder(optionalStockSettingViewHolder, i);
        Stock item = getItem(i);
        if (item == null) {
            return;
        }
        // The tests run in order, so a stock matching several gets the first label. The final null
        // clears a label left by a recycled row.
        if (item.isUsExchange() || item.isUSIndex()) {
            optionalStockSettingViewHolder.tag.setImageDrawable(SkinManager.getInstance().getDrawable2(R.mipmap.ggt_item_label_us));
        } else if (item.isHkExchange() || item.isHKIndex()) {
            optionalStockSettingViewHolder.tag.setImageDrawable(SkinManager.getInstance().getDrawable2(R.mipmap.ggt_item_label_hk));
        } else if (item.isKCStock()) {
            optionalStockSettingViewHolder.tag.setImageDrawable(SkinManager.getInstance().getDrawable2(R.mipmap.ggt_item_label_kc));
        } else if (StockConverter2.isShMarket(item)) {
            optionalStockSettingViewHolder.tag.setImageDrawable(SkinManager.getInstance().getDrawable2(R.mipmap.ggt_item_label_sh));
        } else if (StockConverter2.isSzMarket(item)) {
            optionalStockSettingViewHolder.tag.setImageDrawable(SkinManager.getInstance().getDrawable2(R.mipmap.ggt_item_label_sz));
        } else if (item.isAPlate()) {
            optionalStockSettingViewHolder.tag.setImageDrawable(SkinManager.getInstance().getDrawable2(R.mipmap.ggt_item_label_bk));
        } else if (item.isTD()) {
            optionalStockSettingViewHolder.tag.setImageDrawable(SkinManager.getInstance().getDrawable2(R.mipmap.ggt_item_label_td));
        } else {
            optionalStockSettingViewHolder.tag.setImageDrawable(null);
        }

        // Removes any long-click listener on the row view, so a long press on the row body does
        // nothing here.
        optionalStockSettingViewHolder.itemView.setOnLongClickListener(null);
        bindCheckBoxClick(optionalStockSettingViewHolder, item);
        bindCheckboxContainerClick(optionalStockSettingViewHolder, item);
        // The adapter itself handles touches on the stick icon to swap its pressed image.
        optionalStockSettingViewHolder.stick.setOnTouchListener(this);
        optionalStockSettingViewHolder.stick.setOnClickListener(view -> onStickClicked(item, i, view));
        // Rows with isTop get the top-item background, the focus stick icon and a hidden drag
        // handle. Other rows get the normal background and a visible handle.
        if (item == null || !item.isTop) {
            bindItemStyle(optionalStockSettingViewHolder, R.drawable.ggt_bg_previous_item, R.mipmap.ic_optional_stock_setting_stick_normal, 0);
        } else {
            bindItemStyle(optionalStockSettingViewHolder, R.drawable.ggt_bg_stock_list_top_item, R.mipmap.ic_optional_stock_setting_stick_focus, 4);
        }
        updateCutLine(optionalStockSettingViewHolder, i);
    }

    /**
     * Copies the contents of list instead of keeping the caller's list. selectedStocks and the
     * checked flags are left unchanged.
     */
    public void setStocks(List<Stock> list) {
        allStocks.clear();
        allStocks.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sets every stock's checked flag to z, then rebuilds selectedStocks: all of allStocks for
     * true and empty for false. selectionListener is not notified.
     */
    public void selectAll(boolean z) {
        selectedStocks.clear();
        Iterator<Stock> it = allStocks.iterator();
        while (it.hasNext()) {
            it.next().checked = z;
        }
        if (z) {
            selectedStocks.addAll(allStocks);
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(OnStockTopListener onStockTopListener) {
        this.selectionListener = onStockTopListener;
    }

    public void setStickListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.stickListener = onSelectionChangeListener;
    }

    @Override // com.chad.library.adapter.base.BaseItemDraggableAdapter
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper) {
        enableDragItem(itemTouchHelper, R.id.iv_drag, true);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // The pin shows its pressed icon until release or cancel.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if ((actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) && view.getId() == R.id.iv_stick) {
                ((ImageView) view).setImageResource(R.mipmap.ic_optional_stock_setting_stick_normal);
            }
        } else if (view.getId() == R.id.iv_stick) {
            ((ImageView) view).setImageResource(R.mipmap.ic_optional_stock_setting_stick_press);
        }
        // Returning false leaves the touch unconsumed, so the stick click listener and
        // onStickClicked still run.
        return false;
    }

    @Override // com.chad.library.adapter.base.BaseItemDraggableAdapter
    public void setToggleDragOnLongPress(boolean z) {
        super.setToggleDragOnLongPress(z);
        setToggleViewId(R.id.iv_drag);
    }
}
