/*
 * Models a list of IPO offerings and, for each one, its dates, fees, margin terms and the quantity
 * options a user may apply for. The outer type only wraps the list and is not itself Parcelable,
 * but IPOInfo and its nested Qty are, so a single offering can be passed through a Parcel. IPOInfo
 * writes its thirty-five string fields and then its Qty list. Its Parcel constructor reads them
 * back in the same order and hands each list entry to Qty's own read and write methods.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: Xlgg Trade IPO信息
 */

public class XlggTradeIPO {
    /**
     * Holds the offerings. Because this wrapper does not implement Parcelable, only its IPOInfo
     * elements can go into a Parcel.
     */
    public List<IPOInfo> list;

    /**
     * Every value, including dates, ratios, rates and amounts, is kept as a string, so any
     * arithmetic or date comparison must parse it first.
     */
    public static class IPOInfo implements Parcelable {
        //申请结束时间
        public String app_close_time;
        //融资上限
        public String max_margin_ratio;
        //其他资料二级链接
        public String other_info_url;
        //申请开始时间
        public String app_start_time;
        public String app_listing_date;
        //备注
        public String remark;
        //股票代码
        public String product_code;
        public String eipo;
        //孖展申请截止时间(书面)
        public String app_margin_close_time;
        //网上渠道退新股
        public String allow_web_cancel;
        //借款日数
        public String interest_day;
        //货币
        public String ccy;
        //借款日息
        public String interest_rate;
        //公司二级链接
        public String company_url;
        //交易场所
        public String exchange_code;
        public String id;
        //参与融资结束时间 - 公开参与孖展结束时间（网上渠道）
        public String close_time_eipo;
        //认购费
        public String charge;
        //暗盘价
        public String allot_price;
        //获其他孖展融资比例
        public String other_loan_ratio;
        //暗盘日期
        public String allot_date;
        //暂停融资额
        public String susp_margin_loan;
        //已发行股数
        public String issued_shares;
        // 转账费
        public String loan_charge;
        // 公开参与申请结束时间
        public String close_time;
        //发售价范围
        public String issue_price_range;
        //剩余申请股数
        public String remaining;
        public String waive_web_charge;
        //公开参与申请开始时间
        public String start_time;
        // 预计开始交易日
        public String app_allot_date;
        //股票名
        public String name;
        //开始交易日期
        public String listing_date;
        //剩余申请天数
        public String remaining_days;
        //其他IPO资料
        public String info_url;
        //孖展申请截止时间
        public String margin_close_time;
        //申请数量
        public List<Qty> qty_list;

        /**
         * One selectable application size. amount, qty and id are written and read as three
         * strings in that order.
         */
        public static class Qty implements Parcelable {
            public String amount;
            public String qty;
            public String id;

            public Qty() {
            }

            /**
             * Must read amount, qty and id in the same order writeToParcel writes them, or the
             * values land in the wrong fields without any error.
             */
            protected Qty(Parcel in) {
                amount = in.readString();
                qty = in.readString();
                id = in.readString();
            }
            /**
             * IPOInfo's Parcel constructor passes this to createTypedArrayList, so each list entry
             * is rebuilt as a Qty.
             */
            public static final Creator<Qty> CREATOR = new Creator<Qty>() {
                @Override
                public Qty createFromParcel(Parcel in) {
                    return new Qty(in);
                }

                @Override
                public Qty[] newArray(int size) {
                    return new Qty[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(amount);
                parcel.writeString(qty);
                parcel.writeString(id);
            }
        }

        /**
         * Reads the thirty-five strings in the order writeToParcel writes them, then reads the Qty
         * list last. Because the list follows the strings, one missing or extra readString shifts
         * every later value, including the list's count.
         */
        protected IPOInfo(Parcel in) {
            app_close_time = in.readString();
            max_margin_ratio = in.readString();
            other_info_url = in.readString();
            app_start_time = in.readString();
            app_listing_date = in.readString();
            remark = in.readString();
            product_code = in.readString();
            eipo = in.readString();
            app_margin_close_time = in.readString();
            allow_web_cancel = in.readString();
            interest_day = in.readString();
            ccy = in.readString();
            interest_rate = in.readString();
            company_url = in.readString();
            exchange_code = in.readString();
            id = in.readString();
            close_time_eipo = in.readString();
            charge = in.readString();
            allot_price = in.readString();
            other_loan_ratio = in.readString();
            allot_date = in.readString();
            susp_margin_loan = in.readString();
            issued_shares = in.readString();
            loan_charge = in.readString();
            close_time = in.readString();
            issue_price_range = in.readString();
            remaining = in.readString();
            waive_web_charge = in.readString();
            start_time = in.readString();
            app_allot_date = in.readString();
            name = in.readString();
            listing_date = in.readString();
            remaining_days = in.readString();
            info_url = in.readString();
            margin_close_time = in.readString();
            // Rebuilds the list that writeTypedList wrote. For a list of 3 entries it reads the
            // count 3, then builds each entry through Qty.CREATOR. A null list comes back as null
            // and an empty one as an empty list.
            qty_list = in.createTypedArrayList(Qty.CREATOR);
        }

        public IPOInfo() {
        }

        public static final Creator<IPOInfo> CREATOR = new Creator<IPOInfo>() {
            @Override
            public IPOInfo createFromParcel(Parcel in) {
                return new IPOInfo(in);
            }

            @Override
            public IPOInfo[] newArray(int size) {
                return new IPOInfo[size];
            }
        };

        /**
         * Zero means no file descriptors are in the contents.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(app_close_time);
            parcel.writeString(max_margin_ratio);
            parcel.writeString(other_info_url);
            parcel.writeString(app_start_time);
            parcel.writeString(app_listing_date);
            parcel.writeString(remark);
            parcel.writeString(product_code);
            parcel.writeString(eipo);
            parcel.writeString(app_margin_close_time);
            parcel.writeString(allow_web_cancel);
            parcel.writeString(interest_day);
            parcel.writeString(ccy);
            parcel.writeString(interest_rate);
            parcel.writeString(company_url);
            parcel.writeString(exchange_code);
            parcel.writeString(id);
            parcel.writeString(close_time_eipo);
            parcel.writeString(charge);
            parcel.writeString(allot_price);
            parcel.writeString(other_loan_ratio);
            parcel.writeString(allot_date);
            parcel.writeString(susp_margin_loan);
            parcel.writeString(issued_shares);
            parcel.writeString(loan_charge);
            parcel.writeString(close_time);
            parcel.writeString(issue_price_range);
            parcel.writeString(remaining);
            parcel.writeString(waive_web_charge);
            parcel.writeString(start_time);
            parcel.writeString(app_allot_date);
            parcel.writeString(name);
            parcel.writeString(listing_date);
            parcel.writeString(remaining_days);
            parcel.writeString(info_url);
            parcel.writeString(margin_close_time);
            // Writes the list size followed by each Qty's own three strings, matching
            // createTypedArrayList in the constructor.
            parcel.writeTypedList(qty_list);
        }
    }
}
