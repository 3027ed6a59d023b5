/*
 * Turns finger drags into new screen brightness, media volume and seek positions, each measured
 * from a baseline taken when the gesture starts. The caller must call reset at the start of each
 * gesture. That records the playback position, the duration, the music volume and the brightness.
 * calBrightness, calVolumeProgress and calSeekProgress then add the drag offset, divided by the
 * view's height or width and scaled by a sensitivity, to those baselines and clamp the result.
 * Brightness and volume are applied at once to the window and the AudioManager. The seek position
 * is only returned.
 */
package com.tencent.liteav.demo.play.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IntRange;

/**
 * 控制手势工具类
 */
public class ControllerUtil {
    /**
     * Used both to read the baseline volume in reset and to apply the new volume in
     * calVolumeProgress.
     */
    private AudioManager mAudioManager;
    private Window       mWindow;

    //最大音量
    private int mMaxVolume;

    private WindowManager.LayoutParams mLayoutParams;
    private ContentResolver            mResolver;
    private float                      mOldBrightnessProgress;
    /**
     * Multiplier on the drag fraction: with 2, dragging half the view height moves brightness by a
     * full 1.0.
     */
    private int                        DEFAULT_BRIGHTNESS_SENSITIVITY = 2;

    @IntRange(from = 1, to = 10)
    private int brightnessSensitivity = DEFAULT_BRIGHTNESS_SENSITIVITY;

    private int DEFAULT_VOLUME_SENSITIVITY = 2;
    @IntRange(from = 1, to = 10)
    private int volumeSensitivity = DEFAULT_VOLUME_SENSITIVITY;
    private View view;
    /**
     * Baselines written only by reset; until it runs they are zero, so the cal methods measure
     * from 0.
     */
    private int mOldVolume;
    private long mOldVideoProgress;
    private long duration;

    public ControllerUtil(View view) {
        this.view = view;
        Context context = view.getContext();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (context instanceof Activity) {
            mWindow = ((Activity) context).getWindow();
            // Only an Activity context gives a window, so mLayoutParams stays null otherwise and
            // getBrightnessProgress falls back to the system brightness.
            mLayoutParams = mWindow.getAttributes();
        }
        mResolver = context.getContentResolver();
    }


    /**
     * 获取亮度的百分比
     *
     * @return 亮度百分比，窗口未设置亮度时取系统亮度
     */
    private float getBrightnessProgress() {
        // A window screenBrightness of -1 means the window does not override brightness, so the
        // system setting is used instead.
        float brightnessProgress = mLayoutParams != null ? mLayoutParams.screenBrightness : -1;
        if (brightnessProgress == -1) {
            // The system setting, read with a default of 255 when it is missing, is divided by 255
            // to give 0..1.
            brightnessProgress = mResolver != null
                    ? Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, 255) / 255f
                    : 1f;
        }
        return brightnessProgress;
    }

    /**
     * 获取View高度，View未初始化，返回一个默认值
     *
     * @return View高度
     */
    private int getViewHeight() {
        int height = view.getHeight();
        // Before layout the height is 0, so 300 is used to keep the later divisions from dividing
        // by zero.
        height = height <= 0 ? 300 : height;
        return height;
    }

    /**
     * 获取View宽度，View未初始化，返回一个默认值
     *
     * @return View宽度
     */
    private int getViewWidth() {
        int width = view.getWidth();
        width = width <= 0 ? 1440 : width;
        return width;
    }

    /**
     * 显示亮度控屏幕的亮度
     */
    public float calBrightness(float percentageOffset) {
        // Example: baseline 0.4, offset 30, height 300, sensitivity 2 gives 0.4 + 0.1 * 2 = 0.6,
        // then clamped to 0..1.
        float percentage = mOldBrightnessProgress + (percentageOffset / getViewHeight()) * brightnessSensitivity;
        percentage = percentage < 0 ? 0 : percentage;
        percentage = percentage > 1 ? 1 : percentage;

        if (mLayoutParams != null) {
            mLayoutParams.screenBrightness = percentage;
        }
        if (mWindow != null) {
            // Changing the params object alone does not take effect, so setAttributes must apply
            // it; mWindow and mLayoutParams are set together, so both are non-null here.
            mWindow.setAttributes(mLayoutParams);
        }
        return percentage;
    }

    /**
     * 设置进度条进度
     */
    public float calSeekProgress(float percentageOffset) {
        // Example: baseline 10000, offset 144, duration 60000, width 1440 gives 10000 + 6000 =
        // 16000, then clamped to 0..duration.
        long vpProgress = (long) (mOldVideoProgress + percentageOffset * duration / getViewWidth());
        vpProgress = vpProgress < 0 ? 0 : vpProgress;
        vpProgress = vpProgress > duration ? duration : vpProgress;
        return vpProgress;
    }

    /**
     * 显示音量控制
     */
    public float calVolumeProgress(float percentageOffset) {
        // Example: max 15, offset 60, height 300, sensitivity 2 gives 15 * 0.2 * 2 = 6 steps; the
        // int cast drops fractions, so small drags give 0.
        int percentage = (int) (mMaxVolume * (percentageOffset / getViewHeight()) * volumeSensitivity);
        int volume = mOldVolume + percentage;
        volume = volume < 0 ? 0 : volume;
        volume = volume > mMaxVolume ? mMaxVolume : volume;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        // Returns the applied volume as a fraction of the maximum, 6 of 15 giving 0.4.
        return volume * 1f / mMaxVolume;
    }

    /**
     * 记录手势开始时的进度、音量和亮度
     */
    public void reset(long progress, long duration) {

        mOldVideoProgress = progress;
        this.duration = duration;
        //音量
        mOldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //亮度
        mOldBrightnessProgress = getBrightnessProgress();

    }

}
