// Stand-in for Tencent LiteAV's push settings (com.tencent.rtmp): holds the settings the project
// makes; there is no encoder here to apply them.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    boolean touchFocus = true;
    boolean ans;
    boolean aec;
    boolean pureAudio;
    int videoFps = 15;
    int videoEncodeGop = 3;
    int connectRetryCount = 3;
    int pauseFlag;
    Bitmap pauseImg;
    int pauseImgTime = 300;
    int pauseImgFps = 5;
    int videoResolution;
    int maxVideoBitrate;

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void enableANS(boolean enable) {
        this.ans = enable;
    }

    public void enableAEC(boolean enable) {
        this.aec = enable;
    }

    public void enablePureAudioPush(boolean enable) {
        this.pureAudio = enable;
    }

    public void setVideoFPS(int fps) {
        this.videoFps = fps;
    }

    public void setVideoEncodeGop(int gop) {
        this.videoEncodeGop = gop;
    }

    public void setConnectRetryCount(int count) {
        this.connectRetryCount = count;
    }

    public void setPauseFlag(int flag) {
        this.pauseFlag = flag;
    }

    public void setPauseImg(Bitmap bitmap) {
        this.pauseImg = bitmap;
    }

    public void setPauseImg(int time, int fps) {
        this.pauseImgTime = time;
        this.pauseImgFps = fps;
    }

    public void setVideoResolution(int resolution) {
        this.videoResolution = resolution;
    }

    public void setMaxVideoBitrate(int bitrate) {
        this.maxVideoBitrate = bitrate;
    }
}
