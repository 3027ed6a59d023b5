/*
 * Describes the security shown on a chart and derives market-dependent settings from its type
 * code: session bounds, bars per day, price decimals, volume unit and which indicators to show.
 * Market and code are set together through setMarketCode, which builds the lowercase id and clears
 * the cached Stock and quotation type so both are rebuilt lazily. Static and statistics data come
 * from passing that lazily built Stock through DbHelper.mergeStock. The object is Parcelable and
 * reads its fields back in the same fixed order it writes them.
 */
package com.belromex.stock.chart.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.db.DbHelper;
import com.belromex.stock.chart.adjust.QuoteFormatUtil;

import java.util.List;

public class CategoryInfo implements Parcelable {

    //多空指数开关
    public static boolean dkSwitch = true;
    /**
     * These are the values of type; each isXxxMarket check compares type against one of them.
     */
    public static final int HS_TYPE = 0;
    public static final int HK_TYPE = 1;
    public static final int US_TYPE = 2;
    public static final int TD_TYPE = 3;
    public static final int ETF_TYPE = 4;
    public String id;//市场代码+股票代码
    public String exchange;// 交易所代码
    public String nickname;//股票缩写
    public String name;//股票名称
    /**
     * code and market are set only through setMarketCode or the Parcel constructor.
     */
    private String code;//股票代码
    private String market;//市场代码
    public float preClose;//昨收
    public LineType lineType;//当前图表K线周期
    public int type; //股票所属类型: 0沪深，1港股市场，2美股市场，3 TD，4 ETF
    public int ei = -1; //EI值，默认值-1
    public List<Stock.EvDividend> evDividends;//除权除息日列表
    public double sharesOutTotalFloat;//股本

    /**
     * When present, its share counts take priority over sharesOutTotalFloat in
     * getSharesOutTotalFloat.
     */
    public DynaQuotation dynaQuotation;
    /**
     * Used as the previous price for TD securities, but only when it is positive.
     */
    public float preSettlementPrice;
    private Stock stock;//包含动态和静态数据
    private boolean isHkUsHsgt;
    /**
     * Cache filled by getQuotationType and cleared by setMarketCode.
     */
    private QuotationType quotationType;
    /**
     * Defaults to true; setIsHkUsHsgt overwrites it.
     */
    private boolean show5AvgIndex = true;

    public CategoryInfo() {

    }

    /**
     * The copy has only id, lineType, names, preClose, type, ei, evDividends and
     * sharesOutTotalFloat set. market, code, exchange, dynaQuotation and the caches keep their
     * defaults, and the evDividends list reference is shared, not duplicated.
     */
    public CategoryInfo copy() {
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.id = this.id;
        categoryInfo.lineType = this.lineType;
        categoryInfo.name = this.name;
        categoryInfo.nickname = this.nickname;
        categoryInfo.preClose = this.preClose;
        categoryInfo.type = this.type;
        categoryInfo.ei = this.ei;
        categoryInfo.evDividends = this.evDividends;
        categoryInfo.sharesOutTotalFloat = this.sharesOutTotalFloat;
        return categoryInfo;
    }

    public String getCode() {
        return code;
    }

    /**
     * Number of bars in a full intraday session. US gives 390, matching the 930 to 1600 span from
     * getDuration at one bar a minute, or 391 for an index. HK gives 340. Every other type gives
     * 240, which is the two 120-minute sessions of 930–1130 and 1300–1500.
     */
    public int getDaySize(){
        return isUSMarket() ? (isIndexStock() ? 391 : 390) : (isHKMarket() ? 340 : 240);
    }

    /**
     * The checks run in order: HS gives 2, ETF and US give 3, and any other type takes
     * decimalBitNum from the merged static data, or 3 when that is null.
     */
    public int getDecimalDigits() {
        if (isHSMarket()) return 2;
        if (isETFMarket()) return 3;
        if (isUSMarket()) return 3;
        Stock.Static aStatic = getStatic();
        //默认三位
        return aStatic == null ? 3 : aStatic.decimalBitNum;
    }

