/*
 * Feeds a list of Stock objects into a RecyclerView, one row per stock, showing the name and code
 * and reporting taps to a single optional listener. updateStocks replaces the adapter's own list
 * and redraws every row. When a row is bound, it is looked up by position with getStockAt, filled
 * in, and given fresh click handlers that capture that row's stock. The whole row and its examine
 * text both call the same onStockClick. Each click runs inside NBS enter and exit calls and is
 * also passed to the Sensors Data click tracker.
 */
package com.brisazo.elderwand.quote.examine.searchresult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;

import java.util.ArrayList;

public class ExSearchResultAdapter extends RecyclerView.Adapter {

    /**
     * May be null; in that case clicks are still tracked but reported to no one.
     */
    private OnStockClickListener listener;
    /**
     * The adapter's own list, emptied and refilled by updateStocks, so later changes to the
     * caller's list do not show until the next update.
     */
    private ArrayList<Stock> stocks = new ArrayList<>();

    static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView codeText;
        private final TextView examineText;
        public SearchResultViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_stock_name);
            codeText = itemView.findViewById(R.id.tv_stock_code);
            // examineText is never given text here; it only serves as a second click target.
            examineText = itemView.findViewById(R.id.tv_examine);
        }
    }

    // Both the whole row and the examine button report the same stock
    private void setItemClickListeners(SearchResultViewHolder viewHolder, Stock stock) {
        // A new listener is set on each bind, so a recycled holder replaces its old handler and
        // reports the stock bound most recently.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Enter and exit bracket the whole handler, including the listener call and the
                // tracking call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener)
                listener.onStockClick(stock);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Same behaviour as the row handler, so a tap on the examine text reports the same stock.
        viewHolder.examineText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener)
                    listener.onStockClick(stock);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns null for any position outside 0 to size minus one; with 3 stocks, position 3 gives
     * null and not an IndexOutOfBoundsException.
     */
    private Stock getStockAt(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return stocks.get(position);
    }

    /**
     * Copies the elements, so the caller keeps its own list; a null argument makes addAll throw
     * NullPointerException after the list has already been cleared.
     */
    public void updateStocks(ArrayList<Stock> stocks) {
        this.stocks.clear();
        this.stocks.addAll(stocks);
        // Rebinds every visible row, since no finer-grained change is reported.
        this.notifyDataSetChanged();
    }

    public interface OnStockClickListener {
        void onStockClick(Stock stock);
    }
    public void setOnStockClickListener(OnStockClickListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return this.stocks.size();
    }

    /**
     * When getStockAt gives null, the holder keeps whatever text and listeners it had before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        Stock stock = getStockAt(position);
        if (stock == null) {
            return;
        }
        viewHolder.nameText.setText(stock.name);
        viewHolder.codeText.setText(stock.getCode());
        setItemClickListeners(viewHolder, stock);
    }

    /**
     * Inflates without attaching, since RecyclerView adds item views itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_examine_search, parent, false);
        return new SearchResultViewHolder(view);
    }
}
