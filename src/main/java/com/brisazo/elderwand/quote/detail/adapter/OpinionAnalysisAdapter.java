/*
 * Builds a sentiment-analysis screen as a single list. Row 0 shows a half pie chart of negative,
 * neutral and positive counts, with a sentence that names the dominant sentiment. Row 1 is the
 * market row. Later rows are keyword heat bars, an empty-data row, or an expand/collapse row.
 * getItemCount and getItemViewType must agree on this layout, and setMarketCloud triggers a full
 * redraw because it decides both the row count and the row types.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.google.common.primitives.Ints;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.MarketCloud;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.widget.LineView;
import com.belromex.sina.utils.QuotationFormatter;
import com.belromex.skin.SkinResourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpinionAnalysisAdapter extends RecyclerView.Adapter {

    /**
     * Supplies the themed colours for the pie slices and their value labels.
     */
    private SkinResourceProvider skinManager;
    //viewType: 1实时舆情 2市场总览 3关键词热度 4查看更多 5空数据
    private HashMap<String,Integer> sentimentCounts;

    /**
     * Null means no market data yet, which gives two rows. A null or empty clouds list adds one
     * empty-data row.
     */
    private MarketCloud marketCloud;

    private String keyword;

    /**
     * Only matters with 8 or more clouds: false shows the first 8, and true shows all of them. A
     * click on the more row toggles it.
     */
    private boolean expanded;

    private OpinionAnalysisAdapter() {}

    public OpinionAnalysisAdapter(SkinResourceProvider skinManager) {
        this.skinManager = skinManager;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // The keyword appears only in row 0's text, so only that row is rebound.
        if (getItemCount() > 0) {
            notifyItemChanged(0);
        }
    }

    public void setMarketCloud(MarketCloud marketCloud) {
        this.marketCloud = marketCloud;
        // A full refresh is needed, because the new value can change both the row count and the
        // type of each row.
        notifyDataSetChanged();
    }

    public void setSentimentCounts(HashMap<String,Integer> sentimentCounts) {
        this.sentimentCounts = sentimentCounts;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // Rows are news, then market, then cloud rows. With null data the count is 2. With an
        // empty list it is 3, the third being the empty-data row. With 5 clouds it is 7. With 12
        // clouds it is 11 when collapsed (8 clouds plus the more row) and 15 when expanded.
        if (marketCloud == null) {
            return 2;
        }
        if (marketCloud.clouds == null || marketCloud.clouds.isEmpty()) {
            return 3;
        }
        if (marketCloud.clouds.size() < 8) {
            return marketCloud.clouds.size() + 2;
        }
        if (expanded) {
            return marketCloud.clouds.size() + 2 + 1;
        } else {
            return 11;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else if(isCloudsEmpty()){
            return 5;
        } else if(position == getItemCount() -1&&hasEnoughClouds()){
            return 4;
        }else {
            return 3;
        }
    }

    /**
     * 8 is the same threshold getItemCount uses to cap the collapsed list, so the two must change
     * together.
     */
    private boolean hasEnoughClouds(){
        return marketCloud!=null&&marketCloud.clouds!=null&&marketCloud.clouds.size()>=8;
    }

    private boolean isCloudsEmpty(){
        // This is false while marketCloud is null, so no empty row shows before data arrives.
        return marketCloud!=null&&(marketCloud.clouds==null||marketCloud.clouds.size()==0);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type numbers must match getItemViewType. Any unlisted type, in practice 3, inflates
        // a heat row.
        if (viewType == 1) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_analysis, parent, false));
        } else if (viewType == 2) {
            return new MarketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_analysis, parent, false));
        } else if (viewType == 4) {
            return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_key_more, parent, false));
        } else if(viewType==5){
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view, parent, false));
        } else {
            return new HotKeyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_key, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            bindNews((NewsViewHolder) holder);
        } else if (holder instanceof MoreViewHolder) {
            bindMore((MoreViewHolder) holder);
        } else if (holder instanceof MarketViewHolder) {
            bindMarket((MarketViewHolder) holder);
        } else if (holder instanceof HotKeyViewHolder) {
            // Heat rows start at position 2, so position 2 shows cloud 0. When collapsed, position
            // 9 shows cloud 7.
            bindHotKey((HotKeyViewHolder) holder, marketCloud.clouds.get(position - 2));
        }
    }

    private void bindHotKey(HotKeyViewHolder holder, MarketCloud.Cloud bean) {
        holder.nameView.setText(bean.word);
        // The bar weight is this cloud's hot value divided by the first cloud's hot value. For
        // example, 30 against 120 gives 0.25. The float factor avoids integer division, which
        // would give 0 here.
        holder.lineView.setWeight(bean.hot * 1.0f / marketCloud.clouds.get(0).hot);
        holder.numView.setText(String.valueOf(bean.hot));
    }

    private void bindMore(MoreViewHolder holder) {
        if (expanded) {
            holder.moreView.setText("收起");
            holder.iconView.setImageResource(R.mipmap.ic_collapse);
        } else {
            holder.moreView.setText("展开更多");
            holder.iconView.setImageResource(R.mipmap.ic_expand);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                expanded = !expanded;
                // A full refresh is needed because toggling changes the row count, for example
                // from 11 to 15 rows with 12 clouds, and also changes this row's label.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void bindMarket(MarketViewHolder holder) {

    }

    /**
     * 实时舆情：情绪分布饼图及描述
     */
    private void bindNews(NewsViewHolder holder) {
        // Missing, empty or all-zero counts switch to the no-data image and text; the keyword falls
        // back to dashes.
        if(sentimentCounts==null||sentimentCounts.isEmpty()||sumCounts()==0){
            holder.descView.setText(holder.descView.getResources().getString(R.string.news_yu_qing_no_data, valueOrDash(keyword)));
            holder.pieChart.setVisibility(View.GONE);
            holder.pieChartReference.setVisibility(View.GONE);
            holder.noDataShow.setVisibility(View.VISIBLE);
        } else {
            holder.pieChart.setVisibility(View.VISIBLE);
            holder.pieChartReference.setVisibility(View.VISIBLE);
            holder.noDataShow.setVisibility(View.GONE);
            // Keys "-1", "0" and "1" must all be present; a missing key unboxes null and throws.
            Integer negativeCount = sentimentCounts.get("-1");
            Integer neuralCount = sentimentCounts.get("0");
            Integer positiveCount = sentimentCounts.get("1");
            // topicHeat sums only the three keyed counts and is the pie's denominator. For
            // example, counts of 20, 30 and 50 give slices of 20, 30 and 50 percent.
            int topicHeat = negativeCount+positiveCount+neuralCount;
            double sentimentTemp = computeDominantPercent(negativeCount,neuralCount,positiveCount);

            List<PieEntry> yVals1 = new ArrayList<PieEntry>();


            // Entries go in the order negative, neutral, positive. Both colour lists below use the
            // same order, so reordering one list means reordering all three.
            yVals1.add(new PieEntry(negativeCount*100f/topicHeat,""));
            yVals1.add(new PieEntry(neuralCount*100f/topicHeat,""));
            yVals1.add(new PieEntry(positiveCount*100f/topicHeat,""));

            List<Integer> color = new ArrayList<Integer>();
            color.add(skinManager.getSkinColor(R.color.ggt_news_sentiment_well_green));
            color.add(skinManager.getSkinColor(R.color.ggt_news_sentiment_well_gray));
            color.add(skinManager.getSkinColor(R.color.ggt_news_sentiment_well_red));

            List<Integer> valueTextColors = new ArrayList<>();
            valueTextColors.add(skinManager.getSkinColor(R.color.ggt_news_sentiment_well_green_text));
            valueTextColors.add(skinManager.getSkinColor(R.color.ggt_news_sentiment_well_gray_text));
            valueTextColors.add(skinManager.getSkinColor(R.color.ggt_news_sentiment_well_red_text));
            PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
            dataSet.setHighlightEnabled(false);
            dataSet.setValueLinePart1OffsetPercentage(99);
            dataSet.setValueLinePart1Length(0.7f);
            dataSet.setValueLinePart2Length(0.7f);
            dataSet.setValueTextSize(14f);
            dataSet.setValueLineColors(color);
            dataSet.setValueTextColors(valueTextColors);
            dataSet.setColors(color);
            // Each value is drawn outside its slice on a two-part line coloured like the slice.
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData data = new PieData(dataSet);
            // Values show two decimals, for example 33.33 for each of three equal counts.
            data.setValueFormatter(new DefaultValueFormatter(2));
            holder.pieChart.setData(data);

            // Holds the dominant sentiment's name and its phrase. It uses the same tie order as
            // computeDominantPercent, so the percent and the name always refer to the same
            // sentiment.
            String[] descLabels = getViewpointLabels(negativeCount,neuralCount,positiveCount);
            holder.descView.setText(holder.descView.getResources().getString(R.string.news_yu_qing,valueOrDash(keyword),descLabels[0],
                    QuotationFormatter.formatValue(sentimentTemp,true,2)+"%",descLabels[1]));
        }
    }

    private String[] getViewpointLabels(Integer negativeCount,Integer neuralCount,Integer positiveCount){
        // Ties go to positive, then neutral, then negative. Negative 40, neutral 40 and positive
        // 20 are labelled neutral. Comparing an Integer with the int maxCount unboxes it, so ==
        // compares values.
        int maxCount = Ints.max(negativeCount,neuralCount,positiveCount);
        String viewpoint;
        String desc;
        if(positiveCount==maxCount){
            viewpoint = QuoteManager.getAppContext().getResources().getString(R.string.market_positive);
            desc = QuoteManager.getAppContext().getResources().getString(R.string.market_viewpoint_positive) ;
        } else if(neuralCount==maxCount){
            viewpoint = QuoteManager.getAppContext().getResources().getString(R.string.market_neutral);
            desc = QuoteManager.getAppContext().getResources().getString(R.string.market_viewpoint_neutral);
        } else {
            viewpoint = QuoteManager.getAppContext().getResources().getString(R.string.market_negative);
            desc = QuoteManager.getAppContext().getResources().getString(R.string.market_viewpoint_negative);
        }

        return new String[]{viewpoint,desc};
    }

    /**
     * 计算舆情温度：占比最大的情绪所占百分比
     */
    private double computeDominantPercent(Integer negativeCount,Integer neuralCount,Integer positiveCount){
        int total = negativeCount+neuralCount+positiveCount;

        int maxCount = Ints.max(negativeCount,neuralCount,positiveCount);
        // For example, negative 10, neutral 10 and positive 30 return 30 * 100.0 / 50 = 60.0.
        // Multiplying by the double 100.0 keeps the division from being done in integers.
        if(positiveCount==maxCount){
            return positiveCount*100.0/total;
        } else if(neuralCount==maxCount){
            return neuralCount*100.0/total;
        }else {
            return negativeCount*100.0/total;
        }

    }

    /**
     * The constructor sets up the chart once per inflated row, so bindNews only has to supply data
     * and visibility.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pie_chart)
        PieChart pieChart;
        @BindView(R.id.tv_news_desc)
        TextView descView;
        @BindView(R.id.iv_pie_chart_reference_value)
        ImageView pieChartReference;
        @BindView(R.id.iv_no_data_show)
        ImageView noDataShow;


        public NewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Sets up a half pie with no hole, legend or description, sweeping 180 degrees from
            // angle 180. Touch rotation and tap highlighting are off, and 5 extra units of offset
            // are added at the top.
            pieChart.setDrawHoleEnabled(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.getDescription().setEnabled(false);
            pieChart.setRotationEnabled(false);
            pieChart.setHideHighlightSingleTapEnabled(false);
            pieChart.setMaxAngle(180f);
            pieChart.setRotationAngle(180);
            pieChart.setExtraOffsets(0, 5, 0, 0);
            pieChart.setHighlightPerTapEnabled(false);
        }
    }

    static class MarketViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_market_desc)
        TextView descView;

        public MarketViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_more)
        TextView moreView;
        @BindView(R.id.iv_icon)
        ImageView iconView;

        public MoreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class HotKeyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.iv_line)
        LineView lineView;
        @BindView(R.id.tv_num)
        TextView numView;

        public HotKeyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Has no bound views; its layout is shown exactly as inflated.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Adds every non-null value in the map, not only the three sentiment keys. bindNews calls this
     * only after its null and empty checks, and a result of 0 selects the no-data view.
     */
    private int sumCounts() {
        int total = 0;
        for (Integer value : sentimentCounts.values()) {
            if (value != null) {
                total += value;
            }
        }
        return total;
    }

    /**
     * Only null becomes four dashes; an empty string is returned unchanged.
     */
    private String valueOrDash(String name) {
        if (name == null) {
            return "----";
        }
        return name;
    }
}
