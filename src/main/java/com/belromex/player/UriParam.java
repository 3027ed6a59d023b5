/*
 * Carries everything needed to start playback of one item (address, title, media type, DRM
 * settings, headers, live flag and pass-through extras) as a `Parcelable`, so it can travel inside
 * intents. `writeToParcel` and the parcel constructor must read and write the fields in exactly
 * the same order and with the same widths.
 */
package com.belromex.player;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class UriParam implements Parcelable {

    public String userAgent;
    /**
     * 是否自动播放
     */
    public boolean autoPlay;
    /**
     * 视频的地址
     */
    public String uri;
    /**
     * 视频标题
     */
    public String title;
    /**
     * 视频的类型
     */
    public String mediaType;
    /**
     * 视频是否有Drm
     */
    public boolean hasDrm;
    /**
     * Drm的UUID
     */
    public UUID drmUuid;
    /**
     * licenseUrl Drm地址
     */
    public String licenseUrl;

    public String[] extraHeaders;

    /**
     * 是否是直播
     */
    public boolean isLive;
    /**
     * 透传bundle
     */
    public Bundle extras;

    /**
     * Only this constructor sets the default user agent. The parcel constructor takes whatever
     * value was written, including null.
     */
    public UriParam() {
        userAgent = "YtxAndroidExoPlayer";
    }

    protected UriParam(Parcel in) {
        userAgent = in.readString();
        autoPlay = in.readByte() != 0;
        uri = in.readString();
        title = in.readString();
        mediaType = in.readString();
        // `hasDrm` and `isLive` are sent as ints, while `autoPlay` is sent as a byte. Each side
        // must use the same width for the stream to stay aligned.
        hasDrm = in.readInt() == 1;
        // The DRM UUID is sent through Java serialization, so a null value round-trips as null.
        drmUuid = (UUID) in.readSerializable();
        licenseUrl = in.readString();
        extraHeaders = in.createStringArray();
        isLive = in.readInt() == 1;
        extras = in.readBundle();
    }

    public static final Creator<UriParam> CREATOR = new Creator<UriParam>() {
        @Override
        public UriParam createFromParcel(Parcel in) {
            return new UriParam(in);
        }

        @Override
        public UriParam[] newArray(int size) {
            return new UriParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in `UriParam(Parcel)`.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAgent);
        dest.writeByte((byte) (autoPlay ? 1 : 0));
        dest.writeString(uri);
        dest.writeString(title);
        dest.writeString(mediaType);
        dest.writeInt(hasDrm ? 1 : 0);
        dest.writeSerializable(drmUuid);
        dest.writeString(licenseUrl);
        dest.writeStringArray(extraHeaders);
        dest.writeInt(isLive ? 1 : 0);
        dest.writeBundle(extras);
    }

}
