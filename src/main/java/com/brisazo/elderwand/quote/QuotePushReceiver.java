/*
 * Turns quote pushes from the socket listener into app state and EventBus events. Every callback
 * first runs the superclass handler, drops a null payload and posts a holder that wraps the
 * payload. The index and quotation callbacks also look up the matching Stock through QuoteManager,
 * fill its dynaQuotation and statistics (creating either one when absent) and save it with
 * DbHelper before posting. Market status is kept on QuoteManager and read back by the quotation
 * callbacks to decide whether suspension states may change a stock's status, so the latest market
 * status push governs how later quotes are handled.
 */
package com.brisazo.elderwand.quote;

import android.text.TextUtils;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.db.DbHelper;
import com.lorneza.socketprovider.event.StockEvent;
import com.brisazo.elderwand.quote.support.event.AmplitudeRankHolder;
import com.brisazo.elderwand.quote.support.event.HkIndexHolder;
import com.brisazo.elderwand.quote.support.event.IndexZdpHolder;
import com.brisazo.elderwand.quote.support.event.MarketStatusHolder;
import com.brisazo.elderwand.quote.support.event.MinLineHolder;
import com.brisazo.elderwand.quote.support.event.NwpResultHolder;
import com.brisazo.elderwand.quote.support.event.QuotationHolder;
import com.brisazo.elderwand.quote.support.event.QuotationInfoHolder;
import com.brisazo.elderwand.quote.support.event.TurnoverRateRankHolder;
import com.brisazo.elderwand.quote.support.event.UpDownRankHolder;
import com.brisazo.elderwand.quote.support.event.UsIndexHolder;
import com.brisazo.elderwand.quote.support.tracking.StockConverter2;
import com.belromex.sina.data.AmplitudeRank;
import com.belromex.sina.data.HKIndex;
import com.belromex.sina.data.IndexZdp;
import com.belromex.sina.data.LongQuotation;
import com.belromex.sina.data.MarketStatus;
import com.belromex.sina.data.MinLine;
import com.belromex.sina.data.NWPResult;
import com.belromex.sina.data.Quotation;
import com.belromex.sina.data.QuotationInfo;
import com.belromex.sina.data.TurnoverRateRank;
import com.belromex.sina.data.USIndex;
import com.belromex.sina.data.UpDownRank;
import com.belromex.sina.socketprovider.QuotationListener;
import com.belromex.sina.utils.QuotationFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送广播接收
 */
public class QuotePushReceiver extends QuotationListener {

    /**
     * 振幅排行推送接受
     */
    @Override
    protected void onRangeRank(List<AmplitudeRank> amplitudeRanks) {
        // The superclass handler runs before the null check, so it receives a null list too.
        super.onRangeRank(amplitudeRanks);
        if (amplitudeRanks != null) {
            EventBus.getDefault().post(new AmplitudeRankHolder(amplitudeRanks));
        }
    }

    /**
     * 涨跌幅榜-跌
     */
    @Override
    protected void onChangePercentDown(List<UpDownRank> upDownRanks) {
        super.onChangePercentDown(upDownRanks);
        if (upDownRanks != null) {
            // The false flag marks this holder as the falling-side ranking; onChangePercentUp
            // posts the same holder type with true, so subscribers tell the two lists apart by
            // that flag.
            EventBus.getDefault().post(new UpDownRankHolder(upDownRanks, false));
        }
    }

    /**
     * 港股指数
     */
    @Override
    protected void onHkIndex(HKIndex hkIndex) {
        super.onHkIndex(hkIndex);
        if (hkIndex != null) {
            // The market is set on the payload before any conversion, so both converter calls and
            // the posted HkIndexHolder see "HK".
            hkIndex.market = "HK";
            Stock stock = QuoteManager.getInstance().findStock(StockConverter2.fromHkIndex(hkIndex));
            // The second lookup starts from a fresh conversion whose market is overwritten to
            // "HK", with clearCacheMarketCode called before findStock; both records then get the
            // same price and previous close and both are saved.
            Stock neeqStock = StockConverter2.fromHkIndex(hkIndex);
            neeqStock.market = "HK";
            neeqStock.clearCacheMarketCode();
            neeqStock = QuoteManager.getInstance().findStock(neeqStock);

            if (stock.dynaQuotation == null) stock.dynaQuotation = new DynaQuotation();
            if (neeqStock.dynaQuotation == null) neeqStock.dynaQuotation = new DynaQuotation();
            stock.dynaQuotation.lastPrice = neeqStock.dynaQuotation.lastPrice = hkIndex.price;

            if (stock.statistics == null) stock.statistics = new Stock.Statistics();
            if (neeqStock.statistics == null) neeqStock.statistics = new Stock.Statistics();
            stock.statistics.preClosePrice = neeqStock.statistics.preClosePrice = hkIndex.preClose;

            DbHelper.getInstance().saveStock(stock);
            DbHelper.getInstance().saveStock(neeqStock);

            EventBus.getDefault().post(new HkIndexHolder(hkIndex));
            // Only the first record is announced, as a StockEvent with code 1; the second record
            // is saved but gets no event here.
            EventBus.getDefault().post(new StockEvent(stock, 1));
        }
    }

