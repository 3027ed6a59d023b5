/*
 * Decides when to prompt a user who has notifications turned off, and resumes the caller once that
 * decision is made or the prompt closes. show() is the entry point. It skips the very first check
 * and returns early when notifications are on. Otherwise a stored popup count splits the work, so
 * the home page gets only the first popup and the live hall gets every later one. showPopup builds
 * the guide dialog, PopupActionListener stores the next allowed check time, and DismissHandler
 * runs the single callback held in pendingCallback. handleNotificationState is a separate path
 * that shows a follow-success dialog at most once per calendar day per uid.
 */
package com.brisazo.vision.vsnapp.support.notification

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.format.DateUtils
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.brisazo.data.NoticePopup
import com.brisazo.vision.ktx.clearSharedPreferences
import com.brisazo.vision.ktx.getSharedPreferenceValue
import com.brisazo.vision.ktx.isAfterOrEqual
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.dialog.OpenNotificationDialog
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppConfigPrefs
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.logutil.LogUtil
import org.joda.time.DateTime

object FollowNotifier {

    /**
     * This is a single shared slot: each show() call overwrites any callback still pending from an
     * earlier call, so only the latest caller is resumed.
     */
    private var pendingCallback: (() -> Unit)? = null

    /**
     * The slot is cleared before invoking, so a callback runs at most once, and a show() started
     * from inside the callback can store its own callback without it being wiped afterwards.
     */
    private fun runPendingCallback() {
        val callback = pendingCallback
        pendingCallback = null
        callback?.invoke()
    }


    /**
     * 判断用户是否被提醒过通知了
     */
    private fun isDialogShownToday(uid: Int?): Boolean {
        // A null uid counts as already shown, which makes handleNotificationState stop before
        // showing anything.
        uid ?: return true

        val key = "key_show_notification_dialog${uid}"
        // A missing key yields 0L, the epoch, which DateUtils.isToday reports as false, so a uid
        // never recorded counts as not shown today.
        val lastShowTime = VisionApplication.getInstance().getSharedPreferenceValue(key, 0L)

        LogUtil.log("NotificationHelper", "lastShowTime = $lastShowTime  isToday = ${DateUtils.isToday(lastShowTime)}")

        return DateUtils.isToday(lastShowTime)
    }

    /**
     * 判断首页是否被提醒过通知了
     */
    private fun isHomeShownToday(): Boolean {
        // This checks the same key that saveCheckTime writes for HOME and that
        // handleNotificationState writes on the home recommend page.
        val key = "key_home_show_notification_time"
        val lastShowTime = VisionApplication.getInstance().getSharedPreferenceValue(key, 0L)
        return DateUtils.isToday(lastShowTime)
    }

    /**
     * 统一入口：首页 & 直播大厅
     */
    fun show(
        activity: Activity,
        pageType: NotificationPageType = NotificationPageType.HOME,
        callback: (() -> Unit)? = null
    ) {
        // The callback is stored before any branch so that every early return below, and the
        // dialog's dismissal, resume the caller through runPendingCallback.
        pendingCallback = callback

        // 第一次检查直接调掉callback
        if (isFirstCheck(activity)) {
            // The flag defaults to true, so the first call ever only clears it and resumes the
            // caller without showing any dialog.
            saveFirstCheck(activity, false)
            runPendingCallback()
            return
        }

        // 已开启通知，直接走回调
        if (isNotificationEnabled(activity)) {
            // Dropping the stored next-check time means that if notifications are turned off again
            // later, showDialogIfNeeded sees 0L and prompts at once instead of waiting out an old
            // interval.
            clearLastCheckTime(activity)
            runPendingCallback()
            return
        }

        // With count 0 only HOME can prompt, and from count 1 on only LIVE_HALL can; for example,
        // after the home page's popup has shown once, later home visits just resume the caller.
        val showCount = getShowDialogCount(activity)

        when (pageType) {
            NotificationPageType.HOME -> {
                // 首页，第一次触发
                if (showCount < 1) {
                    showDialogIfNeeded(activity, pageType)
                } else {
                    runPendingCallback()
                }
            }

            NotificationPageType.LIVE_HALL -> {
                // 直播大厅，第二次及以后触发
                if (showCount >= 1) {
                    showDialogIfNeeded(activity, pageType)
                } else {
                    runPendingCallback()
                }
            }
        }
    }

