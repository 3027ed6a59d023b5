/*
 * Singleton around the IM socket client: it configures and connects the client, keeps one room
 * subscription covering the unread chat rooms, and fans incoming messages out to registered
 * listeners by command type. acceptMessage is the entry point: subscribe replies update subscribed
 * and retryCount, chat messages are parsed, handed to GroupChatUtil and then to listeners'
 * onRoomMessage, and other commands go to onMessage. The authored callback starts a fresh
 * subscription, refresh swaps it when the room set changes, and checkConnection rebuilds a dropped
 * connection after a delay.
 */
package com.brisazo.vision.vsnapp.support.message

import android.net.Uri
import com.belromex.domain.DomainManager
import com.brisazo.data.groupchat.GroupChatMessageResult
import com.brisazo.vision.ktx.GsonProvider
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatUtil
import com.brisazo.vision.vsnapp.chat.groupchat.config.ApiConfig
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.im.data.SubRoomReq
import com.brisazo.vision.vsnapp.support.im.data.UnsubRoomReq
import com.belromex.imclient.api.IMCallBack
import com.belromex.imclient.api.IMClient
import com.belromex.imclient.api.IMConnectListener
import com.belromex.imclient.api.IMConnectOption
import com.belromex.imclient.model.AutoLinkMode
import com.belromex.imclient.model.BaseMsg
import com.belromex.imclient.model.CmdEnum
import com.belromex.logutil.LogUtil
import java.util.WeakHashMap

object IMClientProxy : IMCallBack, IMConnectListener {

    // if message is subscribing success, subscribed is true
    private var subscribed: Boolean = false

    // try to retry to subscribe since an error received, up to 3 times
    private var retryCount = 0

    /**
     * Last subscribe request sent; refresh compares its room_id, and sendUnsubscribe builds the
     * unsubscribe from it.
     */
    private var pendingRoomReq: SubRoomReq? = null

    /**
     * Keys are weak, so listeners that are no longer referenced elsewhere drop out; add and remove
     * replace the map with a copy, leaving a dispatch already iterating the old map undisturbed.
     */
    private var listeners = WeakHashMap<SocketMessageListener, Boolean>()

    /**
     * Runs on first access of the object, before any connection is made.
     */
    init {
        val imClient = IMClient.getInstance()

        // set network changer
        imClient.setNetWorkChangeInter(NetworkChangeListener())

        // set auto link mode
        imClient.setAutoLinkMode(AutoLinkMode.MODE_APP, null)
    }

    private fun initClient() {
        retryCount = 0
        val context = VisionApplication.getInstance().applicationContext//初始化的时候传入上下文，注意要用 getApplicationContext，防止内存泄露
        // the socket's address follows the environment switch as the app's other tcp lines do
        val address = Uri.parse(DomainManager.toLocal("tcp://${ApiConfig.instance.host}:9527"))
        IMClient.getInstance()
            .init(context, address.host, address.port)
        val uid = UserHelper.getUser().userId
        // 设置连接参数
        val imConnectOption = IMConnectOption()
        imConnectOption.setCONNECT_TIME_OUT(10)
        imConnectOption.nickname = UserHelper.getUser().nickname
        imConnectOption.uid = uid
        imConnectOption.scokeT_AUTHKEY = ApiConfig.instance.appKey
        imConnectOption.userType = 1

        IMClient.getInstance().setImConnectOption(imConnectOption)

        //连接
        IMClient.getInstance().conncet()

        //设置监听
        IMClient.getInstance().setOnIMCallBack(this)
        IMClient.getInstance().setOnIMConnectListener(this)

        //设置是否自动检测网络变化
        IMClient.getInstance().setAutoCheckNetChange(true)
    }

    private fun handleChatMessage(msg: BaseMsg<*>?) {
        // Null messages, non-string results, unparseable JSON and a null parse result all return
        // silently.
        msg ?: return
        val jsonStr = msg.result as? String ?: return

        val chatMsg = try {
            GsonProvider.gson.fromJson(jsonStr, GroupChatMessageResult::class.java)?:return
        } catch (e: Exception) {
            LogUtil.error("IMClientProxy", "===handleUserMessage error: ", e)
            return
        }

        // invalid message in session
        val chatMessage = chatMsg.message
        // Messages invalid in the session are dropped before both GroupChatUtil and the listeners
        // see them.
        if (!chatMessage.isValidInSession()) {
            return
        }

        GroupChatUtil.onNewMessage(chatMsg)

        // send event to registered listeners
        dispatch(msg.cmdType) {

            if(it.isValidRoomMessage(chatMessage)) {
                it.onRoomMessage(chatMessage)
            }

        }
    }

    /**
     * Clearing both makes sendUnsubscribe a no-op until a new subscription is confirmed.
     */
    private fun resetSubscription() {
        subscribed = false
        pendingRoomReq = null
    }

