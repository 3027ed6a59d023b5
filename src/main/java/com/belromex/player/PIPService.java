/*
 * Shows a draggable floating video window in an overlay and plays media in it, driven by `type`
 * extras in start intents. Type 1 creates the window parameters if needed, attaches the floating
 * view, and starts playback with an optional seek. Type 2 pauses playback, and type 3 releases the
 * player and removes the window. `layoutParams`, the captured screen size and `floatView` are
 * shared between the show, move and snap paths. A null `layoutParams` marks the window as needing
 * fresh parameters on the next show.
 */
package com.belromex.player;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PIPService extends Service {

    /**
     * Inflated once in `onCreate` and reused. Each show adds it to the window manager only if it
     * has no parent.
     */
    private ViewGroup floatView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private YtxPlayerView playerView;
    private PipPlaybackController playerController;
    private UriParam uriParam;

    /**
     * Screen size is captured when the layout parameters are built and used to clamp dragging and
     * snapping.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        initViews();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent can be null when the system restarts the service; there are then no extras.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            // `getInt` returns 0 for a missing key, and 0 matches no case, so such an intent does
            // nothing.
            int type = bundle.getInt("type");
            switch (type) {
                case 1:
                    if (bundle.containsKey("uri_param")) {
                        uriParam = intent.getParcelableExtra("uri_param");
                    }
                    // -1 means "no position given", and `showPip` then skips the seek.
                    showPip(bundle.containsKey("position") ? bundle.getLong("position") : -1);
                    break;
                case 2:
                    pausePlayback();
                    break;
                case 3:
                    closePip();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showPip(long position) {
        if (layoutParams == null) {
            createLayoutParams();
        }
        if (playerController == null) {
            // The controller is created once per service and reused across show and close cycles,
            // since `closePip` only releases it.
            playerController = new PipPlaybackController(PIPService.this);
        }
        if (playerView != null) {
            playerController.setPlayerView(playerView);
        }
        if (floatView.getParent() == null) {
            windowManager.addView(floatView, layoutParams);
        }
        // Without a `UriParam` from this or an earlier intent, the window appears but nothing is
        // played.
        if (uriParam != null) {
            playerController.setUriParam(uriParam);
            playerController.play();
            if (position >= 0) {
                playerController.seekTo(position);
            }
        }
    }

    private void pausePlayback() {
        if (playerController != null) {
            playerController.pause();
        }
    }

    private void closePip() {
        if (playerController != null) {
            // Setting `layoutParams` to null forces the next `showPip` to recompute size and the
            // starting position.
            playerController.release();
        }
        if (floatView != null && windowManager != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
            layoutParams = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (playerController != null) {
            playerController.release();
        }

        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
            layoutParams = null;
        }
    }

    /**
     * 创建LayoutParams
     */
    private void createLayoutParams() {
        // The window type is chosen by SDK level, and the same value is passed both to the
        // constructor and to `type`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(2038);
            layoutParams.type = 2038;
        } else {
            layoutParams = new WindowManager.LayoutParams(2003);
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSPARENT;
        // With these flags, touches outside the window reach the windows behind it, and the window
        // never takes key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        float aspectRatio = PipConfig.getInstance().getAspectRatio();
        // For a landscape ratio, the width is two thirds of the screen. For example, 1080 px gives
        // width 720, and a ratio of 16/9 gives height 720/1.777+4 = 409.
        if (aspectRatio > 1) {
            // 横向
            // 根据宽高比例计算高度，高度上额外增加4个像素
            layoutParams.width = screenWidth * 2 / 3;
            layoutParams.height = (int) (layoutParams.width / aspectRatio + 4);
        } else {
            // 竖向
            // 根据宽高比例计算宽度，宽度上额外增加4个像素
            layoutParams.height = screenHeight * 1 / 3;
            // For a portrait ratio, the height is one third of the screen. For example, 1920 px
            // gives height 640, and a ratio of 0.5625 gives width 640*0.5625+4 = 364.
            layoutParams.width = (int) (layoutParams.height * aspectRatio + 4);
        }

        // 初始位置处于左侧、垂直居中
        layoutParams.x = 0;
        // Centres the window vertically. For example, a 1920 px screen and a 409 px window give y
        // = 960 - 204 = 756.
        layoutParams.y = screenHeight / 2 - (layoutParams.height / 2);
    }

    /**
     * 移动到指定的位置
     */
    private void moveTo(int x, int y) {
        if (floatView == null) {
            Log.d("PIPService", "floatView is null");
            return;
        }

        if (floatView.getParent() == null) {
            Log.d("PIPService", "floatView not add to windowManager");
            return;
        }

        // Clamps so the whole window stays on screen. For example, on a 1080 px screen a 720 px
        // wide window can have x between 0 and 360.
        if (x < 0) {
            x = 0;
        }

        if (x > screenWidth - floatView.getWidth()) {
            x = screenWidth - floatView.getWidth();
        }

        if (y < 0) {
            y = 0;
        }

        if (y > screenHeight - floatView.getHeight()) {
            y = screenHeight - floatView.getHeight();
        }

        layoutParams.x = x;
        layoutParams.y = y;

        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * 移动到边缘
     */
    private void snapToEdge() {
        if (!PipConfig.getInstance().isSnapEnabled()) {
            return;
        }
        if (layoutParams == null || floatView == null) {
            Log.d("PIPService", "floatView or windowManagerParams is null");
            return;
        }


        int endX;
        // Snaps to whichever side holds the window's x against the midpoint of the x range. With
        // the range 0..360, x = 200 goes right to 360 and x = 150 goes left to 0.
        if (layoutParams.x > (screenWidth - floatView.getWidth()) / 2) {
            // 松手时，靠近右边
            endX = screenWidth - floatView.getWidth();
        } else {
            // 松手时，靠近左边
            endX = 0;
        }

        // Animates only x over 200 ms. Each frame calls `moveTo`, which clamps and pushes the new
        // layout.
        ValueAnimator animator = ObjectAnimator.ofInt(layoutParams.x, endX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                moveTo(value, layoutParams.y);
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private void initViews() {
        floatView = (ViewGroup) View.inflate(getApplicationContext(), R.layout.widget_pip_video, null);
        // Tapping the window hands the current `UriParam` to `PipConfig.start`. The surrounding
        // calls are analytics instrumentation.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PipConfig.getInstance().start(PIPService.this, uriParam);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        playerView = floatView.findViewById(R.id.pip_video);

        View closeView = floatView.findViewById(R.id.iv_pip_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                closePip();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        floatView.setOnTouchListener(new View.OnTouchListener() {
            // Down coordinates decide tap versus drag. The last coordinates give the per-event
            // drag delta.
            private float downRawX;
            private float downRawY;
            private float lastRawX;
            private float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();

                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastRawX;
                        float dy = event.getRawY() - lastRawY;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();

                        // Screen-space raw deltas are added to the window position, so the drag
                        // follows the finger regardless of the view's own coordinates.
                        int moveX = (int) (layoutParams.x + dx);
                        int moveY = (int) (layoutParams.y + dy);

                        try {
                            moveTo(moveX, moveY);
                            // A failed layout update is logged rather than thrown, so a drag never
                            // crashes the service.
                            windowManager.updateViewLayout(floatView, layoutParams);
                        } catch (Exception e) {
                            Log.d("PIPService", e.toString());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        snapToEdge();
                        float upRawX = event.getRawX();
                        float upRawY = event.getRawY();

                        // Under 10 px of travel on both axes counts as a tap. Returning false then
                        // lets the click listener fire, and returning true consumes the gesture as
                        // a drag.
                        boolean isClick = (Math.abs(downRawX - upRawX) < 10) && (Math.abs(downRawY - upRawY) < 10);
                        return !isClick;
                    case MotionEvent.ACTION_OUTSIDE:
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
