/*
 * Carries the number and status returned for a placed order and lets them travel in a Parcel.
 * writeToParcel writes order_no and then order_status, and the Parcel constructor reads them back
 * in that same order.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: Xlgg Trade 下单信息
 */

public class XlggTradeOrderInfo implements Parcelable {
    /**
     * 订单编号
     */
    public String order_no;
    /**
     * 订单状态
     */
    public String order_status;

    /**
     * Swapping these two reads would put the status text in order_no and the order number in
     * order_status, with no error raised.
     */
    protected XlggTradeOrderInfo(Parcel in) {
        order_no = in.readString();
        order_status = in.readString();
    }

    public XlggTradeOrderInfo() {
    }
    public static final Creator<XlggTradeOrderInfo> CREATOR = new Creator<XlggTradeOrderInfo>() {
        @Override
        public XlggTradeOrderInfo createFromParcel(Parcel in) {
            return new XlggTradeOrderInfo(in);
        }

        @Override
        public XlggTradeOrderInfo[] newArray(int size) {
            return new XlggTradeOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(order_no);
        parcel.writeString(order_status);
    }

}
