/*
 * Describes a board or list to request: name, symbol, market, exchange, an optional up/down flag
 * and an optional sort field. Static factories build the preset boards (Hong Kong, US and A-share
 * sector boards, Shanghai and Shenzhen ETF lists, and a ranking over STOCK.SHSZ by a chosen sort
 * field) or wrap an existing Stock. Every factory takes a nullable Boolean huandrop: true stores
 * upDown "1", false stores "0", and null leaves upDown null. Where a factory sets a name, the same
 * flag picks the gainers-board or losers-board title. The class is Parcelable, so instances can be
 * passed between Android components as six strings in a fixed order.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Industry implements Parcelable {

    /**
     * Symbol that buildARanking sets; with MARKET_OWNSORTMARKET, getCodeMarket() then returns
     * STOCK.SHSZ.OWNSORTMARKET.
     */
    public static String SYMBOL_STOCK_SHSZ = "STOCK.SHSZ";

    

    /**
     * Sort-field keys that can be passed to buildARanking and kept in sortField; each is a plain
     * upper-case string.
     */
    public static String SORT_Updown = "UPDOWN";
    public static String SORT_D = "D";

    // 市盈率
    public static String SORT_PERatio = "PERATIO";
    public static String SORT_NETBIGIN = "NETBIGIN";

    public static String SORT_PRICE = "LASTPRICE";

    public static String SORT_Amplitude = "AMPLITUDE";
    public static String SORT_Volume = "VOLUME";
    public static String SORT_Amount = "AMOUNT";
    public static String SORT_Z = "Z";
    public static String SORT_ZRATIO = "ZRATIO";
    public static String SORT_VOLUMERATIO = "VOLUMERATIO";
    public static String SORT_UpDownYear = "UPDOWNCURRYEAR";
    public static String SORT_UpdownValue = "UPDOWNVALUE";
    public static String SORT_UPDOWN10D = "UPDOWN10D";
    public static String SORT_UPDOWN60D = "UPDOWN60D";
    public static String SORT_UPDOWNSPEED = "UPDOWNSPEED";
    // 换手率
    public static String SORT_TURN_RATE = "TURNRATE";
    // 市值
    public static String SORT_TotalValue = "TOTALVALUE";
    /**
     * 5日涨跌幅
     */
    public static String SORT_UPDOWN5D = "UPDOWN5D";

    /**
     * 20日涨跌幅
     */
    public static String SORT_UPDOWN20D = "UPDOWN20D";
    public static String SORT_UPDOWN120D = "UPDOWN120D";

    /**
     * Market that buildARanking sets, paired there with a caller-chosen sortField.
     */
    public static String MARKET_OWNSORTMARKET = "OWNSORTMARKET";

    public static String SYMBOL_SHSZKCB = "SHSZKCB";

    /**
     * Markets set by buildSZEtf and buildSHEtf, which leave symbol unset and give exchange and
     * name empty strings.
     */
    public static String MARKET_SZETF = "SZETF";
    public static String MARKET_SHETF = "SHETF";

    /**
     * A股板块市场
     */
    public static String MARKET_AHZSECTOR = "AHZSECTOR";
    /**
     * 美股板块市场
     */
    public static String MARKET_USSECTOR = "USSECTOR";

    /**
     * 行业板块结构体
     */
    private String name;
    private String symbol;
    private String market;
    private String exchange;
    /**
     * Holds "1", "0" or null, set from huandrop by the factories or directly through setUpDown.
     */
    private String upDown;
    /**
     * Set only by buildARanking or setSortField; every other factory leaves it null.
     */
    private String sortField;

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    /**
     * Copies name, exchange, market and symbol from stock, which must be non-null. Unlike the
     * preset boards, the name is kept as given, and huandrop only sets upDown.
     */
    public static Industry buildIndustry(Stock stock, Boolean huandrop) {
        Industry industry = new Industry();
        industry.name = stock.name;
        industry.exchange = stock.exchange;
        industry.market = stock.market;
        industry.symbol = stock.symbol;
        if (huandrop != null) {
            industry.upDown = huandrop ? "1" : "0";
        }
        return industry;
    }

    public static Industry buildSHEtf(Boolean huandrop) {
        Industry industry = new Industry();
        industry.exchange = "";
        industry.market = MARKET_SHETF;
        industry.name = "";
        if (huandrop != null) {
            industry.upDown = huandrop ? "1" : "0";
        }
        return industry;
    }

    public static Industry buildSZEtf(Boolean huandrop) {
        Industry industry = new Industry();
        industry.exchange = "";
        industry.market = MARKET_SZETF;
        industry.name = "";
        if (huandrop != null) {
            industry.upDown = huandrop ? "1" : "0";
        }
        return industry;
    }

    /**
     * Same value as the literal that buildHKPlaceIndustry writes into market.
     */
    public static String MARKET_HKSECTOR = "HKSECTOR";

    /**
     * Builds the Hong Kong sector board on exchange HKEX. Symbol and market are both HKSECTOR, so
     * getCodeMarket() gives HKSECTOR.HKSECTOR. With a null huandrop the plain board name is used
     * and upDown stays null.
     */
    public static Industry buildHKPlaceIndustry(Boolean huandrop) {
        Industry industry = new Industry();
        industry.exchange = "HKEX";
        industry.market = "HKSECTOR";
        industry.symbol = "HKSECTOR";
        if (huandrop != null) {
            industry.name = huandrop ? "港股板块涨幅榜" : "港股板块跌幅榜";
            industry.upDown = huandrop ? "1" : "0";
        } else {
            industry.name = "港股板块";
        }
        return industry;
    }

    /**
     * Has the same shape as buildHKPlaceIndustry, for exchange US, and gives the code
     * USSECTOR.USSECTOR.
     */
    public static Industry buildUSPlaceIndustry(Boolean huandrop) {

        Industry industry = new Industry();
        industry.exchange = "US";
        industry.market = "USSECTOR";
        industry.symbol = "USSECTOR";
        if (huandrop != null) {
            industry.name = huandrop ? "美股板块涨幅榜" : "美股板块跌幅榜";
            industry.upDown = huandrop ? "1" : "0";
        } else {
            industry.name = "美股板块";
        }

        return industry;
    }

    /**
     * Builds the A-share concept boards: market AHZSECTOR with symbol SECTORAGN, so
     * getCodeMarket() gives SECTORAGN.AHZSECTOR; exchange is empty.
     */
    public static Industry buildAGNPlaceIndustry(Boolean huandrop) {

        Industry industry = new Industry();
        industry.exchange = "";
        industry.market = "AHZSECTOR";
        industry.symbol = "SECTORAGN";
        if (huandrop != null) {
            industry.name = huandrop ? "A股概念板块涨幅榜" : "A股概念板块跌幅榜";
            industry.upDown = huandrop ? "1" : "0";
        } else {
            industry.name = "A股概念板块";
        }
        return industry;
    }

    /**
     * Builds the same kind of AHZSECTOR board as its neighbours, but through setters, using symbol
     * SECTORADY and the regional board names.
     */
    public static Industry buildDYPlaceIndustry(Boolean huandrop) {

        Industry industry = new Industry();
        industry.setExchange("");
        industry.setMarket("AHZSECTOR");
        industry.setSymbol("SECTORADY");
        if (huandrop != null) {
            industry.setName(huandrop ? "地域板块涨幅榜" : "地域板块跌幅榜");
            industry.setUpDown(huandrop ? "1" : "0");
        } else {
            industry.setName("地域板块");
        }
        return industry;
    }

    /**
     * Builds the A-share industry boards under AHZSECTOR with symbol SECTORAHY, which gives
     * SECTORAHY.AHZSECTOR.
     */
    public static Industry buildAHYPlaceIndustry(Boolean huandrop) {
        Industry industry = new Industry();
        industry.exchange = "";
        industry.market = "AHZSECTOR";
        industry.symbol = "SECTORAHY";
        if (huandrop != null) {
            industry.name = huandrop ? "A股行业板块涨幅榜" : "A股行业板块跌幅榜";
            industry.upDown = huandrop ? "1" : "0";
        } else {
            industry.name = "A股行业板块";
        }
        return industry;
    }

    /**
     * Builds a ranking over STOCK.SHSZ in market OWNSORTMARKET. The sort key, for example
     * SORT_TURN_RATE, is stored in sortField as given, null included.
     */
    public static Industry buildARanking(String sort, Boolean huandrop) {
        Industry industry = new Industry();
        industry.exchange = "";
        industry.market = MARKET_OWNSORTMARKET;
        industry.symbol = SYMBOL_STOCK_SHSZ;
        industry.name = "";
        industry.sortField = sort;
        if (huandrop != null) {
            industry.upDown = huandrop ? "1" : "0";
        }
        return industry;
    }

    /**
     * Joins symbol and market with a dot; for example, buildAHYPlaceIndustry gives
     * SECTORAHY.AHZSECTOR. Java string concatenation prints a null part as "null".
     */
    public String getCodeMarket() {
        return symbol + "." + market;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;

    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public Industry() {
    }

    @Override
    public String toString() {
        // Leaves out sortField, so two rankings that differ only in sort key print the same.
        return "Industry{" + "name='" + name + '\'' + ", symbol='" + symbol + '\'' + ", market='" + market + '\'' + ", exchange='" + exchange + '\'' + ", upDown='" + upDown + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six fields in a fixed order, and the Parcel constructor reads them back in that
     * same order. A new field must be added at the same position in both, or later fields are read
     * into the wrong members.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.symbol);
        dest.writeString(this.market);
        dest.writeString(this.exchange);
        dest.writeString(this.upDown);
        dest.writeString(this.sortField);
    }

    protected Industry(Parcel in) {
        this.name = in.readString();
        this.symbol = in.readString();
        this.market = in.readString();
        this.exchange = in.readString();
        this.upDown = in.readString();
        this.sortField = in.readString();
    }

    /**
     * Lets Android rebuild single objects through the protected Parcel constructor and create
     * empty arrays of the requested size.
     */
    public static final Parcelable.Creator<Industry> CREATOR = new Parcelable.Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel source) {
            return new Industry(source);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };
}
