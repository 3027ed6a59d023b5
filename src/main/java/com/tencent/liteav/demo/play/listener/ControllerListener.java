/*
 * Callback contract a player controller uses to report play-mode, speed, control-visibility and
 * seek-completion changes to its host.
 */
package com.tencent.liteav.demo.play.listener;

import com.tencent.liteav.demo.play.PlayMode;

import org.jetbrains.annotations.NotNull;

public interface ControllerListener {
    void onChangePlayMode(@NotNull PlayMode mode);

    void onSpeedChanged(float speed);

    void onControlVisibilityChanged(boolean visible);

    void onSeekComplete(long current, long max);
}