    /**
     * Session bounds are HHMM numbers in open/close pairs. There are two sessions for HS, ETF, HK
     * and the fallback, and one for US; TD's first pair holds negative values.
     */
    public Long[] getDuration() {
        if (isHSMarket()) {
            return new Long[]{930L, 1130L, 1300L, 1500L};
        }

        if (isETFMarket()) {
            return new Long[]{930L, 1130L, 1300L, 1500L};
        }

        if (isHKMarket()) {
            return new Long[]{930L, 1200L, 1300L, 1600L};
        }

        if (isUSMarket()) {
            return new Long[]{930L, 1600L};
        }

        if (isTDMarket()){
            return new Long[]{-2000L, -2630L, 900L, 1530L};
        }

        return new Long[]{930L, 1130L, 1300L, 1500L};
    }

    public String getExchange() {
        return exchange;
    }

    public String getMarket() {
        return market;
    }

    /**
     * Order of preference: the TD preSettlementPrice when positive, then preClose when positive,
     * then the statistics preClosePrice. If none applies, preClose is returned as it is, which may
     * be 0.
     */
    public float getPreClose(){
        if (isTDMarket() && preSettlementPrice > 0) return preSettlementPrice;
        if (preClose > 0) return preClose;
        Stock.Statistics statistics = getStatistics();
        if (statistics != null) {
            return (float) statistics.preClosePrice;
        }
        return preClose;
    }

    /**
     * Requires id to be set; with a null id the first call throws NullPointerException.
     */
    public QuotationType getQuotationType() {
        // Computed once from id and then cached. setMarketCode clears this cache so it is
        // recomputed after a code change.
        if (quotationType == null) {
            quotationType = QuoteFormatUtil.parseQuotationType(id.toLowerCase());
        }
        return quotationType;
    }

    /**
     * US securities use dynaQuotation.sharesOut and other types use
     * dynaQuotation.sharesOutTotalFloat, each only when it is positive. Otherwise the stored
     * sharesOutTotalFloat field is returned.
     */
    public double getSharesOutTotalFloat(){
        if (dynaQuotation != null) {
            if (isUSMarket()) {
                if (dynaQuotation.sharesOut > 0) {
                    return dynaQuotation.sharesOut;
                }
            } else if (dynaQuotation.sharesOutTotalFloat > 0) {
                return dynaQuotation.sharesOutTotalFloat;
            }
        }
        return sharesOutTotalFloat;
    }

    /**
     * 从DBHelper和订阅后合并的数据里获取静态
     */
    @Nullable
    public Stock.Static getStatic() {
        return DbHelper.getInstance().mergeStock(getStock()).astatic;
    }

    @Nullable
    public Stock.Statistics getStatistics() {
        // Uses the same merge as getStatic but reads statistics from the result.
        return DbHelper.getInstance().mergeStock(getStock()).statistics;
    }

    /**
     * Builds a Stock from market, code, exchange and ei, with ei turned into a string so -1
     * becomes "-1". It reuses that Stock until setMarketCode clears it, so later changes to
     * exchange or ei do not reach the cached instance.
     */
    public Stock getStock() {
        if (stock == null) {
            Stock stock = new Stock();
            stock.market = this.market;
            stock.symbol = this.code;
            stock.exchange = this.exchange;
            stock.ei = this.ei + "";
            this.stock = stock;
        }
        return stock;
    }

    /**
     * TD has an empty unit, US and HK use 股, and ETF, HS and any other type use 手.
     */
    public String getVolumeUnit(){
        if (isTDMarket()){
            return "";
        }

        if (isUSMarket()){
            return "股";
        }
        if (isHKMarket()) {
            return "股";
        }
        if (isETFMarket()) {
            return "手";
        }
        return "手";
    }

    public boolean isETFMarket() {
        return type == ETF_TYPE;
    }

    public boolean isHKMarket() {
        return type == HK_TYPE;
    }

