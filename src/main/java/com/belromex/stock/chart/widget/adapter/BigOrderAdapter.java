/*
 * Feeds a RecyclerView with one summary header followed by one row per bill in the current
 * BigOrder. Position 0 maps to view type 0 and uses a header holder whose pie chart and three
 * value fields show the buy, sell and neutral totals. Every later position maps to type 1 and is
 * bound to items.get(position - 1). Both holders read colors from ChartTheme.defaultTheme each
 * time they are bound, and bill volumes are divided by 100 and abbreviated into 万 or 亿 units
 * before display.
 */
package com.belromex.stock.chart.widget.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.DecimalMath;
import com.belromex.stock.chart.model.BigOrder;
import com.belromex.stock.chart.model.Bill;
import com.belromex.stock.chart.theme.ChartTheme;

import java.util.ArrayList;
import java.util.List;

public class BigOrderAdapter extends RecyclerView.Adapter {
    /**
     * Source of every row. When it is null the adapter reports zero rows; otherwise it reports
     * items.size() plus one header.
     */
    private BigOrder bigOrder;

    static class BigOrderHeaderHolder extends RecyclerView.ViewHolder {
        private final PieChart pieChart;
        private final TextView buyTitle;
        private final TextView sellTitle;
        private final TextView neutralTitle;
        private final TextView buyValueText;
        private final TextView sellValueText;
        private final TextView neutralValueText;
        private final TextView hintText;
        private final View line;

        public BigOrderHeaderHolder(View itemView) {
            super(itemView);
            pieChart = (PieChart)itemView.findViewById(R.id.pie_chart);
            buyTitle = (TextView)itemView.findViewById(R.id.buy_title);
            sellTitle = (TextView)itemView.findViewById(R.id.sell_title);
            neutralTitle = (TextView)itemView.findViewById(R.id.neutral_title);
            buyValueText = (TextView)itemView.findViewById(R.id.tv_buy_value);
            sellValueText = (TextView)itemView.findViewById(R.id.tv_sell_value);
            neutralValueText = (TextView)itemView.findViewById(R.id.tv_neutral_value);
            hintText = (TextView)itemView.findViewById(R.id.tv_hint);
            line = itemView.findViewById(R.id.line);

            // Chart options are set once per holder; each bind only replaces the data.
            initChart();
        }

        /**
         * Makes the pie static: there is no description, legend, hole or center text, and taps
         * neither highlight nor rotate it.
         */
        private void initChart() {
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawCenterText(false);
            pieChart.setDrawHoleEnabled(false);

            pieChart.getLegend().setEnabled(false);
            pieChart.setHighlightPerTapEnabled(false);
            pieChart.setRotationEnabled(false);
        }

        /**
         * Runs on every bind, so a recycled holder picks up the theme colors in effect when it is
         * rebound. Titles and values use the base text color, the hint uses the label sub-text
         * color, and the divider uses the divider color.
         */
        public void applyTextColors() {
            buyTitle.setTextColor(ChartTheme.defaultTheme.baseStyle.textColor);
            sellTitle.setTextColor(ChartTheme.defaultTheme.baseStyle.textColor);
            neutralTitle.setTextColor(ChartTheme.defaultTheme.baseStyle.textColor);
            buyValueText.setTextColor(ChartTheme.defaultTheme.baseStyle.textColor);
            sellValueText.setTextColor(ChartTheme.defaultTheme.baseStyle.textColor);
            neutralValueText.setTextColor(ChartTheme.defaultTheme.baseStyle.textColor);
            hintText.setTextColor(ChartTheme.defaultTheme.labelStyle.subTextColor);
            line.setBackgroundColor(ChartTheme.defaultTheme.baseStyle.dividerColor);
        }
    }

    static class BigOrderItemHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView priceText;
        private final TextView amountText;

        public BigOrderItemHolder(View itemView) {
            super(itemView);

            timeText = (TextView)itemView.findViewById(R.id.tv_time);
            priceText = (TextView)itemView.findViewById(R.id.tv_deal_price);
            amountText = (TextView)itemView.findViewById(R.id.tv_deal_amount);
        }

