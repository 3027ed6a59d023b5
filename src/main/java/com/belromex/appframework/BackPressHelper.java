/*
 * Centralizes back navigation: handleBack hides the soft keyboard, then lets the container
 * fragment (for a FragmentActivity) or the activity itself claim the press through
 * BackPressListener, and otherwise pops the fragment back stack or finishes the activity.
 * exitOnDoubleBack finishes only on a second press within five seconds and keeps the first-press
 * time in the instance, so the same helper must be reused across presses.
 */
package com.belromex.appframework;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BackPressHelper {
    /**
     * 0 means no pending first press; it is reset to 0 after a confirmed exit.
     */
    private long lastBackPressTime;

    /**
     * 统一页面关闭
     */
    private static void finishActivity(Activity activity) {

        // A listener returning true owns the press and the activity stays open.
        if (activity instanceof BackPressListener) {
            BackPressListener listener = (BackPressListener) activity;
            if (!listener.interceptBackPressed()) {
                ActivityCompat.finishAfterTransition(activity);
            }
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    /**
     * 处理Fragment的页面
     * @param activity AppCompat
     */
    private static void handleFragmentBack(FragmentActivity activity) {
        // With no container fragment, or one that is not a listener, this falls straight to
        // popOrFinish; a listener such as BaseFragment runs popOrFinish itself and returns true,
        // so the press is not handled twice.
        Fragment fragment = FragmentHelper.getContainerFragment(activity.getSupportFragmentManager());
        if (fragment != null) {
            if (fragment instanceof BackPressListener) {
                BackPressListener listener = (BackPressListener) fragment;
                if (!listener.interceptBackPressed()) {
                    popOrFinish(activity);
                }
            } else {
                popOrFinish(activity);
            }
        } else {
            popOrFinish(activity);
        }
    }

    /**
     * 优先pop关闭，还有最终没有的话，关闭Activity
     * @param activity AppCompatActivity
     */
    public static void popOrFinish(FragmentActivity activity) {
        // More than one entry pops; with exactly one the activity is finished rather than popping
        // its last entry.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            FragmentHelper.popBackStackSafely(activity.getSupportFragmentManager());
        } else {
            finishActivity(activity);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 双击确定关闭，否则进行提醒。
     * @param activity
     * @return bool
     */
    private boolean confirmExit(Activity activity) {
        final long current = System.currentTimeMillis();
    	//双击确定检测，检测间隔5s
		if (lastBackPressTime!=0 && current > lastBackPressTime && current - lastBackPressTime < 5 * 1000) {
            lastBackPressTime = 0;
            return true;
        } else {
            lastBackPressTime = current;
            showToast(activity, activity.getString(R.string.exit_application));
        }
        return false;
    }



    /**
     * 居中显示toast
     *
     * @param context Context
     * @param title   标题
     */
    private void showToast(Context context, String title) {
        if (null != title) {
            Toast toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * The keyboard is hidden before any branch, even when a listener then keeps the page open.
     */
    public void handleBack(Activity activity) {
        hideKeyboard(activity);
        if (activity instanceof FragmentActivity) {
            handleFragmentBack((FragmentActivity) activity);
        } else {
            finishActivity(activity);
        }
    }

    public void exitOnDoubleBack(Activity activity){
        if (confirmExit(activity)) {
            // Finishes directly, bypassing BackPressListener and the fragment back stack.
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    public interface BackPressListener {
		/*
		 * Activity/Fragment 拦截Back事件
		 * handle: return true, OtherWise: false
		 */
        public boolean interceptBackPressed();
    }
}
