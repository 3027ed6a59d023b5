/*
 * Builds QuoteData from a live DynaQuotation and folds such quotes into the last bar of minute,
 * intraday, day, week and month series, alongside dividend adjustment, trimming to recent trading
 * days, appending new system alarms and joining history onto latest nodes. The update* methods
 * return either the list they were given or a new ArrayList with the last entry replaced or one
 * entry appended, and the merge* helpers work on a copy() of the previous bar. Which bar a quote
 * joins is decided by comparing its time or resolved trading day with the last bar; quotes before
 * the last bar's period are ignored.
 */
package com.belromex.stock.chart.adjust;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.QuoteSysAlarm;
import com.belromex.stock.chart.model.SysAlarmMergeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;

/**
 * 包含k线和分时 各种数据合并
 */

public class QuoteSeriesUtil {

    /**
     * Shared by fromQuotation to write the trading day as yyyyMMdd, the pattern resolveTradeDate,
     * mergeMonthData and mergeWeekData parse back.
     */
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    public static QuoteData fromQuotation(DynaQuotation q, Stock.Statistics statistics) {
        if (q == null) return null;
        QuoteData rankingView = new QuoteData();
        rankingView.quotePrice = true;
        rankingView.high = (float) q.highestPrice;
        rankingView.low = (float) q.lowestPrice;
        rankingView.close = (float) q.lastPrice;
        // q.volume goes into both totalVolume and volume, giving mergeMinuteData and mergeDayData
        // a cumulative total to difference or copy.
        rankingView.totalVolume = q.volume;
        rankingView.amount = q.amount;
        rankingView.volume = q.volume;
        // When the feed gives no positive avg it is derived as amount / volume, e.g. 2,000,000
        // over 100,000 gives 20; with zero volume the last price stands in.
        if (q.avg > 0) {
            rankingView.avg = (float) q.avg;
        } else {
            //如果avg字段没有,计算一个
            rankingView.avg = (float) (q.volume != 0 ? rankingView.amount / q.volume : rankingView.close);
        }
        // q.time and q.tradingDay are in seconds, hence the conversion to milliseconds.
        rankingView.tradeDate = new DateTime(q.time * 1000L);
        // Without statistics, open and preClose keep whatever a new QuoteData holds;
        // fillMissingPrices later fills open, low and high when they are not positive.
        if (statistics != null) {
            rankingView.open = (float) statistics.openPrice;
            rankingView.preClose = (float) statistics.preClosePrice;
        }
        rankingView.belongToTradeDay = dayFormat.format(new Date(q.tradingDay * 1000L));
        return rankingView;
    }

    /**
     * 合并成交量:
     *   不移除前一分钟数据时，需要用最新总成交量减去历史总成交量再加上当前成交量
     *
     * @param removeLastData  去掉前一分钟数据
     */
    public static QuoteData mergeMinuteData(final QuoteData lastMinuteIndex,
                                            final QuoteData currentData, boolean removeLastData) {
        // Working on a copy leaves the bar already in the series unchanged until the caller swaps
        // the result in.
        final QuoteData copyData = lastMinuteIndex.copy();
        copyData.close = currentData.close;
        //更新均价
        copyData.avg = currentData.avg;
        if (currentData.high > copyData.high) {
            copyData.high = currentData.high;
        }
        if (currentData.low < copyData.low) {
            copyData.low = currentData.low;
        }
        // Only when the last minute is kept is its volume rebuilt from totals: volume 300 at total
        // 10,000 and a tick at total 10,250 give 250 + 300 = 550 and total 10,250. With
        // removeLastData true both volume fields stay as on the last bar.
        if (!removeLastData) {
            //如果不移除最后一分钟数据
            //最新成交量减历史成交量+当前key实际成交量
            copyData.volume = currentData.totalVolume - copyData.totalVolume + copyData.volume;
            copyData.totalVolume = currentData.totalVolume;
        }
        // A cumulative total that goes backwards would make the difference negative, so it is
        // floored at 0.
        if (copyData.volume < 0) {
            copyData.volume = 0;
        }
        return copyData;
    }