    /**
     * 判断是否需要弹窗
     */
    private fun showDialogIfNeeded(
        activity: Activity,
        pageType: NotificationPageType
    ) {
        // 仅首页需要判断当天是否弹过
        if (pageType == NotificationPageType.HOME && isHomeShownToday()) {
            // HOME is limited to one prompt per calendar day by the timestamp written in
            // saveCheckTime; LIVE_HALL relies only on the next-check time below.
            runPendingCallback()
            return
        }

        val lastShowMillis = getLastCheckTime(activity)

        // 0L means no time is stored yet (never answered, or cleared while notifications were on),
        // so the prompt shows right away.
        if (lastShowMillis == 0L) {
            showPopup(activity, pageType)
            return
        }

        // The stored value is already a deadline (answer time plus the interval from
        // saveCheckTime), so it is compared with now via isAfterOrEqual; otherwise the caller is
        // resumed with no dialog.
        val last = DateTime(lastShowMillis)
        val now = DateTime.now()

        if (now.isAfterOrEqual(last)) {
            showPopup(activity, pageType)
        } else {
            runPendingCallback()
        }
    }

    /**
     * 显示引导弹窗
     */
    private fun showPopup(activity: Activity, pageType: NotificationPageType) {
        // The action listener records the next-check time and the dismiss listener resumes the
        // pending caller, so closing the dialog still runs the callback even if no action was
        // taken.
        val dialog = OpenNotificationDialog(activity).apply {
            setListener(PopupActionListener(activity, pageType))
            setOnDismissListener(DismissHandler)
        }

        // Blank or malformed config becomes null instead of throwing, and the dialog is configured
        // with that null.
        val raw = AppConfigPrefs.noticePopup
        val popupInfo = try {
            if (raw.isNotBlank()) Gson().fromJson(raw, NoticePopup::class.java) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        dialog.configure(popupInfo, pageType)
        dialog.show()

        // The count goes up when the dialog is shown, not when the user answers, so the
        // HOME/LIVE_HALL split in show() and the interval choice in saveCheckTime advance even
        // before any answer.
        val count = getShowDialogCount(activity)
        saveDialogCount(activity, count + 1)
    }

    /**
     * 弹窗事件监听
     */
    class PopupActionListener(
        private val activity: Activity,
        private val pageType: NotificationPageType
    ) : OpenNotificationDialog.NotificationDialogListener {

        /**
         * Both answers push the next prompt into the future; Open also leads to the app details
         * page, not the per-channel page that openNotificationSettings can open.
         */
        override fun onOpenClicked() {
            saveCheckTime(activity, pageType)
            openAppSettings(activity)
        }

        override fun onDismissed() {
            saveCheckTime(activity, pageType)
        }
    }

    /**
     * 弹窗关闭时调用回调
     */
    private object DismissHandler : DialogInterface.OnDismissListener {
        /**
         * Dismissal is the point at which show()'s caller is resumed once a popup has appeared.
         */
        override fun onDismiss(dialog: DialogInterface) {
            runPendingCallback()
        }
    }

    /**
     * 跳转系统通知设置
     */
    fun openNotificationSettings(
        activity: Activity,
        channelId: String? = null
    ) {
        // The most specific screen the OS version supports is chosen. On API 26+ that is the
        // channel page when a channel id is given, else the app notification page. API 21 to 25
        // use the app notification page with app_package and app_uid extras, and older versions
        // open the app details page.
        val intent = Intent()

        try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    intent.apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        if (!channelId.isNullOrBlank()) {
                            action = "android.settings.CHANNEL_NOTIFICATION_SETTINGS"
                            putExtra("android.provider.extra.CHANNEL_ID", channelId)
                        } else {
                            action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        }

                        putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    }
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", activity.packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", activity.packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                }

