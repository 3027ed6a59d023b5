/*
 * Moves a player view into a full-screen FrameLayout laid over the activity's content view, and
 * back again. openFullScreen requests landscape, hides the action bar and the system bars, and
 * calls addToFullScreenContainer. That swaps the view out of its parent for a black placeholder,
 * which keeps a WeakReference to the view, and adds the view to a container created once under
 * android.R.id.content. exitFullScreen reverses each step: it restores portrait, the action bar
 * and the saved system UI flags, then puts the container's first child back at the placeholder's
 * position. The steps share state only through the container and placeholder ids and through view
 * tags.
 */
package com.tencent.liteav.demo.play.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.liteav.demo.play.R;

import java.lang.ref.WeakReference;

/**
 * 用于全屏操作的工具类
 */
public class FullViewUtils {

    //全屏容器的布局
    public static final int FULL_SCREEN_CONTAINER_ID             = R.id.ytx_full_screen_player_container;
    //全屏容器占位的布局
    public static final int FULL_SCREEN_CONTAINER_PLACEHOLDER_ID = R.id.ytx_full_screen_player_placeholder;
    //修改SystemUiVisibility的tag
    private static final int SYSTEM_UI_VISIBILITY_FLAG             = R.id.ytx_full_screen_player_system_ui_visibility_flag;