    /**
     * 更新分时实时序列
     */
    public static List<QuoteData> updateMinuteSeries(List<QuoteData> models, QuoteData quoteData, boolean removeLastData) {
        if (quoteData == null) return models;
        if (models == null || models.isEmpty()) {
            ArrayList<QuoteData> items = new ArrayList<>();
            items.add(quoteData);
            return items;
        }
        final QuoteData last = models.get(models.size() - 1);
        final DateTime tradeTime = quoteData.tradeDate;
        final DateTime prevNode = last.tradeDate.minusMinutes(1);
        final DateTime nextNode = last.tradeDate;
        // Compares time of day only, ignoring the date, and both bounds are exclusive: with the
        // last bar at 10:31:00 a tick at 10:30:40 is merged, while ticks at 10:31:00 or 10:30:00
        // leave the list as it is. This method never appends a new minute.
        final boolean inSegment = DateTimeComparator.getTimeOnlyInstance().compare(tradeTime, prevNode) > 0 &&
                DateTimeComparator.getTimeOnlyInstance().compare(tradeTime, nextNode) < 0;
        if (inSegment) {
            List<QuoteData> items = new ArrayList<>(models);
            QuoteData merged = mergeMinuteData(last, quoteData, removeLastData);
            items.set(items.size() - 1, merged);
            return items;
        } else {
            return models;
        }
    }

    /**
     * Day bars take the cumulative totalVolume as their volume rather than adding to it. A quote
     * low of 0 or less is ignored so an empty field cannot drag the bar's low to zero.
     */
    public static QuoteData mergeDayData(final QuoteData previousData, final QuoteData currentData) {
        QuoteData copyData = previousData.copy();
        copyData.close = currentData.close;
        //更新均价
        copyData.avg = currentData.avg;
        if (currentData.high > copyData.high) {
            copyData.high = currentData.high;
        }
        if (currentData.low > 0 && currentData.low < copyData.low) {
            copyData.low = currentData.low;
        }
        //以服务器返回的总成交为准
        copyData.volume = currentData.totalVolume;
        if (copyData.volume < 0) {
            copyData.volume = 0;
        }
        return copyData;
    }

