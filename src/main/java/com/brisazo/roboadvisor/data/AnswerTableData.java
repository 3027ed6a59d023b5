/*
 * Holds a table answer: reply text plus rows, each row a stock with a list of column cells, and
 * moves the whole tree through an Android Parcel. Each class reads and writes its fields in one
 * fixed order, shared by its Parcel constructor, readFromParcel and writeToParcel. copy gives a
 * second table over the same row objects. isOriginValueNumber uses the rows' parsed numbers to
 * decide whether a column counts as numeric.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AnswerTableData implements Parcelable {
    public String reChat;
    public List<StockAttribute> stockAttributes;
    /**
     * Shallow copy: the new list holds the same StockAttribute objects, so adding or removing rows
     * in the copy leaves this table alone, but editing a row's cells shows in both.
     */
    public AnswerTableData copy() {
        AnswerTableData tableData=new AnswerTableData();
        tableData.reChat=this.reChat;
        // stockAttributes must not be null here; the ArrayList copy constructor throws
        // NullPointerException on a null source.
        tableData.stockAttributes=new ArrayList<>(stockAttributes);
        return tableData;
    }
    //该列在超过半数的行中有数值时返回 true
    public boolean isOriginValueNumber(int index){
        // A table without a row list has no numeric column.
        if(stockAttributes==null)
            return false;
        int i=0;
        for(StockAttribute stockAttribute:stockAttributes){
            // Rows that are null, have no column list, or are too short for index are not counted
            // but still add to the size used below; index must not be negative, as a negative
            // index passes this size check and get throws.
            if(stockAttribute!=null&&stockAttribute.tableColumnList!=null&&stockAttribute.tableColumnList.size()>index){
                TableColumn tableColumn=stockAttribute.tableColumnList.get(index);
                if(tableColumn!=null&&tableColumn._originValueNumber!=null){
                    i++;
                }
            }
        }
        // Integer division sets the bar: 5 rows need 3 numeric cells (3 > 2), 4 rows also need 3
        // (3 > 2), 1 row needs 1, and an empty list returns false.
        if(i>0&&i>stockAttributes.size()/2)
            return true;
        else
            return false;

    }
    /**
     * One table row: the stock it describes and its cells in column order, which
     * isOriginValueNumber indexes into.
     */
    public static class StockAttribute implements Parcelable {
        public List<TableColumn> tableColumnList;
        public TableStock stockTable;

        public StockAttribute() {
        }

        protected StockAttribute(Parcel in) {
            // Stock is read before the columns, matching writeToParcel; the class loader lets
            // readParcelable resolve the class name stored with it.
            stockTable = in.readParcelable(TableStock.class.getClassLoader());
            tableColumnList = in.createTypedArrayList(TableColumn.CREATOR);
        }

        public static final Creator<StockAttribute> CREATOR = new Creator<StockAttribute>() {
            @Override
            public StockAttribute createFromParcel(Parcel in) {
                return new StockAttribute(in);
            }

            @Override
            public StockAttribute[] newArray(int size) {
                return new StockAttribute[size];
            }
        };

        public void readFromParcel(Parcel source) {
            this.stockTable = source.readParcelable(TableStock.class.getClassLoader());
            this.tableColumnList = source.createTypedArrayList(TableColumn.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.stockTable, flags);
            dest.writeTypedList(this.tableColumnList);
        }
    }

    /**
     * One table cell with display value, raw originValue string and an optional parsed number.
     */
    public static class TableColumn implements Parcelable {
        public String value;
        public String type;
        public String name;
        public String tradeDay;
        public boolean hasColor;
        public Double _originValueNumber;//_开头变量为自定义变量
        public String originValue;

        public TableColumn() {
        }

        /**
         * Order is name, type, tradeDay, value, originValue, hasColor, _originValueNumber, which
         * writeToParcel and readFromParcel repeat.
         */
        protected TableColumn(Parcel in) {
            name = in.readString();
            type = in.readString();
            tradeDay = in.readString();
            value = in.readString();
            originValue = in.readString();
            // The flag travels as one byte; any nonzero byte reads back as true.
            hasColor = in.readByte() != 0;
            _originValueNumber = (Double) in.readValue(Double.class.getClassLoader());
        }

        public static final Creator<TableColumn> CREATOR = new Creator<TableColumn>() {
            @Override
            public TableColumn createFromParcel(Parcel in) {
                return new TableColumn(in);
            }

            @Override
            public TableColumn[] newArray(int size) {
                return new TableColumn[size];
            }
        };

        public void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.type = source.readString();
            this.tradeDay = source.readString();
            this.value = source.readString();
            this.originValue = source.readString();
            this.hasColor = source.readByte() != 0;
            this._originValueNumber = (Double) source.readValue(Double.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.type);
            dest.writeString(this.tradeDay);
            dest.writeString(this.value);
            dest.writeString(this.originValue);
            dest.writeByte(this.hasColor ? (byte) 1 : (byte) 0);
            // writeValue keeps a null number null on the other side, so cells without a parsed
            // number stay uncounted by isOriginValueNumber after a round trip.
            dest.writeValue(this._originValueNumber);

        }
    }

    public static class TableStock implements Parcelable {
        public String code;
        public String name;
        public String market;

        public TableStock() {
        }

        /**
         * Order is market, code, name, the same in writeToParcel and readFromParcel.
         */
        protected TableStock(Parcel in) {
            market = in.readString();
            code = in.readString();
            name = in.readString();
        }

        public static final Creator<TableStock> CREATOR = new Creator<TableStock>() {
            @Override
            public TableStock createFromParcel(Parcel in) {
                return new TableStock(in);
            }

            @Override
            public TableStock[] newArray(int size) {
                return new TableStock[size];
            }
        };

        public void readFromParcel(Parcel source) {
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
            dest.writeString(this.market);
            dest.writeString(this.code);
            dest.writeString(this.name);
        }
    }

    public AnswerTableData() {
    }

    public void readFromParcel(Parcel source) {
        this.reChat = source.readString();
        this.stockAttributes = source.createTypedArrayList(StockAttribute.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reChat);
        dest.writeTypedList(this.stockAttributes);
    }

    protected AnswerTableData(Parcel in) {
        this.reChat = in.readString();
        this.stockAttributes = in.createTypedArrayList(StockAttribute.CREATOR);
    }

    public static final Creator<AnswerTableData> CREATOR = new Creator<AnswerTableData>() {
        @Override
        public AnswerTableData createFromParcel(Parcel source) {
            return new AnswerTableData(source);
        }

        @Override
        public AnswerTableData[] newArray(int size) {
            return new AnswerTableData[size];
        }
    };
}
