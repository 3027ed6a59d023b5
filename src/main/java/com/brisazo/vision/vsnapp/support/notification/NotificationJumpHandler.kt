/*
 * Handles a tapped push notification by unwrapping its VisionNotificationMessage extra, reporting
 * the click, and re-putting the message's jumpMessage under "JumpMessage". If nothing suggests the
 * app is running, it cold-starts the launcher activity with all extras. That means in background
 * per AppLifecycleObserver, no live MainActivity, and no activities counted by isAppInForeground.
 * Otherwise VisionNavigator turns the intent into intents that LaunchDispatcher starts. Without a
 * message, only the click is reported.
 */
package com.brisazo.vision.vsnapp.support.notification

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.brisazo.vision.coreui.activity.ActivityTracker
import com.brisazo.vision.ktx.AppVersionUtils
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.AppLifecycleObserver
import com.belromex.notification.IntentCallback
import com.belromex.notification.launch.LaunchDispatcher

class NotificationJumpHandler : IntentCallback {

    /**
     * 构建启动 Intent
     *
     * flags:
     * NEW_TASK -> 新任务栈
     * RESET_TASK_IF_NEEDED -> 必要时重置任务栈
     */
    private fun buildLaunchIntent(
        context: Context,
        intent: Intent
    ): Intent {

        // The !! requires the package to declare a launcher activity; the call throws otherwise.
        return (
                context
                    .packageManager
                    .getLaunchIntentForPackage(
                        context.packageName
                    )!!
                ).apply {

                // Assigning flags replaces any already on the launcher intent; NEW_TASK is needed
                // because the context passed to onReceive need not be an activity.
                flags = (
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                )

                // A marker extra is added, then every extra of the tapped intent, including
                // JumpMessage; extras is non-null here because onReceive has just put that entry.
                putExtra(
                    "KEY_NOTIFICATION_NAVIGATION",
                    true
                )

                putExtras(
                    intent.extras!!
                )
            }
    }

    /**
     * 判断是否处于前台
     */
    private fun isAppInForeground(
        context: Context
    ): Boolean {

        // Reading numActivities from a task's info needs API 23, hence the M check; when the check
        // is off or on older versions, AppVersionUtils.isAppAlive decides.
        if (
            AppUtil.isAppTaskCheckEnabled() &&
            Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.M
        ) {

            val activityManager =
                context.getSystemService(
                    Context.ACTIVITY_SERVICE
                ) as ActivityManager

            var activityCount = 0

            val appTasks =
                activityManager.appTasks

            if (appTasks.size > 0) {
                for (
                    i in 0 until appTasks.size
                ) {
                    // Activities are summed across all of the app's tasks, so a task sitting in
                    // the background still makes this return true.
                    activityCount +=
                        appTasks[i]
                            .taskInfo
                            .numActivities
                }
            }

            return activityCount > 0
        }

        return AppVersionUtils
            .isAppAlive(context)
    }

    /**
     * 收到推送 Intent
     */
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {

        // The extra is keyed by the class's simple name; a missing extra gives null.
        val message =
            intent.getParcelableExtra<
                    VisionNotificationMessage
                    >(
                VisionNotificationMessage::class
                    .java
                    .simpleName
            )

        val isForeground =
            !AppLifecycleObserver
                .isInBackground()

        // The click is tracked before the null check, so a tap without a message is still
        // reported, with null.
        EventTracker.trackPushClick(
            message?.jumpMessage
        )

        message?.let { notificationMessage ->

            intent.removeExtra(
                VisionNotificationMessage::class
                    .java
                    .simpleName
            )

            intent.putExtra(
                "JumpMessage",
                notificationMessage
                    .jumpMessage
            )

            /**
             * 未启动状态
             * 或无法恢复已有实例
             */
            if (
                !isForeground &&
                !ActivityTracker
                    .hasLiveActivity(
                        MainActivity::class.java
                    ) &&
                !isAppInForeground(
                    context
                )
            ) {

                // All three checks must agree the app is not running before a cold start; any
                // single sign of a live process routes the intent through VisionNavigator instead.
                context.startActivity(
                    buildLaunchIntent(
                        context,
                        intent
                    )
                )

            } else {

                // buildIntents returns an array that is spread as varargs into
                // LaunchDispatcher.launchIntents.
                LaunchDispatcher
                    .launchIntents(
                        context,
                        *VisionNavigator
                            .instance
                            .buildIntents(
                                context,
                                intent
                            )
                    )
            }
        }
    }
}
