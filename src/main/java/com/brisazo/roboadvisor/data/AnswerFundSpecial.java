/*
 * Holds fund-flow data for one security, a description plus named numeric chart points, and moves
 * it through an Android Parcel. For each class the Parcel constructor, readFromParcel and
 * writeToParcel touch the fields in one fixed order. A field added or moved in one of the three
 * must be changed in all of them, or every later field is read from the wrong bytes.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 资金特色数据
 */
public class AnswerFundSpecial implements Parcelable {
    public String zjmDesc;
    public List<FundSpecialData> chartDatas;
    public String market;
    public String code;
    public String name;

    public static class FundSpecialData implements Parcelable {
        public String name;
        /**
         * Boxed so a point may have no value; writeValue and readValue keep a null through the
         * Parcel.
         */
        public Double value;

        public FundSpecialData() {
        }

        protected FundSpecialData(Parcel in) {
            name = in.readString();
            value = (Double) in.readValue(Double.class.getClassLoader());
        }

        public static final Creator<FundSpecialData> CREATOR = new Creator<FundSpecialData>() {
            @Override
            public FundSpecialData createFromParcel(Parcel in) {
                return new FundSpecialData(in);
            }

            @Override
            public FundSpecialData[] newArray(int size) {
                return new FundSpecialData[size];
            }
        };

        /**
         * Refills an existing instance with the same reads, in the same order, as the Parcel
         * constructor.
         */
        public void readFromParcel(Parcel source) {
            name = source.readString();
            value = (Double) source.readValue(Double.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeValue(this.value);
        }
    }


    public AnswerFundSpecial() {
    }

    public void readFromParcel(Parcel source) {
        this.zjmDesc = source.readString();
        // Builds a fresh list through FundSpecialData.CREATOR; a list written as null by
        // writeTypedList comes back null, not empty.
        this.chartDatas = source.createTypedArrayList(FundSpecialData.CREATOR);
        this.market = source.readString();
        this.code = source.readString();
        this.name = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.zjmDesc);
        dest.writeTypedList(this.chartDatas);
        dest.writeString(this.market);
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    protected AnswerFundSpecial(Parcel in) {
        this.zjmDesc = in.readString();
        this.chartDatas = in.createTypedArrayList(FundSpecialData.CREATOR);
        this.market = in.readString();
        this.code = in.readString();
        this.name = in.readString();
    }

    /**
     * Parcel readers find this field by its name CREATOR to rebuild the object, so it must stay
     * public, static and named so.
     */
    public static final Creator<AnswerFundSpecial> CREATOR = new Creator<AnswerFundSpecial>() {
        @Override
        public AnswerFundSpecial createFromParcel(Parcel source) {
            return new AnswerFundSpecial(source);
        }

        @Override
        public AnswerFundSpecial[] newArray(int size) {
            return new AnswerFundSpecial[size];
        }
    };
}
