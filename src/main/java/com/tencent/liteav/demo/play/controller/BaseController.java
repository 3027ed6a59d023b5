/*
 * Abstract player control layer that turns touches and seek bar drags into calls on a
 * PlayController and notices to a weakly held ControllerListener, leaving drawing to subclasses
 * through empty hooks. Every touch first passes dispatchTouchEvent, which stops the auto-hide
 * countdown on press and restarts it on release. onTouchEvent then feeds a ViewGesture, whose
 * callbacks route taps to show/hide toggling and scrolls to seek, brightness or volume hooks. A
 * seek bar drag records a start time and turns the bar position into a seek target according to
 * mPlayType, and onSeekComplete() reports the pair once both are set. setPlayController must be
 * called before the first touch, because each press reads getDuration() from it without a null
 * check.
 */
package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.tencent.liteav.demo.play.PlayMode;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.listener.ControllerListener;
import com.tencent.liteav.demo.play.utils.ControllerUtil;
import com.tencent.liteav.demo.play.view.ISeekBar;
import com.tencent.liteav.demo.play.view.TCVideoQulity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Module:   BaseController
 * <p>
 * Function: 控制器基类对播放器界面的操作
 */
public abstract class BaseController extends RelativeLayout {

    /**
     * Sentinel meaning no seek start or end is recorded; onSeekComplete() reports only when
     * neither seek field holds it.
     */
    private static final long INVALID_SEEK_TIME = -1;
    protected PlayController        playController;
    /**
     * Set by onPlayTypeChanged; onStopTrackingTouch seeks over getDurationMS for 1 and within
     * getLivePushDuration/getMaxShiftTime for 2 or 3, while any other value makes a bar release
     * seek nothing.
     */
    protected int                   mPlayType;
    /**
     * A single instance is posted and removed each time, so removeCallbacks can always cancel the
     * pending hide.
     */
    private   HideViewRunnable      hideViewRunnable;
    /**
     * 隐藏控制栏的延时
     */
    private   long                  delayHideTime    = 7000;
    /**
     * Reset to the current progress and duration on each press; dealScroll asks it to turn drag
     * distances into seek progress, brightness and volume.
     */
    private   ControllerUtil        controllerUtil;
    /**
     * Held weakly, so the listener disappears once nothing else references it, and every
     * notification checks for null.
     */
    private   WeakReference<ControllerListener> controllerListener;
    /**
     * Last clamped values from onProgressChanged; getCurrentProgress returns currentTime.
     */
    private   long                  currentTime;
    private   long                  duration;
    private   long                  buffer;
    /**
     * 是否锁屏,锁屏不再接受手势事件
     */
    private   boolean               lockScreen       = false;
    /**
     * 手势识别
     */
    private   ViewGesture           viewGesture;
    /**
     * 是否打开手势识别
     */
    private   boolean               enableHorizontalGesture;
    private   boolean               enableVerticalGesture;
    /**
     * 控制栏是否正在显示
     */
    private   boolean               isShowing        = true;
    /**
     * 是否自动隐藏
     */
    private   boolean               isAutoHidden     = true;
    private   PlayMode              mPlayMode        = PlayMode.WINDOW;
    /**
     * True from the first horizontal scroll of a gesture until its ACTION_UP, so
     * onGestureSeekStart fires once and later moves fire onGestureSeekDrag.
     */
    private   boolean               isStartDragFlag  = false;
    /**
     * Seek progress from the latest horizontal scroll, reported again as the final value on
     * release.
     */
    private   long                  lastProgress;
    /**
     * seek前的起始时间
     */
    private   long                  seekStartTime    = INVALID_SEEK_TIME;
    /**
     * seek后的结束时间
     */
    private   long                  seekEndTime      = INVALID_SEEK_TIME;
    private   boolean               isSeekbarTouching = false;
    /**
     * Press position and whether the parent was asked not to intercept during the current touch,
     * both owned by requestDisallowInterceptTouchEvent(MotionEvent).
     */
    private   float                 downX;
    private   float                 downY;
    private   boolean               isFlag;

