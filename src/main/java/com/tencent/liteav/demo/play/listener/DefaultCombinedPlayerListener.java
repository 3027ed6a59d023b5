/*
 * Adapter whose four controller callbacks have empty bodies; together with the inherited empty
 * player callbacks, one subclass can be registered as both listener types and override only the
 * events it handles.
 */
package com.tencent.liteav.demo.play.listener;

import com.tencent.liteav.demo.play.PlayMode;

import org.jetbrains.annotations.NotNull;

/**
 * 说明：合并了{@link com.tencent.liteav.demo.play.SuperPlayerView.SuperPlayerViewListener}和{@link ControllerListener}
 */
public class DefaultCombinedPlayerListener extends DefaultPlayerListener
        implements ControllerListener {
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