                else -> {
                    intent.apply {
                        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        addCategory(Intent.CATEGORY_DEFAULT)
                        data = Uri.parse("package:${activity.packageName}")
                    }
                }
            }

            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()

            // Any exception above, such as no activity resolving the chosen action, falls back to
            // the app details page for this package.
            val fallback = Intent().apply {
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                data = Uri.fromParts("package", activity.packageName, null)
            }

            activity.startActivity(fallback)
        }
    }

    /**
     * 获取 show dialog 次数
     */
    private fun getShowDialogCount(activity: Activity): Int {
        return activity.getSharedPreferenceValue("show_dialog_count", 0)
    }

    /**
     * 清除时间缓存
     */
    private fun clearLastCheckTime(activity: Activity) {
        activity.clearSharedPreferences("is_last_check_notification_time")
    }

    /**
     * 查询是否有页面可处理该 Intent
     */
    private fun canHandleIntent(
        activity: Activity,
        intent: Intent
    ): Boolean {
        // Returns true when at least one activity matches as a default handler; openAppSettings
        // uses this to show a toast instead of starting an intent nothing can handle.
        return activity.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            .size > 0
    }

    /**
     * 判断是否通知权限
     */
    fun isNotificationEnabled(context: Context): Boolean {
        // This reflects the app-level switch only; the state of individual channels is not
        // consulted.
        return NotificationManagerCompat.from(context)
            .areNotificationsEnabled()
    }

    /**
     * 跳转应用详情设置页
     */
    fun openAppSettings(activity: Activity) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        ).apply {
            data = Uri.parse("package:${activity.packageName}")
        }
        if (!canHandleIntent(
                activity,
                intent
            )) {
            AppToast.showToast("请到设置里边打开消息通知")
            return
        }
        activity.startActivity(
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    /**
     * 获取上次判断通知时间
     */
    private fun getLastCheckTime(activity: Activity): Long {
        return activity.getSharedPreferenceValue(
            "is_last_check_notification_time",
            0L
        )
    }

    /**
     * 是否首次判断
     */
    private fun isFirstCheck(activity: Activity): Boolean {
        return activity.getSharedPreferenceValue(
            "is_first_check_notification_time",
            true
        )
    }

    /**
     * 保存判断时间
     */
    private fun saveCheckTime(
        activity: Activity,
        pageType: NotificationPageType
    ) {
        // The interval is in seconds and grows with the popup count. Count 2 gives now + 604800 s
        // (seven days); count 3 gives now + 1814400 s (twenty-one days). The count already
        // includes the popup being answered, since showPopup saves it when showing.
        val interval =
            if (getShowDialogCount(activity) < 3) 604800
            else 1814400

        activity
            .getSharedPreferences(
                activity.packageName,
                Context.MODE_PRIVATE
            )
            .edit()
            .apply {

                // This stores a future deadline, not the time of the answer; showDialogIfNeeded
                // compares now against it.
                putLong(
                    "is_last_check_notification_time",
                    DateTime.now().plusSeconds(
                        interval
                    ).millis
                )

                if (pageType == NotificationPageType.HOME) {
                    putLong(
                        "key_home_show_notification_time",
                        DateTime.now().millis
                    )
                }

                // commit() writes synchronously, so the deadline and home stamp are saved before
                // onOpenClicked goes on to openAppSettings.
                commit()
            }
    }

    /**
     * 保存弹窗显示次数
     */
    private fun saveDialogCount(
        activity: Activity,
        count: Int
    ) {
        activity
            .getSharedPreferences(
                activity.packageName,
                Context.MODE_PRIVATE
            )
            .edit()
            .apply {
                putInt(
                    "show_dialog_count",
                    count
                )
                // The count is written synchronously with commit(), before showPopup returns.
                commit()
            }
    }

    /**
     * 保存首次标记
     */
    private fun saveFirstCheck(
        activity: Activity,
        value: Boolean
    ) {
        activity
            .getSharedPreferences(
                activity.packageName,
                Context.MODE_PRIVATE
            )
            .edit()
            .apply {
                putBoolean(
                    "is_first_check_notification_time",
                    value
                )
                commit()
            }
    }

    /**
     * 直播间 & 首页点心
     *
     * @param isLiveSwitchClick true open 通知
     * @param uid 点击的uid
     * @param isHomeRecommendPage 首页
     */

    fun handleNotificationState(
        isLiveSwitchClick: Boolean,
        nickname: String?,
        uid: Int?,
        isHomeRecommendPage: Boolean?
    ) {
        LogUtil.log("NotificationHelper", "$nickname    $uid   isHomeRecommendPage = $isHomeRecommendPage")

        // Only a click that switched the live option on can prompt, while the log above runs for
        // every call.
        if (!isLiveSwitchClick) return

        // The application context is enough for this check; an activity is fetched only once a
        // dialog is actually due.
        if (isNotificationEnabled(VisionApplication.getInstance())) return

        // Calls from the home recommend page share the home page's daily limit with the HOME popup
        // from show(); other callers skip this check.
        if (isHomeRecommendPage == true && isHomeShownToday()){
            return
        }

        // This is the daily limit per uid; a null uid always returns here.
        if (isDialogShownToday(uid)) return


        // With no top activity, nothing is shown and no timestamp is written, so the next call may
        // try again.
        val activity = VisionApplication.getInstance().getTopActivity() ?: return

        SocialActions.showFollowSuccessDialog(activity, nickname, uid)

        // uid is non-null here because isDialogShownToday returned early for null, so this block
        // always runs.
        uid?.let { currentUid ->

            val context: Context = VisionApplication.getInstance()
            context
                .getSharedPreferences(
                    context.packageName,
                    Context.MODE_PRIVATE
                )
                .edit()
                .apply {

                    putLong(
                        "key_show_notification_dialog$currentUid",
                        DateTime.now().millis
                    )

                    if (isHomeRecommendPage == true) {
                        putLong("key_home_show_notification_time", DateTime.now().millis)
                    }

                    // Inside the Editor scope this is Editor.apply(), an asynchronous write,
                    // unlike the commit() used by the other save helpers.
                    apply()
                }

            LogUtil.log("NotificationHelper",
                    "applySPValue : 更新弹框时间"
            )
        }

    }
}
