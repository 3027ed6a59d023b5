/*
 * A Parcelable named value that holds a raw float, its display string and an up/down float. Each
 * field goes through the Parcel in one fixed order: name, originValue, value, upDown.
 * writeToParcel, the Parcel constructor and readFromParcel all follow this order.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TendValue implements Parcelable {

    public String name;
    public float originValue;
    public String value;
    public float upDown;

    /**
     * This refills an existing instance. It must read in exactly the order writeToParcel writes,
     * or each later field receives the wrong data.
     */
    public void readFromParcel(Parcel src) {
        name = src.readString();
        originValue = src.readFloat();
        value = src.readString();
        upDown = src.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(originValue);
        dest.writeString(value);
        dest.writeFloat(upDown);
    }

    public static final Creator<TendValue> CREATOR = new Creator<TendValue>() {
        @Override
        public TendValue createFromParcel(Parcel in) {
            return new TendValue(in);
        }

        @Override
        public TendValue[] newArray(int size) {
            return new TendValue[size];
        }
    };

    protected TendValue(Parcel in) {
        name = in.readString();
        originValue = in.readFloat();
        value = in.readString();
        upDown = in.readFloat();
    }

    public TendValue() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
