/*
 * Per-stock trading detail: price change, turnover figures, net purchases and closing price, plus
 * buy-side and sell-side SalesDailyData. Each SalesDailyData holds totals, a SalesDailyDataType
 * and a list of Data rows for departments. Only Data is Parcelable. It writes two strings, two
 * doubles, an int and two more doubles, and its Parcel constructor reads the same sequence.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisazo.elderwand.httpprovider.data.xuangu.enums.SalesDailyDataType;

import java.util.List;

public class LHBStockDetail {

    public double upDown;
    public double turnoverValue;
    public String ms;
    public double msCode;
    public double turnoverVolume;
    public double netPurchases;//龙虎榜-净额
    public double closePrice;

    public double turnoverRate;//换手率
    public SalesDailyData tiersDailyBuyData;
    public SalesDailyData tiersDailySellData;

    /**
     * Non-static, so creating one from code needs an enclosing LHBStockDetail, as in detail.new
     * SalesDailyData().
     */
    public class SalesDailyData {
        public double totalAmount;
        public double totalRatio;
        public SalesDailyDataType type;
        public List<Data> details;
    }

    public static class Data implements Parcelable {
        public String salesDepartmentName;
        public String boCode;
        public double buySaleRatio;
        public double successRatio;
        public int number;
        public double buySum;
        public double saleSum;
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.salesDepartmentName);
            dest.writeString(this.boCode);
            dest.writeDouble(this.buySaleRatio);
            dest.writeDouble(this.successRatio);
            // number is written with writeInt between the doubles, and the constructor reads it
            // with readInt at the same position.
            dest.writeInt(this.number);
            dest.writeDouble(this.buySum);
            dest.writeDouble(this.saleSum);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.salesDepartmentName = in.readString();
            this.boCode = in.readString();
            this.buySaleRatio = in.readDouble();
            this.successRatio = in.readDouble();
            this.number = in.readInt();
            this.buySum = in.readDouble();
            this.saleSum = in.readDouble();
        }

        /**
         * Lets Parcel calls such as createTypedArrayList rebuild Data rows through the protected
         * constructor.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
