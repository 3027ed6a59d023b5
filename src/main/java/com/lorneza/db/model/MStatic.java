/*
 * Keeps a stock's static trading attributes, such as exchange, trading units, decimal places and
 * timezone, in tab_fd_static, linked to its MStock through the _stock column, and maps them to and
 * from Stock.Static. fromStatic, toStatic and updateData copy the same eight fields and never
 * touch stock, so the link must be assigned before a save for MStock.getMStatic to return the row.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

@Table(name = "tab_fd_static")
public class MStatic extends Model {

    /**
     * Foreign key read by MStock.getMStatic, whose getMany call returns only rows whose _stock
     * matches that stock's id.
     */
    @Column(name = "_stock")
    public MStock stock;

    @Column(name = "_name")
    public String name;

    @Column(name = "_exchange")
    public String exchange;

    @Column(name = "_exchange_name")
    public String exchangeName;

    @Column(name = "_trading_unit")
    public int tradingUnit;         // 交易单位

    @Column(name = "_min_trading_unit")
    public double minTradingUnit;   // 最小交易单位

    @Column(name = "_max_trading_unit")
    public double maxTradingUnit;   // 最大交易单位

    @Column(name = "_decimal_bit_num")
    public int decimalBitNum;

    @Column(name = "_timezone")
    public int timezone;

    /**
     * Returns a new row with no id and a null stock; a null argument throws NullPointerException.
     */
    public static MStatic fromStatic(Stock.Static s) {
        MStatic staticM = new MStatic();
        staticM.name = s.name;
        staticM.exchange = s.exchange;
        staticM.exchangeName = s.exchangeName;
        staticM.tradingUnit = s.tradingUnit;
        staticM.minTradingUnit = s.minTradingUnit;
        staticM.maxTradingUnit = s.maxTradingUnit;
        staticM.decimalBitNum = s.decimalBitNum;
        staticM.timezone = s.timezone;
        return staticM;
    }

    public Stock.Static toStatic() {
        Stock.Static s = new Stock.Static();
        s.name = name;
        s.exchange = exchange;
        s.exchangeName = exchangeName;
        s.tradingUnit = tradingUnit;
        s.minTradingUnit = minTradingUnit;
        s.maxTradingUnit = maxTradingUnit;
        s.decimalBitNum = decimalBitNum;
        s.timezone = timezone;
        return s;
    }

    /**
     * Ignores null; otherwise overwrites the eight fields in place, so saving this instance
     * afterwards updates its existing row instead of inserting a new one.
     */
    public void updateData(Stock.Static s) {
        if (s == null) return;
        name = s.name;
        exchange = s.exchange;
        exchangeName = s.exchangeName;
        tradingUnit = s.tradingUnit;
        minTradingUnit = s.minTradingUnit;
        maxTradingUnit = s.maxTradingUnit;
        decimalBitNum = s.decimalBitNum;
        timezone = s.timezone;
    }
}
