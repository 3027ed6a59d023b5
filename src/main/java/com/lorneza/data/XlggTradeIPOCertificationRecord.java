/*
 * Holds one page of IPO subscription records plus the paging details that come with them, all as
 * strings. The outer object, its PageInfo and each CertificationRecord are all Parcelable. The
 * outer writeToParcel writes page_info as a Parcelable and then the record list as a typed list,
 * and the outer Parcel constructor reads them in that order, handing each record to
 * CertificationRecord.CREATOR. Each nested class keeps its own write and read sequences aligned,
 * so adding a field means editing both of its methods.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: Xlgg Trade IPO 认购记录
 */

public class XlggTradeIPOCertificationRecord implements Parcelable {
    /**
     * May be null; writeParcelable and readParcelable carry a null through as null.
     */
    public PageInfo page_info;
    /**
     * Parceled as a typed list after page_info; a null list is read back as null.
     */
    public List<CertificationRecord> list;

    public XlggTradeIPOCertificationRecord() {
    }

    /**
     * Four paging values kept as strings and parceled in the order total, page_sum, page,
     * page_size. Parse them before comparing or doing arithmetic on them.
     */
    public static class PageInfo implements Parcelable{
        public String total;
        public String page_sum;
        public String page;
        public String page_size;

        public PageInfo() {
        }

        /**
         * This order must stay identical to writeToParcel below.
         */
        protected PageInfo(Parcel in) {
            total = in.readString();
            page_sum = in.readString();
            page = in.readString();
            page_size = in.readString();
        }

        public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
            @Override
            public PageInfo createFromParcel(Parcel in) {
                return new PageInfo(in);
            }

            @Override
            public PageInfo[] newArray(int size) {
                return new PageInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(total);
            parcel.writeString(page_sum);
            parcel.writeString(page);
            parcel.writeString(page_size);
        }
    }

    /**
     * One subscription entry with twenty string fields. The constructor and writeToParcel both
     * walk them from symbol to status in the same order.
     */
    public static class CertificationRecord implements Parcelable{
        public String symbol;
        public String created_time;
        public String allot_date;
        public String apply_qty;
        public String refund_amt;
        public String loan_amt;
        public String close_time;
        public String frozen_date;
        public String apply_date;
        public String actual_qty;
        public String interest;
        public String price;
        public String process_status;
        public String name;
        public String ipo_id;
        public String ipo_status;
        public String exchange_code;
        public String apply_amt;
        public String listing_date;
        public String status;

        public CertificationRecord() {
        }

        /**
         * Reading out of order would not fail. The strings would simply land in the wrong fields,
         * for example apply_qty receiving refund_amt's value.
         */
        protected CertificationRecord(Parcel in) {
            symbol = in.readString();
            created_time = in.readString();
            allot_date = in.readString();
            apply_qty = in.readString();
            refund_amt = in.readString();
            loan_amt = in.readString();
            close_time = in.readString();
            frozen_date = in.readString();
            apply_date = in.readString();
            actual_qty = in.readString();
            interest = in.readString();
            price = in.readString();
            process_status = in.readString();
            name = in.readString();
            ipo_id = in.readString();
            ipo_status = in.readString();
            exchange_code = in.readString();
            apply_amt = in.readString();
            listing_date = in.readString();
            status = in.readString();
        }

        /**
         * Used by the outer constructor's createTypedArrayList to build each record in the list.
         */
        public static final Creator<CertificationRecord> CREATOR = new Creator<CertificationRecord>() {
            @Override
            public CertificationRecord createFromParcel(Parcel in) {
                return new CertificationRecord(in);
            }

            @Override
            public CertificationRecord[] newArray(int size) {
                return new CertificationRecord[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(symbol);
            parcel.writeString(created_time);
            parcel.writeString(allot_date);
            parcel.writeString(apply_qty);
            parcel.writeString(refund_amt);
            parcel.writeString(loan_amt);
            parcel.writeString(close_time);
            parcel.writeString(frozen_date);
            parcel.writeString(apply_date);
            parcel.writeString(actual_qty);
            parcel.writeString(interest);
            parcel.writeString(price);
            parcel.writeString(process_status);
            parcel.writeString(name);
            parcel.writeString(ipo_id);
            parcel.writeString(ipo_status);
            parcel.writeString(exchange_code);
            parcel.writeString(apply_amt);
            parcel.writeString(listing_date);
            parcel.writeString(status);
        }
    }

    /**
     * writeParcelable stores the class name before the contents, so readParcelable needs a class
     * loader that can find PageInfo. The records follow and are rebuilt one by one through
     * CertificationRecord.CREATOR.
     */
    protected XlggTradeIPOCertificationRecord(Parcel in) {
        page_info = in.readParcelable(PageInfo.class.getClassLoader());
        list = in.createTypedArrayList(CertificationRecord.CREATOR);
    }

    public static final Creator<XlggTradeIPOCertificationRecord> CREATOR = new Creator<XlggTradeIPOCertificationRecord>() {
        @Override
        public XlggTradeIPOCertificationRecord createFromParcel(Parcel in) {
            return new XlggTradeIPOCertificationRecord(in);
        }

        @Override
        public XlggTradeIPOCertificationRecord[] newArray(int size) {
            return new XlggTradeIPOCertificationRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // page_info goes first and the list second, and the constructor depends on this order. The
        // flags are passed on to the nested write.
        parcel.writeParcelable(page_info, i);
        parcel.writeTypedList(list);
    }

}
