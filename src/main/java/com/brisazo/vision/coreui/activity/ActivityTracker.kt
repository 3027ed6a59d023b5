/*
 * Keeps a registry, keyed by each activity's full class name, of activity instances that have been
 * created but not yet destroyed, so other code can ask whether a live page of a given class
 * exists. The shared instance must be registered as the application's lifecycle callback:
 * onActivityCreated appends to the list for that class and onActivityDestroyed removes from it,
 * while the other callbacks do nothing. The queries read the same map in the companion and count
 * an entry only if it is neither finishing nor destroyed.
 */
package com.brisazo.vision.coreui.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 活动跟踪器：主要记录各个页面的活动对象，便于后续某些特定情况下采取进一步的操作（如判定特定页面是否在生命周期中）
 */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val activityClass = getClassName(activity)
        try {
            // The list for a class is created the first time that class is created and is kept
            // afterwards, even once it is empty.
            val list = activitiesByClass[activityClass] ?: run {
                val newList = mutableListOf<Activity>()
                activitiesByClass[activityClass] = newList
                newList
            }
            list.add(activity)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        val activityClass = getClassName(activity)
        try {
            val list = activitiesByClass[activityClass]
            if (list.isNullOrEmpty()) {
                return
            }
            list.remove(activity)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // 获取活动的完整类名，作为记录的键
    private fun getClassName(activity: Activity): String {
        return activity.javaClass.name
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        @JvmField
        val instance = ActivityTracker()
        private val activitiesByClass: MutableMap<String, MutableList<Activity>> = mutableMapOf()

        /**
         * 是否存在该类未结束且未销毁的活动
         */
        @JvmStatic
        fun hasLiveActivity(activityClass: Class<*>): Boolean {
            val className = activityClass.name
            return hasLiveActivityNamed(className)
        }

        @JvmStatic
        fun hasLiveActivityNamed(className: String): Boolean {
            return try {
                val list = activitiesByClass[className]
                // An activity that is finishing but not yet destroyed is still in the list, so the
                // isFinishing check is what excludes it; any exception makes the answer false.
                !list.isNullOrEmpty() && list.any { !it.isFinishing && !it.isDestroyed }
            } catch (_: Exception) {
                false
            }
        }
    }
}
