/*
 * Holds camera recording settings, passes them between Android components as a Parcelable, and
 * converts them into one of two TXRecordCommon recorder configs. The isCustomResolution flag picks
 * the target: when it is set, only toTXUGCCustomConfig returns an object, and otherwise only
 * toTXUGCSimpleConfig does; the other returns null. Parcel writing and the Parcel constructor must
 * use the same field order, so they have to change together.
 */
package com.brisazo.videorecordsdk.core.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ugc.TXRecordCommon;

public class CameraConfig implements Parcelable {


    public int aspectRatio = 0;//画面比例
    public int minDuration = 3 * 1000;//ms 最小时长
    public int maxDuration = 60 * 1000;//ms 最长时长
    public boolean autoFocus = true;//自动对焦
    public boolean front = true;//前置摄像头
    public boolean isCustomResolution = false;

    //SimpleResolution
    public int videoQuality = 1;

    //CustomResolution
    public int videoResolution = 1;//分辨率
    public int biteRate = 6500; //kb/s
    public int fps = 20;//帧率
    public int GOP = 3; //关键帧间隔

    public CameraConfig() {
    }

    /**
     * Returns null unless isCustomResolution is set. Otherwise it copies resolution, durations,
     * bitrate, GOP and fps into a new custom config; with the defaults that gives 6500 bitrate, 20
     * fps and GOP 3.
     */
    public TXRecordCommon.TXUGCCustomConfig toTXUGCCustomConfig() {
        if (!isCustomResolution)
            return null;
        TXRecordCommon.TXUGCCustomConfig config = new TXRecordCommon.TXUGCCustomConfig();
        config.videoResolution = videoResolution;
        config.minDuration = minDuration;
        config.maxDuration = maxDuration;
        config.videoBitrate = biteRate;
        config.videoGop = GOP;
        config.videoFps = fps;
        config.isFront = front;
        // touchFocus is the inverse of autoFocus, so the default autoFocus true gives touchFocus
        // false.
        config.touchFocus = !autoFocus;
        // needEdit is set to true whatever the fields hold, as in the simple converter.
        config.needEdit = true;
        return config;
    }

    /**
     * Returns null when isCustomResolution is set. It carries only videoQuality, the durations,
     * the camera side and focus, so bitrate, fps, GOP and videoResolution have no effect on this
     * path.
     */
    public TXRecordCommon.TXUGCSimpleConfig toTXUGCSimpleConfig() {
        if (isCustomResolution)
            return null;
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.videoQuality = videoQuality;
        config.minDuration = minDuration;
        config.maxDuration = maxDuration;
        config.isFront = front;
        config.touchFocus = !autoFocus;
        config.needEdit = true;
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; booleans go out as single
        // bytes, 1 or 0.
        dest.writeInt(this.aspectRatio);
        dest.writeInt(this.minDuration);
        dest.writeInt(this.maxDuration);
        dest.writeByte(this.autoFocus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.front ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCustomResolution ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoQuality);
        dest.writeInt(this.videoResolution);
        dest.writeInt(this.biteRate);
        dest.writeInt(this.fps);
        dest.writeInt(this.GOP);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any non-zero byte reads as true.
     */
    protected CameraConfig(Parcel in) {
        this.aspectRatio = in.readInt();
        this.minDuration = in.readInt();
        this.maxDuration = in.readInt();
        this.autoFocus = in.readByte() != 0;
        this.front = in.readByte() != 0;
        this.isCustomResolution = in.readByte() != 0;
        this.videoQuality = in.readInt();
        this.videoResolution = in.readInt();
        this.biteRate = in.readInt();
        this.fps = in.readInt();
        this.GOP = in.readInt();
    }

    /**
     * Parcelable requires this so the framework can rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<CameraConfig> CREATOR = new Creator<CameraConfig>() {
        @Override
        public CameraConfig createFromParcel(Parcel source) {
            return new CameraConfig(source);
        }

        @Override
        public CameraConfig[] newArray(int size) {
            return new CameraConfig[size];
        }
    };
}
