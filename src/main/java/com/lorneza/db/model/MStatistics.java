/*
 * Holds a stock's statistics for a trading day, covering previous and current session prices,
 * price limits, settlement values, and split and ex-dividend details, in tab_fd_statistics, linked
 * to an MStock through _stock. fromStatistics makes a new unsaved row, updateData refreshes an
 * existing one, and toStatistics rebuilds a Stock.Statistics; all three copy the same eighteen
 * fields and none of them sets or reads stock. MStock.getMStatistics returns the first row whose
 * _stock equals that stock's id, so the link has to be set before the row is saved.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

@Table(name = "tab_fd_statistics")
public class MStatistics extends Model {

    @Column(name = "_stock")
    public MStock stock;

    @Column(name = "_pre_trading_day")
    public long preTradingDay;

    @Column(name = "_trading_day")
    public long tradingDay;      // 交易日

    @Column(name = "_pre_settlement_price")
    public double preSettlementPrice; // 前结算价

    @Column(name = "_pre_close_price")
    public double preClosePrice;

    @Column(name = "_pre_open_interest")
    public double preOpenInterest;

    @Column(name = "_pre_delta")
    public double preDelta;

    @Column(name = "_open_price")
    public double openPrice;

    @Column(name = "_close_price")
    public double closePrice;

    @Column(name = "_upper_limit_price")
    public double upperLimitPrice;  // 涨停价

    @Column(name = "_lower_limit_price")
    public double lowerLimitPrice;  // 跌停价

    @Column(name = "_settlement_price")
    public double settlementPrice;

    /**
     * Kept in its own column next to preClosePrice; each of the two is copied independently and
     * nothing here keeps them equal.
     */
    @Column(name = "_pre_price")
    public double prePrice;  // 昨收盘价

    /**
     * Split and ex-dividend dates are kept as text, unlike the numeric trading-day columns, and
     * are copied unchanged in every direction, so a null date stays null.
     */
    @Column(name = "_split_date")
    public String splitDate;

    @Column(name = "_split_from")
    public double splitFrom;

    @Column(name = "_split_to")
    public double splitTo;

    /**
     * Stored as a plain int and only copied; no method here reads or checks its value.
     */
    @Column(name = "_split_direction")  // 股票拆分方向
    public int splitDirection;

    @Column(name = "_ex_dividends_date")
    public String exDividendsDate;

    @Column(name = "_ex_dividends_value")
    public double exDividendsValue;

    /**
     * Copies all eighteen fields into a new row with no id and a null stock; a null argument
     * throws NullPointerException.
     */
    public static MStatistics fromStatistics(Stock.Statistics statistics) {
        MStatistics m = new MStatistics();
        m.preTradingDay = statistics.preTradingDay;
        m.tradingDay = statistics.tradingDay;
        m.preSettlementPrice = statistics.preSettlementPrice;
        m.preClosePrice = statistics.preClosePrice;
        m.preOpenInterest = statistics.preOpenInterest;
        m.preDelta = statistics.preDelta;
        m.openPrice = statistics.openPrice;
        m.closePrice = statistics.closePrice;
        m.upperLimitPrice = statistics.upperLimitPrice;
        m.lowerLimitPrice = statistics.lowerLimitPrice;
        m.settlementPrice = statistics.settlementPrice;
        m.prePrice = statistics.prePrice;
        m.splitDate = statistics.splitDate;
        m.splitFrom = statistics.splitFrom;
        m.splitTo = statistics.splitTo;
        m.splitDirection = statistics.splitDirection;
        m.exDividendsDate = statistics.exDividendsDate;
        m.exDividendsValue = statistics.exDividendsValue;
        return m;
    }

    /**
     * The returned object holds copies of primitives and string references, so changing it does
     * not alter this row until updateData and save are called with it.
     */
    public Stock.Statistics toStatistics() {
        Stock.Statistics statistics = new Stock.Statistics();
        statistics.preTradingDay = preTradingDay;
        statistics.tradingDay = tradingDay;
        statistics.preSettlementPrice = preSettlementPrice;
        statistics.preClosePrice = preClosePrice;
        statistics.preOpenInterest = preOpenInterest;
        statistics.preDelta = preDelta;
        statistics.openPrice = openPrice;
        statistics.closePrice = closePrice;
        statistics.upperLimitPrice = upperLimitPrice;
        statistics.lowerLimitPrice = lowerLimitPrice;
        statistics.settlementPrice = settlementPrice;
        statistics.prePrice = prePrice;
        statistics.splitDate = splitDate;
        statistics.splitFrom = splitFrom;
        statistics.splitTo = splitTo;
        statistics.splitDirection = splitDirection;
        statistics.exDividendsDate = exDividendsDate;
        statistics.exDividendsValue = exDividendsValue;
        return statistics;
    }

    /**
     * Returns without change on null, so the last stored statistics stay in place; the id is
     * untouched, so saving afterwards updates the same row.
     */
    public void updateData(Stock.Statistics d) {
        if (d == null) return;
        preTradingDay = d.preTradingDay;
        tradingDay = d.tradingDay;
        preSettlementPrice = d.preSettlementPrice;
        preClosePrice = d.preClosePrice;
        preOpenInterest = d.preOpenInterest;
        preDelta = d.preDelta;
        openPrice = d.openPrice;
        closePrice = d.closePrice;
        upperLimitPrice = d.upperLimitPrice;
        lowerLimitPrice = d.lowerLimitPrice;
        settlementPrice = d.settlementPrice;
        prePrice = d.prePrice;
        splitDate = d.splitDate;
        splitFrom = d.splitFrom;
        splitTo = d.splitTo;
        splitDirection = d.splitDirection;
        exDividendsDate = d.exDividendsDate;
        exDividendsValue = d.exDividendsValue;
    }
}
