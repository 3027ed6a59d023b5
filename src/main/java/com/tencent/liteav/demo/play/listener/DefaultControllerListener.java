/*
 * No-op implementation of every ControllerListener callback, so a caller can override only the
 * events it cares about instead of implementing all four.
 */
package com.tencent.liteav.demo.play.listener;

import com.tencent.liteav.demo.play.PlayMode;

import org.jetbrains.annotations.NotNull;

public class DefaultControllerListener implements ControllerListener {
    @Override
    public void onChangePlayMode(@NotNull PlayMode mode) {

    }

    @Override
    public void onSpeedChanged(float speed) {

    }

    @Override
    public void onControlVisibilityChanged(boolean visible) {

    }

    @Override
    public void onSeekComplete(long current, long max) {

    }
}