    /**
     * 将要全屏显示的View移动到全屏容器中
     */
    public static void addToFullScreenContainer(Activity activity, View view) {

        //1.判断该view是否有父容器，有则添加一个占位布局
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view with no parent gets no placeholder; on exit, removeFromFullScreenContainer then
        // just removes it from the container.
        if (parent != null) {
            //创建占位布局
            View placeholder = new View(activity);
            placeholder.setId(FULL_SCREEN_CONTAINER_PLACEHOLDER_ID);
            placeholder.setBackgroundColor(Color.BLACK);
            // The placeholder refers to the view weakly, so it does not keep the view alive;
            // onViewAttachedToWindow reads this tag.
            placeholder.setTag(new WeakReference<>(view));
            //关键代码，移除view并替换为占位布局
            FullViewUtils.replaceView(placeholder, view);
            //设置其大小和父布局大小一样
            view.setLayoutParams(new FrameLayout.LayoutParams(view.getLayoutParams()));
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        //2.将目标view添加到全屏容器中
        ViewGroup container = createFullScreenContainer(activity);
        // The view joins the container after any other children, so removeFromFullScreenContainer,
        // which takes child 0, finds it only when the container starts empty.
        container.addView(view);
    }

    /**
     * 创建全屏容器，已存在则直接返回
     */
    public static ViewGroup createFullScreenContainer(Activity activity) {
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup container = contentView.findViewById(FULL_SCREEN_CONTAINER_ID);
        // The container is built only on the first call and reused after that, since it is found
        // by id.
        if (container == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container = new FrameLayout(activity);
            container.setId(FULL_SCREEN_CONTAINER_ID);
            params.gravity = Gravity.CENTER;
            container.setLayoutParams(params);
            // Added as the last child of the content view, so it draws above the activity's own
            // layout.
            contentView.addView(container);
        }
        return container;
    }

    /**
     * 退出全屏模式
     */
    public static void exitFullScreen(Activity activity, View view) {
        // Portrait is requested only if landscape is currently requested, leaving other
        // orientation requests unchanged.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (activity instanceof AppCompatActivity) {
            if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        FullViewUtils.showNavBar(activity);
        // Runs after the system bars are restored, so the view returns to its placeholder last.
        removeFromFullScreenContainer(activity, view);
    }

    /**
     * 找到全屏容器布局
     */

    public static ViewGroup findFullScreenContainer(Activity activity) {
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup container = contentView.findViewById(FULL_SCREEN_CONTAINER_ID);
        return container;
    }

    /**
     * 找占位的布局
     *
     * @param view 在其中查找的视图，为空时在activity的内容视图中查找
     */
    public static View findFullScreenPlaceholder(Activity activity, View view) {
        // With a null view, the search covers the activity's whole content view, as
        // removeFromFullScreenContainer does; onViewAttachedToWindow passes a view and a null
        // activity instead.
        if (view == null) {
            view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        View placeHolder = view.findViewById(FULL_SCREEN_CONTAINER_PLACEHOLDER_ID);
        return placeHolder;
    }

    /**
     * 隐藏导航栏
     */
    public static void hideNavBar(Activity activity) {

        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        // API levels 12 to 18 get plain hide flags and save nothing, so showNavBar clears all
        // flags there.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            int uiOptions = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(uiFlags);
            // On API 19 and above, the flags in use before hiding are stored on the decor view so
            // showNavBar can restore exactly those.
            decorView.setTag(SYSTEM_UI_VISIBILITY_FLAG, uiOptions);
        }
    }

    /**
     * 视图重新附加到窗口时，用占位布局保存的View替换该占位布局
     */
    public static void onViewAttachedToWindow(View view) {
        //找到占位的布局
        View placeHolder = FullViewUtils.findFullScreenPlaceholder(null, view);
        //获取该布局的tag信息
        if (placeHolder != null) {
            Object tag = placeHolder.getTag();
            // Returns unless the tag is the WeakReference written by addToFullScreenContainer.
            if (tag == null || !(tag instanceof WeakReference)) {
                return;
            }
            // Exceptions, such as a failed cast of the referenced object, are printed and
            // swallowed.
            try {
                //获取视图实例
                View target = ((WeakReference<View>) tag).get();
                // The reference is empty once the view has been collected; the placeholder then
                // stays in place.
                if (target != null) {
                    //用获取的View视图去替换占位的布局
                    FullViewUtils.replaceView(target, placeHolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 进入全屏模式
     *
     * @param view     要全屏的View
     */
    public static void openFullScreen(Activity activity, View view) {
        // Same pattern as exitFullScreen in reverse: landscape is requested only when not already
        // requested.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (activity instanceof AppCompatActivity) {
            if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().hide();
            }
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        FullViewUtils.hideNavBar(activity);
        // The view moves last, after the bars are hidden.
        FullViewUtils.addToFullScreenContainer(activity, view);
    }

    /**
     * 从全屏中移除
     */
    public static void removeFromFullScreenContainer(Activity activity, View view) {
        ViewGroup container = findFullScreenContainer(activity);
        if (container != null && container.getChildCount() > 0) {
            // 退出全屏

            // 查询占位的布局
            View placeHolder = findFullScreenPlaceholder(activity, null);
            //获取全屏的view
            View fullScreenView = container.getChildAt(0);
            if (placeHolder != null) {
                // 如果有占位的布局，用获取的fullScreenView替换

                replaceView(fullScreenView, placeHolder);
                // Drops the weak reference from the now detached placeholder.
                placeHolder.setTag(null);
            } else {
                // 如果占位的布局不存在，直接从窗口中移除
                container.removeView(fullScreenView);
            }
        }
    }

    /**
     * 用特定的view替换掉指定的占位view
     */
    public static void replaceView(View target, View source) {

        //获取占位布局的容器
        ViewGroup sourceContainer = (ViewGroup) source.getParent();
        // If the source has no parent, or is not found in it, nothing is replaced.
        if (sourceContainer != null) {
            //获取占位布局在容器中的位置
            int index = sourceContainer.indexOfChild(source);
            if (index != -1) {
                //获取占位View的布局属性，用于设置给替换的view
                ViewGroup.LayoutParams params = source.getLayoutParams();

                //判断要还原的view是否有父布局，有则移除
                if (target.getParent() != null) {
                    ((ViewGroup) target.getParent()).removeView(target);
                }
                //用占位布局的属性设置特定的view
                target.setLayoutParams(params);

                //移除占位的布局，并将特定的view对象添加进去
                sourceContainer.removeView(source);
                // Inserting at the source's index keeps the order of its siblings. The target was
                // detached from its old parent first because a view can have only one parent, and
                // addView would otherwise throw.
                sourceContainer.addView(target, index);
            }
        }
    }

    /**
     * 恢复虚拟按键
     */
    public static void showNavBar(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            decorView.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Reads the flags saved by hideNavBar; if none were saved, all flags are cleared so
            // the bars show.
            Object obj = decorView.getTag(SYSTEM_UI_VISIBILITY_FLAG);

            if (obj == null || !(obj instanceof Integer)) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                return;
            } else {
                decorView.setSystemUiVisibility((int) obj);
            }
        }
    }
}
