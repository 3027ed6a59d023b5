/*
 * Converts feed records into chart model objects and then into styled candle, line and bar data
 * sets. The converters turn seconds-based timestamps into DateTime values and chain each item's
 * preClose to the close before it; fillPreClose and scaleVolumes then adjust built lists in place.
 * Each build method reads a half-open window [fromIndex, toIndex) of one QuoteData list, keeps
 * each quote as its entry's data, and numbers x from the window start. Colours come from
 * ChartTheme.defaultTheme at build time.
 */
package com.belromex.stock.chart.adjust;

import android.content.Context;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.SysAlarmData;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.LogUtil;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.QuoteSysAlarm;
import com.belromex.stock.chart.model.TradeDetail;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.theme.ChartTheme.BarStyle;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Has no fields; every helper is static, and the only shared input is the default theme.
 */
@NBSInstrumented
public class ChartDataBuilder {

    /**
     * Falling candles are filled and rising ones are drawn as outlines, wicks take the candle's
     * colour, and the axis colour serves as the neutral colour. priceDecimal only sets the
     * decimals of the high and low labels.
     */
    public static CandleDataSet createCandleDataSet(List<CandleEntry> yVals1, int priceDecimal) {
        BarStyle barStyle = ChartTheme.defaultTheme.barStyle;
        CandleDataSet set;
        set = new CandleDataSet(yVals1, "CandleData");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setShadowColorSameAsCandle(true);
        set.setDrawIcons(false);
        set.setShadowWidth(1f);
        set.setShowCandleBar(true);
        set.setBarSpace(0.0415f);
        set.setDecreasingColor(barStyle.downColor);
        set.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
        set.setIncreasingColor(barStyle.upColor);
        set.setIncreasingPaintStyle(Paint.Style.STROKE);
        set.setHighLightColor(barStyle.highlightColor);
        set.setNeutralColor(barStyle.axisColor);
        set.setHighlightLineWidth(1f);
        set.setHighlightLabelBgColor(barStyle.highlightLabelBgColor);
        set.setHighlightLabelColor(barStyle.highlightLabelColor);
        set.setYHighlightFollowMotionEvent(true);
        set.setDrawHighAndLowValue(true);
        set.setDrawHighAndLowLine(true);
        set.setHighAndLowDecimal(priceDecimal);
        set.setHighAndLowColor(barStyle.highAndLowColor);
        return set;

    }


    /**
     * count becomes the x position inside the shown window, not the quote's index in the full
     * list; q is kept as the entry's data so the full quote stays reachable from the entry.
     */
    public static CandleEntry toCandleEntry(int count, QuoteData q) {
        float val1 = q.high;
        float val2 = q.low;
        float open = q.open;
        float close = q.close;
        q.tradeDate.getMillis();
        return new CandleEntry(count, val1, val2, open, close, q);
    }

    /**
     * @param dateForm  HH:mm/MM-dd
     */
    public static String formatTradeDate(QuoteData quoteData, String dateForm) {
        // Uses Joda pattern syntax in the DateTime's own zone; for a quote at 9:35, "HH:mm" gives
        // "09:35".
        return quoteData.tradeDate.toString(dateForm);
    }

    /**
     * Maps ticks one to one, in order; a null list yields an empty list, never null. property 1
     * becomes SELL, 2 becomes BUY, and any other value becomes NEUTRAL.
     */
    public static List<TradeDetail> toTradeDetails(List<Tick> tickList, boolean isWholeStock) {
        List<TradeDetail> details = new ArrayList<>();

        if (tickList != null) {
            for (Tick t : tickList) {
                TradeDetail d = new TradeDetail();
                d.id = t.id;
                d.price = t.price;
                // isWholeStock 用于区分是否整股，非整股时volume乘以100
                d.volume = isWholeStock ? t.volume : t.volume * 100L;
                // The 1000L keeps the seconds-to-milliseconds product in long so it cannot
                // overflow int; the time is shown in the default zone.
                d.time = new DateTime(t.time * 1000L).toString("HH:mm:ss");
                if (t.property == 1) {
                    d.type = TradeDetail.Type.SELL;
                } else if (t.property == 2) {
                    d.type = TradeDetail.Type.BUY;
                } else {
                    d.type = TradeDetail.Type.NEUTRAL;
                }

                details.add(d);
            }
        }
        return details;
    }

