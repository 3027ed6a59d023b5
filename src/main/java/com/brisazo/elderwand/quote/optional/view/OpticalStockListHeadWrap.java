/*
 * Self-inflating header for a list, with a price column and a price-change column that each carry
 * a sort icon and report clicks to an OpticalTabClickListener. Construction inflates the layout
 * into this view, binds the children, gives both columns the neutral icon and registers this as
 * their click handler. A listener set later is therefore used at once. Each column's SortDirection
 * comes in through a setter that stores it and redraws that icon, and a click forwards the stored
 * value unchanged.
 */
package com.brisazo.elderwand.quote.optional.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.SortDirection;
import com.brisazo.elderwand.quote.optional.sort.OpticalTabClickListener;

@NBSInstrumented
public class OpticalStockListHeadWrap extends FrameLayout implements View.OnClickListener {


    /**
     * Passes -1 as defStyleAttr, so all setup happens in the three-argument constructor.
     */
    public OpticalStockListHeadWrap(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @BindView(R.id.tv_head_quoted_price_change)
    TextView tvHeadQuotedPriceChange;

    @BindView(R.id.tv_head_lastest_quoted_price)
    TextView tvHeadQuotedPrice;
    @BindView(R.id.v_cut_line)
    View cutLine;

    private OpticalTabClickListener tabClickListener;

    /**
     * Field initializers run after super returns and before initView, so both states are Normal
     * from construction. A click before any setter therefore reports Normal.
     */
    SortDirection priceState = SortDirection.Normal;
    SortDirection raiseAndDownState = SortDirection.Normal;

    /**
     * Price-change clicks go to onSortSelected and price clicks go to onFilterSelected. A null
     * listener makes both a no-op.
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

    private void bindClickListeners() {
        tvHeadQuotedPriceChange.setOnClickListener(this);
        tvHeadQuotedPrice.setOnClickListener(this);
    }

    public OpticalStockListHeadWrap(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With a root and attachToRoot true, inflate adds the layout under this and returns this,
        // so binding searches this header's own children. Binding must come before the lines
        // below, which use the bound fields.
        View view = LayoutInflater.from(context).inflate(R.layout.op_s_list_head, this, true);
        ButterKnife.bind(this, view);

        // One drawable instance is shared by both columns as the starting icon. It is bounded to
        // its minimum size because setCompoundDrawables uses the drawable's own bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_none);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable, null);
        tvHeadQuotedPrice.setCompoundDrawables(null, null, drawable, null);

        bindClickListeners();
    }


    /**
     * Normal maps to ic_sort_none, HighDown to ic_sort_down and DownHigh to ic_sort_up, each
     * placed right of the text. A null state throws NullPointerException from the switch.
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

    public void hideCutLine() {
        // cutLine is null after the binding is unbound, so the method then does nothing.
        if (cutLine == null) {
            return;
        }
        // INVISIBLE keeps the line's layout space, so the columns do not shift.
        cutLine.setVisibility(INVISIBLE);
    }

    /**
     * Removes every compound drawable from the price text. The click handler stays, and the next
     * setCurrentTitleBarPriceState puts an icon back.
     */
    public void clearQuotedPriceIcon() {
        tvHeadQuotedPrice.setCompoundDrawables(null,null,null,null);
    }

    public void showCutLine() {
        if (cutLine == null) {
            return;
        }
        cutLine.setVisibility(VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Instrumentation enter and exit bracket the handler, and the analytics click is recorded
        // just before exit.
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
     * Only stores the listener, because the views already got their click handler during
     * construction.
     */
    public void setTabClickListener(OpticalTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
