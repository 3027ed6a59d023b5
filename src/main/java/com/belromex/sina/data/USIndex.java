/*
 * Holds one quote for a US index (code, name, market, exchange, latest price, change in points and
 * percent, previous close, open, high, low, volume, turnover amount and a Joda DateTime) and can
 * be sent through Android Parcels. copy merges another instance into this one without letting
 * blank text erase the existing text fields. writeToParcel and the protected Parcel constructor
 * must handle the fields in one order, because CREATOR rebuilds each object by reading back
 * exactly what was written.
 */
package com.belromex.sina.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.joda.time.DateTime;

public class USIndex implements Parcelable {

    public String code;
    public String name;
    public String market;
    public String exchange;
    public double upDropPercent;    // 涨跌幅百分比
    public double upDrop;           // 涨跌点数
    public double price;            // 最新价
    public double preClose;         // 昨收价
    public DateTime date;           // 日期
    public double volume;           // 成交量
    public double open;             // 开盘点数
    public double high;             // 最高点数
    public double low;              // 最低点数
    public double cje;              // 成交金额


    public USIndex() {
    }

    /**
     * Text fields are replaced only when the source holds a non-empty value, but every numeric
     * field and the date are always overwritten, so a source with zero prices or a null date
     * clears those values here.
     */
    public void copy(USIndex data) {
        // 防止name和code被空值覆盖
        if (!TextUtils.isEmpty(data.name))
            name = data.name;
        if (!TextUtils.isEmpty(data.code))
            code = data.code;
        if (!TextUtils.isEmpty(data.market))
            market = data.market;
        if (!TextUtils.isEmpty(data.exchange))
            exchange = data.exchange;

        upDropPercent = data.upDropPercent;
        upDrop = data.upDrop;
        preClose = data.preClose;
        volume = data.volume;
        open = data.open;
        high = data.high;
        low = data.low;
        price = data.price;
        cje = data.cje;
        date = data.date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: the protected constructor reads the same fields in the same
     * sequence, so adding or moving a field needs the same change in both places. The date goes
     * through writeSerializable, which Joda DateTime supports, and a null date comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.market);
        dest.writeString(this.exchange);
        dest.writeDouble(this.upDropPercent);
        dest.writeDouble(this.upDrop);
        dest.writeDouble(this.preClose);
        dest.writeSerializable(this.date);
        dest.writeDouble(this.volume);
        dest.writeDouble(this.open);
        dest.writeDouble(this.high);
        dest.writeDouble(this.low);
        dest.writeDouble(this.price);
        dest.writeDouble(this.cje);
    }

    protected USIndex(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.market = in.readString();
        this.exchange = in.readString();
        this.upDropPercent = in.readDouble();
        this.upDrop = in.readDouble();
        this.preClose = in.readDouble();
        this.date = (DateTime) in.readSerializable();
        this.volume = in.readDouble();
        this.open = in.readDouble();
        this.high = in.readDouble();
        this.low = in.readDouble();
        this.price = in.readDouble();
        this.cje = in.readDouble();
    }

    public static final Creator<USIndex> CREATOR = new Creator<USIndex>() {
        @Override
        public USIndex createFromParcel(Parcel source) {
            return new USIndex(source);
        }

        @Override
        public USIndex[] newArray(int size) {
            return new USIndex[size];
        }
    };
}
