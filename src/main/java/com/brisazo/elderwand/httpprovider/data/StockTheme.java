/*
 * Theme item read from JSON under renamed keys and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, which puts
 * desc before stocks rather than following declaration order.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StockTheme implements Parcelable {

    @SerializedName("theme_id")
    public String id;

    @SerializedName("theme_name")
    public String name;

    @SerializedName("pchg")
    public double upDownPercent;

    public double ratio;

    public String stocks;

    /**
     * abstract is a Java keyword, so that key is mapped onto desc.
     */
    @SerializedName("abstract")
    public String desc;

    public StockTheme() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Doubles are written with writeDouble and must be read with readDouble at the same
        // positions.
        dest.writeDouble(upDownPercent);
        dest.writeDouble(ratio);
        dest.writeString(desc);
        dest.writeString(stocks);
    }

    protected StockTheme(Parcel in) {
        id = in.readString();
        name = in.readString();
        upDownPercent = in.readDouble();
        ratio = in.readDouble();
        desc = in.readString();
        stocks = in.readString();
    }

    public static final Creator<StockTheme> CREATOR = new Creator<StockTheme>() {
        @Override
        public StockTheme createFromParcel(Parcel in) {
            return new StockTheme(in);
        }

        @Override
        public StockTheme[] newArray(int size) {
            return new StockTheme[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
