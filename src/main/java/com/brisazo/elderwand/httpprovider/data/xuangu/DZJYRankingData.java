/*
 * Ranking response with two lists: depart holds per-department SalesData, each with its own
 * DZJYStock list, and sectorInst holds per-stock StockData. Both nested types implement
 * Parcelable. Each writes its fields in a fixed order and reads them back in that same order, both
 * through the Parcel constructor used by CREATOR and through readFromParcel, which refills an
 * existing instance. A change to a field list must be made in writeToParcel, the constructor and
 * readFromParcel together, or each later read lands on the wrong value.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DZJYRankingData {
    public List<SalesData> depart;
    public List<StockData> sectorInst;

    /**
     * Per-department totals; the nested stocks list is parcelled through DZJYStock's own CREATOR.
     */
    public static class SalesData implements Parcelable {

        public double volume;
        public double netTurnover;
        public String departName;
        public int num;
        public List<DZJYStock> stocks;
        public double buyTurnover;
        public double sellTurnover;

        /**
         * Refills this object from a Parcel positioned at data written by writeToParcel, reading
         * volume, netTurnover, departName, num, buyTurnover, sellTurnover, then stocks.
         */
        public void readFromParcel(Parcel source) {
            this.volume = source.readDouble();
            this.netTurnover = source.readDouble();
            this.departName = source.readString();
            // num is an int, so it is read with readInt between the doubles, matching the writeInt
            // on the write side.
            this.num = source.readInt();
            this.buyTurnover = source.readDouble();
            this.sellTurnover = source.readDouble();
            // createTypedArrayList rebuilds each element with DZJYStock.CREATOR, and a list
            // written as null reads back as null.
            this.stocks = source.createTypedArrayList(DZJYStock.CREATOR);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.volume);
            dest.writeDouble(this.netTurnover);
            dest.writeString(this.departName);
            dest.writeInt(this.num);
            dest.writeDouble(this.buyTurnover);
            dest.writeDouble(this.sellTurnover);
            // The list goes last, which is where both the constructor and readFromParcel expect
            // it.
            dest.writeTypedList(this.stocks);
        }

        public SalesData() {
        }

        protected SalesData(Parcel in) {
            this.volume = in.readDouble();
            this.netTurnover = in.readDouble();
            this.departName = in.readString();
            this.num = in.readInt();
            this.buyTurnover = in.readDouble();
            this.sellTurnover = in.readDouble();
            this.stocks = in.createTypedArrayList(DZJYStock.CREATOR);
        }

        /**
         * Lets Parcel calls such as createTypedArrayList rebuild SalesData through the protected
         * Parcel constructor.
         */
        public static final Parcelable.Creator<SalesData> CREATOR = new Parcelable.Creator<SalesData>() {
            @Override
            public SalesData createFromParcel(Parcel source) {
                return new SalesData(source);
            }

            @Override
            public SalesData[] newArray(int size) {
                return new SalesData[size];
            }
        };
    }

    /**
     * Per-stock ranking row that inherits code, name and market from OptionalStock. writeToParcel
     * and both readers cover only the seven fields declared here, in the order upDown, cirValue,
     * volume, tradeRatio, distRatio, num, fiveUpDown.
     */
    public static class StockData extends OptionalStock implements Parcelable {

        public double upDown;
        public double cirValue;
        public double volume;
        public double tradeRatio;
        public double distRatio;
        public int num;
        public double fiveUpDown;

        /**
         * Must be given a Parcel positioned at a record from writeToParcel; it overwrites the
         * seven declared fields in place.
         */
        public void readFromParcel(Parcel source) {
            this.upDown = source.readDouble();
            this.cirValue = source.readDouble();
            this.volume = source.readDouble();
            this.tradeRatio = source.readDouble();
            this.distRatio = source.readDouble();
            // Switching this readInt to readDouble would misread num and shift fiveUpDown onto the
            // wrong bytes.
            this.num = source.readInt();
            this.fiveUpDown = source.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.upDown);
            dest.writeDouble(this.cirValue);
            dest.writeDouble(this.volume);
            dest.writeDouble(this.tradeRatio);
            dest.writeDouble(this.distRatio);
            dest.writeInt(this.num);
            dest.writeDouble(this.fiveUpDown);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public StockData() {
        }

        protected StockData(Parcel in) {
            this.upDown = in.readDouble();
            this.cirValue = in.readDouble();
            this.volume = in.readDouble();
            this.tradeRatio = in.readDouble();
            this.distRatio = in.readDouble();
            this.num = in.readInt();
            this.fiveUpDown = in.readDouble();
        }

        /**
         * Rebuilds StockData through the protected Parcel constructor, which reads in the same
         * order as writeToParcel.
         */
        public static final Parcelable.Creator<StockData> CREATOR = new Parcelable.Creator<StockData>() {
            @Override
            public StockData createFromParcel(Parcel source) {
                return new StockData(source);
            }

            @Override
            public StockData[] newArray(int size) {
                return new StockData[size];
            }
        };
    }
}
