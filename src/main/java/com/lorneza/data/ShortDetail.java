/*
 * Describes the terms for selling a contract short, with every value, numbers included, held as a
 * string. canShort reads available as a number, and isIBTrader compares trader with the literal
 * "IB". The class is Parcelable. writeToParcel and the Parcel constructor use the same nine-field
 * order, which differs from declaration order, so both must change together.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShortDetail implements Parcelable {
    // 币种
    public String currency;
    // 做空成本
    public String rebate;
    // 做空者
    public String trader;
    // 费率
    public String fee_rate;
    // 费率描述
    public String fee_rate_desc;
    public String contract;
    public String isin;
    public String available;
    public String last_modified_time;

    /**
     * Returns true only when available parses to a value above zero; for example, "12" gives true.
     * Null, "0", "-3" and text that is not a number all give false, because the parse error is
     * caught and the default stays false.
     */
    public boolean canShort() {
        boolean canShort = false;
        try {
            canShort = Double.valueOf(available) > 0;
        } catch (NumberFormatException | NullPointerException e) {
            // ignore
        }
        return canShort;
    }

    /**
     * TextUtils.equals treats null as equal only to null, so a null trader returns false; the
     * comparison is case-sensitive.
     */
    public boolean isIBTrader() {
        if (TextUtils.equals("IB", trader)) {
            return true;
        }
        return false;
    }

    public ShortDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trader);
        dest.writeString(this.currency);
        dest.writeString(this.contract);
        dest.writeString(this.isin);
        dest.writeString(this.rebate);
        dest.writeString(this.fee_rate);
        dest.writeString(this.fee_rate_desc);
        dest.writeString(this.available);
        dest.writeString(this.last_modified_time);
    }

    protected ShortDetail(Parcel in) {
        this.trader = in.readString();
        this.currency = in.readString();
        this.contract = in.readString();
        this.isin = in.readString();
        this.rebate = in.readString();
        this.fee_rate = in.readString();
        this.fee_rate_desc = in.readString();
        this.available = in.readString();
        this.last_modified_time = in.readString();
    }

    /**
     * Lets Android rebuild ShortDetail objects through the protected Parcel constructor and create
     * empty arrays of the requested size.
     */
    public static final Parcelable.Creator<ShortDetail> CREATOR = new Parcelable.Creator<ShortDetail>() {
        @Override
        public ShortDetail createFromParcel(Parcel source) {
            return new ShortDetail(source);
        }

        @Override
        public ShortDetail[] newArray(int size) {
            return new ShortDetail[size];
        }
    };
}
