/*
 * Stores one live quote snapshot for a stock as a row of the tab_fd_dyna_quotation table through
 * ActiveAndroid, and converts it to and from the DynaQuotation data object. fromDynaQuotation
 * builds a new unsaved row, updateData overwrites an existing row in place so a later save keeps
 * its id, and toDynaQuotation copies the columns back out. None of the three sets or reads the
 * stock link, and MStock.getMDynaQuotation finds a row only through that _stock column, so the
 * caller must assign stock before saving.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.DynaQuotation;

@Table(name = "tab_fd_dyna_quotation")
public class MDynaQuotation extends Model {

    /**
     * Foreign key to the owning stock row; ActiveAndroid stores the referenced MStock's id in the
     * _stock column.
     */
    @Column(name = "_stock")
    public MStock stock;

    @Column(name = "_trading_day")
    public long tradingDay;           // 交易日
    @Column(name = "_time")
    public long time;                 // 时间戳
    @Column(name = "_highest_price")
    public double highestPrice;              // 最高价
    @Column(name = "_lowest_price")
    public double lowestPrice;               // 最低价
    @Column(name = "_last_price")
    public double lastPrice;                 // 最新价
    @Column(name = "_volume")
    public long volume;
    @Column(name = "_amount")
    public double amount;
    @Column(name = "_tick_count")
    public long tickCount;                   // 成交笔数
    @Column(name = "_avg")
    public double avg;
    @Column(name = "_wk52_high")
    public double wk52High;                  // 52周最高
    @Column(name = "_wk52_low")
    public double wk52Low;                   // 52周最低
    @Column(name = "_pe_ratio")
    public double peRatio;                   // 市盈率

    @Column(name = "_shares_out")             // 总股本
    public double sharesOut;
    @Column(name = "_shares_out_total_float")  // 浮动股本
    public double sharesOutTotalFloat;

    /**
     * Copies every quote field into a fresh row that has no id yet and a null stock, and saves
     * nothing. A null argument throws NullPointerException on the first field read.
     */
    public static MDynaQuotation fromDynaQuotation(DynaQuotation dynaQuotation) {
        MDynaQuotation m = new MDynaQuotation();
        m.tradingDay = dynaQuotation.tradingDay;
        m.time = dynaQuotation.time;
        m.highestPrice = dynaQuotation.highestPrice;
        m.lowestPrice = dynaQuotation.lowestPrice;
        m.lastPrice = dynaQuotation.lastPrice;
        m.volume = dynaQuotation.volume;
        m.amount = dynaQuotation.amount;
        m.tickCount = dynaQuotation.tickCount;
        m.avg = dynaQuotation.avg;
        m.wk52High = dynaQuotation.wk52High;
        m.wk52Low = dynaQuotation.wk52Low;
        m.peRatio = dynaQuotation.peRatio;
        m.sharesOut = dynaQuotation.sharesOut;
        m.sharesOutTotalFloat = dynaQuotation.sharesOutTotalFloat;
        return m;
    }

    /**
     * Builds a DynaQuotation from the stored columns; the stock link is not carried over, so the
     * result does not say which stock it belongs to.
     */
    public DynaQuotation toDynaQuotation() {
        DynaQuotation dynaQuotation = new DynaQuotation();
        dynaQuotation.tradingDay = this.tradingDay;
        dynaQuotation.time = this.time;
        dynaQuotation.highestPrice = this.highestPrice;
        dynaQuotation.lowestPrice = this.lowestPrice;
        dynaQuotation.lastPrice = this.lastPrice;
        dynaQuotation.volume = this.volume;
        dynaQuotation.amount = this.amount;
        dynaQuotation.tickCount = this.tickCount;
        dynaQuotation.avg = this.avg;
        dynaQuotation.wk52High = this.wk52High;
        dynaQuotation.wk52Low = this.wk52Low;
        dynaQuotation.peRatio = this.peRatio;
        dynaQuotation.sharesOut = this.sharesOut;
        dynaQuotation.sharesOutTotalFloat = this.sharesOutTotalFloat;
        return dynaQuotation;
    }

    /**
     * Null input is ignored and every column keeps its value; otherwise the same fields that
     * fromDynaQuotation copies are overwritten on this instance, and the row id and stock link are
     * left as they were.
     */
    public void updateData(DynaQuotation d) {
        if (d == null) return;
        tradingDay = d.tradingDay;
        time = d.time;
        highestPrice = d.highestPrice;
        lowestPrice = d.lowestPrice;
        lastPrice = d.lastPrice;
        volume = d.volume;
        amount = d.amount;
        tickCount = d.tickCount;
        avg = d.avg;
        wk52High = d.wk52High;
        wk52Low = d.wk52Low;
        peRatio = d.peRatio;
        sharesOut = d.sharesOut;
        sharesOutTotalFloat = d.sharesOutTotalFloat;
    }
}
