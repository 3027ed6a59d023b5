/*
 * Holds the fundamental-view part of a stock diagnosis: a title, reply text, trade day, summary
 * and a list of metric rows. It moves this data through an Android Parcel. Both classes read and
 * write their fields in one fixed order, shared by the Parcel constructor, readFromParcel and
 * writeToParcel. The whole object is also carried as a nested part of the industry-analysis
 * answer.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 个股综合诊断  基本面数据
 */
public class AnswerStockExamineBasicData implements Parcelable {
    public String titleStr;
    public String reChat;
    public String tradeDay;
    public String jbmDesc;//基本面概述
    public List<BasicDetail> basicDetailList;

    /**
     * One metric row; every part is a string, including value and rank, so no numeric form is kept
     * here.
     */
    public static class BasicDetail implements Parcelable {
        public String name;
        public String value; //原始数值
        public String rank; //排名
        public String key; //财务指标缩写
        public String rankKey; //上证综指 、沪深300 等等缩写

        public BasicDetail() {
        }

        /**
         * Parcel order is key, name, value, rankKey, rank, not the declaration order;
         * writeToParcel and readFromParcel follow the same sequence, and changing one side alone
         * would swap fields silently since all five are strings.
         */
        protected BasicDetail(Parcel in) {
            key = in.readString();
            name = in.readString();
            value = in.readString();
            rankKey = in.readString();
            rank = in.readString();
        }

        public static final Creator<BasicDetail> CREATOR = new Creator<BasicDetail>() {
            @Override
            public BasicDetail createFromParcel(Parcel in) {
                return new BasicDetail(in);
            }

            @Override
            public BasicDetail[] newArray(int size) {
                return new BasicDetail[size];
            }
        };

        public void readFromParcel(Parcel source) {
            this.key = source.readString();
            this.name = source.readString();
            this.value = source.readString();
            this.rankKey = source.readString();
            this.rank = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.name);
            dest.writeString(this.value);
            dest.writeString(this.rankKey);
            dest.writeString(this.rank);
        }
    }

    public AnswerStockExamineBasicData() {
    }

    public void readFromParcel(Parcel source) {
        this.titleStr = source.readString();
        this.reChat = source.readString();
        this.tradeDay = source.readString();
        this.jbmDesc = source.readString();
        // Rows come back through BasicDetail.CREATOR as a new list; a list written as null stays
        // null.
        this.basicDetailList = source.createTypedArrayList(BasicDetail.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.titleStr);
        dest.writeString(this.reChat);
        dest.writeString(this.tradeDay);
        dest.writeString(this.jbmDesc);
        dest.writeTypedList(this.basicDetailList);
    }

    protected AnswerStockExamineBasicData(Parcel in) {
        this.titleStr = in.readString();
        this.reChat = in.readString();
        this.tradeDay = in.readString();
        this.jbmDesc = in.readString();
        this.basicDetailList = in.createTypedArrayList(BasicDetail.CREATOR);
    }

    /**
     * readParcelable in the industry-analysis class finds this CREATOR by name when rebuilding the
     * nested basicSpecial part.
     */
    public static final Creator<AnswerStockExamineBasicData> CREATOR = new Creator<AnswerStockExamineBasicData>() {
        @Override
        public AnswerStockExamineBasicData createFromParcel(Parcel source) {
            return new AnswerStockExamineBasicData(source);
        }

        @Override
        public AnswerStockExamineBasicData[] newArray(int size) {
            return new AnswerStockExamineBasicData[size];
        }
    };
}
