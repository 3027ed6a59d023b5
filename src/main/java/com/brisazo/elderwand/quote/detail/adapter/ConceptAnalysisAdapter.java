/*
 * Binds a RecyclerView list of concept themes. Each row shows a theme's name, change percent and
 * relevance ratio, plus up to two member stocks. Their quotes are looked up in quotations by the
 * codes in the theme's comma-separated stocks field. The holder wires taps on the more area and on
 * each stock row to OnAdapterClickListener, resolving codes the same way binding does. setThemes
 * only stores the list, so redrawing is left to the caller.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.StockTheme;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.belromex.sina.data.Quotation;
import com.belromex.sina.utils.QuotationFormatter;
import com.belromex.skin.SkinResourceProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConceptAnalysisAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; null counts as an empty list.
     */
    private List<StockTheme> themes;
    /**
     * Keyed by the code strings found in StockTheme.stocks. Stock-row views are set only when a
     * code's quotation is found here.
     */
    private Map<String, Quotation> quotations = new HashMap<>();
    private OnAdapterClickListener listener;

    /**
     * Source of every text colour; the public constructor is what sets it.
     */
    private SkinResourceProvider skinProvider;

    private ConceptAnalysisAdapter() {
        new Handler();
    }

    public ConceptAnalysisAdapter(SkinResourceProvider skinResourceProvider) {
        new Handler();
        this.skinProvider = skinResourceProvider;
    }

    /**
     * The last row hides its divider with INVISIBLE, which keeps its space. For example, with
     * three themes only position 2 hides it. Recycled holders need the VISIBLE branch to restore
     * the divider.
     */
    private void updateLineVisibility(ConceptAnalysisViewHolder viewHolder, int position) {
        if (position == getItemCount() - 1) {
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null instead of throwing when the list is null or has no entry at position.
     */
    public StockTheme getTheme(int position) {
        if (themes != null && themes.size() > position) {
            return themes.get(position);
        }
        return null;
    }

    public void setListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    public void setThemes(List<StockTheme> themes) {
        this.themes = themes;
    }

    @Override
    public int getItemCount() {
        return themes == null ? 0 : themes.size();
    }

    /**
     * The unchecked cast holds because onCreateViewHolder creates only ConceptAnalysisViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConceptAnalysisViewHolder viewHolder = (ConceptAnalysisViewHolder) holder;
        updateLineVisibility(viewHolder, position);

        StockTheme item = getTheme(position);
        // The stock rows get placeholders here. The theme name, percent and relevance show the
        // theme's values, or placeholders when there is no theme.
        if (item == null || item.stocks == null) {
            viewHolder.nameView.setText(item == null ? "--" : item.name);
            viewHolder.namePercentView.setText(item == null ? "--" : QuotationFormatter.formatPercent(item.upDownPercent, false, 2));
            // The percent colour comes from the sign of upDownPercent through getPriceColorRes and
            // the skin provider; with no theme the neutral colour is used.
            viewHolder.namePercentView.setTextColor(this.skinProvider.getSkinColor(item == null ? R.color.ggt_stock_black_color : QuotationFormatter.getPriceColorRes(QuoteManager.getAppContext(), (float) item.upDownPercent)));
            viewHolder.relativeView.setText(item == null ? "--" : "相关性:  " + QuotationFormatter.formatValue(item.ratio, false, 2) + "%");
            viewHolder.quoteName1View.setText("--");
            viewHolder.quotePrice1View.setText("--");
            viewHolder.quotePrice1View.setTextColor(this.skinProvider.getSkinColor(R.color.ggt_stock_black_color));
            viewHolder.quotePercent1View.setText("--");
            viewHolder.quotePercent1View.setTextColor(this.skinProvider.getSkinColor(R.color.ggt_stock_black_color));

            viewHolder.quoteName2View.setText("--");
            viewHolder.quotePrice2View.setText("--");
            viewHolder.quotePrice2View.setTextColor(this.skinProvider.getSkinColor(R.color.ggt_stock_black_color));
            viewHolder.quotePercent2View.setText("--");
            viewHolder.quotePercent2View.setTextColor(this.skinProvider.getSkinColor(R.color.ggt_stock_black_color));
        } else {
            viewHolder.nameView.setText(item.name);
            viewHolder.namePercentView.setText(QuotationFormatter.formatPercent(item.upDownPercent, false, 2));
            viewHolder.namePercentView.setTextColor(this.skinProvider.getSkinColor(QuotationFormatter.getPriceColorRes(QuoteManager.getAppContext(), (float) item.upDownPercent)));
            viewHolder.relativeView.setText("相关性:  " + QuotationFormatter.formatValue(item.ratio, false, 2) + "%");

            // For example, stocks "A,B,C" puts quote A in row 1 and B in row 2, and C is not
            // shown. A single code fills only row 1.
            String[] stockCodes = item.stocks.split(",");
            if (stockCodes.length >= 1) {
                Quotation quotation = quotations.get(stockCodes[0]);
                if (quotation != null) {
                    viewHolder.quoteName1View.setText(quotation.name);
                    viewHolder.quotePrice1View.setText(QuotationFormatter.formatValue(quotation.now, false, 2));
                    // Price and percent share one colour, picked from upDownPercent rather than
                    // from the price itself.
                    viewHolder.quotePrice1View.setTextColor(this.skinProvider.getSkinColor(QuotationFormatter.getPriceColorRes(QuoteManager.getAppContext(), (float) quotation.upDownPercent)));
                    viewHolder.quotePercent1View.setText(QuotationFormatter.formatPercent(quotation.upDownPercent, true, 2));
                    viewHolder.quotePercent1View.setTextColor(this.skinProvider.getSkinColor(QuotationFormatter.getPriceColorRes(QuoteManager.getAppContext(), (float) quotation.upDownPercent)));
                }
                if (stockCodes.length >= 2) {
                    Quotation quotation2 = quotations.get(stockCodes[1]);
                    if (quotation2 != null) {
                        viewHolder.quoteName2View.setText(quotation2.name);
                        viewHolder.quotePrice2View.setText(QuotationFormatter.formatValue(quotation2.now, false, 2));
                        viewHolder.quotePrice2View.setTextColor(this.skinProvider.getSkinColor(QuotationFormatter.getPriceColorRes(QuoteManager.getAppContext(), (float) quotation2.upDownPercent)));
                        viewHolder.quotePercent2View.setText(QuotationFormatter.formatPercent(quotation2.upDownPercent, true, 2));
                        viewHolder.quotePercent2View.setTextColor(this.skinProvider.getSkinColor(QuotationFormatter.getPriceColorRes(QuoteManager.getAppContext(), (float) quotation2.upDownPercent)));
                    }
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_concept_analysis, parent, false);
        return new ConceptAnalysisViewHolder(view);
    }


    /**
     * An inner class, not static, so its click handlers can read the adapter's listener,
     * quotations and getTheme.
     */
    class ConceptAnalysisViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_name_percent)
        TextView namePercentView;
        @BindView(R.id.tv_relative)
        TextView relativeView;
        @BindView(R.id.tv_quote_name1)
        TextView quoteName1View;
        @BindView(R.id.tv_quote_price1)
        TextView quotePrice1View;
        @BindView(R.id.tv_quote_percent1)
        TextView quotePercent1View;
        @BindView(R.id.tv_quote_name2)
        TextView quoteName2View;
        @BindView(R.id.tv_quote_price2)
        TextView quotePrice2View;
        @BindView(R.id.tv_quote_percent2)
        TextView quotePercent2View;
        @BindView(R.id.rl_more_container)
        View moreContainerView;
        @BindView(R.id.line)
        View lineView;
        @BindView(R.id.rl_stock_container1)
        RelativeLayout stockContainer1;
        @BindView(R.id.rl_stock_container2)
        RelativeLayout stockContainer2;

        public ConceptAnalysisViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the matching _ViewBinding class; it must come
            // before the listeners below, which use those fields.
            ButterKnife.bind(this, view);


            moreContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // NO_POSITION means the holder no longer maps to an item, so the tap is
                        // dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onThemeMoreClick(getTheme(position));
                        }
                    }
                    // The click-tracking calls enter and exit around each handler body.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            stockContainer1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Splits stocks the same way binding does, so the first code here is the
                        // stock shown in row 1. A tap on a row with no stored quotation does
                        // nothing.
                        String stocks = getTheme(position).stocks;
                        if (stocks != null) {
                            String[] stockCodes = stocks.split(",");
                            if (stockCodes.length > 0) {
                                Quotation quotation = quotations.get(stockCodes[0]);
                                if (quotation != null) {
                                    listener.onQuotationClick(quotation);
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            stockContainer2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        String stocks = getTheme(position).stocks;
                        if (stocks != null) {
                            String[] stockCodes = stocks.split(",");
                            // Needs at least two codes; the second code matches the stock shown in
                            // row 2.
                            if (stockCodes.length > 1) {
                                Quotation quotation = quotations.get(stockCodes[1]);
                                if (quotation != null) {
                                    listener.onQuotationClick(quotation);
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Callbacks for the more area, which receives the row's theme, and for a stock row, which
     * receives that stock's quotation.
     */
    public interface OnAdapterClickListener {
        void onThemeMoreClick(StockTheme theme);

        void onQuotationClick(Quotation quotation);
    }
}
