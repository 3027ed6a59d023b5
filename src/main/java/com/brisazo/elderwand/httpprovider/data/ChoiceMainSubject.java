/*
 * A subject with an intro, timestamps, ids, a name, two images and a stock list, where each stock
 * holds its security number, name, market, exchange and ei. Both classes implement Parcelable by
 * hand: writeToParcel and the Parcel constructor walk the same fields in the same order, and each
 * CREATOR rebuilds instances from a Parcel.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChoiceMainSubject implements Parcelable {

    public String intro;
    public String createdAt;
    public String updatedAt;
    public int id;
    public int platformId;
    public String name;
    public String coverImage;
    public String detailImage;
    public List<Stocks> stocks;

    /**
     * Reads strings and ints by position in the exact order writeToParcel writes them; reordering
     * either side shifts every later value into the wrong field.
     */
    protected ChoiceMainSubject(Parcel in) {
        intro = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        id = in.readInt();
        platformId = in.readInt();
        name = in.readString();
        coverImage = in.readString();
        detailImage = in.readString();
    }

    /**
     * Static factory Android uses to rebuild a subject from a Parcel and to size typed arrays.
     */
    public static final Creator<ChoiceMainSubject> CREATOR = new Creator<ChoiceMainSubject>() {
        @Override
        public ChoiceMainSubject createFromParcel(Parcel in) {
            return new ChoiceMainSubject(in);
        }

        @Override
        public ChoiceMainSubject[] newArray(int size) {
            return new ChoiceMainSubject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order identical to the Parcel constructor above: intro, createdAt, updatedAt, id,
     * platformId, name, coverImage, detailImage.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(intro);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeInt(id);
        dest.writeInt(platformId);
        dest.writeString(name);
        dest.writeString(coverImage);
        dest.writeString(detailImage);
    }

    /**
     * One stock entry of a subject, carrying subjectId and its security details, parceled with the
     * same positional scheme.
     */
    public static class Stocks implements Parcelable {
        public String remark;
        public String createdAt;
        public String updatedAt;
        public int id;
        public int subjectId;
        public String securityNo;
        public String securityName;
        public String securityMarket;
        public String securityExchange;
        public String securityEi;

        /**
         * Must match writeToParcel below field for field: three strings, two ints, then five
         * strings.
         */
        protected Stocks(Parcel in) {
            remark = in.readString();
            createdAt = in.readString();
            updatedAt = in.readString();
            id = in.readInt();
            subjectId = in.readInt();
            securityNo = in.readString();
            securityName = in.readString();
            securityMarket = in.readString();
            securityExchange = in.readString();
            securityEi = in.readString();
        }

        /**
         * Rebuilds a stock from a Parcel through the protected constructor.
         */
        public static final Creator<Stocks> CREATOR = new Creator<Stocks>() {
            @Override
            public Stocks createFromParcel(Parcel in) {
                return new Stocks(in);
            }

            @Override
            public Stocks[] newArray(int size) {
                return new Stocks[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order here is remark, createdAt, updatedAt, id, subjectId, then the five security
         * fields; changing it requires the same change in the constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(remark);
            dest.writeString(createdAt);
            dest.writeString(updatedAt);
            dest.writeInt(id);
            dest.writeInt(subjectId);
            dest.writeString(securityNo);
            dest.writeString(securityName);
            dest.writeString(securityMarket);
            dest.writeString(securityExchange);
            dest.writeString(securityEi);
        }
    }

}