    private fun dispatch(ce: CmdEnum, action: (t: SocketMessageListener) -> Unit) {
        // Entries whose key has become null are removed while iterating; only listeners whose
        // cmdTypes contain ce get the action.
        val iterator = listeners.entries.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next().key
            if (listener == null) {
                iterator.remove()
                continue
            } else if (listener.cmdTypes.contains(ce)) {
                action.invoke(listener)
            }
        }
    }

    private fun buildSubRoomReq(): SubRoomReq {
        return SubRoomReq(currentRoomIds(), UserHelper.getUser().userId ?: "")
    }

    /**
     * Example: unread ids 12 and 34 give
     * "livechat_12,livechat_ext_12,livechat_34,livechat_ext_34"; null or empty gives an empty
     * string.
     */
    private fun currentRoomIds(): String {
        val ids = GroupChatUtil.getUnreadRoomIds()
        return if (ids.isNullOrEmpty()) {
            ""
        } else {
            ids.joinToString(",") {
                "livechat_$it,livechat_ext_$it"
            }
        }
    }

    private fun sendSubscribe() {

        val subRoomReq = buildSubRoomReq()
        val roomId = subRoomReq.room_id
        // With no rooms nothing is sent and pendingRoomReq keeps its previous value.
        if (roomId.isNullOrEmpty()) {
            return
        }
        // Recorded before sending so that a failure reply, refresh and unsubscribe can refer to
        // it.
        this.pendingRoomReq = subRoomReq

        IMClient.getInstance().sendMessage(GsonProvider.gson.toJson(subRoomReq))
    }

    private fun sendUnsubscribe() {
        // Sent only when a request exists and the server has confirmed it.
        val pendingReq = this.pendingRoomReq ?: return
        if (!subscribed) {
            return
        }

        // unsubscribe the last one
        val unsubReq = UnsubRoomReq(pendingReq.room_id, pendingReq.userId)

        // release
        resetSubscription()

        // send unsubscribe command
        IMClient.getInstance().sendMessage(GsonProvider.gson.toJson(unsubReq))

    }

    override fun error(code: Int, content: String?) {
    }

    override fun acceptMessage(msg: BaseMsg<*>?) {

        if (msg == null) {
            return
        }

        // handle subscribe message
        if (msg.cmdType == CmdEnum.CMD_SUB_ROOM) {

            val json = msg.result as? String
            if (json != null) {
                val status = GsonProvider.gson.fromJson(json, ApiStatus::class.java)

                if (status.isSuccess) {
                    retryCount = 0
                    subscribed = true
                } else {
                    resetSubscription()
                    // Each failure resets the subscription and resubscribes with the current room
                    // ids, up to three times in a row; a success, authored, close, refresh or
                    // initClient sets the count back to 0.
                    if (retryCount < 3) {
                        retryCount++
                        sendSubscribe()
                    }
                }
            }
            return
        }

        when (msg.cmdType) {
            CmdEnum.CMD_CHAT -> {
                handleChatMessage(msg)
            }
            else -> {
                // The two listener bases in this package list only CMD_CHAT, so they never reach
                // this branch.
                dispatch(msg.cmdType) {
                    if (it.isValidMessage(msg)) {
                        it.onMessage(msg)
                    }
                }
            }
        }
    }

    /**
     * Any earlier subscription state is discarded and the current rooms are subscribed from
     * scratch.
     */
    override fun authored() {
        retryCount = 0
        resetSubscription()

        // subscribe the current rooms again
        sendSubscribe()
    }

    fun addListener(listener: SocketMessageListener) {
        // Copy-on-write: the map is replaced rather than changed in place.
        val listeners = WeakHashMap(listeners)
        listeners[listener] = true

        this.listeners = listeners
    }

    override fun close() {
        retryCount = 0
        // Clears the subscription so the next authored callback starts from a clean state.
        resetSubscription()

        LogUtil.info("IMClientProxy", "---------connection Closed")
    }

    override fun connectFailure() {
        LogUtil.info("IMClientProxy", "---------connectFailure")
    }

    override fun connectSuccess() {
        LogUtil.info("IMClientProxy", "---------connectSuccess")
    }

    override fun linking() {
    }

    /**
     * check the state of connection if successfully loading room information previously,
     * and reconnect after a short delay when it is not connected.
     */
    fun checkConnection() {
        LogUtil.info("IMClientProxy", "===connect, isConnected: ${isConnected()}")
        // Reconnects only once the room list has loaded: the old connection is closed, then
        // initClient runs 1000 ms later and rebuilds the options from the current user.
        if (!isConnected() && GroupChatUtil.isListLoaded()) {
            IMClient.getInstance().closeConnect()
            ThreadUtils.runDelayed(1000) {
                initClient()
            }
        }
    }

    fun isConnected(): Boolean {
        return IMClient.getInstance().isConnected
    }

    fun removeListener(listener: SocketMessageListener) {
        val listeners = WeakHashMap(listeners)
        listeners.remove(listener)
        this.listeners = listeners
    }

    /**
     * actively refresh room job.
     */
    fun refresh() {

        // While disconnected, refresh only starts a reconnect; the subscription follows later in
        // authored.
        if (!isConnected()) {
            checkConnection()
            return
        }

        // The room ids are compared as the joined string, so the same rooms in a different order
        // still trigger a resubscribe.
        if (subscribed && currentRoomIds() == pendingRoomReq?.room_id) {
            return
        }

        retryCount = 0

        // Unsubscribing first clears pendingRoomReq, and subscribing then records the new one; if
        // no rooms remain, the old subscription is dropped and nothing new is sent.
        sendUnsubscribe()

        sendSubscribe()
    }

}