    @Override
    protected void onIndexZdp(IndexZdp indexZdp) {
        super.onIndexZdp(indexZdp);
        if (indexZdp != null) {
            EventBus.getDefault().post(new IndexZdpHolder(indexZdp));
        }
    }

    /**
     * 市场状态
     */
    @Override
    protected void onMarketStatus(MarketStatus marketStatus) {
        super.onMarketStatus(marketStatus);
        if (marketStatus != null) {
            // Kept on QuoteManager because onLongQuotation and onQuotation read it to compute
            // isClose; before the first push a null there counts as not closed.
            QuoteManager.getInstance().marketStatus = marketStatus;
            EventBus.getDefault().post(new MarketStatusHolder(marketStatus));
        }
    }

    /**
     * 分时推送
     */
    @Override
    protected void onMinLine(MinLine minLine) {
        super.onMinLine(minLine);
        if (minLine != null) {
            EventBus.getDefault().post(new MinLineHolder(minLine));
        }
    }

    @Override
    protected void onNwpResult(NWPResult nwpResult) {
        super.onNwpResult(nwpResult);
        if (nwpResult != null) {
            EventBus.getDefault().post(new NwpResultHolder(nwpResult));
        }
    }

    /**
     * 金融信息
     */
    @Override
    protected void onQuotationInfo(QuotationInfo quotationInfo) {
        super.onQuotationInfo(quotationInfo);
        if (quotationInfo == null) return;
        Stock stock = QuoteManager.getInstance().findStock(StockConverter2.fromQuotationInfo(quotationInfo));
        if (stock.dynaQuotation == null) stock.dynaQuotation = new DynaQuotation();
        // Both share figures are scaled by 10000, e.g. a flowMoney of 12.5 becomes 125000.0.
        stock.dynaQuotation.sharesOutTotalFloat = quotationInfo.flowMoney * 10000.0;
        stock.dynaQuotation.sharesOut = quotationInfo.totalMoney * 10000.0;

        // 计算市盈率
        if (!QuoteManager.getInstance().codeSet.contains(stock.getMarketCode().toLowerCase())) {
            // Skipped for market codes listed in QuoteManager.codeSet, compared lower-cased.
            // Otherwise the ratio uses totalMoney, yearTotalProfit and the lastPrice already on
            // the stock, so it follows the latest quotation push, or a freshly created
            // DynaQuotation's lastPrice if no quotation has arrived yet.
            stock.dynaQuotation.peRatio =
                    QuotationFormatter.calculateValue(quotationInfo.totalMoney, quotationInfo.yearTotalProfit, stock.dynaQuotation.lastPrice);
        }
        DbHelper.getInstance().saveStock(stock);

        EventBus.getDefault().post(new QuotationInfoHolder(quotationInfo));
    }

    /**
     * 实时行情
     */
    @Override
    protected void onLongQuotation(LongQuotation longQuotation) {
        super.onLongQuotation(longQuotation);
        if (longQuotation == null) return;
        Stock stock = QuoteManager.getInstance().findStock(StockConverter2.fromLongQuotation(longQuotation));
        // The pushed name replaces the local one only when the local name is empty or starts with
        // "N"; any other local name is kept.
        if (TextUtils.isEmpty(stock.name) || stock.name.startsWith("N"))
            stock.name = longQuotation.name;
        // Only a stored status equal to CLOSE_MARKET counts as closed; null or any other status
        // counts as open.
        boolean isClose = QuoteManager.getInstance().marketStatus != null && QuoteManager.getInstance().marketStatus == MarketStatus.CLOSE_MARKET;
        // While open, any non-null state outside NORMAL, NO_IN_MARKET, EXIT_MARKET and NO_DATA
        // gives status 6; during close the status is left unchanged.
        if (!isClose && longQuotation.state != null &&
                longQuotation.state != Quotation.STATE.NORMAL &&
                longQuotation.state != Quotation.STATE.NO_IN_MARKET &&
                longQuotation.state != Quotation.STATE.EXIT_MARKET &&
                longQuotation.state != Quotation.STATE.NO_DATA) {
            stock.status = 6; // 停牌，闭盘时避免状态变显示成停牌
        }
        // sinaStatus copies the raw state value only while open, so a push during close keeps the
        // last value seen in trading.
        if (!isClose && longQuotation.state != null) stock.sinaStatus = longQuotation.state.value;
        if (stock.dynaQuotation == null) stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = longQuotation.now;
        // The cast drops any fraction, e.g. a volumn of 1234.9 is stored as 1234.
        stock.dynaQuotation.volume = (long) longQuotation.volumn;
        stock.dynaQuotation.highestPrice = longQuotation.high;
        stock.dynaQuotation.lowestPrice = longQuotation.low;
        stock.dynaQuotation.amount = longQuotation.money;
        if (stock.statistics == null) stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = longQuotation.close;
        stock.statistics.openPrice = longQuotation.open;

        // The stock is saved before the suspension block below, so status changes made there are
        // not written by this save.
        DbHelper.getInstance().saveStock(stock);

        EventBus.getDefault().post(new QuotationHolder(longQuotation));

        // 停牌区分
        Quotation.STATE status = longQuotation.state;
        // For these six suspension states the status becomes 6 while open and 4 during close, and
        // a StockEvent with code 7 carries the stock to subscribers; other states post no
        // StockEvent.
        if (status == Quotation.STATE.STOP || status == Quotation.STATE.SUSPENSION_1D ||
                status == Quotation.STATE.SUSPENSION_1H || status == Quotation.STATE.SUSPENSION_HALF_DAY ||
                status == Quotation.STATE.SUSPENSION_ND || status == Quotation.STATE.PLATE_SUSPENSION) {

            if (!isClose) stock.status = 6;// 停牌，闭盘时避免状态变显示成停牌
            else stock.status = 4;// 非停牌

            EventBus.getDefault().post(new StockEvent(stock, 7));
        }

    }

