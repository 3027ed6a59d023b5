/*
 * Models one security quote as a Gson-mapped, Parcelable holder: identity fields, prices, ratios,
 * a trading STATE and user selection flags. copy overwrites this object from another, and
 * getDateTime and getSelectPrice convert the stored strings. writeToParcel and the Parcel
 * constructor move every field through a Parcel in one shared order, which subclasses such as
 * LongQuotation extend.
 */
package com.belromex.sina.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Quotation implements Parcelable {

    /**
     * Holds trading state codes as strings. fromValue compares exactly and returns null for an
     * unknown code or a null input.
     */
    public enum STATE {
        NO_DATA("-1"), NO_IN_MARKET("-2"), EXIT_MARKET("-3"), NORMAL("00"), SUSPENSION_1H("01"), SUSPENSION_1D("02")
        , SUSPENSION_ND("03"), PLATE_SUSPENSION("04"), SUSPENSION_HALF_DAY("05"), STOP("07");

        public String value;

        STATE(String value) {
            this.value = value;
        }

        public static STATE fromValue(String value) {
            for (STATE t : values()) {
                if (t.value.equals(value)) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * The JSON key differs from the field name, so Gson reads securityMarket into market; the same
     * holds for code, name, ei and exchange.
     */
    @SerializedName("securityMarket")
    public String market;
    @SerializedName("securityNo")
    public String code;
    @SerializedName("securityName")
    public String name;
    public float open;
    public float close;
    public float now;

    public float high;
    public float low;
    public float buy;
    public float sell;
    public String date;
    public String time;
    /**
     * Starts at 2 in the no-argument constructor; copy and the Parcel constructor replace it with
     * the source's value.
     */
    public int toFix = 2;

    public float volumn;
    public float money;

    public double upDown;
    public double upDownPercent;
    public double peRatio;     // 市盈率
    public double pbRatio;     // 市净率
    public double turnoverRatio;    //换手率

    public STATE state;
    public double mktcap;  //总市值
    public double nmc;   //流通市值
    public double theOuterPrice;   //外盘
    public double theInnerPrice;   //内盘
    @SerializedName("securityEi")
    public String ei;
    @SerializedName("securityExchange")
    public String exchange;
    public boolean checked;
    public boolean isTop;
    public boolean isAdd;
    public String je;
    public String jzb;
    public String selectDate;
    public String selectPrice;


    public Quotation() {
    }

    /**
     * Overwrites every field from the source, nulls included, except selectDate and selectPrice,
     * which keep this object's values. A null source throws NullPointerException.
     */
    public void copy(Quotation data) {
        this.market = data.market;
        this.code = data.code;
        this.name = data.name;
        this.open = data.open;
        this.close = data.close;
        this.now = data.now;
        this.high = data.high;
        this.low = data.low;
        this.buy = data.buy;
        this.sell = data.sell;
        this.date = data.date;
        this.time = data.time;
        this.toFix = data.toFix;
        this.volumn = data.volumn;
        this.money = data.money;
        this.upDown = data.upDown;
        this.upDownPercent = data.upDownPercent;
        this.peRatio = data.peRatio;
        this.pbRatio = data.pbRatio;
        this.turnoverRatio = data.turnoverRatio;
        this.state = data.state;
        this.mktcap = data.mktcap;
        this.nmc = data.nmc;
        this.theOuterPrice = data.theOuterPrice;
        this.theInnerPrice = data.theInnerPrice;
        this.checked = data.checked;
        this.isTop = data.isTop;
        this.isAdd = data.isAdd;
        this.je = data.je;
        this.jzb = data.jzb;
        this.exchange = data.exchange;
        this.ei = data.ei;
    }

    /**
     * Chooses the pattern by whether time is empty. With no time, only date is parsed, as
     * yyyy-MM-dd. Otherwise date and time are joined by a space and parsed as yyyy-MM-dd HH:mm:ss.
     * Text that does not fit the chosen pattern throws IllegalArgumentException.
     */
    public DateTime getDateTime() {
        DateTimeFormatter pattern;
        if (TextUtils.isEmpty(time)) {
            pattern = DateTimeFormat.forPattern("yyyy-MM-dd");
            return pattern.parseDateTime(date);
        } else {
            pattern = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            return pattern.parseDateTime(date + " " + time);
        }
    }

    /**
     * Concatenates market then code, so "ab" and "123" give "ab123"; a null part appears as the
     * text "null".
     */
    public String getMarketCode() {
        return market + code;
    }

    /**
     * Treats empty text and the placeholder "--" as 0 and otherwise parses the string, so "12.5"
     * gives 12.5f and other non-numeric text throws NumberFormatException.
     */
    public float getSelectPrice(){
        if (TextUtils.isEmpty(selectPrice) || "--".equals(selectPrice)) {
            return 0;
        }
        return Float.parseFloat(selectPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.market);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeFloat(this.open);
        dest.writeFloat(this.close);
        dest.writeFloat(this.now);
        dest.writeFloat(this.high);
        dest.writeFloat(this.low);
        dest.writeFloat(this.buy);
        dest.writeFloat(this.sell);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeInt(this.toFix);
        dest.writeFloat(this.volumn);
        dest.writeFloat(this.money);
        dest.writeDouble(this.upDown);
        dest.writeDouble(this.upDownPercent);
        dest.writeDouble(this.peRatio);
        dest.writeDouble(this.pbRatio);
        dest.writeDouble(this.turnoverRatio);
        // Stores the state by ordinal, with -1 for null, so reordering or inserting STATE
        // constants changes what a written parcel decodes to.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeDouble(this.mktcap);
        dest.writeDouble(this.nmc);
        dest.writeDouble(this.theOuterPrice);
        dest.writeDouble(this.theInnerPrice);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        // Order differs from copy(); je and jzb come after the select fields, and ei and exchange
        // come last.
        dest.writeString(this.selectDate);
        dest.writeString(this.selectPrice);
        dest.writeString(this.je);
        dest.writeString(this.jzb);
        dest.writeString(this.ei);
        dest.writeString(this.exchange);
    }

    protected Quotation(Parcel in) {
        this.market = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.open = in.readFloat();
        this.close = in.readFloat();
        this.now = in.readFloat();
        this.high = in.readFloat();
        this.low = in.readFloat();
        this.buy = in.readFloat();
        this.sell = in.readFloat();
        this.date = in.readString();
        this.time = in.readString();
        this.toFix = in.readInt();
        this.volumn = in.readFloat();
        this.money = in.readFloat();
        this.upDown = in.readDouble();
        this.upDownPercent = in.readDouble();
        this.peRatio = in.readDouble();
        this.pbRatio = in.readDouble();
        this.turnoverRatio = in.readDouble();
        int tmpState = in.readInt();
        // Maps the ordinal back to a constant; -1 restores null, and an ordinal outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        this.state = tmpState == -1 ? null : STATE.values()[tmpState];
        this.mktcap = in.readDouble();
        this.nmc = in.readDouble();
        this.theOuterPrice = in.readDouble();
        this.theInnerPrice = in.readDouble();
        // Any nonzero byte reads as true.
        this.checked = in.readByte() != 0;
        this.isTop = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
        // Reads in the writer's order; each read must line up with its matching write, since a
        // Parcel carries no field names.
        this.selectDate = in.readString();
        this.selectPrice = in.readString();
        this.je = in.readString();
        this.jzb = in.readString();
        this.ei = in.readString();
        this.exchange = in.readString();
    }

    /**
     * This creator always builds a plain Quotation, so LongQuotation declares its own to read its
     * extra fields.
     */
    public static final Creator<Quotation> CREATOR = new Creator<Quotation>() {
        @Override
        public Quotation createFromParcel(Parcel source) {
            return new Quotation(source);
        }

        @Override
        public Quotation[] newArray(int size) {
            return new Quotation[size];
        }
    };
}
