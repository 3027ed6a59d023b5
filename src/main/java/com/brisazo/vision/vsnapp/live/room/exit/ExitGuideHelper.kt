/*
 * Decides whether to show a follow-the-host prompt when a user leaves a live room, and shows it.
 * scheduleGuide starts a timer whose length comes from a remote setting in minutes, and
 * guideEnabled turns true when it fires. shouldShowGuide also needs the remote switch, a logged-in
 * user, an anchor not yet followed, and a daily record that still allows a showing. The record is
 * a JSON object in preferences under one key, read by loadGuideData, deleted when it is from an
 * earlier day, and rewritten by saveGuideRecord when the dialog appears and when its left button
 * is pressed.
 */
package com.brisazo.vision.vsnapp.live.room.exit

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.format.DateUtils
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.ExitLiveRoomGuideFollowData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.ktx.removePref
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.belromex.appframework.dialog.DialogCallback
import com.belromex.appframework.dialog.SimpleDialog
import com.belromex.logutil.LogUtil
import org.joda.time.DateTime

@NBSInstrumented
class ExitGuideHelper {

    /**
     * Uses the Looper of the creating thread, so the timer callback runs on that thread.
     */
    private val handler = Handler()
    /**
     * Stays false until the delay from the latest scheduleGuide call has passed.
     */
    private var guideEnabled = false

    private fun getStayDelayMillis(): Long {
        val remainTime = OnlineConfigFlags.getExitLiveRoomGuideFollowRemainTime(VisionApplication.getInstance())
        LogUtil.log("ExitLiveRoomHelper", "退出直播间出发引导关注需要停留时间 ${remainTime}分钟")
        // For example, a setting of 3 gives 3 * 60 * 1000 = 180000 ms.
        return remainTime * 60 * 1000L
    }


    private fun loadGuideData(): ExitLiveRoomGuideFollowData {
        val context = VisionApplication.getInstance()
        val jsonString = context.getPref("exit_live_room_follow_dialog", "")
        // Any parse exception falls back to a default record.
        return try {
            Gson().fromJson(jsonString, ExitLiveRoomGuideFollowData::class.java)
        } catch (e: Exception) {
            ExitLiveRoomGuideFollowData()
        }
    }


    private fun isFollowGuideEnabled(): Boolean {
        return OnlineConfigFlags.isOpenExitLiveRoomGuideFollow(VisionApplication.getInstance())
    }


    private fun shouldSkipGuide(): Boolean {
        val data = loadGuideData()
        // Missing fields default to 0 or false; a showTime of 0 is not today, so it is treated as
        // a new day.
        val lastShowTime = data.showTime ?: 0L
        val showCount = data.showCount ?: 0
        val onlyShowOnce = data.onlyShowOnce ?: false
        var isToday = DateUtils.isToday(lastShowTime)
        if (isToday){
            // Example: two showings today give showCount 2 and skip; a single showing followed by
            // a left-button press sets onlyShowOnce and also skips.
            return showCount >= 2 || onlyShowOnce
        }else{
            // A record from an earlier day is deleted, so the count starts again from zero.
            VisionApplication.getInstance().removePref("exit_live_room_follow_dialog")
            return false
        }
    }


    private fun saveGuideRecord(onlyShowOnce: Boolean) {
        val data = loadGuideData()
        val currentTimestamp = DateTime.now().millis
        // The left-button path does not add to the count, because showExitDialog already counted
        // this showing; one showing and then a left press leaves showCount at 1 with onlyShowOnce
        // true.
        val updatedCount = if (onlyShowOnce) {
            data.showCount ?: 0
        } else {
            (data.showCount ?: 0) + 1
        }

        // showTime is overwritten with the current time on every save.
        val newData = ExitLiveRoomGuideFollowData(
            showTime = currentTimestamp,
            showCount = updatedCount,
            onlyShowOnce = onlyShowOnce
        )

        val jsonString = try {
            Gson().toJson(newData)
        } catch (e: Exception) {
            ""
        }
        val context: Context = VisionApplication.getInstance()
        val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("exit_live_room_follow_dialog", jsonString)
        editor.apply()
    }


    fun scheduleGuide() {
        // Clears any pending timer and disables the guide, so the wait restarts from zero.
        handler.removeCallbacksAndMessages(null)
        guideEnabled = false
        val delay = getStayDelayMillis()
        handler.postDelayed({
            // The flag is cleared each time the guide is scheduled; cancelGuide only stops a pending timer.
            guideEnabled = true
        }, delay)
    }


    fun shouldShowGuide(anchor: NLiveAnchor?): Boolean {
        if (!isFollowGuideEnabled()) return false

        if (!UserHelper.isLoginUser2()) return false
        if (anchor?.user?.isFollowed == true) return false

        if (!guideEnabled) return false

        // Runs last; as a side effect it may delete a stale record.
        if (shouldSkipGuide()) return false

        return true
    }


    fun cancelGuide() {
        handler.removeCallbacksAndMessages(null)
    }


    fun showExitDialog(
        context: Context,
        onRightClick:(()->Unit)?,
        onLeftClick: (() -> Unit)?
    ) {
        SimpleDialog(context).apply {
            setTitle("提示")
            setMessage("关注播主，不再错过精彩直播")
            setLeftText("退出直播间")
            setRightText("立即关注")
            setCanceledOnTouchOutside(false)
            // Back presses and outside touches cannot close the dialog, so one of the two buttons
            // must be chosen.
            setCancelable(false)
            setRightTextColor(Color.parseColor("#4C97FF"))
            setCallback(object : DialogCallback() {
                // The right button adds nothing to the record beyond the save done on showing.
                override fun onRightClick() {
                    onRightClick?.invoke()
                }
                override fun onLeftClick() {
                    super.onLeftClick()
                    saveGuideRecord(true)
                    onLeftClick?.invoke()
                }
            })
        }.show()
        // Runs right after show, before any button is pressed, so every display counts toward the
        // limit of two per day.
        saveGuideRecord(false)
    }
}
