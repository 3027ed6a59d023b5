/*
 * Holds an industry valuation summary with its class type choices and a time series of TendValue
 * points. It moves them through an Android Parcel in one order shared by the Parcel constructor,
 * readFromParcel and writeToParcel: classType, classTypes, summary, estimateData.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 行业估值
 */
public class IndustryEstimate implements Parcelable {
    public String classType;
    public List<String > classTypes;
    public String summary; //	概述
    public List<TendValue> estimateData; // 估值时间轴（忽略 value 值，当前只需要综合 value 值对应的 originValueDescribe 字段）

    public void readFromParcel(Parcel source) {
        this.classType = source.readString();
        // createStringArrayList pairs with writeStringList and returns null for a list written as
        // null.
        this.classTypes = source.createStringArrayList();
        this.summary = source.readString();
        // Points are rebuilt through TendValue.CREATOR; a null list stays null.
        this.estimateData = source.createTypedArrayList(TendValue.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classType);
        dest.writeStringList(this.classTypes);
        dest.writeString(this.summary);
        dest.writeTypedList(this.estimateData);
    }

    public IndustryEstimate() {
    }

    protected IndustryEstimate(Parcel in) {
        this.classType = in.readString();
        this.classTypes = in.createStringArrayList();
        this.summary = in.readString();
        this.estimateData = in.createTypedArrayList(TendValue.CREATOR);
    }

    /**
     * Looked up by name when this object is read as a nested part of the industry-analysis answer.
     */
    public static final Parcelable.Creator<IndustryEstimate> CREATOR = new Parcelable.Creator<IndustryEstimate>() {
        @Override
        public IndustryEstimate createFromParcel(Parcel source) {
            return new IndustryEstimate(source);
        }

        @Override
        public IndustryEstimate[] newArray(int size) {
            return new IndustryEstimate[size];
        }
    };
}
