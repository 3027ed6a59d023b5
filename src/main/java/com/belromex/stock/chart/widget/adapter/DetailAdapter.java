/*
 * Shows a list of trade details followed by one footer row and merges later batches into that
 * list. appendDetails adds entries at the end and prependDetails adds them at the front. Both drop
 * the overlapping edge of a batch by comparing ids, or timestamps when the boundary entry's id is
 * -1, and notify only the inserted range. The footer's view type depends on the list length, and
 * its loading indicator follows hasMore. categoryInfo supplies the number of price decimals used
 * when binding rows.
 */
package com.belromex.stock.chart.widget.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.socketprovider.LogUtil;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.DecimalMath;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.TradeDetail;
import com.belromex.stock.chart.theme.ChartTheme;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

public class DetailAdapter extends RecyclerView.Adapter {
    /**
     * setDetails replaces this with the caller's own list object, so later append and prepend
     * calls modify that same list.
     */
    private List<TradeDetail> details = new ArrayList<>();
    private CategoryInfo categoryInfo;
    /**
     * Starts true and is changed only by setHasMore, which also refreshes the footer.
     */
    private boolean hasMore = true;

    static class DetailItemHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView priceText;
        private final TextView amountText;
        /**
         * Captured in pixels when the holder is created, so a reused row that was shrunk for a
         * long price can be restored.
         */
        private final float defaultPriceTextSize;