    /**
     * 普通行情
     */
    @Override
    protected void onQuotation(Quotation tradeBoardData) {
        // This works like onLongQuotation, with the same name rule, isClose test and status-6
        // marking, but it sets no sinaStatus, posts no suspension event and copies only lastPrice
        // and the previous close.
        super.onQuotation(tradeBoardData);
        if (tradeBoardData == null) return;
        Stock stock = QuoteManager.getInstance().findStock(StockConverter2.fromQuotation(tradeBoardData));

        // 本地名字为空或以N开头时取推送名字
        if (TextUtils.isEmpty(stock.name) || stock.name.startsWith("N")) {
            stock.name = tradeBoardData.name;
        }

        boolean isClose = QuoteManager.getInstance().marketStatus != null && QuoteManager.getInstance().marketStatus == MarketStatus.CLOSE_MARKET;

        if (!isClose && tradeBoardData.state != null && tradeBoardData.state != Quotation.STATE.NORMAL
                && tradeBoardData.state != Quotation.STATE.NO_IN_MARKET && tradeBoardData.state != Quotation.STATE.EXIT_MARKET
                && tradeBoardData.state != Quotation.STATE.NO_DATA) {
            stock.status = 6; // 停牌，闭盘时避免状态变显示成停牌
        }

        if (stock.dynaQuotation == null) stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = tradeBoardData.now;
        if (stock.statistics == null) stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = tradeBoardData.close;

        DbHelper.getInstance().saveStock(stock);

        EventBus.getDefault().post(new QuotationHolder(tradeBoardData));
    }

    /**
     * 换手排行推送接受
     */
    @Override
    protected void onTurnoverRateRank(List<TurnoverRateRank> turnoverRateRanks) {
        super.onTurnoverRateRank(turnoverRateRanks);
        if (turnoverRateRanks != null) {
            EventBus.getDefault().post(new TurnoverRateRankHolder(turnoverRateRanks));
        }
    }

    /**
     * 美股指数
     */
    @Override
    protected void onUsIndex(USIndex usIndex) {
        super.onUsIndex(usIndex);
        if (usIndex == null) return;
        // This mirrors onHkIndex with market "US": two records are looked up and both get the same
        // price and previous close, both are saved, and only the first is posted as a StockEvent
        // with code 1.
        usIndex.market = "US";
        Stock stock = QuoteManager.getInstance().findStock(StockConverter2.fromUsIndex(usIndex));
        Stock neeqStock = StockConverter2.fromUsIndex(usIndex);
        neeqStock.market = "US";
        neeqStock.clearCacheMarketCode();
        neeqStock = QuoteManager.getInstance().findStock(neeqStock);

        if (stock.dynaQuotation == null) stock.dynaQuotation = new DynaQuotation();
        if (neeqStock.dynaQuotation == null) neeqStock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = neeqStock.dynaQuotation.lastPrice = usIndex.price;

        if (stock.statistics == null) stock.statistics = new Stock.Statistics();
        if (neeqStock.statistics == null) neeqStock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = neeqStock.statistics.preClosePrice = usIndex.preClose;

        DbHelper.getInstance().saveStock(stock);
        DbHelper.getInstance().saveStock(neeqStock);
        EventBus.getDefault().post(new UsIndexHolder(usIndex));
        EventBus.getDefault().post(new StockEvent(stock, 1));
    }

    /**
     * 涨跌幅榜-涨
     */
    @Override
    protected void onChangePercentUp(List<UpDownRank> upDownRanks) {
        super.onChangePercentUp(upDownRanks);
        if (upDownRanks != null) {
            // true marks the rising-side ranking in the shared holder type.
            EventBus.getDefault().post(new UpDownRankHolder(upDownRanks, true));
        }
    }
}