    /**
     * 接口：用户获取播放器信息
     */
    public interface PlayController {

       void switchDanmuku(boolean isChecked);

       void selectVideoQuality(TCVideoQulity tcVideoQulity);

       void setHWAcceleration(boolean isChecked);

       void resumeLive();

       void onControlVisibilityChanged(boolean isShowing);

        void start(boolean isDefaultNet);

        long getDuration();

        void pause();

        void resume();

        long getDurationMS();

        void seekTo(long time);

        boolean isPlaying();

        float getVideoRate();

        void requestPlayMode(PlayMode playMode);

        void changeSpeed(float speed);

        void changeMirror(boolean mirror);

        void createSnapshot();
    }

    public BaseController(Context context) {
        this(context, null);
    }

    public BaseController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors funnel here, so the hide runnable, helper and gesture detector
     * exist before any touch arrives.
     */
    public BaseController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        hideViewRunnable = new HideViewRunnable(this);
        controllerUtil = new ControllerUtil(this);
        initGestureDetector();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Single taps pass through even when locked because onSingleClick checks the lock itself,
     * while double taps and scrolls are dropped here while locked.
     */
    private void initGestureDetector() {

        viewGesture = new ViewGesture(this, new ViewGesture.VideoGestureListener() {
            @Override
            public boolean onSingleClick() {
                return BaseController.this.singleClick();
            }

            @Override
            public boolean onDoubleClick() {
                if (isLockScreen())
                    return false;

                return BaseController.this.doubleClick();
            }

            @Override
            public boolean onScroll(ViewGesture.ScrollMode scrollMode, float downX, float currentX) {
                if (isLockScreen())
                    return false;

                return BaseController.this.dealScroll(scrollMode, downX, currentX);
            }

            @Override
            public boolean onScrollStart(ViewGesture.ScrollMode scrollMode, float x, float y) {

                /**
                 * 1. 普通手势可通过控制view的TouchEvent获取
                 * 2. 需要控制器做拦截手势的，通过回调获得当前点的坐标位置，控制器进行自己的判断
                 */
                if (scrollMode == ViewGesture.ScrollMode.HORIZONTAL) {
                    {// 如果不开启手势，不进行下面的判断
                        if (!isEnableHorizontalGesture()) {
                            return true;
                        }
                    }
                    {// 如果该View不包含滑动手势范围，则不进行下面的判断
                        if (!viewGesture.checkHorizontalGestureRect(x, y))
                            return true;
                    }
                    {// 如果想要获取嵌套viewpager的滑动手势,通过该获取
                        // Keeps an enclosing scrolling parent from taking over the horizontal
                        // drag; onViewTouchEvent lets it intercept again on ACTION_UP.
                        BaseController.this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returns true on every path; vertical modes get no parent request here.
                return true;
            }
        });
    }

    protected final boolean onViewTouchEvent(MotionEvent event) {
        if (viewGesture != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The rect is refreshed on each press, so an overriding getHorizontalGestureRect
                // sees the current layout size.
                viewGesture.setHorizontalGestureRect(getHorizontalGestureRect());
            }
            viewGesture.getGestureDetector().onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeHideRunnable();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isAutoHidden()) {
                delayHide();
            }
            // Every release lets the parent intercept again, undoing any request made when a
            // horizontal drag began.
            BaseController.this.getParent().requestDisallowInterceptTouchEvent(false);
        }

        {// 处理滑动Seek回调
            // Only a gesture that reached the seek branch of dealScroll ends with
            // onGestureSeekComplete; taps and vertical drags leave isStartDragFlag false.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && viewGesture.getScrollMode() == ViewGesture.ScrollMode.HORIZONTAL && isStartDragFlag) {
                onGestureSeekComplete(lastProgress, getDuration());
                isStartDragFlag = false;
            }
        }