        /**
         * Only time and price are themed here, because bindItem sets the amount color from the
         * bill type.
         */
        public void applyTextColors() {
            timeText.setTextColor(ChartTheme.defaultTheme.baseStyle.textColor);
            priceText.setTextColor(ChartTheme.defaultTheme.baseStyle.textColor);
        }
    }

    private void bindHeader(BigOrderHeaderHolder holder, BigOrder.BuySellData value) {
        // Colors are applied before the null check, so the header is themed even when buySellData
        // is null, while the chart and values are left unchanged.
        holder.applyTextColors();

        if (value == null) return;
        setupPieChart(holder.pieChart, value);

        // display buy, sell and neutral value
        double value1 = 100.0;
        // Each total is divided by 100 and formatted with zero decimals plus the 手 suffix; for
        // example, a buyValue of 12345 becomes 123.45 before formatting.
        holder.buyValueText.setText(DecimalMath.format( (double)value.buyValue / value1, 0) + "手");
        holder.sellValueText.setText(DecimalMath.format( (double)value.sellValue / value1, 0) + "手");
        holder.neutralValueText.setText(DecimalMath.format( (double)value.neutralValue / value1, 0) + "手");
    }

    private void bindItem(BigOrderItemHolder holder, Bill detail) {
        holder.applyTextColors();

        holder.timeText.setText(detail.getTime());
        holder.priceText.setText(DecimalMath.format(detail.price, 2));

        // Integer division drops the remainder, so 250 becomes 2, before formatVolume abbreviates
        // the result.
        String amountStr = formatVolume(detail.volume / 100);
        SpannableStringBuilder amountStrBuilder = new SpannableStringBuilder(amountStr);
        // Bills that are neither BUY nor SELL keep the neutral equalColor.
        int color = ChartTheme.defaultTheme.baseStyle.equalColor;

        if (detail.type == Bill.Type.BUY) {
            color = ChartTheme.defaultTheme.baseStyle.upColor;
        } else if (detail.type == Bill.Type.SELL) {
            color = ChartTheme.defaultTheme.baseStyle.downColor;
        }

        holder.amountText.setText(amountStrBuilder);
        holder.amountText.setTextColor(color);
    }

    /**
     * Entries and colors are added in the same order (buy, sell, neutral), so slice i gets color
     * i. A value that fails isSignificant is skipped together with its color, which keeps the two
     * lists aligned. If all three values fail, the data set is empty.
     */
    private void setupPieChart(PieChart pieChart, BigOrder.BuySellData buySellData) {
        pieChart.setUsePercentValues(true);

        List<PieEntry> pieEntryList = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (isSignificant(buySellData, buySellData.buyValue)) {
            pieEntryList.add(new PieEntry(buySellData.buyValue, "", 0));
            colors.add(ChartTheme.defaultTheme.baseStyle.upColor);
        }
        if (isSignificant(buySellData, buySellData.sellValue)) {
            pieEntryList.add(new PieEntry(buySellData.sellValue, "", 0));
            colors.add(ChartTheme.defaultTheme.baseStyle.downColor);
        }
        if (isSignificant(buySellData, buySellData.neutralValue)) {
            pieEntryList.add(new PieEntry(buySellData.neutralValue, "", 0));
            colors.add(ChartTheme.defaultTheme.baseStyle.equalColor);
        }

        PieDataSet dataSet = new PieDataSet(pieEntryList, "");
        dataSet.setColors(colors);
        // With percent values enabled, the chart hands each slice's share of the total to
        // PercentFormatter, so the labels show percentages rather than raw totals.
        dataSet.setValueFormatter(new PercentFormatter());

        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(11);
        pieData.setValueTextColor(Color.WHITE);

        pieChart.setData(pieData);
    }

    /**
     * Each cut-off keeps the scaled number below the point where its precision would roll over.
     * For example, 9999 prints as is, 12345 is 1.2345 in 万 shown with one decimal, 999499 is
     * 99.9499, 5000000 is 500万, and 10000000 becomes 0.10亿.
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

    private RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        return new BigOrderHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_stock_big_order_header, parent, false));
    }

    private RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new BigOrderItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_big_order, parent, false));
    }

    /**
     * A slice is drawn only when its value is non-zero, the total of all three is positive, and
     * the value is at least 0.05% of that total. With a total of 10000, a value of 4 (0.04%) is
     * dropped and a value of 5 is kept. The positive-total check also prevents a division by zero.
     */
    private boolean isSignificant(BigOrder.BuySellData data, float value) {
        final float total = data.sellValue + data.buyValue + data.neutralValue;
        return value != 0 && total > 0
                && (value / total) >= 0.0005;
    }

    /**
     * Only stores the reference and does not notify observers.
     */
    public void setBigOrder(BigOrder bigOrder) {
        this.bigOrder = bigOrder;
    }

    @Override
    public int getItemCount() {
        // The extra position is the header.
        return bigOrder == null ? 0 : bigOrder.items.size() + 1; // add header item
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 belongs only to position 0, so the header always receives bigOrder.buySellData
        // and item positions are shifted down by one.
        if (getItemViewType(position) == 0) {
            bindHeader((BigOrderHeaderHolder)holder, bigOrder.buySellData);
        } else {
            bindItem((BigOrderItemHolder) holder, bigOrder.items.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 0 inflates the header layout, and anything else
        // inflates an item row.
        if (viewType == 0) {
            return createHeaderHolder(parent);
        } else {
            return createItemHolder(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        return 1;
    }
}
