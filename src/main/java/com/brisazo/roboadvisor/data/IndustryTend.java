/*
 * Holds three TendValue series for an industry and moves them through an Android Parcel as typed
 * lists, always in the order industryDataList, marketDataList, upDowns.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndustryTend implements Parcelable {
    //近二年周涨跌幅
    public List<TendValue> industryDataList;
    //30日涨跌幅
    public List<TendValue> marketDataList;

    //3个月市值资金走势
    public List<TendValue> upDowns;

    public void readFromParcel(Parcel source) {
        // Each list is rebuilt through TendValue.CREATOR; a list written as null returns null, so
        // the three fields may be null independently.
        this.industryDataList = source.createTypedArrayList(TendValue.CREATOR);
        this.marketDataList = source.createTypedArrayList(TendValue.CREATOR);
        this.upDowns = source.createTypedArrayList(TendValue.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping two lines here without the matching reads would still parse, since all three
        // lists hold the same element type, but would put each series in the wrong field.
        dest.writeTypedList(this.industryDataList);
        dest.writeTypedList(this.marketDataList);
        dest.writeTypedList(this.upDowns);
    }

    public IndustryTend() {
    }

    protected IndustryTend(Parcel in) {
        this.industryDataList = in.createTypedArrayList(TendValue.CREATOR);
        this.marketDataList = in.createTypedArrayList(TendValue.CREATOR);
        this.upDowns = in.createTypedArrayList(TendValue.CREATOR);
    }

    public static final Parcelable.Creator<IndustryTend> CREATOR = new Parcelable.Creator<IndustryTend>() {
        @Override
        public IndustryTend createFromParcel(Parcel source) {
            return new IndustryTend(source);
        }

        @Override
        public IndustryTend[] newArray(int size) {
            return new IndustryTend[size];
        }
    };
}
