/*
 * Process-wide navigation hub. It holds the app context, the NavHandler that produces each launch
 * request, an optional global interceptor, navigators keyed by module name, and a task id used to
 * bring the app forward. init must run first, since it stores the context that bringToFront needs
 * and registers the default navigator. A handler must be set before navigate is called.
 */
package com.brisazo.elderwand.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.belromex.notification.launch.LaunchRequest;
import com.belromex.notification.launch.LaunchRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavManager {

    public interface NavHandler {
        LaunchRequest navigate(Context context, NavMessage message);

        Activity getActivity();
    }

    public interface NavInterceptor {
        LaunchRequest intercept(Context context, NavMessage message, LaunchRequest result);
    }

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile NavManager instance;
    private NavHandler handler;
    private NavInterceptor interceptor;
    private Context context;
    private Map<String, LaunchRouter> navigators = new HashMap<>();

    /**
     * -1 means unset; only the pre-Lollipop branch of bringToFront reads it.
     */
    private int taskId = -1;

    private NavManager() {

    }

    public static NavManager getInstance() {
        if (instance == null) {
            synchronized (NavManager.class) {
                if (instance == null) {
                    instance = new NavManager();
                }
            }
        }
        return instance;
    }

    static String DEFAULT_MODULE_NAME = "default_module_name";

    public void init(Context context) {
        this.context = context;
        registerNavigator(DEFAULT_MODULE_NAME, new DefaultNavigator());
    }

    public void bringToFront() {

        // From Lollipop on, the first of this app's tasks is moved to the front. Failures, such as
        // having no task, are only logged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                tasks.get(0).moveToFront();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            if (getInstance().getTaskId() != -1) {
                try {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    am.moveTaskToFront(getInstance().getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }


    public LaunchRequest defaultNavigate(Context context, NavMessage message) {
        // Default request: an empty target name and null data.
        return new LaunchRequest("",null);
    }

    public LaunchRequest navigate(Context context, NavMessage message) {
        // Throws if no handler has been set.
        return handler.navigate(context, message);
    }

    public Activity getCurrentActivity() {
        if (handler != null) {
            return handler.getActivity();
        }
        return null;
    }

    public void setInterceptor(NavInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    NavInterceptor getInterceptor() {
        return interceptor;
    }

    public void registerNavigator(String moduleName, LaunchRouter navigator) {
        // A second registration under the same module name replaces the first.
        navigators.put(moduleName, navigator);
    }

    public LaunchRouter getNavigator(String moduleName) {
        return navigators.get(moduleName);
    }

    public void setHandler(NavHandler handler) {
        this.handler = handler;
    }

    public void setTaskId(int id) {
        taskId = id;
    }

    public int getTaskId() {
        return taskId;
    }
}
