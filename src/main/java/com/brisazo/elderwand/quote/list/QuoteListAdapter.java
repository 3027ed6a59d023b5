/*
 * Displays quotations in RecyclerView rows while keeping three views of the same data: the list
 * handed in by setQuotations, a reusable copy of it, and a list sorted from that copy by price or
 * by rise. Live updates land on the original objects through a market-code map; a refresh, posted
 * at most once per 250 ms window, then re-copies, re-sorts and redraws, so a burst of updates
 * costs one pass. Rows are read from the sorted list when it exists, and taps report that row's
 * quotation to the registered listener.
 */
package com.brisazo.elderwand.quote.list;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.Ordering;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.SortDirection;
import com.brisazo.elderwand.quote.optional.StockComparators;
import com.belromex.sina.data.Quotation;
import com.belromex.sina.utils.QuotationFormatter;
import com.belromex.skin.SkinResourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteListAdapter extends RecyclerView.Adapter {
    /**
     * Source list from setQuotations; its size sets the item count and its objects are the ones
     * live updates modify.
     */
    private List<Quotation> quotations;
    private QuoteClickListener quoteClickListener;
    /**
     * Sorted view shown when present; null after setQuotations until applySort runs.
     */
    private List<Quotation> sortedQuotations;
    private SkinResourceProvider colorHelper;
    /**
     * Buffer of copies reused across sorts; it stays in source order because sorting returns a new
     * list, so copies can be refreshed index by index.
     */
    private List<Quotation> copiedQuotations;
    /**
     * Maps a market code to its source quotation so that updates can be merged in place.
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();

    /**
     * Last requested sort, reapplied by each scheduled refresh.
     */
    private SortDirection sortState = SortDirection.Normal;
    private String sortField = "rise";

    /**
     * True while a refresh is posted, so that further updates do not post another.
     */
    private boolean refreshScheduled;

    private Handler handler = new Handler();
    /**
     * Reapplies the stored sort to pick up merged updates, redraws, then clears the flag so the
     * next update can schedule again.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            applySort(sortState, sortField);
            notifyDataSetChanged();
            refreshScheduled=false;
        }
    };

    private QuoteListAdapter() {}

    /**
     * Prefers the sorted list and returns null for positions past the source list; e.g. with 10
     * sources, position 3 gives the 4th sorted item after a sort and the 4th source item before
     * any sort.
     */
    public Quotation getQuotation(int position) {
        Quotation quotation = null;
        if (quotations != null && quotations.size() > position) {
            quotation = quotations.get(position);
        }

        if (quotation == null) return null;

        Quotation sorted = null;
        if (sortedQuotations != null && sortedQuotations.size() > position) {
            sorted = sortedQuotations.get(position);
        }
        if (sorted != null) return sorted;

        return quotation;
    }

    /**
     * Row views bound by ButterKnife; a click reports the quotation at the holder's current
     * adapter position.
     */
    class QuoteListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_stock_name)
        TextView stockName;
        @BindView(R.id.tv_stock_id)
        TextView stockId;
        @BindView(R.id.tv_lastest_quoted_price)
        TextView lastedQuotedPriced;
        @BindView(R.id.tv_quoted_price_change)
        TextView raiseDownsData;
        @BindView(R.id.v_bottom_cut_line)
        View cutLine;
        @BindView(R.id.iv)
        ImageView tag;

        public QuoteListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (quoteClickListener != null) {
                        final int position = getAdapterPosition();
                        // NO_POSITION appears while the item is being removed or just after the
                        // data changed, so such clicks are ignored.
                        if (position != RecyclerView.NO_POSITION) {
                            quoteClickListener.onQuoteClick(getQuotation(position));
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The first call posts the runnable 250 ms ahead and later calls return until it runs; e.g. 20
     * updates in that window yield one sort and one redraw.
     */
    public void scheduleRefresh() {
        if(refreshScheduled) return;
        refreshScheduled=true;
        handler.postDelayed(refreshRunnable,250);
    }

    public interface QuoteClickListener {
        void onQuoteClick(Quotation quotation);
    }

    /**
     * Shows the new list unsorted, since the old sorted list is dropped, and adds its quotations
     * to the market-code map.
     */
    public void setQuotations(List<Quotation> quotations) {
        this.quotations = quotations;
        sortedQuotations = null;
        buildQuotationMap();
        notifyDataSetChanged();
    }

    public void setQuoteClickListener(QuoteClickListener quoteClickListener) {
        this.quoteClickListener = quoteClickListener;
    }

    /**
     * Stores the direction and field first so that a later refresh reuses them even when no list
     * is set yet; with a list it sorts a fresh copy and leaves the source order untouched.
     */
    public void applySort(SortDirection sortDirection, String sortField) {
        this.sortState = sortDirection;
        this.sortField = sortField;

        if (quotations == null) return;
        sortedQuotations = sortQuotations(copyQuotations(quotations));
        notifyDataSetChanged();
    }

    public void updateQuotation(Quotation quotation) {
        // Copies the update into the source object with the same market code, if any, then
        // schedules a refresh; the sorted rows are copies, so the change shows only once the
        // refresh re-copies them.
        final Quotation old = quotationMap.get(quotation.getMarketCode());
        if (old != null && quotation != null) {
            old.copy(quotation);
        }
        scheduleRefresh();
    }

    @Override
    public int getItemCount() {
        return quotations != null ? quotations.size() : 0;
    }

    /**
     * The last row hides its divider; other rows must set it visible again because holders are
     * recycled.
     */
    private void updateCutLineVisibility(QuoteListViewHolder holder, int position) {
        if (position == quotations.size() - 1) {
            holder.cutLine.setVisibility(View.INVISIBLE);
        } else {
            holder.cutLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only QuoteListViewHolder.
        final QuoteListViewHolder holder = (QuoteListViewHolder) viewHolder;

        final Quotation quotation = getQuotation(position);
        holder.stockName.setText(quotation.name);
        holder.stockId.setText(quotation.code);

        // Codes starting with 688 get the kc label whatever the market; other codes get the sh
        // label when the market is "sh" in any letter case and the sz label otherwise, e.g. code
        // 600100 in "SH" shows sh.
        if (quotation.code.startsWith("688")) {
            holder.tag.setImageResource(R.mipmap.ggt_item_label_kc);
        } else {
            if (quotation.market.equalsIgnoreCase("sh")) {
                holder.tag.setImageResource(R.mipmap.ggt_item_label_sh);
            } else {
                holder.tag.setImageResource(R.mipmap.ggt_item_label_sz);
            }
        }

        holder.lastedQuotedPriced.setText(QuotationFormatter.formatValue(quotation.now, false, 2));
        // A non-null state other than NORMAL shows the delist text in gray instead of a change
        // percentage; a null state counts as normal.
        if (quotation.state != null && quotation.state != Quotation.STATE.NORMAL) {
            holder.raiseDownsData.setText(holder.raiseDownsData.getContext().getResources()
                    .getString(R.string.text_optional_stock_delist));
            holder.raiseDownsData.setTextColor(holder.raiseDownsData.getContext().getResources()
                    .getColor(R.color.op_s_list_item_gray_text_color));
        } else {
            // The change color comes from QuotationFormatter and is resolved through the skin
            // provider.
            holder.raiseDownsData.setTextColor(colorHelper.getSkinColor(
                    QuotationFormatter.getQuotationColor(QuoteManager.getAppContext(), quotation)));

            holder.raiseDownsData.setText(QuotationFormatter.formatUpDownPercent(quotation));
        }
        updateCutLineVisibility(holder, position);
        updateLastItemMargin(holder, position);
    }

    /**
     * Only the last row gets the extra bottom margin; other rows are reset to 0 because a recycled
     * holder may have been last before.
     */
    private void updateLastItemMargin(QuoteListViewHolder holder, int position) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = (position == quotations.size() - 1) ?
                    holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.quote_last_bottom_margin) : 0;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching gives RecyclerView layout params, which
        // updateLastItemMargin casts.
        return new QuoteListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_optional_quote_list, viewGroup, false));
    }

    public QuoteListAdapter(final SkinResourceProvider colorHelper) {
        this.colorHelper = colorHelper;
    }

    /**
     * Reuses the copy buffer when its size matches, refreshing each copy in place; otherwise
     * builds new copies, e.g. 30 cached copies against 31 sources are replaced by 31 new ones. A
     * null source yields an empty list.
     */
    private List<Quotation> copyQuotations(List<Quotation> origins) {
        if (origins != null) {
            if (copiedQuotations == null || copiedQuotations.size() != origins.size()) {
                copiedQuotations = new ArrayList<>(origins.size());
                for (int i = 0; i < origins.size(); i++) {
                    final Quotation q = new Quotation();
                    q.copy(origins.get(i));
                    copiedQuotations.add(q);
                }
            } else {
                for (int i = 0; i < origins.size(); i++) {
                    copiedQuotations.get(i).copy(origins.get(i));
                }
            }

            return copiedQuotations;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Sorts by price when the field is "price" and by rise for any other field, in the stored
     * direction; Ordering.sortedCopy returns a new list and leaves its input in place.
     */
    private List<Quotation> sortQuotations(List<Quotation> quotations) {
        if (quotations == null) return new ArrayList<>();

        if (sortField.equals("price")) {
            return Ordering.from(new StockComparators.QuotationPriceComparator(sortState))
                    .sortedCopy(quotations);
        } else {
            return Ordering.from(new StockComparators.QuotationRiseComparator(sortState))
                    .sortedCopy(quotations);
        }
    }

    /**
     * A repeated market code maps to the later quotation.
     */
    private void buildQuotationMap() {
        for (Quotation quotation : quotations) {
            quotationMap.put(quotation.getMarketCode(), quotation);
        }
    }
}
