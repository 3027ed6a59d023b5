/*
 * Holds one position for a trading account. Every quantity, price and value is kept as a string,
 * with a separate set of USD figures, and getters and setters expose each field unchanged. The
 * exchange code drives the market checks and the padded display code. The object moves between
 * Android components through a Parcel, where the write and read methods must list the seventeen
 * string fields in the same order, and it can be copied with a shallow clone. The attached Stock
 * lives only in memory and is dropped when the object is parceled.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

public class XlggTradeProduct implements Parcelable, Cloneable {
    private String exchange;
    private String symbol;
    private String name_en;
    private String price;
    private String qty;// 持股数量
    private String avg_cost;
    private String mkt_value;// 市值
    private String avail_sell_qty;// 可用
    private String name;
    private String avg_cost_usd;
    private String price_usd;
    private String mkt_value_usd;// 美元市值
    private String hold_profit_loss_usd;
    private String market;
    private String loan_percent;
    private String margin_value;
    private String level;

    /**
     * Never written to or read from the Parcel, so an instance rebuilt by CREATOR has a null
     * stock; a clone shares the same Stock reference with its source.
     */
    private Stock stock;

    public XlggTradeProduct() {
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public String getAvg_cost() {
        return avg_cost;
    }

    public String getAvg_cost_usd() {
        return avg_cost_usd;
    }

    /**
     * Pads a four-character symbol with one leading zero when the exchange code starts with
     * uppercase "HK", so symbol "0700" on exchange "HKEX" gives "00700". Any other length, any
     * other exchange or a null exchange returns the symbol as stored. The prefix test is
     * case-sensitive, unlike isHkExchange, so exchange "hk" is not padded.
     */
    public String getDisPlayCode() {
        if (exchange != null && exchange.startsWith("HK") && symbol.length() == 4) {
            return "0" + symbol;
        }
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public String getHold_profit_loss_usd() {
        return hold_profit_loss_usd;
    }

    public String getLevel() {
        return level;
    }

    public String getLoan_percent() {
        return loan_percent;
    }

    public String getMargin_value() {
        return margin_value;
    }

    public String getMarket() {
        return market;
    }

    public String getMkt_value() {
        return mkt_value;
    }

    public String getMkt_value_usd() {
        return mkt_value_usd;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_usd() {
        return price_usd;
    }

    public String getQty() {
        return qty;
    }

    public Stock getStock() {
        return stock;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Case-insensitive exact match against three codes, so "hkex" counts but "HKG" does not; a
     * null exchange gives false here and in the two checks below.
     */
    public boolean isHkExchange() {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange)
                || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * Matches only these two codes, in any letter case; any other mainland code gives false.
     */
    public boolean isHsExchange() {
        return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public void setAvg_cost(String avg_cost) {
        this.avg_cost = avg_cost;
    }

    public void setAvg_cost_usd(String avg_cost_usd) {
        this.avg_cost_usd = avg_cost_usd;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setHold_profit_loss_usd(String hold_profit_loss_usd) {
        this.hold_profit_loss_usd = hold_profit_loss_usd;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoan_percent(String loan_percent) {
        this.loan_percent = loan_percent;
    }

    public void setMargin_value(String margin_value) {
        this.margin_value = margin_value;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMkt_value(String mkt_value) {
        this.mkt_value = mkt_value;
    }

    public void setMkt_value_usd(String mkt_value_usd) {
        this.mkt_value_usd = mkt_value_usd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_usd(String price_usd) {
        this.price_usd = price_usd;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exchange);
        dest.writeString(this.symbol);
        dest.writeString(this.name_en);
        dest.writeString(this.price);
        dest.writeString(this.qty);
        dest.writeString(this.avg_cost);
        dest.writeString(this.mkt_value);
        dest.writeString(this.avail_sell_qty);
        dest.writeString(this.name);
        dest.writeString(this.avg_cost_usd);
        dest.writeString(this.price_usd);
        dest.writeString(this.mkt_value_usd);
        dest.writeString(this.hold_profit_loss_usd);
        dest.writeString(this.market);
        dest.writeString(this.loan_percent);
        dest.writeString(this.margin_value);
        dest.writeString(this.level);
    }

    /**
     * Called from CREATOR; reads the fields in exactly the order writeToParcel wrote them and
     * leaves stock null.
     */
    protected XlggTradeProduct(Parcel in) {
        this.exchange = in.readString();
        this.symbol = in.readString();
        this.name_en = in.readString();
        this.price = in.readString();
        this.qty = in.readString();
        this.avg_cost = in.readString();
        this.mkt_value = in.readString();
        this.avail_sell_qty = in.readString();
        this.name = in.readString();
        this.avg_cost_usd = in.readString();
        this.price_usd = in.readString();
        this.mkt_value_usd = in.readString();
        this.hold_profit_loss_usd = in.readString();
        this.market = in.readString();
        this.loan_percent = in.readString();
        this.margin_value = in.readString();
        this.level = in.readString();
    }

    /**
     * Android finds this public static field by its name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<XlggTradeProduct> CREATOR = new Parcelable.Creator<XlggTradeProduct>() {
        @Override
        public XlggTradeProduct createFromParcel(Parcel source) {
            return new XlggTradeProduct(source);
        }

        @Override
        public XlggTradeProduct[] newArray(int size) {
            return new XlggTradeProduct[size];
        }
    };

    /**
     * Shallow copy through Object.clone. The String fields are immutable, so the copy can be
     * changed independently, but stock is the same object in both. The catch cannot trigger
     * because the class implements Cloneable; it only turns the checked exception into an
     * unchecked one.
     */
    @Override
    public XlggTradeProduct clone() {
        try {
            XlggTradeProduct product = (XlggTradeProduct) super.clone();
            return product;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
