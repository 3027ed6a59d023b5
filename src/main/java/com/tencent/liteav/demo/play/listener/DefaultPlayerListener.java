/*
 * Adapter that implements each SuperPlayerViewListener callback with an empty body, so subclasses
 * override only the player events they handle; DefaultCombinedPlayerListener extends it to add the
 * controller callbacks.
 */
package com.tencent.liteav.demo.play.listener;

import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.BaseController;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import org.jetbrains.annotations.NotNull;

public class DefaultPlayerListener implements SuperPlayerView.SuperPlayerViewListener {
    /**
     * Receives the BaseDanmaku being created; nothing happens to it unless a subclass overrides
     * this.
     */
    @Override
    public void onCreateDanmaku(@NotNull BaseDanmaku danmaku) {

    }

    @Override
    public void onCompletion(@NotNull SuperPlayerView view, boolean isVodPlayMode) {
    }

    @Override
    public void onReplay(@NotNull SuperPlayerView view, boolean timeOut) {
    }

    @Override
    public void onPlay(@NotNull SuperPlayerView view) {
    }

    /**
     * Pause and resume both carry currentPlayMode and isAuto flags; these defaults ignore them, so
     * an override must read them to tell automatic transitions from user ones.
     */
    @Override
    public void onPause(@NotNull SuperPlayerView view, boolean currentPlayMode, boolean isAuto) {
    }

    @Override
    public void onResume(@NotNull SuperPlayerView view, boolean currentPlayMode, boolean isAuto) {
    }

    /**
     * Before-release and after-release form a pair around the view's release, giving subclasses
     * one hook on each side of it.
     */
    @Override
    public void onBeforeRelease(@NotNull SuperPlayerView view) {
    }

    @Override
    public void onAfterRelease(@NotNull SuperPlayerView view) {

    }

    /**
     * Position and duration arrive as ints here, while ControllerListener.onSeekComplete reports
     * current and max as longs.
     */
    @Override
    public void onProgressChanged(@NotNull SuperPlayerView view, int position, int duration) {
    }

    @Override
    public void onError(@NotNull SuperPlayerView view, int errCode) {
    }

    @Override
    public void onPlayBegin(@NotNull SuperPlayerView view, boolean isVodPlayMode) {
    }

    @Override
    public void onPlayWarningVideoPlayLay(@NotNull SuperPlayerView view) {
    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onFirstFrameRender(@NotNull SuperPlayerView view, boolean currentPlayMode) {

    }

    @Override
    public void onShowNetChangeTipView(@NotNull SuperPlayerView view) {

    }

    @Override
    public void onContinuePlay(@NotNull SuperPlayerView mSuperPlayerView) {

    }

    /**
     * Receives the controller the view created; an override can attach its own handling to that
     * controller.
     */
    @Override
    public void onControlViewCreated(@NotNull SuperPlayerView view, @NotNull BaseController controller) {

    }
}
