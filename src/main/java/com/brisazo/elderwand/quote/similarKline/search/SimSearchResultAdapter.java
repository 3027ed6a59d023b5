/*
 * Backs a RecyclerView of stock search results that has a single row type. setStocks replaces the
 * adapter's own list and redraws every row. Each row shows the name looked up through
 * QuoteManager, the entry's symbol, an exchange label icon and a divider that is hidden on the
 * last row. Tapping a row passes the stock at that position to the registered StockSelectListener,
 * if one is set.
 */
package com.brisazo.elderwand.quote.similarKline.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.tracking.StockConverter2;
import com.belromex.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class SimSearchResultAdapter extends RecyclerView.Adapter {

    private StockSelectListener listener;
    /**
     * Holds its own ArrayList, so later changes to the caller's list do not appear until setStocks
     * runs again.
     */
    private List<Stock> stocks = new ArrayList<>();

    public void setStocks(List<Stock> stocks) {
        // A null list is ignored and the current rows stay; an empty list clears every row.
        if (stocks != null) {
            this.stocks.clear();
            this.stocks.addAll(stocks);
            notifyDataSetChanged();
        }
    }

    public void setListener(StockSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This is RecyclerView's default type 0, so every row is created as a NormalHolder.
        return super.getItemViewType(position);
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates NormalHolder, so this check always passes.
        if (holder instanceof SimSearchResultAdapter.NormalHolder) {
            SimSearchResultAdapter.NormalHolder holder2 = (SimSearchResultAdapter.NormalHolder) holder;
            bindItem(holder2, position);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new SimSearchResultAdapter.NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_quote_search, parent, false));
    }

    private void bindItem(NormalHolder holder, final int position) {
        // The name comes from QuoteManager's lookup, but the code and the label checks use the
        // list entry itself. findStock must return non-null, or the next line throws.
        Stock stock = QuoteManager.getInstance().findStock(stocks.get(position));
        holder.nameView.setText(stock.name);
        // Concatenating with "" turns the argument into a String whatever type symbol has, so the
        // resource-id overload of setText is never chosen.
        holder.codeView.setText(stocks.get(position).symbol+"");
        // Checks run in this order and the first match wins, so a KC stock gets the KC label and
        // not the SH one; if none match, the icon is cleared.
        if (stocks.get(position).isUsExchange()) {
            holder.iconView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_us));
        } else if (stocks.get(position).isHkExchange()) {
            holder.iconView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_hk));
        } else if (stocks.get(position).isKCStock()) {
            holder.iconView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_kc));
        } else if (StockConverter2.isShMarket(stocks.get(position))) {
            holder.iconView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_sh));
        } else if (StockConverter2.isSzMarket(stocks.get(position))) {
            holder.iconView.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_sz));
        } else {
            holder.iconView.setImageDrawable(null);
        }
        // With 3 rows, positions 0 and 1 show the divider and position 2 hides it. INVISIBLE keeps
        // the divider's space, so every row has the same height.
        holder.dividerView.setVisibility(position == stocks.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        // The position is captured when the row is bound. setStocks triggers a full rebind, which
        // keeps it in step with the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onStockSelected(stocks.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Looks up the row's views once, so binding does not search the view hierarchy again.
     */
    public static class NormalHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView codeView;
        private final View dividerView;
        private final ImageView iconView;

        public NormalHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_stock_name);
            codeView = itemView.findViewById(R.id.tv_stock_code);
            TextView stateView = itemView.findViewById(R.id.tv_state);
            dividerView = itemView.findViewById(R.id.divider);
            iconView = itemView.findViewById(R.id.iv);
        }
    }

    /**
     * Receives the adapter's list entry for the row, not the QuoteManager lookup used for its
     * name.
     */
    public interface StockSelectListener{
        void onStockSelected(final Stock stock);
    }
}