    @NonNull
    public static List<QuoteSysAlarm> toSysAlarms(List<SysAlarmData> fdzqAlarms) {
        List<QuoteSysAlarm> alarms = new ArrayList<>();

        if (fdzqAlarms != null && !fdzqAlarms.isEmpty()) {
            Gson gson = new Gson();
            QuoteSysAlarm qa;
            for (SysAlarmData fa : fdzqAlarms) {
                String s = NBSGsonInstrumentation.toJson(gson, fa);
                qa = NBSGsonInstrumentation.fromJson(gson, s, QuoteSysAlarm.class);
                // 将秒转换成毫秒
                qa.tradeDate = new DateTime(fa.tradingDay * 1000L);
                // quoteTime is in seconds too.
                qa.quoteDateTime = new DateTime(fa.quoteTime * 1000L);
                alarms.add(qa);
            }
        }
        return alarms;
    }

    /**
     * Unlike the other list converters, null input returns null. The first item keeps the preClose
     * that toQuoteData leaves it, since no earlier record exists here.
     */
    public static List<QuoteData> toQuoteDataList(List<FdzqQuotation> fq) {
        if (fq == null) {
            return null;
        }

        List<QuoteData> quoteDataList = new ArrayList<>();
        QuoteData lastData = null;
        for (FdzqQuotation q : fq) {
            QuoteData item = toQuoteData(q);
            // Example: closes 10, 11, 12 give preClose values of (unset), 10 and 11.
            if (lastData != null) {
                item.preClose = lastData.close;
            }
            quoteDataList.add(item);
            lastData = item;
        }
        return quoteDataList;
    }

    /**
     * Copies one record, narrows prices to float and leaves volumes unscaled; scaleVolume does the
     * scaling. time, in seconds, becomes tradeDate, while the record's own tradeDate is kept as
     * belongToTradeDay.
     */
    public static QuoteData toQuoteData(FdzqQuotation q) {
        QuoteData d = new QuoteData();
        d.high = (float) q.high;
        d.open = (float) q.open;
        d.low = (float) q.low;
        d.close = (float) q.close;
        d.amount = q.amount;
        d.volume = q.volumn;
        d.totalVolume = q.totalVolumn;
        d.avg = (float) q.avg;
        // 秒转换成毫秒
        d.tradeDate = new DateTime(q.time * 1000L);
        d.belongToTradeDay = q.tradeDate;
        return d;
    }

    /**
     * Inside dataList, each item from index 1 takes the previous close. After that, only FUTURE
     * and HISTORY reach across lists: FUTURE gives dataList[0] the close of the last preList item
     * dated strictly before it, while HISTORY reverses the roles and fills preList[0] from
     * dataList. A null queryType or an empty preList leaves just the inner chain.
     */
    public static void fillPreClose(List<QuoteData> dataList, List<QuoteData> preList, QueryType queryType) {
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 1; i < dataList.size(); ++i) {
                QuoteData lastData = dataList.get(i - 1);
                dataList.get(i).preClose = lastData.close;
            }

