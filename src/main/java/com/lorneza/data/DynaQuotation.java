/*
 * Holds one live quote snapshot for an instrument: trading day and time, price range, volume and
 * amount, order-book price and volume lists, valuation figures, limit prices, and optional
 * pre-market, post-market, sector-ranking and vote sub-objects. copy(DynaQuotation) refreshes one
 * instance in place from another. Primitive fields and the four order-book lists are assigned
 * directly, so after a copy both objects hold the same list objects. The optional sub-objects are
 * replaced only when the source has them, so a source that lacks them leaves the old ones in
 * place.
 */
package com.lorneza.data;

import java.util.List;

public class DynaQuotation {

    // 交易日
    public long tradingDay;
    // 更新时间
    public long time;
    // 最高价
    public double highestPrice;
    // 最低价
    public double lowestPrice;
    // 最新价
    public double lastPrice;
    // 成交量(股)
    public long volume;
    // 成交金额
    public double amount;
    public long tickCount;

    public List<Double> buyPriceList;
    public List<Long> buyVolumeList;
    public List<Double> sellPriceList;
    public List<Long> sellVolumeList;
    /**
     *  平均价
     */
    public double avg;


    /**
     *  52周内最高价
     */
    public double wk52High;
    /**
     * 52周内最低价
     */
    public double wk52Low;
    /**
     * 市盈率
     */
    public double peRatio;

    /**
     *  市盈率TTM
     */
    public double pes;

    /**
     * 市净率
     */
    public double ratio;

    /**
     * 总股本(发行股数)
     */
    public double sharesOut;
    /**
     * 流通股本
     */
    public double sharesOutTotalFloat;

    /**
     * 总市值(可为负数)
     */
    public double totValue;

    /**
     * 流通市值(可为负数)
     */
    public double cirValue;
    /**
     * 每股净资产
     */
    public double nav;

    /**
     * 年初至今涨跌
     */
    public double yearUpDown;
    /**
     * 涨停价
     */
    public double limitUp;
    /**
     * 跌停价
     */
    public double limitDown;

    /**
     * 均价
     */
    public double averagePrice;
    /**
     * 买入委托
     */
    public double committee;
    /**
     * 卖出委托
     */
    public double np;
    /**
     * 买入委托
     */
    public double wp;
    public double z;
    public double d;
    public double p;

    /**
     * 持仓量
     */
    public double openInterest;

    /**
     * 换手率
     */
    public double turnoverRate;

    /**
     * 盘前
     */
    public PreData preData;
    /**
     * Pre-market part of the quote, reached through preData and filled by DynaQuotation.copy
     * through its own copy method.
     */
    public static class PreData {
        // 上一次盘前更新时间
        public long time;
        // 上一个交易日
        public long tradingDay;
        public double lastPrice;
        /**
         * Overwrites all three fields from the argument; a null argument throws
         * NullPointerException.
         */
        public void copy(PreData preData){
            tradingDay = preData.tradingDay;
            time = preData.time;
            lastPrice = preData.lastPrice;
        }
    }

    /**
     * Other must be non-null. Every primitive field is overwritten even when the source holds
     * zero, so a source with unset values zeroes them here. Only the four optional blocks at the
     * end keep their old values when the source lacks them.
     */
    public void copy(DynaQuotation other) {
        this.tradingDay = other.tradingDay;
        this.time = other.time;
        this.highestPrice = other.highestPrice;
        this.lowestPrice = other.lowestPrice;
        this.lastPrice = other.lastPrice;
        this.volume = other.volume;
        this.amount = other.amount;
        this.tickCount = other.tickCount;

        // These are reference assignments, not element copies, so a later change to a list through
        // either object is seen by both.
        this.buyPriceList = other.buyPriceList;
        this.buyVolumeList = other.buyVolumeList;
        this.sellPriceList = other.sellPriceList;
        this.sellVolumeList = other.sellVolumeList;
        this.avg = other.avg;
        this.wk52High = other.wk52High;
        this.wk52Low = other.wk52Low;
        this.peRatio = other.peRatio;
        this.pes = other.pes;
        this.ratio = other.ratio;
        this.sharesOut = other.sharesOut;
        this.sharesOutTotalFloat = other.sharesOutTotalFloat;
        this.totValue = other.totValue;
        this.cirValue = other.cirValue;
        this.nav = other.nav;
        this.yearUpDown = other.yearUpDown;
        this.limitUp = other.limitUp;
        this.limitDown = other.limitDown;

        this.averagePrice = other.averagePrice;
        this.committee = other.committee;
        this.np = other.np;
        this.wp = other.wp;
        this.z = other.z;
        this.d = other.d;
        this.p = other.p;
        this.openInterest = other.openInterest;
        this.turnoverRate = other.turnoverRate;
        this.ttm = other.ttm;

        // A null sectorSort in the source keeps the current one rather than clearing it. A
        // non-null one is shared by reference; SectorSort.copy is not used here.
        if (other.sectorSort != null) {
            this.sectorSort = other.sectorSort;
        }
        // Pre- and post-market data are copied field by field into this object's own instance,
        // which is created on first use, so this object never holds the source's PreData or
        // PostData instance.
        if(other.preData != null){
            if(this.preData == null){
                preData = new PreData();
            }
            this.preData.copy(other.preData);
        }
        if(other.postData != null){
            if(this.postData == null){
                postData = new PostData();
            }
            this.postData.copy(other.postData);
        }
        // Follows the same rule as sectorSort: a null source value is kept out, and a non-null one
        // is shared by reference.
        if (other.kindsUpdownInfo != null) {
            this.kindsUpdownInfo = other.kindsUpdownInfo;
        }
    }

    public KindsUpdownInfo kindsUpdownInfo;

    /**
     * 盘后
     */
    public PostData postData;
    /**
     * Has the same three fields and copy rule as PreData, for the post-market session.
     */
    public static class PostData {
        // 上一次盘后更新时间
        public long time;
        // 上一个交易日
        public long tradingDay;
        public double lastPrice;
        public void copy(PostData postData){
            tradingDay = postData.tradingDay;
            time = postData.time;
            lastPrice = postData.lastPrice;
        }
    }
    public double ttm;
    public SectorSort sectorSort;
}
