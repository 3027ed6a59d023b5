/*
 * Header row for a list, with a price column and a price-change column that each show a sort icon
 * and report clicks to an OpticalTabClickListener. The constructor inflates nothing, so the views
 * exist only after the generated binding fills them. Outside code passes the current SortDirection
 * in through the two setters, which store it and redraw that column's icon. A click sends the
 * stored value, unchanged, to the listener. setTabClickListener must run after binding, because it
 * registers this as the click handler on both bound text views.
 */
package com.brisazo.elderwand.quote.optional.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.SortDirection;
import com.brisazo.elderwand.quote.optional.sort.OpticalTabClickListener;

@NBSInstrumented
public class DayOpticalStockListHeadWrap extends FrameLayout implements View.OnClickListener {

    /**
     * Filled by id through the generated binding; null before that and again after unbind.
     */
    @BindView(R.id.tv_head_quoted_price_change)
    TextView tvHeadQuotedPriceChange;

    @BindView(R.id.tv_head_lastest_quoted_price)
    TextView tvHeadQuotedPrice;
    @BindView(R.id.v_cut_line)
    View cutLine;

    private OpticalTabClickListener tabClickListener;

    /**
     * Both states start null, so a click before the matching setter reports null to the listener.
     * Passing null to a setter throws NullPointerException from its switch.
     */
    SortDirection priceState;
    SortDirection raiseAndDownState;

    /**
     * Price-change clicks go to onSortSelected and price clicks go to onFilterSelected. Neither
     * changes the stored state.
     */
    private void notifyRaiseAndDownClick() {
        if (tabClickListener != null) {
            tabClickListener.onSortSelected(raiseAndDownState);
        }
    }

    private void notifyPriceClick() {
        if (tabClickListener != null) {
            tabClickListener.onFilterSelected(priceState);
        }
    }

    /**
     * Normal shows ic_sort_none, HighDown shows ic_sort_down and DownHigh shows ic_sort_up, each
     * right of the text. The null left, top and bottom slots clear any drawable there. Bounds are
     * set first because setCompoundDrawables draws with the drawable's own bounds. A constant that
     * matches no case leaves the icon as it was.
     */
    private void updatePriceIcon() {
        switch (priceState) {
            case Normal -> {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_none);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, drawable, null);
            }
            case HighDown -> {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, drawable, null);
            }
            case DownHigh -> {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvHeadQuotedPrice.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    private void updateRaiseAndDownIcon() {
        switch (raiseAndDownState) {
            case Normal -> {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_none);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable, null);
            }
            case HighDown -> {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable, null);
            }
            case DownHigh -> {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler, and the analytics
        // click is recorded just before exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_head_quoted_price_change) {
            notifyRaiseAndDownClick();
        }
        if (v.getId() == R.id.tv_head_lastest_quoted_price) {
            notifyPriceClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCurrentTitleBarPriceState(SortDirection currentTitleBarState) {
        this.priceState = currentTitleBarState;
        updatePriceIcon();
    }

    public void setCurrentTitleBarRaiseAndDownState(SortDirection raiseAndDownState) {
        this.raiseAndDownState = raiseAndDownState;
        updateRaiseAndDownIcon();
    }

    /**
     * Registers the click handlers on every call, so the bound views must already be set or this
     * throws NullPointerException. With a null listener the handlers stay registered and the
     * notify methods skip the callback.
     */
    public void setTabClickListener(OpticalTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
        tvHeadQuotedPriceChange.setOnClickListener(this);
        tvHeadQuotedPrice.setOnClickListener(this);
    }

    /**
     * Passes a null Context and inflates no layout, so the bound views stay null until a binding
     * fills them; click listeners are set in setTabClickListener.
     */
    protected DayOpticalStockListHeadWrap() {
        super(null);
    }
}
