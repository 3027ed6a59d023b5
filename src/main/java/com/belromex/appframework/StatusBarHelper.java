/*
 * Tints the status bar area of an Activity or of a single page view by placing a colored View of
 * status-bar height over or above the content. Each constructor first calls applyStatusBarStyle,
 * which sets window flags and decides enabled; only when enabled is true does it create
 * statusBarView, either appending it to the Activity content container or wrapping the page root
 * in a new container. The nested StatusBarConfig supplies the height in pixels. The color and
 * visibility setters act only on that view and do nothing while enabled is false, and the view
 * starts GONE, so setStatusBarVisible(true) is needed before any tint shows.
 */
package com.belromex.appframework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 快速状态栏染色帮助类
 */
public class StatusBarHelper {

    /**
     * Set to true only inside applyStatusBarStyle; whenever it is true a constructor has also
     * created statusBarView.
     */
    private boolean enabled;
    /**
     * Chooses between overlaying the tint on the content (true) and stacking it above the content
     * (false).
     */
    private boolean fullScreen;

    private View statusBarView;
    /**
     * Stays null when the View constructor gets a view whose context is not an Activity.
     */
    private StatusBarConfig config;

    /**
     * 染色要在 Activity 中操作，查找要染色的 View
     * @param activity 当前的Activity
     * @param fullScreen 是否全屏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarHelper(Activity activity, boolean fullScreen) {
        this.fullScreen = fullScreen;
        Window window = activity.getWindow();

        // 只有 4.4 及以上的系统才启用染色
        applyStatusBarStyle(window, true);

        // 获取 Activity 中的 RootView
        View rootView = ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        // config must exist before addStatusBarView, which reads the status bar height from it.
        config = new StatusBarConfig(activity, enabled);

        // Example: on API 23 with fullScreen false, applyStatusBarStyle leaves enabled false, so
        // no tint view is added and the system paints the bar; with fullScreen true the view is
        // added.
        if (enabled) {
            addStatusBarView(activity, rootView);
        }
    }

    /**
     * 配置 Window 的状态栏属性
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyStatusBarStyle(Window window, boolean fromActivity) {

        int currentSdk = Build.VERSION.SDK_INT;
        if (currentSdk >= Build.VERSION_CODES.KITKAT) {
            // Only the Activity constructor passes fromActivity true, so the View constructor
            // always takes the else branch on KitKat and later.
            if (fromActivity && !fullScreen && currentSdk >= Build.VERSION_CODES.LOLLIPOP) {
                // 非全屏的 Activity 在 5.x 及以上由系统绘制状态栏背景，不启用染色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                if (currentSdk >= Build.VERSION_CODES.LOLLIPOP) {
                    // 状态栏设置为透明色，内容延伸到状态栏下方
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (currentSdk >= Build.VERSION_CODES.M) {
                        // The light-status-bar bit is read before the flags are written, because
                        // setSystemUiVisibility replaces the whole flag set rather than adding to
                        // it.
                        if ((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0) {
                            // 保留浅色状态栏（深色图标）
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                } else {
                    // SDK >= KITKAT && SDK < 5.x, 设置状态栏为半透明
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }

                // Reached on KitKat and later whenever the system-drawn background branch was
                // skipped; below KitKat enabled stays false.
                enabled = true;
            }
        }
    }

    /**
     * 用新的容器包裹页面 RootView，并在容器中加入染色 View
     *
     * @param context 当前上下文环境
     * @param rootView 当前页面 RootView
     */
    private void wrapInContainer(Context context, View rootView) {
        // Height comes from config, so config must be built first; the view starts GONE until
        // setStatusBarVisible(true).
        statusBarView = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(0x99000000); // 默认染色颜色，半透明黑色
        statusBarView.setVisibility(View.GONE);

        ViewGroup parent = (ViewGroup) rootView.getParent();

        FrameLayout fitScreenContainer;
        LinearLayout notFitScreenContainer;
        ViewGroup overrideParent;

        // 全屏时染色 View 叠加在内容之上，非全屏时染色 View 位于内容上方
        if (fullScreen) {
            fitScreenContainer = new FrameLayout(context);
            fitScreenContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            overrideParent = fitScreenContainer;
        } else {
            notFitScreenContainer = new LinearLayout(context);
            notFitScreenContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            overrideParent = notFitScreenContainer;
            notFitScreenContainer.setOrientation(LinearLayout.VERTICAL);
        }

        // In the vertical LinearLayout the tint view is added first, so it sits above the page
        // root and pushes it down by the status bar height.
        if (!fullScreen) {
            overrideParent.addView(statusBarView);
        }

        // The container takes the root's old index, so the order of siblings in the parent is
        // kept.
        if (parent != null) {
            int index = parent.indexOfChild(rootView);
            parent.removeView(rootView);
            overrideParent.addView(rootView);
            parent.addView(overrideParent, index);
        } else {
            // With no parent the container is left unattached; the caller can reach it through
            // getStatusBarContainer.
            overrideParent.addView(rootView);
        }

        // In the FrameLayout the tint view is added after the root, so it is drawn on top of the
        // content's upper edge.
        if (fullScreen) {
            overrideParent.addView(statusBarView);
        }
    }

