/*
 * Extends a quotation with five levels of bid and ask depth, each a volume and a price. Parcelling
 * runs Quotation's part first and then appends the twenty depth values, so parent and child data
 * share one stream. The read order must mirror the write order exactly.
 */
package com.belromex.sina.data;

import android.os.Parcel;

public class LongQuotation extends Quotation {
    public int buyVolumn1;
    public float buyPrice1;
    public int buyVolumn2;
    public float buyPrice2;
    public int buyVolumn3;
    public float buyPrice3;
    public int buyVolumn4;
    public float buyPrice4;
    public int buyVolumn5;
    public float buyPrice5;

    public int sellVolumn1;
    public float sellPrice1;
    public int sellVolumn2;
    public float sellPrice2;
    public int sellVolumn3;
    public float sellPrice3;
    public int sellVolumn4;
    public float sellPrice4;
    public int sellVolumn5;
    public float sellPrice5;


    public LongQuotation() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first to match the super(in) call in the Parcel constructor;
        // writing depth first would shift every read.
        super.writeToParcel(dest, flags);
        // Writes buy levels 1 to 5, then sell levels 1 to 5, each volume before its price; an
        // added field needs the same position here and in the constructor.
        dest.writeInt(this.buyVolumn1);
        dest.writeFloat(this.buyPrice1);
        dest.writeInt(this.buyVolumn2);
        dest.writeFloat(this.buyPrice2);
        dest.writeInt(this.buyVolumn3);
        dest.writeFloat(this.buyPrice3);
        dest.writeInt(this.buyVolumn4);
        dest.writeFloat(this.buyPrice4);
        dest.writeInt(this.buyVolumn5);
        dest.writeFloat(this.buyPrice5);
        dest.writeInt(this.sellVolumn1);
        dest.writeFloat(this.sellPrice1);
        dest.writeInt(this.sellVolumn2);
        dest.writeFloat(this.sellPrice2);
        dest.writeInt(this.sellVolumn3);
        dest.writeFloat(this.sellPrice3);
        dest.writeInt(this.sellVolumn4);
        dest.writeFloat(this.sellPrice4);
        dest.writeInt(this.sellVolumn5);
        dest.writeFloat(this.sellPrice5);
    }

    protected LongQuotation(Parcel in) {
        // Reads the Quotation fields, leaving the stream positioned at the first depth value.
        super(in);
        this.buyVolumn1 = in.readInt();
        this.buyPrice1 = in.readFloat();
        this.buyVolumn2 = in.readInt();
        this.buyPrice2 = in.readFloat();
        this.buyVolumn3 = in.readInt();
        this.buyPrice3 = in.readFloat();
        this.buyVolumn4 = in.readInt();
        this.buyPrice4 = in.readFloat();
        this.buyVolumn5 = in.readInt();
        this.buyPrice5 = in.readFloat();
        this.sellVolumn1 = in.readInt();
        this.sellPrice1 = in.readFloat();
        this.sellVolumn2 = in.readInt();
        this.sellPrice2 = in.readFloat();
        this.sellVolumn3 = in.readInt();
        this.sellPrice3 = in.readFloat();
        this.sellVolumn4 = in.readInt();
        this.sellPrice4 = in.readFloat();
        this.sellVolumn5 = in.readInt();
        this.sellPrice5 = in.readFloat();
    }

    /**
     * Without this field, unparcelling through the inherited Quotation creator would build a plain
     * Quotation and leave the depth values unread.
     */
    public static final Creator<LongQuotation> CREATOR = new Creator<LongQuotation>() {
        @Override
        public LongQuotation createFromParcel(Parcel source) {
            return new LongQuotation(source);
        }

        @Override
        public LongQuotation[] newArray(int size) {
            return new LongQuotation[size];
        }
    };
}
