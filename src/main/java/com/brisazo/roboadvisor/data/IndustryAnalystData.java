/*
 * Groups the parts of an industry-analysis answer: a queried stock, industry trend, institution
 * attention, industry estimate and fundamental data, any of which may be absent. It moves them
 * through an Android Parcel as nested Parcelables. The three parcel methods share one order, which
 * differs from the field declarations.
 */
package com.brisazo.roboadvisor.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class IndustryAnalystData implements Parcelable {
    /**
     * A missing part is written as a null marker by writeParcelable and read back as null, so each
     * part can be null after a round trip.
     */
    @Nullable
    public IndustryTend industryTend;
    @Nullable
    public AnswerTableData.TableStock stockTable; //查询股票
    @Nullable
    public InstitutionAttention institutionAttention; //机构关注度
    @Nullable
    public IndustryEstimate industryEstimate;//	行业估值估值/科技分析
    @Nullable
    public AnswerStockExamineBasicData basicSpecial; //基本面信息

    public IndustryAnalystData() {
    }

    public void readFromParcel(Parcel source) {
        // Order is stockTable, industryTend, institutionAttention, industryEstimate, basicSpecial;
        // writeToParcel and the Parcel constructor use the same sequence.
        this.stockTable = source.readParcelable(AnswerTableData.TableStock.class.getClassLoader());
        this.industryTend = source.readParcelable(IndustryTend.class.getClassLoader());
        this.institutionAttention = source.readParcelable(InstitutionAttention.class.getClassLoader());
        this.industryEstimate = source.readParcelable(IndustryEstimate.class.getClassLoader());
        this.basicSpecial = source.readParcelable(AnswerStockExamineBasicData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each part's class name before its fields, so the reader resolves
        // it through the given class loader and that class's CREATOR.
        dest.writeParcelable(this.stockTable, flags);
        dest.writeParcelable(this.industryTend, flags);
        dest.writeParcelable(this.institutionAttention, flags);
        dest.writeParcelable(this.industryEstimate, flags);
        dest.writeParcelable(this.basicSpecial, flags);
    }

    protected IndustryAnalystData(Parcel in) {
        this.stockTable = in.readParcelable(AnswerTableData.TableStock.class.getClassLoader());
        this.industryTend = in.readParcelable(IndustryTend.class.getClassLoader());
        this.institutionAttention = in.readParcelable(InstitutionAttention.class.getClassLoader());
        this.industryEstimate = in.readParcelable(IndustryEstimate.class.getClassLoader());
        this.basicSpecial = in.readParcelable(AnswerStockExamineBasicData.class.getClassLoader());
    }

    public static final Creator<IndustryAnalystData> CREATOR = new Creator<IndustryAnalystData>() {
        @Override
        public IndustryAnalystData createFromParcel(Parcel source) {
            return new IndustryAnalystData(source);
        }

        @Override
        public IndustryAnalystData[] newArray(int size) {
            return new IndustryAnalystData[size];
        }
    };
}