        public DetailItemHolder(View itemView) {
            super(itemView);

            timeText = (TextView)itemView.findViewById(R.id.tv_time);
            priceText = (TextView)itemView.findViewById(R.id.tv_price);
            amountText = (TextView)itemView.findViewById(R.id.tv_amount);
            defaultPriceTextSize = priceText.getTextSize();
        }
    }

    static class DetailLoadMoreHolder extends RecyclerView.ViewHolder {
        View loadingContainer;
        View loadingView;

        public DetailLoadMoreHolder(View itemView) {
            super(itemView);
            loadingContainer = itemView.findViewById(R.id.loading_container);
            loadingView = itemView.findViewById(R.id.loading);
        }
    }

    static class DetailLoadNormalHolder extends RecyclerView.ViewHolder {

        public DetailLoadNormalHolder(View itemView) {
            super(itemView);
        }
    }

    private void bindDetailItem(DetailItemHolder holder, TradeDetail detail) {
        // Entries that are neither BUY nor SELL keep a fixed grey. Price and amount share this
        // color.
        int color = Color.parseColor("#999999");
        if (detail.type == TradeDetail.Type.BUY) {
            color = ChartTheme.defaultTheme.baseStyle.upColor;
        } else if (detail.type == TradeDetail.Type.SELL) {
            color = ChartTheme.defaultTheme.baseStyle.downColor;
        }

        holder.timeText.setText(detail.getTime());
        holder.timeText.setTextColor(ChartTheme.defaultTheme.labelStyle.subTextColor);

        holder.priceText.setText(DecimalMath.format(detail.price, getPriceDecimals()));
        holder.priceText.setTextColor(color);
        // Prices of nine or more characters, such as 12345.678, drop to 9dp. Shorter prices
        // restore the original size, which is needed because holders are reused across rows.
        if (holder.priceText.getText().length() >= 9) {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        } else {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultPriceTextSize);
        }

        // Integer division by 100 happens before the 万/亿 abbreviation.
        String amountStr = formatVolume(detail.volume / 100L);
        SpannableStringBuilder amountStrBuilder = new SpannableStringBuilder(amountStr);
        holder.amountText.setText(amountStrBuilder);
        holder.amountText.setTextColor(color);
    }

    /**
     * Uses the same thresholds as the header list; for example, 999500 is 99.95 in 万, which is
     * past the one-decimal limit, so it is shown with zero decimals.
     */
    private String formatVolume(long volume) {
        /*
            <=9999，显示原数字；
            <=999499，以万为单位，保留1位小数；
            <=9994999，以万为单位，不保留小数；
            其余以亿为单位，保留2位小数。
         */
        if (volume <= 9999) {
            return volume + "";
        } else if (volume <= 999499) {
            return DecimalMath.format((double)volume / 10000L, 1) + "万";
        } else if (volume <= 9994999) {
            return DecimalMath.format(volume / 10000.0, 0) + "万";
        } else {
            return DecimalMath.format(volume / 100000000.0, 2) + "亿";
        }
    }

    private int getPriceDecimals() {
        // Falls back to three decimals until setCategoryInfo provides a CategoryInfo.
        if (categoryInfo == null) return 3;

        return categoryInfo.getDecimalDigits();
    }

    public void appendDetails(List<TradeDetail> details) {
        if (details == null || details.isEmpty()) return;
        // When only the footer exists, the whole batch is taken as is through setDetails.
        if (getItemCount() <= 1) {
            setDetails(details);
            return;
        }

        LocalDateTime time = null;
        long id = -1;
        int count = 0;

        // Leading batch entries whose id is not below the last held id count as already present.
        // For example, with a last id of 500, a batch of 502, 500, 499 skips two entries and
        // appends from 499 on. Counting stops at the first smaller id, so only a leading overlap
        // is removed.
        if (this.details.get(this.details.size() - 1).id != -1) {
            // count duplicate data
            id = this.details.get(this.details.size() - 1).id;
            for (int i = 0; i < details.size(); ++i) {
                if (details.get(i).id < id) break;
                ++count;
            }

        } else {
            // Without ids, leading entries strictly later than the last held time are skipped, and
            // an entry with exactly that time is kept.
            time = this.details.get(this.details.size() - 1).getDateTime();
            // count duplicate data
            for (int i = 0; i < details.size(); ++i) {
                if (!details.get(i).getDateTime().isAfter(time)) break;
                ++count;
            }

        }

        // set new data
        if (count < details.size()) {
            this.details.addAll(this.details.size(), details.subList(count, details.size()));
            int newCount = details.size() - count;
            // The range starts at the old size, directly after the previous last entry.
            notifyItemRangeInserted(this.details.size() - newCount, newCount);
        }
    }

    public TradeDetail getDetail(int index) {
        if (details == null || index < 0 || details.size() <= index) return null;

        return details.get(index);
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        // An unchanged value returns early, so the footer is not refreshed needlessly.
        if (hasMore == this.hasMore) return;

        this.hasMore = hasMore;

        // refresh the last item
        notifyItemChanged(getItemCount() - 1);
    }

    public void prependDetails(List<TradeDetail> details) {
        if (details == null || details.isEmpty()) return;
        if (getItemCount() <= 1) {
            setDetails(details);
            return;
        }

        LocalDateTime dateTime = null;
        int discardCount;
        long id = -1;
        discardCount = details.size();


        // Scans the batch from its end and drops entries whose id is not above the first held id,
        // stopping at the first larger one. For example, with a first id of 500, a batch of 503,
        // 501, 500, 498 keeps 503 and 501. discardCount ends as the number of leading entries to
        // keep.
        if (this.details.get(0).id != -1) {
            // check duplicated data
            id = this.details.get(0).id;
            for (int i = discardCount - 1; i >= 0; --i) {
                if (details.get(discardCount - 1).id > id) break;
                LogUtil.log("DetailAdapter", "filter data: " + details.get(i).getDateTime().toString("HH:mm:ss"));
                --discardCount;
            }

        } else {
            // Without ids, trailing entries strictly earlier than the first held time are dropped,
            // and equal times are kept.
            dateTime = this.details.get(0).getDateTime();

            // check duplicated data
            for (int i = discardCount - 1; i >= 0; --i) {
                if (!details.get(i).getDateTime().isBefore(dateTime)) break;
                LogUtil.log("DetailAdapter", "filter data: " + details.get(i).getDateTime().toString("HH:mm:ss"));
                --discardCount;
            }
        }

        if (discardCount > 0) {
            // Inserting at index 0 with a matching range notification shifts the existing rows
            // down without rebinding them all.
            this.details.addAll(0, details.subList(0, discardCount));
            notifyItemRangeInserted(0, discardCount);
        }
    }

    public void setDetails(List<TradeDetail> details) {
        this.details.clear();
        // The previous list is emptied before the reference is swapped, then every row is redrawn.
        this.details = details;
        notifyDataSetChanged();
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so the count is never below one.
        return details.size() + 1; // add "load more" item
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            // Type 1 (load more) applies when the list is empty or holds more than 15 details; 1
            // to 15 details give type 3 (no more). For example, 10 details put the footer at
            // position 10, which gives type 3, and 20 details put it at 20, which gives type 1.
            if (getItemCount() == 1 || position > 15) {
                return 1; // show "load more" item
            }

            return 3; // show "no more" item
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type, so DetailLoadNormalHolder
        // needs no binding.
        if (holder instanceof DetailItemHolder) {
            bindDetailItem((DetailItemHolder)holder, getDetail(position));
        } else if (holder instanceof DetailLoadMoreHolder) {
            ((DetailLoadMoreHolder)holder).loadingView.setVisibility(getHasMore() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2, and any other value, falls through to a detail row.
        if (viewType == 1) {
            return new DetailLoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_detail_load_more, parent, false));
        } else if (viewType == 3) {
            return new DetailLoadNormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_detail_load_normal, parent, false));
        }

        return new DetailItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_individual_detail, parent, false));
    }
}
