/*
 * One stock row with net, buy and sell sums, price change, identifiers, ratios and string labels.
 * As a Parcelable, writeToParcel writes four strings, seven doubles and a string list. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LHBStock implements Parcelable {

    public double netPurchases;
    public double totalBuySum;
    public double totalSaleSum;
    public double upDown;
    public String instrumentID;
    public String instName;
    public String exchangeID;
    public String ms;
    public double buyRatio;
    public double salRatio;
    public double total;

    /**
     * Gson reads and writes this list under the JSON name hotMoneys rather than labels.
     */
    @SerializedName(value = "hotMoneys")
    public List<String> labels;

    protected LHBStock(Parcel in) {
        exchangeID = in.readString();
        instName = in.readString();
        instrumentID = in.readString();
        ms = in.readString();
        buyRatio = in.readDouble();
        salRatio = in.readDouble();
        // total sits between salRatio and totalBuySum in the parcel stream, not in declaration
        // order, and writeToParcel uses the same position.
        total = in.readDouble();
        totalBuySum = in.readDouble();
        totalSaleSum = in.readDouble();
        upDown = in.readDouble();
        netPurchases = in.readDouble();
        // Pairs with writeStringList below; a null list written there reads back as null.
        labels = in.createStringArrayList();
    }

    public LHBStock() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exchangeID);
        dest.writeString(instName);
        dest.writeString(instrumentID);
        dest.writeString(ms);
        dest.writeDouble(buyRatio);
        dest.writeDouble(salRatio);
        dest.writeDouble(total);
        dest.writeDouble(totalBuySum);
        dest.writeDouble(totalSaleSum);
        dest.writeDouble(upDown);
        dest.writeDouble(netPurchases);
        dest.writeStringList(labels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LHBStock> CREATOR = new Creator<LHBStock>() {
        @Override
        public LHBStock createFromParcel(Parcel in) {
            return new LHBStock(in);
        }

        @Override
        public LHBStock[] newArray(int size) {
            return new LHBStock[size];
        }
    };
}
