/*
 * Renders search rows in a RecyclerView. In simple mode it shows only stock rows. Otherwise it
 * shows an optional hot-search grid of quotations, then a clear-history row, then the stocks.
 * getItemCount, getItemViewType and onBindViewHolder must agree on that layout: view type 0 is the
 * grid, 2 is clear-history and 1 is a stock row. Stock rows show the name, code, a market label
 * and an add button tied to StockWatchlist. Taps go to an optional OnItemActionListener, and each
 * click handler is wrapped in NBS and Sensors tracking calls.
 */
package com.brisazo.elderwand.quote.search.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.search.SearchActivity;
import com.brisazo.elderwand.quote.support.tracking.SearchHistory;
import com.brisazo.elderwand.quote.support.tracking.StockConverter2;
import com.brisazo.elderwand.quote.support.tracking.ToastUtils;
import com.belromex.sina.data.Quotation;
import com.belromex.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    private OnItemActionListener listener;
    /**
     * Internal lists that the setters refill by copying, so later changes to a list the caller
     * passed in do not show until it is set again.
     */
    private List<Stock> stocks = new ArrayList<>();
    private List<Quotation> quotations = new ArrayList<>();

    /**
     * When true, every row is a stock row and no header holders are ever created.
     */
    private boolean simpleMode;

    /**
     * Null is ignored and keeps the current rows, while an empty list clears them.
     */
    public void setStocks(List<Stock> stocks) {
        if (stocks != null) {
            this.stocks.clear();
            this.stocks.addAll(stocks);
            notifyDataSetChanged();
        }
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setQuotations(List<Quotation> quotations) {
        if (quotations != null) {
            this.quotations.clear();
            this.quotations.addAll(quotations);
            notifyDataSetChanged();
        }
    }

    /**
     * Outside simple mode, 3 stocks plus some quotations give 3 + 1 + 1 = 5 rows (grid,
     * clear-history, three stocks), and 3 stocks with no quotations give 4. With no stocks the
     * count is 1 when quotations exist (the grid alone) and 0 otherwise, so clear-history only
     * appears alongside stocks.
     */
    @Override
    public int getItemCount() {
        if (simpleMode) {
            return stocks.size();
        }
        if (stocks.isEmpty()) {
            return quotations.isEmpty() ? 0 : 1;
        } else {
            if (!stocks.isEmpty()) {
                return stocks.size() + (quotations.isEmpty() ? 0 : 1) + 1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Position 0 is the grid when quotations exist and the clear-history row otherwise. Position 1
     * is clear-history only when the grid took position 0, and every later position is a stock
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (simpleMode)
            return 1;
        if (position == 0) {
            // it is the top item (hot-search)
            if (!quotations.isEmpty()) {
                return 0;
            } else {
                return 2;
            }
        }
        if (position == 1 && !quotations.isEmpty()) {
            // it is the clear-history item
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The three holder classes are distinct, so exactly one of these branches runs for any
        // holder.
        if (holder instanceof TopItemHolder) {
            bindTopItemHolder((TopItemHolder) holder, position);
        }
        // Worked case: with quotations present, adapter position 2 binds stocks.get(0); without
        // them, position 1 does.
        if (holder instanceof NormalHolder) {
            // skip the header rows that precede the stock list
            position = simpleMode ? position : (quotations.isEmpty() ? position - 1 : position - 2);
            bindNormalHolder((NormalHolder) holder, position);
        }
        if (holder instanceof ClearHolder) {
            bindClearHolder((ClearHolder) holder);
        }
    }

    /**
     * View types follow getItemViewType: 0 is the hot-search grid, 2 is clear-history, and
     * anything else is a stock row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TopItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false));
        }
        if (viewType == 2) {
            return new ClearHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clear_history, parent, false));
        }
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_search, parent, false));
    }

    /**
     * The listener is told first, then stored history and the in-memory stock list are wiped.
     * Quotations are kept, so afterwards the list shrinks to the grid alone, or to nothing.
     */
    private void bindClearHolder(ClearHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClearHistory();
                }
                SearchHistory.clearHistory(holder.itemView.getContext());
                stocks.clear();
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The displayed name comes from QuoteManager's lookup of the stock, not from the stock itself.
     * The label follows the first matching check in order: US, HK and isKCStock get their own
     * drawables; isShMarket or isSzMarket stocks hide the label; then come isAPlate and isTD.
     */
    private void bindNormalHolder(NormalHolder holder, int position) {
        holder.nameView.setText(QuoteManager.getInstance().findStock(stocks.get(position)).name);
        // Adding an empty string turns symbol into a String for setText, whatever its type.
        holder.codeView.setText(stocks.get(position).symbol + "");
        bindAddButton(holder,position);

        holder.labelView.setVisibility(View.VISIBLE);

        if (stocks.get(position).isUsExchange()) {
            holder.labelView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_us));
        } else if (stocks.get(position).isHkExchange()) {
            holder.labelView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_hk));
        }
        else if (stocks.get(position).isKCStock()) {
            holder.labelView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_kc));
        }
        else if (StockConverter2.isShMarket(stocks.get(position)))
        {
            holder.labelView.setVisibility(View.GONE);
        }
        else if (StockConverter2.isSzMarket(stocks.get(position)))
        {
            holder.labelView.setVisibility(View.GONE);
        }
        else if (stocks.get(position).isAPlate())
        {
            holder.labelView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_bk));
        }  else if (stocks.get(position).isTD())
        {
            holder.labelView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_td));
        }

        // The divider is hidden under the last stock so the list does not end with a separator
        // line.
        holder.dividerView.setVisibility(position == stocks.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // A fresh listener is set on each bind and captures the stock index, not the adapter
        // position, so a recycled row always opens the stock it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onStockClick(stocks.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The add button is hidden when the row's context is a SearchActivity whose isFromTarget
        // returns true.
        holder.stateView.setVisibility(isFromSearchActivity(holder.stateView.getContext()) ? View.GONE : View.VISIBLE);

    }

    /**
     * Returns false for any context that is not a SearchActivity instance.
     */
    private boolean isFromSearchActivity(Context context) {
        if (context instanceof SearchActivity)
        {
            return ((SearchActivity) context).isFromTarget();
        }
        return false;
    }

    /**
     * The button's selected state and text reflect current watchlist membership. Tapping a stock
     * that is not yet listed checks isUnderLimit first; if the limit is reached it shows a failure
     * toast. Otherwise it notifies the listener, adds the stock, shows a toast and rebinds every
     * row. Tapping a stock that is already listed acts like tapping the row.
     */
    private void bindAddButton(NormalHolder holder, int position) {
        holder.stateView.setSelected(StockWatchlist.containsStock(stocks.get(position)));
        holder.stateView.setText(StockWatchlist.containsStock(stocks.get(position)) ? holder.itemView.getContext().getResources().getString(R.string.text_added) : holder.itemView.getContext().getResources().getString(R.string.text_add));
        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!StockWatchlist.containsStock(stocks.get(position))) {
                    if(!StockWatchlist.isUnderLimit()) {
                        ToastUtils.showToast(QuoteManager.getAppContext().getResources().getString(R.string.add_stock_failed));
                        // The tracking exit calls are repeated before the early return so that
                        // each enter call stays paired with an exit.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if (listener != null) {
                        listener.onStockAdd(stocks.get(position));
                    }

                    StockWatchlist.addNewStock(stocks.get(position));
                    ToastUtils.showToastRes(R.string.text_added);
                    // Rebinding all rows turns this button to "added" and refreshes the state of
                    // every visible row.
                    notifyDataSetChanged();
                } else {
                    // performClick runs the row listener set in bindNormalHolder, which forwards
                    // the stock to onStockClick.
                    holder.itemView.performClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Grid cells are reused, so every cell is hidden first. This stops names from an earlier,
     * longer list from staying visible. Cells are then filled in quotation order, one per
     * quotation.
     */
    private void bindTopItemHolder(TopItemHolder holder, int position) {
        holder.hideAllItems();
        for (int i = 0; i < quotations.size(); i++) {
            // A new local on each pass lets every cell's listener capture its own quotation.
            Quotation quotation = quotations.get(i);
            ((TextView) holder.gridLayout.getChildAt(i)).setText(quotation.name);
            holder.gridLayout.getChildAt(i).setVisibility(View.VISIBLE);
            holder.gridLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onQuotationClick(quotation);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * Caches the child views of item_quote_search once per holder, so binding does no view
     * lookups.
     */
    public static class NormalHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView codeView;
        private final TextView stateView;
        private final View dividerView;
        private final ImageView labelView;

        public NormalHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            dividerView = itemView.findViewById(R.id.divider);
            labelView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    /**
     * Carries no fields; its click handling is attached in bindClearHolder.
     */
    public static class ClearHolder extends RecyclerView.ViewHolder {
        public ClearHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TopItemHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the cells that show the hot-search names; its child count sets how many cells
         * exist.
         */
        private final GridLayout gridLayout;

        public TopItemHolder(View itemView) {
            super(itemView);
            gridLayout = (GridLayout) itemView.findViewById(R.id.grid);
        }

        public void hideAllItems() {
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                gridLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks fire before the adapter's own handling: onStockAdd runs before the stock is
     * stored, and only when under the limit, and onClearHistory runs before stored history is
     * cleared.
     */
    public interface OnItemActionListener {
        void onStockAdd(Stock stock);

        void onStockClick(Stock stock);

        void onQuotationClick(Quotation quotation);

        void onClearHistory();
    }
}
