/*
 * Holds one quoted security as the app sees it: identity fields (symbol, market, exchange, name),
 * list flags, and optional nested quote blocks read from Gson payloads. The classification methods
 * decide the market from exchange when it is set and otherwise from market. The derived getters
 * build on them: code, display code, market code, price precision, tick size and lot size.
 * getMarketCode caches its result, so clearCacheMarketCode must be called after the identity
 * fields change. copy merges a fresher Stock into this one, and the Parcelable pair carries only
 * the scalar identity and flag fields.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Stock implements Parcelable{

    /**
     * When non-empty, exchange decides every isXxExchange test; market is consulted only when
     * exchange is empty.
     */
    public String exchange;
    /**
     * isAIndex, isSHEtf and isSZEtf call methods on market directly, so they need it non-null; the
     * other checks compare against constants and tolerate null.
     */
    public String market;
    public String symbol;
    public String name;
    public String remark;
    public String sinaStatus;
    public String ei;
    public int status;
    public boolean checked;
    public String level;
    public boolean isFromSina;
    public boolean isTop;
    public boolean isAdd;
    public int subjectId;
    public double score;
    @SerializedName("name_en")// 英文名
    public String enName;
    public Icon icon;
    public Static astatic; // 交易单位、交易时间
    public Statistics statistics; // 除权分红
    public DynaQuotation dynaQuotation; // 动态行情数据
    public StockDetail stockDetail;
    public Fundamental fundamental;
    public List<EvDividend> evDividends;
    public FundFlow fundFlow;
    public BasePrice basePrice;
    /**
     * Memo for getMarketCode. It is set only when both market and code are non-empty, and it stays
     * until clearCacheMarketCode runs, even if copy later changes market or symbol.
     */
    private String cacheMarketCode;
    public String uic;

    /**
     * Call this after changing market, symbol or exchange so the next getMarketCode rebuilds the
     * value; exchange matters because it changes how getCode trims Hong Kong symbols.
     */
    public void clearCacheMarketCode() {
        cacheMarketCode = null;
    }

    public static class Icon {

        public String level;
        //可融资比例
        @SerializedName("loan_percent")
        public String loanPercent;
        //融资利息
        @SerializedName("loan_rate")
        public String loanRate;

        /**
         * Overwrites all three fields from the argument, which must be non-null; null values in
         * the source are copied too.
         */
        public void copy(Icon copy) {
            this.level = copy.level;
            this.loanPercent = copy.loanPercent;
            this.loanRate = copy.loanRate;
        }
    }

    public static class Static {
        //名称
        public String name;
        //交易所简称
        public String exchange;
        //交易所名称
        public String exchangeName;
        //交易单位
        public int tradingUnit;
        //最小交易单位
        public double minTradingUnit;
        //最大交易单位
        public double maxTradingUnit;
        //小数位数
        public int decimalBitNum;
        //所属时区
        public int timezone;
        //交易时间
        public ArrayList<Long> duration;

        public int isCrdBuyUnderlying;  //是否能两融买入  1能  0否

        public int isCrdSellUnderlying; // 是否能两融卖出  1能  0否

        /**
         * Copies every field. duration is shared by reference, so both objects see later edits to
         * the same list.
         */
        public void copy(Static copyStaticInfo) {
            this.name = copyStaticInfo.name;
            this.exchange = copyStaticInfo.exchange;
            this.exchangeName = copyStaticInfo.exchangeName;
            this.tradingUnit = copyStaticInfo.tradingUnit;
            this.minTradingUnit = copyStaticInfo.minTradingUnit;
            this.maxTradingUnit = copyStaticInfo.maxTradingUnit;
            this.decimalBitNum = copyStaticInfo.decimalBitNum;
            this.timezone = copyStaticInfo.timezone;
            this.duration = copyStaticInfo.duration;
            this.isCrdBuyUnderlying = copyStaticInfo.isCrdBuyUnderlying;
            this.isCrdSellUnderlying = copyStaticInfo.isCrdSellUnderlying;

        }
    }

    public static class Statistics {
        public long preTradingDay;
        public long tradingDay;
        public double preSettlementPrice;
        public double preClosePrice;
        public double preOpenInterest;
        public double preDelta;
        public double openPrice;
        public double closePrice;
        public double upperLimitPrice;
        public double lowerLimitPrice;
        public double settlementPrice;
        public double prePrice;
        public String splitDate;
        public double splitFrom;
        public double splitTo;
        public int splitDirection;
        public String exDividendsDate;
        public double exDividendsValue;

        /**
         * Copies every field, nulls included, unlike Stock.copy, which skips empty strings.
         */
        public void copy(Statistics copyStatistics) {
            this.preTradingDay = copyStatistics.preTradingDay;
            this.tradingDay = copyStatistics.tradingDay;
            this.preSettlementPrice = copyStatistics.preSettlementPrice;
            this.preClosePrice = copyStatistics.preClosePrice;
            this.preOpenInterest = copyStatistics.preOpenInterest;
            this.preDelta = copyStatistics.preDelta;
            this.openPrice = copyStatistics.openPrice;
            this.closePrice = copyStatistics.closePrice;
            this.upperLimitPrice = copyStatistics.upperLimitPrice;
            this.lowerLimitPrice = copyStatistics.lowerLimitPrice;
            this.settlementPrice = copyStatistics.settlementPrice;
            this.prePrice = copyStatistics.prePrice;
            this.splitDate = copyStatistics.splitDate;
            this.splitFrom = copyStatistics.splitFrom;
            this.splitTo = copyStatistics.splitTo;
            this.splitDirection = copyStatistics.splitDirection;
            this.exDividendsDate = copyStatistics.exDividendsDate;
            this.exDividendsValue = copyStatistics.exDividendsValue;
        }
    }

    /**
     * Builds the symbol, a '.' and a suffix, and symbol must be non-null. A non-empty exchange is
     * used as is: symbol 600000 with exchange SHA gives 600000.SHA. With no exchange, the suffix
     * comes from market, checked in the order HK, US, SH, SZ: market HKSE with symbol 00700 gives
     * 00700.HKEX, and market NASDAQ gives a .US suffix.
     */
    public String getSymbolExchange() {
        if (TextUtils.isEmpty(this.exchange)) {
            if (this.isHkExchange()) {
                return new StringBuilder(this.symbol).append('.').append("HKEX").toString();
            }
            if (this.isUsExchange()) {
                return new StringBuilder(this.symbol).append('.').append("US").toString();
            }
            if (this.isShExchange()) {
                return new StringBuilder(this.symbol).append('.').append("SHA").toString();
            }
            if (this.isSzExchange()) {
                return new StringBuilder(this.symbol).append('.').append("SZA").toString();
            } else {
                return new StringBuilder(this.symbol).append('.').append(this.exchange).toString();
            }
        } else {
            return new StringBuilder(this.symbol).append('.').append(this.exchange).toString();
        }
    }

    /**
     * True for sh codes starting 000 and sz codes starting 399; for example, market sh with symbol
     * 000001 gives true. market must be non-null, and symbol must be too when market is sh or sz.
     */
    public boolean isAIndex() {
        if (market.equalsIgnoreCase("sh")) {
            return symbol.startsWith("000");
        } else if (market.equalsIgnoreCase("sz")) {
            return symbol.startsWith("399");
        }
        return false;
    }

    public boolean isShExchange() {
        if (TextUtils.isEmpty(this.exchange)) {
            return "SH".equalsIgnoreCase(this.market);
        }
        return "SH".equalsIgnoreCase(this.exchange) || "SHA".equalsIgnoreCase(this.exchange);
    }

    public boolean isTD() {
        return "SGE".equalsIgnoreCase(this.market);
    }

    public boolean isSzExchange() {
        if (TextUtils.isEmpty(this.exchange)) {
            return "SZ".equalsIgnoreCase(this.market);
        }
        return "SZ".equalsIgnoreCase(this.exchange) || "SZA".equalsIgnoreCase(this.exchange);
    }

    /**
     * This is the union of isShExchange and isSzExchange, and it drives the fixed 0.01 tick and
     * 100-share lot further down.
     */
    public boolean isHsExchange() {
        if (TextUtils.isEmpty(this.exchange)) {
            return "SZ".equalsIgnoreCase(this.market) || "SH".equalsIgnoreCase(this.market);
        }
        return "SZ".equalsIgnoreCase(this.exchange) || "SH".equalsIgnoreCase(this.exchange)
                || "SZA".equalsIgnoreCase(this.exchange) || "SHA".equalsIgnoreCase(this.exchange);
    }

    public boolean isUsExchange() {
        if (TextUtils.isEmpty(this.exchange)) {
            return "US".equalsIgnoreCase(this.market) || "NASDAQ".equalsIgnoreCase(this.market)
                    || "NYSE".equalsIgnoreCase(this.market) || "AMEX".equalsIgnoreCase(this.market);
        }
        return "US".equalsIgnoreCase(this.exchange) || "NASDAQ".equalsIgnoreCase(this.exchange)
                || "NYSE".equalsIgnoreCase(this.exchange) || "AMEX".equalsIgnoreCase(this.exchange);
    }

    /**
     * With no exchange, only market HKSE counts; HK and HKEX are recognised only as exchange
     * values.
     */
    public boolean isHkExchange() {
        if (TextUtils.isEmpty(this.exchange)) {
            return "HKSE".equalsIgnoreCase(this.market);
        }
        return "HK".equalsIgnoreCase(this.exchange) || "HKEX".equalsIgnoreCase(this.exchange)
                || "HKSE".equalsIgnoreCase(this.exchange);
    }

    /**
     * Sector boards are identified by market alone; exchange is ignored.
     */
    public boolean isPlate() {
        return "HKSECTOR".equalsIgnoreCase(this.market) || "USSECTOR".equalsIgnoreCase(this.market)
                || "AHZSECTOR".equalsIgnoreCase(this.market) ;
    }

    /**
     * The checks run in order: market sh or sz gives 2, an ETF market gives 3, US gives 3, then
     * the static decimal count applies, and 3 is used when there is no static block. Reaching
     * isETF needs a non-null market.
     */
    public int getDecimalDigits() {
        if (isAStock()) {
            return 2;
        } else if (isETF()) {
            return 3;
        } else if (isUsExchange()){
            return 3;
        }
        if (this.astatic != null) {
            return this.astatic.decimalBitNum;
        }
        return 3;
    }

    public String getMarket() {
        return this.market == null ? "" : this.market;
    }

    /**
     * Trims the leading zero from five-digit Hong Kong symbols, so 00700 becomes 0700. Any other
     * symbol, including null, comes back unchanged; getDisplayCode reverses this trim.
     */
    public String getCode() {
        if (isHkExchange() && this.symbol != null && this.symbol.length() == 5
                && this.symbol.startsWith("0")) {
            return this.symbol.substring(1);
        }
        return this.symbol;
    }

    /**
     * Pads four-digit Hong Kong symbols to five, so 0700 becomes 00700 and codes trimmed by
     * getCode are shown at full length.
     */
    public String getDisplayCode() {
        if (isHkExchange() && this.symbol != null && this.symbol.length() == 4) {

            return "0" + this.symbol;
        }
        return this.symbol;
    }

    /**
     * Joins getMarket and getCode. Market sh with symbol 600000 gives sh600000, and HKSE with
     * 00700 and no exchange gives HKSE0700. When either part is empty, the joined value is
     * returned without caching and is recomputed on every call.
     */
    public String getMarketCode() {
        // The cache is read once: a quote thread may clear it between the check and the return.
        String cached = cacheMarketCode;
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        String market = getMarket();
        String code = getCode();
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(code)) {
            return market + code;
        }
        cached = market + code;
        cacheMarketCode = cached;
        return cached;
    }

    /**
     * 获得当前股票单笔报价的最小单位.对A股来说，最小单位是每股0.01元,对港股来说是对于每个股票都有不同的最小交易单位
     *
     * @return
     */
    public double getMinTradingUnit() {
        // Shanghai and Shenzhen always use 0.01 whatever the static data says; elsewhere 0.0 is
        // returned when no static block is present.
        if (this.isHsExchange()) {
            return 0.01;
        }
        if (this.astatic != null) {
            return this.astatic.minTradingUnit;
        }
        return 0.0;
    }

    /**
     * 获得当前股票买卖的最小交易单位
     *
     * @return
     */
    public int getTradingUnit() {
        // Shanghai and Shenzhen lots are fixed at 100; other markets take the lot from static data
        // and fall back to 0 without it.
        if (this.isHsExchange()) {
            return 100;
        }
        if (this.astatic != null) {
            return this.astatic.tradingUnit;
        }
        return 0;
    }

    /**
     * 判断是否是ETF
     *
     * @return
     */
    public boolean isETF() {
        // Matches only the shetf and szetf markets, and market must be non-null.
        return this.isSHEtf() || this.isSZEtf();
    }

    public boolean isSHEtf() {
        return "shetf".equals(this.market.toLowerCase());
    }

    public boolean isSZEtf() {
        return "szetf".equals(this.market.toLowerCase());
    }

    public boolean isAPlate() {
        return "AHZSECTOR".equalsIgnoreCase(this.market);
    }

    /**
     * Uses market only, so the ETF markets and exchange values are not considered here.
     */
    public boolean isAStock() {
        return "sh".equalsIgnoreCase(this.market) || "sz".equalsIgnoreCase(this.market);
    }

    /**
     * Merges a newer snapshot into this object. Identity strings are taken only when non-empty, so
     * a sparse update does not blank them, while status, sinaStatus and the four flags are always
     * overwritten. Icon, Static, Statistics and DynaQuotation are copied into this object's own
     * instances, created on demand, so references already held to them see the new values. remark,
     * subjectId, score, uic and the cached market code are left untouched, so call
     * clearCacheMarketCode if symbol or market changed.
     */
    public void copy(Stock stock) {
        if (!TextUtils.isEmpty(stock.name)) {
            this.name = stock.name;
        }
        if (!TextUtils.isEmpty(stock.symbol)) {
            this.symbol = stock.symbol;
        }
        if (!TextUtils.isEmpty(stock.market)) {
            this.market = stock.market;
        }
        if (!TextUtils.isEmpty(stock.ei)) {
            this.ei = stock.ei;
        }
        if (!TextUtils.isEmpty(stock.exchange)) {
            this.exchange = stock.exchange;
        }
        if (!TextUtils.isEmpty(stock.enName)) {
            this.enName = stock.enName;
        }
        if(!TextUtils.isEmpty(stock.level)){
            this.level = stock.level;
        }
        this.status = stock.status;
        this.sinaStatus = stock.sinaStatus;
        this.checked = stock.checked;
        this.isFromSina = stock.isFromSina;
        this.isTop = stock.isTop;
        this.isAdd = stock.isAdd;
        if (stock.icon != null) {
            if (this.icon == null) {
                this.icon = new Icon();
            }
            this.icon.copy(stock.icon);
        }
        if (stock.astatic != null) {
            if (this.astatic == null) {
                this.astatic = new Static();
            }
            this.astatic.copy(stock.astatic);
        }
        if (stock.statistics != null) {
            if (this.statistics == null) {
                this.statistics = new Statistics();
            }
            this.statistics.copy(stock.statistics);
        }
        if(stock.dynaQuotation != null) {
            if(this.dynaQuotation == null) {
                this.dynaQuotation = new DynaQuotation();
            }
            this.dynaQuotation.copy(stock.dynaQuotation);
        }
        // These blocks are replaced by reference when present, so they are shared with the source
        // rather than copied.
        if (stock.stockDetail != null) {
            this.stockDetail = stock.stockDetail;
        }
        if (stock.fundamental != null) {
            this.fundamental = stock.fundamental;
        }
        if (stock.evDividends != null) {
            this.evDividends = stock.evDividends;
        }
        if (stock.fundFlow != null) {
            this.fundFlow = stock.fundFlow;
        }
        if (stock.basePrice != null) {
            this.basePrice = stock.basePrice;
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    /**
     * Lowercases the market code, so SH000001 and sh000001 both count; an empty market code yields
     * false.
     */
    public boolean isHSIndex() {
        String marketCode = getMarketCode().toLowerCase();
        return marketCode.startsWith("sh000") || marketCode.startsWith("sz399");
    }

    public boolean isUSIndex() {
        return isUSIndex(getMarketCode());
    }

    public boolean isHKIndex() {
        return isHKIndex(getMarketCode());
    }

    /**
     * Case-insensitive match against a fixed list of nine codes written in three formats: USIDX.x,
     * usX and USINDEXx. marketCode must be non-null.
     */
    public boolean isUSIndex(String marketCode) {
        return marketCode.equalsIgnoreCase("USIDX.DJI")
                || marketCode.equalsIgnoreCase("USIDX.IXIC")
                || marketCode.equalsIgnoreCase("USIDX.INX")

                || marketCode.equalsIgnoreCase("usDJI")
                || marketCode.equalsIgnoreCase("USINDEXDJI")
                || marketCode.equalsIgnoreCase("usIXIC")
                || marketCode.equalsIgnoreCase("USINDEXIXIC")
                || marketCode.equalsIgnoreCase("usINX")
                || marketCode.equalsIgnoreCase("USINDEXINX");
    }

    /**
     * Same pattern as isUSIndex with nine Hong Kong codes; note that the dotted format uses HSCE
     * and HSCC while the other two formats use HSCEI and HSCCI.
     */
    public boolean isHKIndex(String marketCode) {
        return marketCode.equalsIgnoreCase("HKIDX.HSI")
                || marketCode.equalsIgnoreCase("HKIDX.HSCE")
                || marketCode.equalsIgnoreCase("HKIDX.HSCC")

                || marketCode.equalsIgnoreCase("hkHSI")
                || marketCode.equalsIgnoreCase("HKINDEXHSI")
                || marketCode.equalsIgnoreCase("hkHSCEI")
                || marketCode.equalsIgnoreCase("HKINDEXHSCEI")
                || marketCode.equalsIgnoreCase("hkHSCCI")
                || marketCode.equalsIgnoreCase("HKINDEXHSCCI");
    }

    public void setFundamental(Stock.Fundamental fundamental) {
        this.fundamental = fundamental;
    }

    public void setEvDividends(List<Stock.EvDividend> evDividends) {
        this.evDividends = evDividends;
    }

    /**
     * Also overwrites ei and name from the detail, so result must be non-null; name becomes null
     * if the detail lacks one.
     */
    public void setStockDetail(StockDetail result) {
        this.ei = result.ei;
        this.name = result.name;
        this.stockDetail = result;
    }

    /**
     * Rebuilds a Stock through the Parcel constructor; newArray is the array factory that
     * Parcelable requires.
     */
    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };

    /**
     * True for sh or sz market symbols starting 688 or 689; symbol must be non-null for those
     * markets.
     */
    public boolean isKCStock() {
        if (isAStock()) {
            return symbol.startsWith("688") || symbol.startsWith("689");
        }
        return false;
    }

    // 是否能融券
    public boolean isRJ(){
        // Both this and isRZ need the static block; without it they return false.
        return astatic != null && astatic.isCrdSellUnderlying == 1;
    }

    // 是否能融资
    public boolean isRZ(){
        return astatic != null && astatic.isCrdBuyUnderlying == 1;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sixteen values in a fixed order that Stock(Parcel) reads back in the same order, so
     * adding a field means changing both. Nested blocks, uic and the cached market code are not
     * written, so a parcelled copy arrives with them null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeInt(this.subjectId);
        dest.writeString(this.enName);
        dest.writeString(this.symbol);
        dest.writeString(this.exchange);
        dest.writeString(this.market);
        dest.writeString(this.ei);
        dest.writeString(this.level);
        dest.writeInt(this.status);
        dest.writeString(this.sinaStatus);
        // Each boolean travels as one byte, 1 for true; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFromSina ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.score);
    }

    /**
     * The no-argument constructor is for building a Stock field by field, as StockDetail.getStock
     * does.
     */
    public Stock() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later value.
     */
    protected Stock(Parcel in) {
        this.name = in.readString();
        this.remark = in.readString();
        this.subjectId = in.readInt();
        this.enName = in.readString();
        this.symbol = in.readString();
        this.exchange = in.readString();
        this.market = in.readString();
        this.ei = in.readString();
        this.level = in.readString();
        this.status = in.readInt();
        this.sinaStatus = in.readString();
        this.checked = in.readByte() != 0;
        this.isFromSina = in.readByte() != 0;
        this.isTop = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
        this.score = in.readDouble();
    }

    /**
     * 财务信息
     */
    public static class Fundamental {

        /**
         * Every value is kept as a string, so callers parse numbers themselves.
         */
        @SerializedName("IpoPrice")
        public String ipoPrice; // 发行价

        @SerializedName("TotalShare")
        public String totalShare; // 总股本

        @SerializedName("FloatShare")
        public String floatShare; // 流通股本

        @SerializedName("52WeekLow")
        public String weekLow52; // 52周最低

        @SerializedName("52WeekHigh")
        public String weekHigh52; // 52周最高

        @SerializedName("NAV")
        public String NAV; // 每股净资产

        @SerializedName("IpoDate")
        public String ipoDate; // 上市日期

        @SerializedName("DivPerShare")
        public String divPerShare; // 每股股息

        @SerializedName("EPS")
        public String EPS; // 每股收益

        @SerializedName("NetProfNew")
        public String netProfNew;  // 上一年净利润

        @SerializedName("NetProfTTM")
        public String netProfTTM;  // 最近 4 个季度净利润之和

        @SerializedName("OperatingRevenue")
        public String operatingRevenue;  // 上一年营收

        @SerializedName("RetainedProfits")
        public String retainedProfits;  // 上一年留存收益

    }

    /**
     * 分红信息
     */
    public static class EvDividend {
        /**
         * These capitalised names carry no SerializedName, so a Gson reader matches keys to them
         * exactly as spelled; every value is a string.
         */
        public String Market;
        public String Ticker;
        public String Amount; // 现金股息
        public String Currency; // 股息币种
        public String Paydate; // 付息日
        public String EventType; // 事件类型
        public String Ratio; // 送转比例
        public String SupplyFrom;
        public String SupplyTo;
        public String SupplyValue;
        public String ExDateTime;
        public String PresentFrom;
        public String PresentTo;
        public String IsFutureDate;
    }
}