        return true;
    }

    /**
     * 手势识别的有效区域,在识别范围的手势才会被处理
     */
    protected Rect getHorizontalGestureRect() {
        // Default area is the full width from 0 down to getBottom(); subclasses override it to
        // limit where horizontal seeking may start.
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = getWidth();
        rect.bottom = getBottom();
        rect.top = 0;
        return rect;
    }

    protected final boolean onViewDispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeHideRunnable();
            // Each press gives the helper a fresh base of the current progress and duration for
            // the drag that may follow.
            controllerUtil.reset(getCurrentProgress(), getDuration());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isAutoHidden()) {
                delayHide();
            }
        }
        return true;
    }

    /**
     * 处理手势前判断手势
     *
     * @param mode    手势模式
     * @param downX   按下点与当前点的距离
     * @param currentX 本次滚动的距离
     * @return 是否消耗
     */
    private boolean dealScroll(ViewGesture.ScrollMode mode, float downX, float currentX) {
        // The distance from ViewGesture is down minus current, so it is negated before seeking: a
        // drag from x=100 to x=250 gives -150 and passes 150.
        if (mode == ViewGesture.ScrollMode.HORIZONTAL) {
            // 左右手势
            if (!isEnableHorizontalGesture()) {
                return true;
            }

            lastProgress = (long) controllerUtil.calSeekProgress(-downX);

            if (!isStartDragFlag) {// 回调seek手势开始
                isStartDragFlag = true;
                onGestureSeekStart(lastProgress, getDuration());
                BaseController.this.getParent().requestDisallowInterceptTouchEvent(true);
            } else {// 回调seek手势中
                onGestureSeekDrag(lastProgress, getDuration());
            }

        } else if (mode == ViewGesture.ScrollMode.VERTICAL_LEFT) {
            if (!isEnableVerticalGesture()) {
                return true;
            }
            // 上下手势,左边屏幕，调节亮度
            float v = controllerUtil.calBrightness(downX);
            // The fraction is scaled by 100 and truncated, so 0.357 reports 35 of max 100; the
            // distance is down minus current Y, positive when dragging up.
            onGestureBrightnessProgress((int) (v * 100), 100);

        } else if (mode == ViewGesture.ScrollMode.VERTICAL_RIGHT) {
            // 上下手势,右边屏幕，调节声音
            if (!isEnableVerticalGesture()) {
                return true;
            }
            float v = controllerUtil.calVolumeProgress(downX);
            onGestureVolumeProgress((int) (v * 100), 100);
        }
        return true;
    }

    private boolean doubleClick() {
        onDoubleClick();
        return true;
    }

    private boolean singleClick() {
        onSingleClick();
        return true;
    }

    /**
     * 双击回调，默认不处理
     */
    protected void onDoubleClick() {
    }

    /**
     * Either branch restarts the hide countdown before pausing or resuming; playController must be
     * set.
     */
    protected void changePlayState() {
        if (playController.isPlaying()) {
            delayHide();
            playController.pause();
        } else if (!playController.isPlaying()) {
            delayHide();
            playController.resume();
        }
    }

    /**
     * Applies the speed, restarts the hide countdown, then tells the listener if it is still
     * reachable.
     */
    protected void changeSpeed(float speed){
        playController.changeSpeed(speed);
        delayHide();
        ControllerListener listener = getControllerListener();
        if (listener != null) {
            listener.onSpeedChanged(speed);
        }
    }

    /**
     * 单击切换显示状态
     */
    protected void onSingleClick() {
        if (!isLockScreen()) {
            toggle();
        }
    }

    public void clearListener() {
        if (controllerListener != null) {
            controllerListener.clear();
            controllerListener = null;
        }
    }

    /**
     * A null argument is ignored and any earlier listener stays; clearListener drops it. Held
     * weakly, so the caller must keep its own reference.
     */
    public void setControllerListener(ControllerListener controllerListener) {
        if (controllerListener == null) {
            return;
        }
        this.controllerListener = new WeakReference<>(controllerListener);
    }

    @Nullable
    public ControllerListener getControllerListener() {
        return controllerListener != null ? controllerListener.get() : null;
    }

    public void setPlayController(PlayController playController) {
        this.playController = playController;
    }

    /**
     * Default true sends every touch into gesture handling; returning false makes both touch
     * overrides fall back to RelativeLayout behaviour.
     */
    protected boolean isInterceptTouchEvent() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        onViewDispatchTouchEvent(event);
        // The hook's result is ignored, so children still get the event through normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isInterceptTouchEvent()) {
            requestDisallowInterceptTouchEvent(event);
            return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isInterceptTouchEvent()) {
            // Consuming every event, ACTION_DOWN included, keeps the rest of the touch sequence
            // coming to this view.
            onViewTouchEvent(event);
            requestDisallowInterceptTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Asks the parent once per touch not to intercept when the move is more horizontal than
     * vertical, horizontal gestures are on and the press lay in the gesture rect. Example: press
     * at (100,100) and move to (130,110) gives 30 against 10, so it counts as horizontal; a move
     * to (130,100) has zero vertical change and does not. isFlag makes ACTION_UP release only a
     * request this method made.
     */
    private void requestDisallowInterceptTouchEvent(MotionEvent event){
        float x;
        float y;
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
            x = event.getX();
            y = event.getY();
            float xLength = Math.abs(downX - x);
            float yLength = Math.abs(downY - y);
            boolean isHorizontal = yLength != 0 && yLength < xLength;
            if (!isFlag && isHorizontal &&
                    isEnableHorizontalGesture() &&
                    viewGesture.checkHorizontalGestureRect(downX, downY)) {
                isFlag = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            if (isFlag){
                isFlag = false;
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    /**
     * 接口：DON'T override，移除隐藏控件的调度
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeHideRunnable();
    }

    /**
     * 接口：DON'T override，结束拖动状态并移除隐藏控件的调度
     */
    public void onRelease() {
        setSeekbarTouching(false);
        removeHideRunnable();
    }

    /**
     * 接口：DON'T override
     */
    public void onResume() {
        // Restarts the countdown only while visible with auto-hide on, so a hidden bar stays
        // hidden.
        if (isShowing() && isAutoHidden()) {
            delayHide();
        }
    }

    /**
     * Read by onStopTrackingTouch, with getLivePushDuration, to turn a bar position into a seek
     * target for play types 2 and 3.
     */
    public abstract int getMaxShiftTime();

    public abstract long getLivePushDuration();

    /**
     * Removing before posting keeps at most one hide pending, so each call restarts the full
     * delayHideTime; when getHandler returns null nothing is scheduled.
     */
    protected void delayHide() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(hideViewRunnable);
            handler.postDelayed(hideViewRunnable, delayHideTime);
        }
    }
    /** ---start SeekBar.OnSeekBarChangeListener --------------------------------------------------------------------- **/

    public void onStartTrackingTouch(ISeekBar seekBar) {
        setSeekbarTouching(true);
        // The start comes from the last progress update and the end is cleared, so
        // onSeekComplete() waits for the seek this drag produces.
        seekStartTime = getCurrentProgress();
        seekEndTime = INVALID_SEEK_TIME;
        ViewParent p = getParent();
        if (p != null) {
            p.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void onStopTrackingTouch(ISeekBar seekBar) {
        setSeekbarTouching(false);
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        // Type 1 scales getDurationMS by the bar fraction and divides by 1000: 120000 with
        // progress 50 of max 100 gives 60000, then seekTo(60) and resume.
        if (mPlayType == 1) {
            if (progress >= 0 && progress <= max) {
                seekTo((int) (playController.getDurationMS() * ((float) progress / max))/1000);
                playController.resume();
            }
        } else if (mPlayType == 2 || mPlayType == 3) {
            // When the push has run longer than the shift window, the bar covers only its last
            // part: push 600, window 300, progress 80 of 100 gives 600 - 300*20/100 = 540.
            // Otherwise the bar spans the whole push: push 200 at 50 of 100 gives 100.
            if (getLivePushDuration() > getMaxShiftTime()) {
                int seekTime = (int) (getLivePushDuration() - getMaxShiftTime() * (max - progress) * 1.0f / max);
                seekTo(seekTime);
            } else {
                int seekTime = (int) (getLivePushDuration() * progress * 1.0f / max);
                seekTo(seekTime);
            }
        }
        ViewParent p = getParent();
        if (p != null) {
            p.requestDisallowInterceptTouchEvent(false);
        }
    }

    public void setSpeed(float speed) {

    }

    /** ---end SeekBar.OnSeekBarChangeListener --------------------------------------------------------------------- **/
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Showing schedules an automatic hide when auto-hide is on; hiding schedules nothing.
     */
    public void show() {
        isShowing = true;
        onShow();
        if (isAutoHidden()) {
            delayHide();
        }
    }

    public void hide() {
        isShowing = false;
        onHide();
    }

    public final void toggle() {
        if (isShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Visibility changes go to playController and the listener, each only if present.
     */
    protected void onShow() {
        if (playController != null) {
            playController.onControlVisibilityChanged(true);
        }
        ControllerListener listener = getControllerListener();
        if (listener != null) {
            listener.onControlVisibilityChanged(true);
        }
    }

    protected void onHide() {
        if (playController != null) {
            playController.onControlVisibilityChanged(false);
        }
        ControllerListener listener = getControllerListener();
        if (listener != null) {
            listener.onControlVisibilityChanged(false);
        }
    }

    public boolean isAutoHidden() {
        return isAutoHidden;
    }

    public void setAutoHidden(boolean autoHidden) {
        isAutoHidden = autoHidden;
    }

    protected boolean isEnableHorizontalGesture() {
        return enableHorizontalGesture;
    }

    protected boolean isEnableVerticalGesture() {
        return enableVerticalGesture;
    }

    public void setEnableHorizontalGesture(boolean enable) {
        this.enableHorizontalGesture = enable;
    }

    public void setEnableVerticalGesture(boolean enable) {
        this.enableVerticalGesture = enable;
    }

    private void removeHideRunnable() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(hideViewRunnable);
        }
    }

    /**
     * 接口：设置隐藏控制栏的延时
     */
    public void setDelayHideTime(long delayHideTime) {
        this.delayHideTime = delayHideTime;
    }

    public boolean isLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    public final long getCurrentProgress() {
        return currentTime;
    }

    /**
     * Reads playController on every call rather than the stored duration, so it needs
     * playController set.
     */
    public final long getDuration() {
        return playController.getDuration();
    }

    /**
     * Clamps before storing: negative time and duration become 0, and buffer is raised to at least
     * currentTime, which after the first clamp also keeps it non-negative; (-5, 100, -1) stores 0,
     * 100, 0 and passes them to updateProgress.
     */
    public final void onProgressChanged(long currentTime, long duration, long buffer) {
        if (currentTime < 0) {
            currentTime = 0;
        }
        if (buffer < currentTime) {
            buffer = currentTime;// 当缓冲时间小于播放时间时
        }
        if (duration < 0) {
            duration = 0;
        }
        this.currentTime = currentTime;
        this.duration = duration;
        this.buffer = buffer;
        updateProgress(currentTime, duration, buffer);
    }

    public void onVideoQulityChanged(TCVideoQulity videoQulity) {

    }

    public void onVideoQulityChangedError(TCVideoQulity videoQulity) {

    }

    public void onPlayStateChanged(boolean playing) {

    }

    public void onPlayTypeChanged(int type) {
        mPlayType = type;
    }

    public void onFirstIFrame() {

    }

    protected void updateProgress(long currentTime, long duration, long buffer) {
    }

    /**
     * 变为全屏播放
     */
    public void playInFullScreen() {
        // Without a playController nothing changes, not even the stored mode; otherwise the mode
        // is stored, requested and then sent to the listener.
        if (playController != null) {
            setPlayMode(PlayMode.FULLSCREEN);
            playController.requestPlayMode(mPlayMode);
            onChangePlayModeEvent(mPlayMode);
        }
    }

    /**
     * 变为窗口播放
     */
    public void playInWindow() {
        if (playController != null) {
            setPlayMode(PlayMode.WINDOW);
            playController.requestPlayMode(mPlayMode);
            onChangePlayModeEvent(mPlayMode);
        }
    }

    public PlayController getPlayController() {
        return playController;
    }

    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(PlayMode mPlayMode) {
        this.mPlayMode = mPlayMode;
    }

    protected final void onChangePlayModeEvent(PlayMode playMode) {
        ControllerListener listener = getControllerListener();
        if (listener != null) {
            listener.onChangePlayMode(playMode);
        }
    }

    /**
     * Records the target as the seek end that onSeekComplete() reports.
     */
    protected void seekTo(int position) {
        seekEndTime = position;
        playController.seekTo(position);
    }

    /**
     * 手势快进开始
     */
    public void onGestureSeekStart(long time, long duration) {
    }

    /**
     * 手势快进中
     */
    public void onGestureSeekDrag(long time, long duration) {
    }

    /**
     * 手势快进结束
     */
    public void onGestureSeekComplete(long time, long duration) {
    }

    /**
     * 自定义播放器的亮度调节（相当于SeekTo回调作用）
     */
    public void onGestureBrightnessProgress(int progress, int max) {
    }

    /**
     * 自定义播放器的音量调节（相当于SeekTo回调作用）
     */
    public void onGestureVolumeProgress(int progress, int max) {

    }

    public boolean isSeekbarTouching() {
        return isSeekbarTouching;
    }

    public void setSeekbarTouching(boolean seekbarTouching) {
        isSeekbarTouching = seekbarTouching;
    }

    public void onSeekComplete(long currentTime, long duration) {
        ControllerListener listener = getControllerListener();
        if (listener != null) {
            listener.onSeekComplete(currentTime, duration);
        }
    }

    public final void onSeekComplete() {
        // Reports only after a bar drag recorded a start and a seekTo recorded an end, passing
        // them as the two arguments, then clears both so later completions report nothing until
        // the next drag and seek.
        if (seekEndTime != INVALID_SEEK_TIME && seekStartTime != INVALID_SEEK_TIME) {
            onSeekComplete(seekStartTime, seekEndTime);
            seekStartTime = INVALID_SEEK_TIME;
            seekEndTime = INVALID_SEEK_TIME;
        }
    }

    public void onSuperPlayerModel(SuperPlayerModel model) {
    }

    public float getPlayRate() {
        if (playController != null) {
            return playController.getVideoRate();
        }
        // Falls back to normal rate when no playController is set.
        return 1f;
    }

    public void onVideoQualityList(ArrayList<TCVideoQulity> videoQulities) {
    }

    /**
     * 延时隐藏控制栏
     */
    private static class HideViewRunnable implements Runnable {

        /**
         * A queued hide does not keep the controller reachable through this field; once it is
         * collected, run does nothing.
         */
        public WeakReference<BaseController> wefControlBase;

        public HideViewRunnable(BaseController baseController){
            wefControlBase = new WeakReference<>(baseController);
        }

        @Override
        public void run() {
            // Auto-hide is checked again at run time, so turning it off after posting stops the
            // hide.
            if (null != wefControlBase && null != wefControlBase.get()){
                if (wefControlBase.get().isAutoHidden())
                    wefControlBase.get().hide();
            }
        }
    }

}
