/*
 * Holds institution-attention data: a class type with its choices, a summary, and TendValue series
 * for a week, three months and six months. It moves this data through an Android Parcel. The
 * Parcel constructor, readFromParcel and writeToParcel share one field order.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 机构关注
 */
public class InstitutionAttention implements Parcelable {
    public String classType;
    public List<String> classTypes;
    public String summary;
    public List<TendValue> weekData;
    public List<TendValue> threeMonthData;
    public List<TendValue> sixMonthData;

    /**
     * originValue 机构标志 1 通过 value 值判断变化：1 沉寂型 -> 2 正在关注 -> 3 持续关注（注意这里 value 是string 类型需要转成 number  之后进行判断）
     */

    public InstitutionAttention() {
    }

    public void readFromParcel(Parcel source) {
        this.classType = source.readString();
        // classTypes uses the string-list pair createStringArrayList and writeStringList; a null
        // list stays null.
        this.classTypes = source.createStringArrayList();
        this.summary = source.readString();
        // The three series share one element type, so a mismatch in order between reads and writes
        // would still parse but put data under the wrong period.
        this.weekData = source.createTypedArrayList(TendValue.CREATOR);
        this.threeMonthData = source.createTypedArrayList(TendValue.CREATOR);
        this.sixMonthData = source.createTypedArrayList(TendValue.CREATOR);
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
        dest.writeTypedList(this.weekData);
        dest.writeTypedList(this.threeMonthData);
        dest.writeTypedList(this.sixMonthData);
    }

    protected InstitutionAttention(Parcel in) {
        this.classType = in.readString();
        this.classTypes = in.createStringArrayList();
        this.summary = in.readString();
        this.weekData = in.createTypedArrayList(TendValue.CREATOR);
        this.threeMonthData = in.createTypedArrayList(TendValue.CREATOR);
        this.sixMonthData = in.createTypedArrayList(TendValue.CREATOR);
    }

    /**
     * Found by name when the industry-analysis answer reads this as a nested part through
     * readParcelable.
     */
    public static final Creator<InstitutionAttention> CREATOR = new Creator<InstitutionAttention>() {
        @Override
        public InstitutionAttention createFromParcel(Parcel source) {
            return new InstitutionAttention(source);
        }

        @Override
        public InstitutionAttention[] newArray(int size) {
            return new InstitutionAttention[size];
        }
    };
}
