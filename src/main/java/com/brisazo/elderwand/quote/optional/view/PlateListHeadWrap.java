/*
 * Header row with one price-change column. Its sort icon shows a SortDirection passed in from
 * outside, and its clicks report that direction to an OpticalTabClickListener through
 * onSortSelected. The constructor passes a null Context and inflates nothing, so the views exist
 * only after the generated binding fills them. setTabClickListener registers the click handler, so
 * it must run after binding. The cut line is bound but not used in this class.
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
public class PlateListHeadWrap extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.tv_head_quoted_price_change)
    TextView tvHeadQuotedPriceChange;
    @BindView(R.id.v_cut_line)
    View cutLine;

    private OpticalTabClickListener tabClickListener;

    /**
     * Starts null, so a click before setCurrentTitleBarRaiseAndDownState reports null to the
     * listener.
     */
    SortDirection raiseAndDownState;

    private void notifyRaiseAndDownClick() {
        if (tabClickListener != null) {
            tabClickListener.onSortSelected(raiseAndDownState);
        }
    }

    /**
     * Normal shows ic_sort_none, HighDown shows ic_sort_down and DownHigh shows ic_sort_up, right
     * of the text. setBounds is needed because setCompoundDrawables draws with the drawable's own
     * bounds. A null state throws NullPointerException from the switch.
     */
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
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the price-change id is handled; any other view just passes through the tracking
        // calls.
        if (v.getId() == R.id.tv_head_quoted_price_change) {
            notifyRaiseAndDownClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }


    public void setCurrentTitleBarRaiseAndDownState(SortDirection raiseAndDownState) {
        this.raiseAndDownState = raiseAndDownState;
        updateRaiseAndDownIcon();
    }

    public void setTabClickListener(OpticalTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
        // The bound view must already be set or this throws NullPointerException. A null listener
        // leaves the handler registered but silent.
        tvHeadQuotedPriceChange.setOnClickListener(this);
    }

    protected PlateListHeadWrap() {
        super(null);
    }
}
