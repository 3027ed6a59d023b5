/*
 * Carries share content (title, text, links, image and video addresses, and fields for other
 * targets) and can be passed between Android components as a Parcelable. The constructors chain
 * from four arguments down to two, and withUrl changes the link fluently. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Share implements Parcelable {
    public String title;
    public String content;
    public String imageUrl;
    public String url;
    public String videoUrl;
    public String miniId;
    public String path;
    public String sinaImageUrl;
    public String sinaContent;
    public boolean immediately;//是否被点击立即分享跳转

    /**
     * Calls the three-argument constructor, which in turn calls the two-argument one, and then
     * sets the image. Fields not passed as arguments stay null or false.
     */
    public Share(String title, String content, String url, String imageUrl) {
        this(title, content, url);
        this.imageUrl = imageUrl;
    }

    /**
     * Overwrites url on this same instance and returns it, so calls can be chained; no copy is
     * made.
     */
    public Share withUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes first as one byte, 1 for true and 0 for false. sinaContent is written
        // before sinaImageUrl. The Parcel constructor reads everything back in exactly this order,
        // so any change here must be made there too.
        dest.writeByte(this.immediately ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeString(this.url);
        dest.writeString(this.videoUrl);
        dest.writeString(this.miniId);
        dest.writeString(this.path);
        dest.writeString(this.sinaContent);
        dest.writeString(this.sinaImageUrl);
    }

    public Share(String title, String content, String url) {
        this(title, content);
        this.url = url;
    }

    public Share(String title, String content) {
        this.title = title;
        this.content = content;
    }

    protected Share(Parcel in) {
        // Any nonzero byte reads back as true.
        this.immediately = in.readByte() != 0;
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.url = in.readString();
        this.videoUrl = in.readString();
        this.miniId = in.readString();
        this.path = in.readString();
        this.sinaContent = in.readString();
        this.sinaImageUrl = in.readString();
    }

    public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
