/*
 * Holds app-wide message state as LiveData and sends a startup report over HTTP once the MQTT
 * connection is up. onStatusChanged keeps the connected flag and asks for the report again on each
 * connect. postStartUpMessage debounces the report through a main-thread Handler with a 500 ms
 * delay. Counts from three sources (pendingCount, noticeMessageCount and the group chat unread
 * total) are combined into totalCount and messageCenterCount. The setter of messageCenterCount
 * turns the message-center red dot on or off through RedDotHelper.
 */
package com.brisazo.vision.vsnapp.utils

import com.brisazo.data.NoticeChat
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.common.base.Optional
import com.brisazo.data.LaunchMessage
import com.brisazo.data.MqttScorePush
import com.brisazo.data.StartAppParam
import com.brisazo.data.live.LiveNoticeData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatUtil
import com.brisazo.vision.vsnapp.follow.FollowTabState
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.connection.ConnectionStatus
import com.belromex.mqttprovider.connection.StatusListener
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates

object AppGlobalMessageUtil : StatusListener{
    /**
     * Written only by updateMessageCounts, and also read by the noticeMessageCount observer.
     */
    var pendingCount = 0
        private set
    /**
     * Becomes true once a report is scheduled while connected. It is reset only by an explicit
     * call made while disconnected.
     */
    private var startUpPending = false
    private var connected = false
    val scorePush : MutableLiveData<MqttScorePush> = MutableLiveData()
    val scorePushHistory : MutableLiveData<MqttScorePush> = MutableLiveData()
    val liveNotice : MutableLiveData<LiveNoticeData> = MutableLiveData()
    val noticeVisible : MutableLiveData<Boolean> = MutableLiveData()
    val totalCount : MutableLiveData<Int> = MutableLiveData()
    val launchMessage = MutableLiveData<LaunchMessage>()
    val groupCount : MutableLiveData<Int> = MutableLiveData()
    val dotVisible : MutableLiveData<Boolean>  = MutableLiveData()
    val connectedState : MutableLiveData<Boolean>  = MutableLiveData()
    override fun onStatusChanged(status: ConnectionStatus?) {
       if(status == ConnectionStatus.CONNECTED){
           connected = true
           LogUtil.log("AppGloabalMessageUtil" , "onConnectChanged "+System.currentTimeMillis())
           // Passing false means a reconnect schedules the report only if none is already pending.
           postStartUpMessage(false)
       }else{
           connected = false
       }
    }

    /**
     * Setting noticeMessageCount to 0 already posts a total. updateMessageCounts then zeroes
     * pendingCount and posts again.
     */
    fun clearCounts() {
        noticeMessageCount = 0
        updateMessageCounts(0)
    }

    fun postStartUpMessage(new: Boolean = true) {
        if (connected){
            if (new || !startUpPending){
                startUpPending = true
                LogUtil.log("AppGloabalMessageUtil" , "doAppStartUpMessage "+System.currentTimeMillis())
                // Clearing every queued callback first collapses repeated calls within 500 ms into
                // a single request.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed(StartupRequestTask, 500)
            }
        }else{
            if (new){
                startUpPending = false
            }
        }
    }

    private object StartupRequestTask: Runnable {
        override fun run() {
            // The result is observed on the main thread, and StartupResultCallback ignores the
            // returned data.
            HttpApiFactory.relationApi.reportAppStart(
                    StartAppParam(FollowTabState.getFollowTabTime(), AppUtil.getDistinctId()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(StartupResultCallback())
        }
    }
    /**
     * Bound to the main looper, so StartupRequestTask runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private class StartupResultCallback : ResultSingleObserver<Any>() {
        override fun onData(value: Optional<Any>) {
        }
    }

    /**
     * Each assignment posts new plus the group unread total plus pendingCount. For example,
     * setting 3 with 2 unread group messages and pendingCount 1 posts 6.
     */
    var noticeMessageCount by Delegates.observable(0) { _, old, new ->
        println("noticeMessageCount, old: $old, new: $new")
        messageCenterCount.postValue(new + (GroupChatUtil.getUnreadTotal().value
                ?: 0) + pendingCount)
    }

    /**
     * LiveData delivers posted values through setValue on the main thread, so this override sees
     * them too. Null counts as 0, and only a positive total shows the dot, with an event posted
     * each time.
     */
    val messageCenterCount: MutableLiveData<Int> = object : MutableLiveData<Int>() {
        override fun setValue(value: Int?) {
            super.setValue(value)
            if ((value ?: 0) > 0) {
                RedDotHelper.setRedDot(RedDotType.MESSAGE_CENTER, true, true)
            } else {
                RedDotHelper.setRedDot(RedDotType.MESSAGE_CENTER, false, true)
            }
        }
    }

    /**
     * MessageListCallback discards the returned list, so this call changes no state shown here.
     */
    fun loadMessageList() {
        HttpApiFactory.gpChatApi.getMessageGroup().subscribe(MessageListCallback())
    }

    private class MessageListCallback : ResultSingleObserver<List<NoticeChat>>() {
        override fun onData(value: Optional<List<NoticeChat>>) {
        }
    }

    /**
     * totalCount leaves out noticeMessageCount, while messageCenterCount includes it. With
     * newValue 4, notice count 2 and 1 unread, totalCount is 5 and messageCenterCount is 7.
     */
    fun updateMessageCounts(newValue: Int) {
        pendingCount = newValue
        totalCount.postValue(newValue + (GroupChatUtil.getUnreadTotal()?.value ?: 0))

        messageCenterCount.postValue(newValue + noticeMessageCount + (GroupChatUtil.getUnreadTotal()?.value
                ?: 0))
    }

}