            if (queryType != null && preList != null && !preList.isEmpty()) {
                if (dataList.size() > 0) {
                    if (queryType == QueryType.FUTURE) {
                        /**
                         * 找到dataList首个时间点之前的close值设置到preClose
                         */
                        QuoteData lastData = findLatestBefore(preList, dataList.get(0).tradeDate);
                        if (lastData != null) {
                            dataList.get(0).preClose = lastData.close;
                        }

                    } else {
                        QuoteData qd = null;
                        if (queryType == QueryType.HISTORY) {
                            qd = (preList != null && preList.size() > 0) ? preList.get(0) : null;
                        }

                        if (qd != null) {
                            // This branch writes only to preList's first item; dataList stays as
                            // the loop above left it.
                            QuoteData lastData = findLatestBefore(dataList, qd.tradeDate);
                            if (lastData != null) {
                                qd.preClose = lastData.close;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Divides in place, so applying it twice to one item divides by 10000; null is ignored.
     */
    public static void scaleVolume(QuoteData d) {
        if (d != null) {

            /**
             * 将成交量缩小100倍
             */
            final int volScale = 100;
            d.volume = d.volume / volScale;
            d.totalVolume = d.totalVolume / volScale;
        }
    }

    /**
     * 将列表中每个QuoteData的volume和totalVolume缩小100倍
     */
    public static void scaleVolumes(List<QuoteData> quoteData) {
        // Null items in the list are passed on and skipped by scaleVolume.
        if (quoteData != null && !quoteData.isEmpty()) {
            for (int i = 0; i < quoteData.size(); ++i) {
                scaleVolume(quoteData.get(i));
            }
        }
    }

    /**
     * Scanning from the end returns the latest item only when the list is sorted ascending by
     * tradeDate. Returns null for a null or empty list, or when nothing is strictly earlier; a
     * null tradeDate in the list throws.
     */
    public static QuoteData findLatestBefore(List<QuoteData> quoteData, DateTime time) {
        QuoteData dd = null;
        if (quoteData != null && !quoteData.isEmpty()) {
            for (int j = quoteData.size() - 1; j >= 0; --j) {
                if (quoteData.get(j).tradeDate.isBefore(time)) {
                    return quoteData.get(j);
                }
            }
        }
        return dd;
    }

    /**
     * Plate, index and TD-market categories are ruled out before the line type is asked.
     */
    public static boolean supportsDkLine(CategoryInfo ci, LineType lt) {
        if (ci.isPlate() || ci.isIndexStock() || ci.isTDMarket()) {
            return false;
        }
        return lt.isDkLineType();
    }

    /**
     * Only NaN counts as missing; infinities pass and are plotted.
     */
    public static boolean isValid(float f) {
        return !Float.isNaN(f);
    }

    public static List<List<Entry>> buildEntries(IndexLineData indexLineData, List<QuoteData> quoteData,
                                                 int fromIndex, int toIndex) {
        return buildEntriesGrouped(indexLineData, quoteData, fromIndex, toIndex, 0);
    }

    /**
     * Clips the window to toIndex, the data length and the list size, then splits it so each
     * trading day forms its own line and no segment joins one day's last point to the next day's
     * first. A new group starts only when a quote falls after the end of the current group's day.
     */
    public static List<List<Entry>> buildEntriesGrouped(IndexLineData indexLineData, List<QuoteData> quoteData,
                                                        int fromIndex, int toIndex, int offset) {
        final int maxIndex = Math.min(Math.min(toIndex, indexLineData.data.length), quoteData.size());
        List<List<Entry>> groupedEntries = new ArrayList<>();
        DateTime dateStart = null, dateEnd = null;
        List<Entry> entries = new ArrayList<>();
        for (int i = fromIndex; i < maxIndex; ++i) {
            float f = indexLineData.data[i];
            if (isValid(f)) {
                QuoteData q = quoteData.get(i);
                Entry entry = new Entry(offset, f, q);
                // 按交易日分组
                if (dateStart == null || q.tradeDate.isAfter(dateEnd)) {
                    entries = new ArrayList<>();
                    groupedEntries.add(entries);
                    dateStart = q.tradeDate.withTimeAtStartOfDay();
                    dateEnd = q.tradeDate.withTime(23, 59, 59, 999);
                }
                entries.add(entry);
            }
            // offset advances for NaN points too, keeping x tied to the index: with fromIndex 5,
            // index 7 sits at x 2 even if index 6 was skipped.
            ++offset;
        }

        return groupedEntries;

    }

    /**
     * Each non-bar indicator adds one set per trading day through createLineDataSets; bar
     * indicators are left to createBarData. Null or empty input is logged and still yields an
     * empty LineData.
     */
    public static LineData buildLineChartData(Context context, List<IndexLineData> indexLineDataList,
                                              List<QuoteData> quoteData, int fromIndex, int toIndex) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (indexLineDataList != null && !indexLineDataList.isEmpty()) {
            final int size = indexLineDataList.size();
            for (int i = 0; i < size; i++) {
                IndexLineData indexLineData = indexLineDataList.get(i);
                // 过滤掉 成交量图表
                if (!indexLineData.barLine) {
                    dataSets.addAll(createLineDataSets(context, indexLineData,
                            quoteData, fromIndex, toIndex));
                }
            }
            return new LineData(dataSets);
        } else {
            LogUtil.log("ChartUtil", "LineData----newLineData: is null or empty");
            return new LineData(dataSets);
        }
    }

    /**
     * One indicator can yield several sets, one per day group, all sharing the same label and
     * colour. The label "价格" takes the price line colour and fill; other names use the indicator's
     * own colour.
     */
    public static List<LineDataSet> createLineDataSets(Context context, IndexLineData indexLineData,
                                                       List<QuoteData> quoteData, int fromIndex, int toIndex) {

        List<LineDataSet> sets = new ArrayList<>();

        List<List<Entry>> groupedEntries = buildEntries(indexLineData, quoteData, fromIndex, toIndex);

        for (List<Entry> entries : groupedEntries) {

            LineDataSet set;
            if (indexLineData.name.equals("价格")) {
                set = createStyledLineDataSet(context, entries, YAxis.AxisDependency.LEFT, indexLineData.name, ChartTheme.defaultTheme.priceStyle.lineColor);
            } else if (indexLineData.name.equals("价格")) {
                set = createStyledLineDataSet(context, entries, YAxis.AxisDependency.LEFT, indexLineData.name, ChartTheme.defaultTheme.priceStyle.altLineColor);
            } else {
                set = createStyledLineDataSet(context, entries, YAxis.AxisDependency.LEFT, indexLineData.name, indexLineData.color);
            }

            set.setHighlightEnabled(true);

            sets.add(set);
        }

        return sets;
    }

    /**
     * Colours each bar by its close against the close before it: up, down, or the axis colour when
     * equal. Example: prevClose 10 and closes 10.5, 10.5, 10.2 give up, axis, down.
     */
    public static List<BarEntry> createBarEntries(IndexLineData indexLineData, List<QuoteData> quoteData, float prevClose,
                                                  int fromIndex, int toIndex) {

        List<BarEntry> entries = new ArrayList<>();
        int count = 0;
        float[] vData = indexLineData.data;

        // Clipping keeps both vData[i] and get(i) in range; fromIndex must be non-negative.
        int maxIndex = Math.min(Math.min(toIndex, vData.length), quoteData.size());


        for (int i = fromIndex; i < maxIndex; i++) {

            BarEntry entry = new BarEntry(count, vData[i], quoteData.get(i));
            QuoteData currQd = quoteData.get(i);
            float preClose;
            // The test uses the full-list index: prevClose is used only when the window starts at
            // 0, and with fromIndex 3 the first bar compares with quoteData[2].
            if (i == 0) {
                preClose = prevClose;
            } else {
                QuoteData preQd = quoteData.get(i - 1);
                preClose = preQd.close;
            }

            if (currQd.close > preClose) {
                entry.setColor(ChartTheme.defaultTheme.barStyle.upColor);
            } else if (currQd.close < preClose) {
                entry.setColor(ChartTheme.defaultTheme.barStyle.downColor);
            } else {
                entry.setColor(ChartTheme.defaultTheme.barStyle.axisColor);
            }

            count++;
            entries.add(entry);
        }

        return entries;

    }

    /**
     * Volume-style bars: each bar is coloured by its own quote's open and close.
     */
    public static BarData buildBarData(List<IndexLineData> indexLineDatas,
                                       List<QuoteData> quoteData, int fromIndex, int toIndex) {
        return createBarData(indexLineDatas, quoteData, false, 0f, fromIndex, toIndex);
    }

    /**
     * Only barLine indicators become sets. isCount picks createBarEntries, coloured against the
     * previous close and seeded by prevClose, over createVolumeEntries. Empty or null input still
     * returns a BarData with values hidden, never null.
     */
    public static BarData createBarData(List<IndexLineData> indexLineData,
                                        List<QuoteData> quoteData, boolean isCount, float prevClose,
                                        int fromIndex, int toIndex) {
        BarData barData = new BarData();

        barData.setDrawValues(false);
        barData.setBarWidth(0.917f);

        if (indexLineData != null && !indexLineData.isEmpty()) {
            BarStyle barStyle = ChartTheme.defaultTheme.barStyle;
            for (IndexLineData ild : indexLineData) {
                if (!ild.barLine) {
                    continue;
                }

                List<BarEntry> barEntries;
                if (!isCount) {
                    barEntries = ChartDataBuilder.createVolumeEntries(ild, quoteData, fromIndex, toIndex);
                } else {
                    barEntries = ChartDataBuilder.createBarEntries(ild, quoteData, prevClose, fromIndex, toIndex);
                }

                BarDataSet set = new BarDataSet(barEntries, ild.name);
                set.setColor(ild.color);
                set.setBarBorderWidth(1f);
                set.setIncreaseColor(barStyle.upColor);
                set.setDecreaseColor(barStyle.downColor);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);


                set.setHighLightColor(ChartTheme.defaultTheme.barStyle.highlightColor);
                set.setHighlightLineWidth(1f);
                set.setHighlightLabelBgColor(barStyle.highlightLabelBgColor);
                set.setHighlightLabelColor(barStyle.highlightLabelColor);

                // 自定义高亮
                set.setCustomHighLight(true);
                set.setYHighlightFollowMotionEvent(true);


                barData.addDataSet(set);
            }
        }

        return barData;

    }

    /**
     * MACD bars are coloured by sign; other indicators are coloured by close against open, with
     * equal using the axis colour. The name match is exact for "MACD" but ignores case for "vol".
     */
    public static List<BarEntry> createVolumeEntries(IndexLineData indexLineData, List<QuoteData> quoteData,
                                                     int fromIndex, int toIndex) {

        List<BarEntry> entries = new ArrayList<>();
        int count = 0;
        float[] vData = indexLineData.data;

        boolean isMACD = indexLineData.name.equals("MACD");

        boolean isVol = indexLineData.name.equalsIgnoreCase("vol");
        int maxIndex = Math.min(Math.min(toIndex, vData.length), quoteData.size());
        for (int i = fromIndex; i < maxIndex; i++) {
            BarEntry entry = new BarEntry(count, vData[i], quoteData.get(i));
            QuoteData qd = quoteData.get(i);
            // Bars are filled by default; only rising vol bars switch to hollow below.
            entry.setPaintStyle(Paint.Style.FILL_AND_STROKE);

            if (isMACD) {
                // Zero counts as down: a MACD value of 0.0 takes the down colour.
                if (vData[i] > 0) {
                    entry.setColor(ChartTheme.defaultTheme.barStyle.upColor);
                } else {
                    entry.setColor(ChartTheme.defaultTheme.barStyle.downColor);
                }
            } else if (qd.close > qd.open) {
                entry.setColor(ChartTheme.defaultTheme.barStyle.upColor);
                if (isVol) {
                    entry.setPaintStyle(Paint.Style.STROKE);
                }
            } else if (qd.close < qd.open) {
                entry.setColor(ChartTheme.defaultTheme.barStyle.downColor);
            } else {
                entry.setColor(ChartTheme.defaultTheme.barStyle.axisColor);
            }

            count++;
            entries.add(entry);
        }

        return entries;
    }


    /**
     * The window comes from subList, so unlike the other builders it is not clipped: toIndex past
     * the list size, or fromIndex above toIndex, throws. initialamt is passed on as the decimals
     * for the high and low labels.
     */
    public static CandleData buildCandleData(List<QuoteData> quoteData, LineType lineType, int fromIndex, int toIndex, int initialamt) {
        List<QuoteData> data = quoteData.subList(fromIndex, toIndex);

        List<CandleEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            yVals1.add(toCandleEntry(i, data.get(i)));
        }

        CandleDataSet set = createCandleDataSet(yVals1,  initialamt);

        return new CandleData(set);
    }


    /**
     * Same clipping and NaN rule as buildEntriesGrouped but with no day split, so the single line
     * runs straight from the last valid point across any gap.
     */
    public static List<Entry> createLineEntries(IndexLineData indexLineData, List<QuoteData> quoteData, int fromIndex, int toIndex) {
        List<Entry> entries = new ArrayList<>();
        int count = 0;
        int maxIndex = Math.min(Math.min(toIndex, indexLineData.data.length), quoteData.size());

        for (int i = fromIndex; i < maxIndex; i++) {
            float f = indexLineData.data[i];
            if (isValid(f)) {
                QuoteData item = quoteData.get(i);
                entries.add(new Entry(count, f, item));
            }
            count++;
        }

        return entries;
    }

    /**
     * Like buildLineChartData, but each non-bar indicator yields exactly one set spanning all
     * days, so day boundaries are joined.
     */
    public static LineData buildSingleLineChartData(Context context, List<IndexLineData> indexLineDataList,
                                                    List<QuoteData> quoteData, int fromIndex, int toIndex) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (indexLineDataList != null && !indexLineDataList.isEmpty()) {
            final int size = indexLineDataList.size();
            for (int i = 0; i < size; i++) {
                IndexLineData indexLineData = indexLineDataList.get(i);
                // 过滤掉 成交量图表
                if (!indexLineData.barLine) {
                    dataSets.add(createLineDataSetFor(context, indexLineData,
                            quoteData, fromIndex, toIndex));
                }
            }
            return new LineData(dataSets);
        } else {
            LogUtil.log("ChartUtil", "LineData----newLineData: is null or empty");
            return new LineData(dataSets);
        }
    }

    /**
     * Draws a plain line without circles; only the label "价格" also gets the theme's fill drawable,
     * which is the sole use of context. Highlight colours always come from the price style,
     * whatever lineColor is.
     */
    public static LineDataSet createStyledLineDataSet(Context context, List<Entry> entries,
                                                      YAxis.AxisDependency axis, String label, int lineColor) {
        LineDataSet set;
        set = new LineDataSet(entries, label);
        set.setAxisDependency(axis);
        set.setDrawCircles(false);
        set.setCircleSize(2f);
        set.setLineWidth(1f);
        set.setDrawCircleHole(false);
        if (label.equals("价格")) {
            set.setDrawFilled(true);
            set.setFillDrawable(context.getResources().getDrawable(ChartTheme.defaultTheme.priceStyle.fillDrawable));
        }

        set.setColor(lineColor);
        set.setHighLightColor(ChartTheme.defaultTheme.priceStyle.highlightColor);
        set.setHighlightLineWidth(1f);
        set.setYHighlightFollowMotionEvent(true);
        set.setHighlightLabelBgColor(ChartTheme.defaultTheme.priceStyle.highlightLabelBgColor);
        set.setHighlightLabelColor(ChartTheme.defaultTheme.priceStyle.highlightLabelColor);
        return set;
    }

    /**
     * Single-set counterpart of createLineDataSets, using ungrouped entries and the same colour
     * choice by name.
     */
    public static LineDataSet createLineDataSetFor(Context context, IndexLineData indexLineData,
                                                   List<QuoteData> quoteData, int fromIndex, int toIndex) {
        List<Entry> entries = createLineEntries(indexLineData, quoteData, fromIndex, toIndex);

        LineDataSet set;
        if (indexLineData.name.equals("价格")) {
            set = createStyledLineDataSet(context, entries, YAxis.AxisDependency.LEFT, indexLineData.name, ChartTheme.defaultTheme.priceStyle.lineColor);
        } else if (indexLineData.name.equals("价格")) {
            set = createStyledLineDataSet(context, entries, YAxis.AxisDependency.LEFT, indexLineData.name, ChartTheme.defaultTheme.priceStyle.altLineColor);
        } else {
            set = createStyledLineDataSet(context, entries, YAxis.AxisDependency.LEFT, indexLineData.name, indexLineData.color);
        }

        set.setHighlightEnabled(true);

        return set;
    }

}