    /**
     * 在页面 RootView 的父容器末尾添加染色 View
     *
     * @param context 当前上下文环境
     * @param rootView 当前页面 RootView
     */
    private void addStatusBarView(Context context, View rootView) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(0x99000000); // 默认染色颜色，半透明黑色
        statusBarView.setVisibility(View.GONE);

        // This is the parent of the content's first child and is used below without a null check.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (!fullScreen) {
            // Only reached below Lollipop for a non-fullscreen Activity, since on Lollipop and
            // later that case leaves enabled false; fitting system windows keeps the root clear of
            // the translucent bar.
            rootView.setFitsSystemWindows(true);
        }
        // Appended last, so it is drawn above the top strip of the root view.
        parent.addView(statusBarView);
    }

    /**
     * 当前状态栏染色 View 所在容器
     *
     * @return 如果已添加染色 View，则返回其父容器，否则返回 <code>NULL</code>
     */
    public ViewGroup getStatusBarContainer() {
        // In Activity mode this is the content container; in View mode it is the new wrapper.
        return statusBarView != null ? (ViewGroup) statusBarView.getParent() : null;
    }

    /**
     * @return true 表示启用状态栏染色
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置状态栏染色颜色
     *
     * @param color 染色颜色
     */
    public void setStatusBarColor(int color) {
        if (enabled) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * 设置是否展示染色 View，默认为<code>GONE</code>
     *
     * @param visible <code>TRUE</code>为显示染色 View，否则为隐藏
     */
    public void setStatusBarVisible(boolean visible) {
        if (enabled) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 染色针对指定 View 来进行染色，外层必须为一个 Activity 中的 View，才能进行正常染色，
     * 如果 View 所在其上下文非 Activity，则不会生效
     *
     * @param view 页面 Root View
     */
    public StatusBarHelper(View view, boolean fullScreen) {
        this.fullScreen = fullScreen;
        final Context context = view.getContext();
        // Any other context leaves enabled false and config null, so the setters then do nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            // 只有 4.4 及以上的系统才启用染色
            applyStatusBarStyle(window, false);
            config = new StatusBarConfig(activity, enabled);

            if (enabled) {
                wrapInContainer(activity, view);
            }
        }
    }

    /**
     * 状态栏配置类，用于计算状态栏高度
     */
    public static class StatusBarConfig {

        private final int statusBarHeight;

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int getActionBarHeight(Context context) {
            int actionBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        context.getResources().getDisplayMetrics());
            }
            return actionBarHeight;
        }

        private int getDimenPixelSize(Resources resources, String key) {
            // getIdentifier returns 0 when no such resource exists, and that case yields a height
            // of 0.
            int resourceId = resources.getIdentifier(key, "dimen", "android");
            return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        private StatusBarConfig(Context context, boolean enabled) {
            Resources resources = context.getResources();
            statusBarHeight = getDimenPixelSize(resources, "status_bar_height");
            getActionBarHeight(context);
        }
    }

}