    /**
     * Empty or null input starts a new list holding a filled copy of the quote. Otherwise the
     * trading day from resolveTradeDate decides: the same calendar day merges into the last bar, a
     * later day with a positive close is appended with preClose taken from the last bar's close,
     * and anything earlier returns models untouched.
     */
    public static List<QuoteData> updateDaySeries(List<QuoteData> models, QuoteData quoteData) {
        if (quoteData == null) return models;
        if (models == null || models.isEmpty()) {
            ArrayList<QuoteData> items = new ArrayList<>();
            QuoteData safeCopy = quoteData.copy();
            fillMissingPrices(safeCopy);
            safeCopy.volume = safeCopy.totalVolume;
            items.add(safeCopy);
            return items;
        }
        QuoteData lastModel = models.get(models.size() - 1);
        DateTime quoteDate = resolveTradeDate(quoteData);
        if (DateTimeComparator.getDateOnlyInstance().compare(lastModel.tradeDate, quoteDate) == 0) {
            //日期 年月日 相等
            List<QuoteData> items = new ArrayList<>(models);
            QuoteData mergedData = mergeDayData(lastModel, quoteData);
            mergedData.quotePrice = true;
            items.set(items.size() - 1, mergedData);
            return items;
        } else if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, lastModel.tradeDate) > 0) {
            // A later-day quote without a positive close is dropped rather than opening a bar with
            // no price.
            if (quoteData.close > 0) {
                //新交易日，如果lastPrice有填充过一样处理
                List<QuoteData> items = new ArrayList<>(models);
                QuoteData quoteData1 = quoteData.copy();
                fillMissingPrices(quoteData1);
                quoteData1.volume = quoteData1.totalVolume;
                quoteData1.preClose = lastModel.close;
                items.add(quoteData1);
                return items;
            } else {
                return models;
            }
        } else {
            return models;
        }
    }

    /**
     * Only the close moves, widening high or low when it passes them; volume, open and avg keep
     * the previous bar's values.
     */
    public static QuoteData mergeTickPrice(final QuoteData previousData, final QuoteData currentData) {
        QuoteData copyData = previousData.copy();
        copyData.close = currentData.close;
        if (currentData.close > copyData.high) {
            copyData.high = currentData.close;
        }
        if (currentData.close < copyData.low) {
            copyData.low = currentData.close;
        }
        return copyData;
    }

    public static List<QuoteData> updateIntradaySeries(List<QuoteData> models, QuoteData quoteData, LineType lineType) {
        if (quoteData == null) return models;
        if (models == null || models.isEmpty()) {
            ArrayList<QuoteData> items = new ArrayList<>();
            QuoteData safeCopy = quoteData.copy();
            safeCopy.volume = safeCopy.totalVolume;
            items.add(safeCopy);
            return items;
        }
        QuoteData last = models.get(models.size() - 1);
        // A tick whose time of day is after the last bar's is not merged here; this comparator
        // ignores the date.
        if (DateTimeComparator.getTimeOnlyInstance().compare(quoteData.tradeDate, last.tradeDate) > 0)
            return models;
        int current = quoteData.tradeDate.getMinuteOfDay();
        int lastMinutesOfDay = last.tradeDate.getMinuteOfDay();
        // The tick's minute of day must be above last minus minutesOfAdjacentData and not above
        // last. With 5 and the last bar at minute 600, minutes 596 to 600 merge and 595 is
        // rejected.
        if (current <= lastMinutesOfDay - lineType.minutesOfAdjacentData ||
                current > lastMinutesOfDay) {
            // 不在范围内 不修改当前集合
            return models;
        }
        List<QuoteData> items = new ArrayList<>(models);
        QuoteData mergedData = mergeTickPrice(last, quoteData);
        mergedData.quotePrice = true;
        items.set(items.size() - 1, mergedData);
        return items;
    }


    /**
     * Month bounds come from the last bar's tradeDate and are compared by date only. A quote in
     * that month merges only when its close is positive, though a new list is returned either way;
     * a later quote with a positive close opens a new bar with the last close as preClose; earlier
     * quotes leave models unchanged.
     */
    public static List<QuoteData> updateMonthSeries(List<QuoteData> models, QuoteData quoteData) {
        if (quoteData == null) return models;
        if (models == null || models.isEmpty()) {
            ArrayList<QuoteData> items = new ArrayList<>();
            QuoteData safeCopy = quoteData.copy();
            fillMissingPrices(safeCopy);
            safeCopy.volume = safeCopy.totalVolume;
            items.add(safeCopy);
            return items;
        }
        QuoteData lastModel = models.get(models.size() - 1);
        DateTime quoteDate = resolveTradeDate(quoteData);
        DateTime startOfMonth = lastModel.tradeDate.dayOfMonth().withMinimumValue();
        DateTime endOfMonth = lastModel.tradeDate.dayOfMonth().withMaximumValue();
        if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, startOfMonth) >= 0 && DateTimeComparator.getDateOnlyInstance().compare(quoteDate, endOfMonth) <= 0) {
            //在同一个月内
            List<QuoteData> items = new ArrayList<>(models);
            if (quoteData.close > 0) {
                QuoteData mergedData = mergeMonthData(lastModel, quoteData);
                mergedData.quotePrice = true;
                items.set(items.size() - 1, mergedData);
            }
            return items;
        } else if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, endOfMonth) > 0) {
            if (quoteData.close > 0) {
                //新交易日，如果lastPrice有填充过一样处理
                List<QuoteData> items = new ArrayList<>(models);
                QuoteData quoteData1 = quoteData.copy();
                fillMissingPrices(quoteData1);
                quoteData1.volume = quoteData1.totalVolume;
                quoteData1.preClose = lastModel.close;
                items.add(quoteData1);
                return items;
            } else {
                return models;
            }
        } else {
            return models;
        }
    }

    public static QuoteData mergeMonthData(final QuoteData model, final QuoteData quoteData) {
        QuoteData copyData = model.copy();
        copyData.close = quoteData.close;
        // belongToTradeDay is parsed without a try block, so a malformed value throws here, unlike
        // in resolveTradeDate. If the parsed day is after neither the bar's date nor the quote
        // time the quote time dates the bar; otherwise the parsed day does.
        if (!TextUtils.isEmpty(quoteData.belongToTradeDay)) {
            DateTime tradeDate = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(quoteData.belongToTradeDay);
            if (!tradeDate.isAfter(copyData.tradeDate) && !tradeDate.isAfter(quoteData.tradeDate)) {
                //实际交易日不晚于已有日期和行情时间，以服务器给的为主
                copyData.tradeDate = quoteData.tradeDate;
            } else {
                //否则使用服务器控制的实际交易日
                copyData.tradeDate = tradeDate;
            }
        } else {
            copyData.tradeDate = quoteData.tradeDate;
        }

        if (quoteData.high > copyData.high) {
            copyData.high = quoteData.high;
        }
        if (quoteData.low > 0 && quoteData.low < copyData.low) {
            copyData.low = quoteData.low;
        }
        return copyData;
    }


    /**
     * 填充数据 open low high
     */
    private static void fillMissingPrices(QuoteData data) {
        // Changes data in place and treats any value of 0 or less as missing. Example: open 0,
        // preClose 10, close 0, low 0, high 0 gives open 10, low 10 and high max(10, 0) = 10; with
        // both prices set, low is the smaller one.
        if (data.open <= 0) data.open = data.preClose;
        //第一次low有可能会0
        if (data.low <= 0) {
            if (data.preClose <= 0) {
                data.low = data.close;   //没有消息前一天收盘
            } else if (data.close <= 0) {
                data.low = data.preClose; //如果前一天收盘有，当天没有成交， low 等于前一天收盘
            } else {
                data.low = Math.min(data.preClose, data.close);
            }
        }
        if (data.high <= 0) data.high = Math.max(data.preClose, data.close);
    }


    /**
     * @param mod    修复avg的显示数值刻度问题 如果除以成交统计= 11.9823702911 降10倍 证明刻度有问题
     */
    public static void scaleAverages(List<QuoteData> models, int mod) {
        // Divides avg by mod for each bar whose avg/close ratio lies strictly between mod/10
        // (integer division) and mod*10. With mod 100 the window is 10 to 1000, so avg 1180 over
        // close 11.8 (ratio 100) becomes 11.8; bars with close 0 or a ratio outside are left
        // alone. models must be non-null and is changed in place.
        if (mod <= 0) return;
        int first = mod / 10;
        int last = mod * 10;
        for (QuoteData data : models) {
            if (data.close > 0) {
                double ratio = data.avg / data.close;
                if (ratio > first && ratio < last) {
                    data.avg = data.avg / mod;
                }
            }
        }
    }

    public static List<QuoteData> updateWeekSeries(List<QuoteData> models, QuoteData quoteData) {
        if (quoteData == null) return models;
        if (models == null || models.isEmpty()) {
            ArrayList<QuoteData> items = new ArrayList<>();
            QuoteData safeCopy = quoteData.copy();
            fillMissingPrices(safeCopy);
            safeCopy.volume = safeCopy.totalVolume;
            items.add(safeCopy);
            return items;
        }
        QuoteData lastModel = models.get(models.size() - 1);
        DateTime quoteDate = resolveTradeDate(quoteData);
        // Joda weeks run Monday to Sunday, so the window is the week of the last bar, compared by
        // date only; the rest mirrors updateMonthSeries.
        DateTime startOfWeek = lastModel.tradeDate.withDayOfWeek(DateTimeConstants.MONDAY);
        DateTime endOfWeek = lastModel.tradeDate.withDayOfWeek(DateTimeConstants.SUNDAY);
        if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, startOfWeek) >= 0 && DateTimeComparator.getDateOnlyInstance().compare(quoteDate, endOfWeek) <= 0) {
            //在同一周内
            List<QuoteData> items = new ArrayList<>(models);
            if (quoteData.close > 0) {
                QuoteData mergedData = mergeWeekData(lastModel, quoteData);
                mergedData.quotePrice = true;
                items.set(items.size() - 1, mergedData);
            }
            return items;
        } else if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, endOfWeek) > 0) {
            if (quoteData.close > 0) {
                //新交易日，如果lastPrice有填充过一样处理
                List<QuoteData> items = new ArrayList<>(models);
                QuoteData quoteData1 = quoteData.copy();
                fillMissingPrices(quoteData1);
                quoteData1.volume = quoteData1.totalVolume;
                quoteData1.preClose = lastModel.close;
                items.add(quoteData1);
                return items;
            } else {
                return models;
            }
        } else {
            return models;
        }
    }

    public static QuoteData mergeWeekData(final QuoteData model, final QuoteData quoteData) {
        QuoteData copyData = model.copy();
        copyData.close = quoteData.close;
        // Set first so the check below compares belongToTradeDay with the quote time, not the old
        // bar date; the parsed day wins only when it is later. The parse has no try block, so a
        // malformed value throws.
        copyData.tradeDate = quoteData.tradeDate;
        if (!TextUtils.isEmpty(quoteData.belongToTradeDay)) {
            DateTime tradeDate = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(quoteData.belongToTradeDay);
            if (tradeDate.isAfter(copyData.tradeDate)) {
                //如果服务器控制的实际交易日晚于行情时间
                copyData.tradeDate = tradeDate;
            } else {
                //还是服务器给的为主
                copyData.tradeDate = quoteData.tradeDate;
            }
        } else {
            copyData.tradeDate = quoteData.tradeDate;
        }

        if (quoteData.high > copyData.high) {
            copyData.high = quoteData.high;
        }
        if (quoteData.low > 0 && quoteData.low < copyData.low) {
            copyData.low = quoteData.low;
        }
        return copyData;
    }

    public static List<QuoteData> adjustForDividends(List<QuoteData> quoteDataList, List<Stock.EvDividend> evDividendList) {
        if (evDividendList == null || quoteDataList == null || quoteDataList.isEmpty())
            return quoteDataList;
        List<QuoteData> list = new ArrayList<QuoteData>();
        for (QuoteData item : quoteDataList) {
            // One ratio per bar, adjusted close over raw close, scales the four prices and
            // preClose alike so the bar keeps its shape; volume is not scaled and copies are
            // returned.
            float ratio = (float) (DividendAdjuster.adjustForEvents(2, evDividendList, item.close) / item.close);
            QuoteData copy = item.copy();
            copy.open *= ratio;
            copy.high *= ratio;
            copy.low *= ratio;
            copy.close *= ratio;
            copy.preClose *= ratio;
            list.add(copy);
        }
        return list;
    }

    public static QuoteData adjustQuoteForDividends(QuoteData quoteData, List<Stock.EvDividend> evDividendList) {
        if (evDividendList == null)
            return quoteData;
        QuoteData copy = quoteData.copy();
        // Unlike adjustForDividends, each price goes through DividendAdjuster on its own instead
        // of sharing one ratio.
        copy.open = (float) DividendAdjuster.adjustForEvents(2, evDividendList, quoteData.open);
        copy.high = (float) DividendAdjuster.adjustForEvents(2, evDividendList, quoteData.high);
        copy.low = (float) DividendAdjuster.adjustForEvents(2, evDividendList, quoteData.low);
        copy.close = (float) DividendAdjuster.adjustForEvents(2, evDividendList, quoteData.close);
        copy.preClose = (float) DividendAdjuster.adjustForEvents(2, evDividendList, quoteData.preClose);
        return copy;
    }

    public static List<QuoteData> takeRecentDays(List<QuoteData> models) {
        int days = 4;  //共取4天数据
        // Expects bars in ascending time order. Walking back from the end, each change of calendar
        // date from the last one seen lowers a counter starting at 4; while it is above 1 the walk
        // jumps five entries, then single steps find the exact boundary. When it drops below 0 the
        // entries after that index are returned, otherwise the whole list; both are subList views
        // backed by models.
        int i = models.size() - 1;  //从最后一条数据开始
        DateTime lastTradeDate = null;  //最近交易日期
        while (i >= 0) {
            QuoteData model = models.get(i);
            if (lastTradeDate == null || DateTimeComparator.getDateOnlyInstance().compare(model.tradeDate, lastTradeDate) != 0) {
                lastTradeDate = model.tradeDate;
                days--;
            }
            if (days < 0) return models.subList(i + 1, models.size());
            if (days > 1) {
                i -= 5;
            } else {
                i--;
            }
        }
        return models.subList(0, models.size());
    }

    /**
     * 优先使用belongToTradeDay解析交易日，为空或解析失败时使用tradeDate
     */
    private static DateTime resolveTradeDate(QuoteData quoteData) {
        // A blank belongToTradeDay or one that fails to parse as yyyyMMdd falls back to tradeDate;
        // the failure is only logged.
        DateTime date = quoteData.tradeDate;
        try {
            if (!TextUtils.isEmpty(quoteData.belongToTradeDay)) {
                date = DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(quoteData.belongToTradeDay);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 合并日线系统预警数据，和缓存最后一个日期定位是否有新数据
     */
    public static SysAlarmMergeData mergeSysAlarms(List<QuoteSysAlarm> oldAlarms, @NonNull List<QuoteSysAlarm> alarms) {
        // A null oldAlarms becomes an empty list, so the next branch hands back alarms as both
        // merged and added data, the same list object in both roles.
        if (oldAlarms == null) oldAlarms = new ArrayList<>();
        final SysAlarmMergeData mergeData = new SysAlarmMergeData();
        if (oldAlarms == null || oldAlarms.isEmpty()) {
            mergeData.setMergedData(alarms);
            mergeData.setAddedData(alarms);
            return mergeData;
        } else if (alarms == null || alarms.isEmpty()) {
            mergeData.setMergedData(oldAlarms);
            List<QuoteSysAlarm> addData = Collections.emptyList();
            mergeData.setAddedData(addData);
            return mergeData;
        }
        // Assumes both lists ascend by quoteDateTime: new alarms start at the first one strictly
        // after the old list's last time. Old last at T and alarms at T-1, T, T+1 give startIndex
        // 2, so only T+1 is added; the added list is a subList view of alarms.
        final DateTime lastTime = oldAlarms.get(oldAlarms.size() - 1).quoteDateTime;
        int startIndex = -1;
        for (int i = 0, size = alarms.size(); i < size; i++) {
            QuoteSysAlarm alarm = alarms.get(i);
            if (alarm.quoteDateTime.isAfter(lastTime)) {
                startIndex = i;
                break;
            }
        }
        final List<QuoteSysAlarm> merge = new ArrayList<>();
        merge.addAll(oldAlarms);
        List<QuoteSysAlarm> addData;
        if (startIndex >= 0 && startIndex < alarms.size()) {
            addData = alarms.subList(startIndex, alarms.size());
            merge.addAll(addData);
        } else {
            addData = Collections.emptyList();
        }
        mergeData.setMergedData(merge);
        mergeData.setAddedData(addData);
        return mergeData;
    }


    /**
     * 合并联表数据请求的历史数据和最新节点数据
     */
    public static List<QuoteData> mergeHistoryWithLatest(LineType lineType, List<QuoteData> histories, List<QuoteData> latests) {
        if (histories == null || histories.isEmpty())
            return latests;
        if (latests == null || latests.isEmpty())
            return histories;
        List<QuoteData> mergeData = new ArrayList<>();
        QuoteData lastTicker = latests.get(0);
        // The first latest node is truncated to the start of its period: day start for k1d, Monday
        // for k1w, first of the month for k1M, and the whole minute for other line types.
        DateTime lastNode = lineType == LineType.k1d ? lastTicker.tradeDate.withTimeAtStartOfDay() : lineType == LineType.k1w ? lastTicker.tradeDate.withDayOfWeek(1).withTimeAtStartOfDay() : lineType == LineType.k1M ? lastTicker.tradeDate.dayOfMonth().withMinimumValue().withTimeAtStartOfDay() : lastTicker.tradeDate.withSecondOfMinute(0).withMillisOfSecond(0);
        int index = -1;
        // Scans back for the last history bar strictly before that period; history bars at or
        // after it are replaced by latests. If none is found index stays -1 and subList(0, 0)
        // keeps no history.
        for (int i = histories.size() - 1; i >= 0; i--) {
            QuoteData data = histories.get(i);
            if (data.tradeDate.isBefore(lastNode)) {
                index = i;   //找到时间第一个小于lastNode
                break;
            }
        }
        if (index != -1) {
            //有接壤数据
            //需要计算一下接壤成交量 或者 前收盘
            QuoteData m1 = latests.get(0);
            QuoteData m2 = histories.get(index);
            // Writes into the caller's latests: its first element gets the history close as
            // preClose, and for avg lines its volume becomes the difference of cumulative totals,
            // e.g. 10,400 - 10,000 = 400.
            m1.preClose = m2.close; //最新节点中preclose为空，用历史数据的收盘填充
            if (lineType == LineType.avg) {
                latests.get(0).volume = latests.get(0).totalVolume - histories.get(index).totalVolume;
            }
        }
        mergeData.addAll(histories.subList(0, index + 1));
        mergeData.addAll(latests);
        return mergeData;
    }
}
