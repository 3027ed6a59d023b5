/*
 * Backs a RecyclerView of watchlist rows from an adapter-owned list of stocks. onBindViewHolder
 * fills each row with name, symbol, price, a market tag and a colored change badge, using skin
 * resources. A touch listener on each row clears a flag on press and sets it again on release, and
 * updateStocks ignores new data while the flag is cleared. Row clicks and long clicks are resolved
 * to adapter positions and forwarded to an optional listener.
 */
package com.brisazo.elderwand.quote.optional.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.tracking.PercentStyleKt;
import com.brisazo.elderwand.quote.widget.ViewHolder;
import com.belromex.skin.SkinManager;
import com.belromex.skin.SkinResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选列表适配器
 */
public class OpticalStockListAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Owned by the adapter; updateStocks refills it in place instead of replacing the reference.
     */
    private List<Stock> stocks = new ArrayList<>();
    /**
     * True allows updateStocks to refresh; handleTouch sets it false while a row is pressed.
     */
    private boolean scrolling = true;
    private OnItemClickListener itemListener;
    private SkinResourceProvider skinResources;

    /**
     * Leaves skinResources null, which onBindViewHolder dereferences, so outside code must use the
     * provider constructor.
     */
    private OpticalStockListAdapter() {
    }

    public OpticalStockListAdapter(SkinResourceProvider provider) {
        this.skinResources = provider;
    }

    /**
     * Returning false leaves the event unconsumed, so the row's click and long-click listeners
     * still fire.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrolling = false;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            scrolling = true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new OpticalStockItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_optional_quote_list, parent, false));
    }

    public class OpticalStockItemViewHolder extends ViewHolder {

        @BindView(R.id.tv_stock_name)
        TextView stockName;

        @BindView(R.id.tv_stock_id)
        TextView stockId;

        @BindView(R.id.tv_lastest_quoted_price)
        TextView lastedQuotedPriced;

        @BindView(R.id.tv_quoted_price_change)
        TextView raiseDownsData;

        @BindView(R.id.cl_container)
        ConstraintLayout container;

        @BindView(R.id.v_bottom_cut_line)
        View cutLine;

        @BindView(R.id.iv)
        ImageView tag;

        OpticalStockItemViewHolder(View itemView) {
            super(QuoteManager.getAppContext(), itemView);

            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this::onItemViewClicked);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    // NO_POSITION comes back when the row is no longer backed by adapter data, so
                    // the guard skips the listener then.
                    int pos = getAdapterPosition();
                    if (null != itemListener && pos != RecyclerView.NO_POSITION) {
                        itemListener.onItemLongClick(v, pos);
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    // Returning true consumes the long click, so no ordinary click follows it.
                    return true;
                }
            });
        }

        @SensorsDataInstrumented
        private void onItemViewClicked(View view) {
            int pos = getAdapterPosition();
            if (null != itemListener && pos != RecyclerView.NO_POSITION) {
                itemListener.onItemClick(pos);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Out-of-range indexes give null instead of throwing; with three stocks, index 3 or -1 returns
     * null.
     */
    public Stock getStock(int index) {
        if (index >= stocks.size() || index < 0) {
            return null;
        }
        return stocks.get(index);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        OpticalStockItemViewHolder holder = (OpticalStockItemViewHolder) viewHolder;
        Stock stockItem = getStock(i);

        int colorCode = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stockItem);
        if(null == stockItem){
            return;
        }
        // A recycled holder may keep GONE from an earlier bind, so visibility is reset first. The
        // first matching check wins: a stock that is both KC and Shanghai market gets the KC
        // label, not the hidden tag.
        holder.tag.setVisibility(View.VISIBLE);
        if(stockItem.isUsExchange() || stockItem.isUSIndex()){
            holder.tag.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_us));
        }else if(stockItem.isHkExchange() || stockItem.isHKIndex()){
            holder.tag.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_hk));
        }else if(stockItem.isKCStock()){
            holder.tag.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_kc));
        }else if(com.brisazo.elderwand.quote.support.tracking.StockConverter2.isShMarket(stockItem)){
            holder.tag.setVisibility(View.GONE);
        }else if(com.brisazo.elderwand.quote.support.tracking.StockConverter2.isSzMarket(stockItem)){
            holder.tag.setVisibility(View.GONE);
        }else if(stockItem.isAPlate()){
            holder.tag.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_bk));
        }else if(stockItem.isTD()){
            holder.tag.setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_td));
        }else {
            holder.tag.setVisibility(View.GONE);
        }

        holder.stockName.setText(stockItem.name);
        holder.stockId.setText(stockItem.symbol);
        holder.lastedQuotedPriced.setText(StockFormatter.formatLastPriceDefault(stockItem));
        holder.raiseDownsData.setGravity(Gravity.CENTER);

        // Any of these six status values shows the delist text with gray colors and the stop
        // background instead of a percent change.
        if(stockItem.status == 17 || stockItem.status == 16 || stockItem.status == 20
                || stockItem.status == 18 || stockItem.status == 21
                || stockItem.status == 6){

            holder.raiseDownsData.setText(holder.raiseDownsData.getContext().getResources().getString(R.string.text_optional_stock_delist));
            holder.raiseDownsData.setTextColor(skinResources.getSkinColor(R.color.ggt_stock_gray_stop_text_color));
            holder.raiseDownsData.setBackground(skinResources.getSkinDrawable(R.drawable.ggt_bg_stop_percent));
            holder.lastedQuotedPriced.setTextColor(skinResources.getSkinColor(R.color.ggt_stock_gray_text_color));
        }else {
            // Colors and background follow the sign of the percent change, read again for each of
            // the three calls.
            holder.lastedQuotedPriced.setTextColor(PercentStyleKt.getPercentColor(skinResources, StockFormatter.getPercentChangeDefault(stockItem)));
            holder.raiseDownsData.setTextColor(PercentStyleKt.getPercentTextColor(skinResources, StockFormatter.getPercentChangeDefault(stockItem)));
            holder.raiseDownsData.setBackground(PercentStyleKt.getPercentDrawable(skinResources, StockFormatter.getPercentChangeDefault(stockItem)));
            holder.raiseDownsData.setText(StockFormatter.formatChangePercentDefault(stockItem));
        }

        // isTop rows get the pinned background; the other rows get the normal one, so recycled
        // rows never keep the wrong one.
        if (stockItem.isTop) {
            holder.container.setBackground(SkinManager.getInstance().getDrawable2(R.drawable.ggt_bg_stock_list_top_item));
        } else {
            holder.container.setBackground(SkinManager.getInstance().getDrawable2(R.drawable.ggt_bg_previous_item));
        }

        // Each bind replaces the touch listener on the recycled container, so only one listener
        // feeds handleTouch.
        holder.container.setOnTouchListener((v, event) -> handleTouch(v, event));

    }

    /**
     * The scrolling argument is not read; the field set by touch decides whether to refresh. While
     * a row is pressed the update is skipped, so the rows stay as laid out and the change appears
     * on the next update after release.
     */
    public void updateStocks(List<Stock> stocks, boolean scrolling) {
        if (!this.scrolling) {
            return;
        }
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the rows.
        this.stocks.clear();
        this.stocks.addAll(stocks);

        // Rebinds every visible row, since no per-item change is computed.
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Click passes only the position; long click also passes the pressed row view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(View v, int position);
    }

}
