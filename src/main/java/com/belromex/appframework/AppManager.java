/*
 * Keeps an in-memory record of live activities grouped by task id, each task's list ordered oldest
 * to newest so the last element is the top page. Activities that implement TitleProvider are keyed
 * by their uuid: adding one whose uuid already exists in the task drops the earlier copy and every
 * entry above it, so addActivity keeps a uuid from appearing twice in a task. getInstance supplies
 * a process-wide instance, and enforceTargetActivity uses the static target fields to close pages
 * that arrive shortly after a target is set.
 */
package com.belromex.appframework;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppManager {

    /**
     * Lists are created lazily in addActivity and are not removed from the map when they become
     * empty; getTopActivity and findActivity treat an empty list like a missing one.
     */
    private HashMap<Integer, List<Activity>> activitiesByTask = new HashMap<>();

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a partly built instance.
     */
    private static volatile AppManager instance;

    /**
     * Read together by enforceTargetActivity: a non-empty uuid only takes effect within 500 ms of
     * targetTime, in either direction.
     */
    static String targetUuid = "";
    static long targetTime = 0;

    /**
     * Uuids of registered TitleProvider pages; List.remove(Object) deletes only the first match,
     * so addActivity removes an existing copy before appending.
     */
    private List<String> uuids = new ArrayList<>();

    public AppManager() {
        new Handler();
    }

    /**
     * The unlocked check keeps later calls lock-free; the inner check stops two threads that both
     * saw null from building two instances.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 返回当前taskId下指定uuid的上面的activities列表页
     * 不包含这个uuid的activity页。
     * @param taskId
     * @param uuid
     * @return
     */
    private List<Activity> collectActivitiesAbove(int taskId, String uuid) {
        // Walks from the top (last index) down, collecting each activity until the first
        // TitleProvider with the matching uuid, which is excluded; e.g. [A, B(x), C, D] with uuid
        // x gives [D, C]. If nothing matches, the whole task list comes back in top-to-bottom
        // order.
        List<Activity> activities = activitiesByTask.get(taskId);
        List<Activity> ret = new ArrayList<>();
        if (activities != null) {
            // 从最后遍历
            for (int i = activities.size()-1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity instanceof TitleProvider) {
                    TitleProvider provider = (TitleProvider) activity;
                    if (provider.getUuid().equals(uuid))
                        return ret;
                    else
                        ret.add(activity);
                }
                else{
                    ret.add(activity);
                }
            }
        }
        return ret;
    }

    /**
     * For a TitleProvider, an existing page with the same uuid is removed together with everything
     * above it before the new one is appended; e.g. [A, B(x), C] plus a new B'(x) ends as [A, B'].
     * Other activities are simply appended.
     */
    public void addActivity(int taskId, Activity activity) {
        List<Activity> activities = activitiesByTask.get(taskId);
        if (activities == null) {
            activities = new ArrayList<>();
            activitiesByTask.put(taskId, activities);
        }

        Activity oldActivity;
        String uuid;

        if (activity instanceof TitleProvider) {
            // 清除重复页面，只要出现相同uuid的页面，就把之前的同名页和它上面的页面清除掉
            // 原则是相同uuid的页面只能出现一次
            uuid = ((TitleProvider) activity).getUuid();
            oldActivity = findActivityInTask(activity, uuid);
            if (oldActivity != null) {
                // Must run before the new activity is appended: the walk goes from the top down to
                // the uuid, and the new page, sharing that uuid, would otherwise stop it at once
                // with nothing removed.
                removeActivitiesAbove(activity);
                activities.remove(oldActivity);
                Log.i("AppManager", "remove oldActivity: " + oldActivity.toString());
            }

            // removeActivitiesAbove drops only the uuids of pages above the old copy, so the old
            // page's own uuid is cleared here before the append below adds it back once.
            if (uuids.contains(uuid)) {
                uuids.remove(uuid);
                Log.i("AppManager", "remove uuid: " + uuid);
            }
        }

        activities.add(activity);
        String changStr = "addActivity: "+activity.toString();
        if (activity instanceof TitleProvider) {
            uuid = ((TitleProvider) activity).getUuid();
            uuids.add(uuid);
            changStr += ", uuid: " + uuid;
        }
        Log.i("AppManager", changStr);
    }


    /**
     * activity创建的时候放入列表
     * @param activity
     */
    public void pushActivity(Activity activity) {
        // Groups by activity.getTaskId(), the same id findActivityInTask and removeActivitiesAbove
        // use.
        addActivity(activity.getTaskId(), activity);
    }

    /**
     * activity必须是这个页面才能存在
     * @param activity
     */
    public void enforceTargetActivity(Activity activity) {
        // Only TitleProvider pages are checked, and only while targetUuid is non-empty and now is
        // within 500 ms of targetTime; e.g. targetTime 10000 and now 10300 gives 300, so a page
        // with a different uuid is finished, while at 10600 nothing happens.
        if (activity instanceof TitleProvider) {
            if (TextUtils.isEmpty(targetUuid))
                return;
            if (Math.abs(System.currentTimeMillis()-targetTime) > 500)
                return;
            String uuid = ((TitleProvider) activity).getUuid();
            if (!targetUuid.equals(uuid))
                activity.finish();
        }
    }

    /**
     * 在taskId中查找带uuid标志的activity
     * 非 TitleProvider 的返回null
     * @param taskId
     * @param uuid
     * @return
     */
    public Activity findActivity(int taskId, String uuid) {
        // Scans bottom to top, so the oldest page with the uuid wins; a missing or empty list, or
        // no match, yields null.
        Activity retActivity = null;
        List<Activity> activities = activitiesByTask.get(taskId);
        if (activities != null && !activities.isEmpty()) {
            for (Activity a : activities)   {
                if (a != null && (a instanceof TitleProvider)) {
                    TitleProvider provider = ((TitleProvider) a);
                    if (provider.getUuid().equals(uuid)) {
                        retActivity = a;
                        break;
                    }
                }
            }
        }
        return retActivity;
    }

    /**
     * 在activity所在的taskId中，查找带uuid标志的activity
     * @param activity
     * @param uuid
     * @return
     */
    public Activity findActivityInTask(Activity activity, String uuid) {
        return findActivity(activity.getTaskId(), uuid);
    }

    @Nullable
    public Activity getTopActivity(int taskId) {
        // The last element is the most recently added page.
        List<Activity> activities = activitiesByTask.get(taskId);
        if (activities != null && !activities.isEmpty()) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public void removeActivity(int taskId, Activity activity) {
        // A TitleProvider entry is kept across a configuration change; its recreated page replaces it by uuid.
        if (activity != null && (activity.isFinishing() || !(activity instanceof TitleProvider))) {
            List<Activity> activities = activitiesByTask.get(taskId);
            if (activities != null) {
                activities.remove(activity);
                Log.i("AppManager", "removeActivity: " + activity.toString());
            }

            if (activity instanceof TitleProvider) {
                uuids.remove(((TitleProvider) activity).getUuid());
                Log.i("AppManager", "remove uuid: " + ((TitleProvider) activity).getUuid());
            }
        }
    }

    /**
     * Drops every page above the topmost TitleProvider carrying this activity's uuid, plus their
     * uuids; the matching page itself stays. Non-TitleProvider arguments do nothing, and if no
     * page in the task has the uuid the whole task list is emptied.
     */
    public void removeActivitiesAbove(Activity activity) {
        if (activity instanceof TitleProvider) {
            int taskId = activity.getTaskId();
            String uuid = ((TitleProvider) activity).getUuid();
            List<Activity> activities = activitiesByTask.get(taskId);
            if (activities != null && !activities.isEmpty()) {
                List<Activity> removeList = collectActivitiesAbove(taskId, uuid);
                for (Activity a : removeList)  {
                    activities.remove(a);
                    Log.i("AppManager", "removeActivity: " + a.toString());
                    if (a instanceof TitleProvider) {
                        String aUuid = ((TitleProvider) a).getUuid();
                        uuids.remove(aUuid);
                        Log.i("AppManager", "remove uuid: " + aUuid);
                    }
                }
            }
        }
    }
}