    /**
     * && binds tighter than ||, so this reads as (HK and HK index) or (US and US index).
     */
    public boolean isHKUSIndex() {
        return type == HK_TYPE && getStock().isHKIndex() || type == US_TYPE && getStock().isUSIndex();
    }

    public boolean isHSMarket() {
        return type == HS_TYPE;
    }

    public boolean isHkUsHsgt() {
        return isHkUsHsgt;
    }

    public boolean isIndexStock(){
        return getQuotationType() == QuotationType.INDEX;
    }

    public boolean isIndividualStock() {
        // True for the individual or ETF quotation types unless the market is a sector market.
        return (getQuotationType() == QuotationType.INDIVIDUAL || getQuotationType() == QuotationType.ETF) && !isPlate();
    }

    /**
     * The comparison ignores case, so "hksector" also counts, and a null market gives false.
     */
    public boolean isPlate() {
        return "HKSECTOR".equalsIgnoreCase(market)
                || "USSECTOR".equalsIgnoreCase(market)
                || "AHZSECTOR".equalsIgnoreCase(market);
    }

    public boolean isShow5AvgIndex() {
        // ETF always shows it, whatever the flag says.
        return show5AvgIndex || type == ETF_TYPE;
    }

    public boolean isShowDuokongIndex() {
        // Needs the global dkSwitch, an HS type and an individual quotation type, which it parses
        // again from id rather than reading the cache.
        return dkSwitch && isHSMarket() && QuoteFormatUtil.parseQuotationType(id.toLowerCase()) == QuotationType.INDIVIDUAL;
    }

    public boolean isTDMarket() {
        return type == TD_TYPE;
    }

    public boolean isUSMarket() {
        return type == US_TYPE;
    }

    /**
     * Also resets show5AvgIndex so it is true only for an Hsgt stock that is not an index.
     * isIndexStock reads id, so call this after setMarketCode.
     */
    public void setIsHkUsHsgt(boolean isHkUsHsgt) {
        this.isHkUsHsgt = isHkUsHsgt;
        this.setShow5AvgIndex(this.isHkUsHsgt() && !this.isIndexStock());
    }

    /**
     * Both arguments must be non-null. For example, ("AB", "Cd12") gives id "abcd12", while market
     * and code keep their case.
     */
    public void setMarketCode(String market, String code){
        this.id = market.toLowerCase() + code.toLowerCase();
        this.market = market;
        this.code = code;
        //市场资料变化，需要重设
        this.stock = null;
        this.quotationType = null;
    }

    public void setShow5AvgIndex(boolean show5AvgIndex) {
        this.show5AvgIndex = show5AvgIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.exchange);
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        dest.writeFloat(this.preClose);
        dest.writeInt(this.lineType == null ? -1 : this.lineType.ordinal());
        dest.writeInt(this.type);
        dest.writeInt(this.ei);
        dest.writeDouble(this.sharesOutTotalFloat);
        dest.writeByte(isHkUsHsgt ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quotationType != null ? this.quotationType.ordinal() : -1);
        dest.writeString(this.market);
        dest.writeString(this.code);
        dest.writeByte(this.show5AvgIndex ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order as writeToParcel. quotationType is restored into the cache, so
     * getQuotationType does not parse id again.
     */
    protected CategoryInfo(Parcel in) {
        this.id = in.readString();
        this.exchange = in.readString();
        this.nickname = in.readString();
        this.name = in.readString();
        this.preClose = in.readFloat();
        int tmpLineType = in.readInt();
        this.lineType = tmpLineType == -1 ? null : LineType.values()[tmpLineType];
        this.type = in.readInt();
        this.ei = in.readInt();
        this.sharesOutTotalFloat = in.readDouble();
        this.isHkUsHsgt = in.readByte() != 0;
        int tmpQuotationType = in.readInt();
        this.quotationType = tmpQuotationType == -1 ? null : QuotationType.values()[tmpQuotationType];
        this.market = in.readString();
        this.code = in.readString();
        this.show5AvgIndex = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CategoryInfo> CREATOR = new Parcelable.Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
