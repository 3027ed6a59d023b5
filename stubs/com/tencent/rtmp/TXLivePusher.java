// Stand-in for Tencent LiteAV's live pusher (com.tencent.rtmp). The served SDK cannot be loaded
// here (its class files fail the JVM verifier, its engine is native), so this keeps the pusher's
// state (config, preview view, url, pushing, mute, screen capture) and reports the start events to
// the listener; nothing is captured, encoded or sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean pushing;
    private boolean mute;
    private boolean screenCapture;
    private float micVolume = 1f;
    private int videoQuality;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        return true;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        this.previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        this.previewView = null;
    }

    public void startScreenCapture() {
        this.screenCapture = true;
    }

    public void stopScreenCapture() {
        this.screenCapture = false;
    }

    /** Returns 0 when started, -1 for an empty url, as the SDK does. */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        this.pushing = true;
        handler.post(() -> notifyEvent(TXLiveConstants.PUSH_EVT_CONNECT_SUCC));
        handler.post(() -> notifyEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN));
        return 0;
    }

    public void stopPusher() {
        this.pushing = false;
        this.url = null;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean setMicVolume(float volume) {
        this.micVolume = volume;
        return true;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        this.videoQuality = quality;
    }

    private void notifyEvent(int event) {
        if (pushing && listener != null) {
            listener.onPushEvent(event, new Bundle());
        }
    }
}
