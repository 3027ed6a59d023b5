/*
 * Requests and releases media audio focus through AudioManager, using a cached AudioFocusRequest
 * on API 26 and up and the legacy listener call below that. Two flags record state:
 * isOwnAudioFocus when focus was granted, and isFocusPending when the grant was delayed;
 * abandonAudioFocus acts only if either is set. Focus changes from the system arrive in
 * onAudioFocusChange and go to the optional listener as a pair of gained and transient flags.
 */
package com.tencent.liteav.demo.play;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.belromex.logutil.LogUtil;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {//实现音频焦点的监听
    private AudioManager audioManager;
    private String TAG = "AudioFocusHelper";
    private boolean isOwnAudioFocus;
    private boolean isFocusPending;
    /**
     * Built once and reused, so abandonAudioFocusRequest receives the same object that
     * requestAudioFocus passed.
     */
    private AudioFocusRequest mAudioFocusRequest = null;

    /**
     * Optional; every call site checks it for null, so events before setListener are dropped.
     */
    private AudioFocusListener listener;

    public AudioFocusHelper(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    // Android 8.0 及以上使用 AudioFocusRequest 请求焦点
    @RequiresApi(26)
    private AudioFocusRequest buildFocusRequester() {
        if (mAudioFocusRequest != null) {
            return mAudioFocusRequest;
        }
        // DCL
        synchronized (this) {
            if (mAudioFocusRequest != null) {
                return mAudioFocusRequest;
            }
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(this)
                    .setAudioAttributes(audioAttributes)
                    // 设置当请求焦点时失败时，希望在焦点变化是回调
                    .setAcceptsDelayedFocusGain(true)
                    .build();
            mAudioFocusRequest.acceptsDelayedFocusGain();
            return mAudioFocusRequest;
        }
    }

    public void abandonAudioFocus() {
        // Without focus or a pending request nothing is abandoned and the listener is not notified.
        if (!isOwnAudioFocus && !isFocusPending) {
            return;
        }
        // Release uses the same API family as the request: the cached request on API 26 and up,
        // this listener below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = buildFocusRequester();
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }
        // Both flags are cleared before the listener runs, so a request made from
        // onAbandonAudioFocus goes to AudioManager again.
        isOwnAudioFocus = false;
        isFocusPending = false;
        if (listener != null){
            listener.onAbandonAudioFocus();
        }
        LogUtil.log(TAG, "===abandonAudioFocus");
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil.log(TAG, "===onAudioFocusChange, focusChange: " + focusChange);
        // Only these four values produce a callback; any other change, such as a duckable
        // transient loss, is only logged. Only a permanent loss clears isOwnAudioFocus, so after a
        // transient loss requestAudioFocus still returns true without asking again.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN://你已经获得了焦点，你能做任何你想做的事情
                if (listener != null) {
                    listener.onAudioFocus(true, false);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT://暂时获得焦点
                if (listener != null) {
                    listener.onAudioFocus(true, true);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS://永久的失去焦点，例如被其他的播放器抢去了焦点，为此你将不得不停止播放和释放音频相关的资源
                isOwnAudioFocus = false;
                if (listener != null) {
                    listener.onAudioFocus(false, false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点
                if (listener != null) {
                    listener.onAudioFocus(false, true);
                }
                break;
        }
    }

    /**
     * @return true 获得音频焦点
     */
    public boolean requestAudioFocus() {
        if (isOwnAudioFocus) {
            return true;
        }
        boolean success = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = buildFocusRequester();
            int result = audioManager.requestAudioFocus(audioFocusRequest);
            success = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            // A delayed grant makes this call return false, but it marks the request pending, so
            // abandonAudioFocus still withdraws it.
            isFocusPending = result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED;
        } else {
            // The legacy call has no delayed result, so isFocusPending keeps its earlier value.
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            success = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        isOwnAudioFocus = success;
        LogUtil.log(TAG, "===requestAudioFocus, result: " + success);
        return success;
    }

    public void setListener(AudioFocusListener listener) {
        this.listener = listener;
    }

    /**
     * Gain gives (true, false), transient gain (true, true), permanent loss (false, false),
     * transient loss (false, true).
     */
    public interface AudioFocusListener {
        void onAudioFocus(boolean isResume, boolean isLossTransient);
        void onAbandonAudioFocus();
    }
}
