package com.brisazo.vision.vsnapp.chat.groupchat

import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import com.google.common.base.Optional
import com.brisazo.data.NoticeChat
import com.brisazo.data.groupchat.GroupChatMessageResult
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUnreadCount
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.data.groupchat.JdsUserType
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatArgs
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppGlobalMessageUtil
import com.belromex.appframework.flag.BoolHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * App-wide state of the user's group chats: the rooms joined, each room's unread count and their
 * total, which the message centre adds to its own counts. The IM socket subscribes the rooms
 * listed here, so nothing is subscribed before the list has loaded.
 */
object GroupChatUtil {

    /** Unread count per joined room id, in the order the server listed the rooms. */
    private val unreadCounts = LinkedHashMap<Int, Int>()

    private val unreadTotal = MutableLiveData<Int>(0)

    @Volatile
    private var listLoaded = false

    init {
        EventBus.getDefault().register(this)
    }

    fun getUnreadTotal(): MutableLiveData<Int> = unreadTotal

    fun isListLoaded(): Boolean = listLoaded

    /** Ids of the joined rooms, for the IM socket's room subscription. */
    fun getUnreadRoomIds(): List<Int> = synchronized(unreadCounts) { unreadCounts.keys.toList() }

    fun getUnreadCount(roomId: Int): Int = synchronized(unreadCounts) { unreadCounts[roomId] ?: 0 }

    /**
     * Loads the unread count of every joined room. Only a logged-in user has rooms.
     */
    fun fetchUnreadCounts() {
        val userId = UserHelper.getUser().userId
        if (!UserHelper.isLogin() || userId.isNullOrEmpty()) {
            return
        }
        ApiManager.chatApi.getGroupUnread(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UnreadCountsCallback())
    }

    /**
     * Loads the message centre's sessions and stores their unread sum as its notice count.
     */
    fun fetchNoticeChats() {
        if (!UserHelper.isLogin()) {
            return
        }
        ApiManager.chatApi.getMessageGroup()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoticeChatsCallback())
    }

    /** Replaces the rooms and their counts by a loaded list; a room listed twice keeps its last count. */
    fun setUnreadCounts(counts: List<GroupChatUnreadCount>) {
        synchronized(unreadCounts) {
            unreadCounts.clear()
            counts.forEach { item ->
                val roomId = item.roomId ?: return@forEach
                unreadCounts[roomId] = item.unreadCount ?: 0
            }
        }
        listLoaded = true
        postTotal()
    }

    /**
     * A message pushed by the IM socket adds one unread to its room. Messages of rooms the user has
     * not joined and deletions count nothing.
     */
    fun onNewMessage(result: GroupChatMessageResult) {
        val message = result.message
        if (message.isDeleteMsg()) {
            return
        }
        val roomId = message.roomId ?: return
        synchronized(unreadCounts) {
            val count = unreadCounts[roomId] ?: return
            unreadCounts[roomId] = count + 1
        }
        postTotal()
    }

    /** Marks a room read. */
    fun clearUnread(roomId: Int) {
        synchronized(unreadCounts) {
            if (unreadCounts.containsKey(roomId)) {
                unreadCounts[roomId] = 0
            }
        }
        postTotal()
    }

    /** Forgets every room and count, e.g. at logout. */
    fun clearAll() {
        synchronized(unreadCounts) {
            unreadCounts.clear()
        }
        listLoaded = false
        postTotal()
    }

    /**
     * Removes a member from the room (an owner's or teacher's action); the server answers with
     * a message shown as a toast when it refuses.
     */
    fun removeFriend(roomInfo: GroupChatRoomInfo?, user: GroupChatUser) {
        val roomId = roomInfo?.id ?: return
        val userId = user.atUserId ?: return
        val params = hashMapOf<String, Any>("groupChatId" to roomId)
        ApiManager.chatApi.removeGroupUser(userId, params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RemoveUserCallback())
    }

    /** The badge drawn before a member's name: none for common users. */
    @DrawableRes
    fun getRoleIcon(userType: JdsUserType?): Int? = when (userType) {
        JdsUserType.TEACHER -> R.drawable.ic_group_role_teacher
        JdsUserType.ASSISTANT -> R.drawable.ic_group_role_assistant
        JdsUserType.HOST -> R.drawable.ic_group_role_host
        else -> null
    }

    private fun postTotal() {
        val total = synchronized(unreadCounts) { unreadCounts.values.sum() }
        unreadTotal.postValue(total)
        AppGlobalMessageUtil.updateMessageCounts(AppGlobalMessageUtil.pendingCount)
    }

    @Subscribe
    fun onLoadAllMessage(event: GroupChatCounter) {
        clearUnread(event.roomId)
    }

    @Subscribe
    fun onJoinGroupChat(event: GroupChatArgs) {
        synchronized(unreadCounts) {
            if (!unreadCounts.containsKey(event.roomId)) {
                unreadCounts[event.roomId] = 0
            }
        }
        postTotal()
    }

    @Subscribe
    fun onQuitGroupChat(event: GroupChatIdentity) {
        synchronized(unreadCounts) {
            unreadCounts.remove(event.roomId)
        }
        postTotal()
    }

    @Subscribe
    fun onLoginEvent(event: BoolHolder) {
        if (event.enabled) {
            fetchUnreadCounts()
            fetchNoticeChats()
        } else {
            clearAll()
        }
    }

    private class UnreadCountsCallback : ResultSingleObserver<List<GroupChatUnreadCount>?>() {
        override fun onData(value: Optional<List<GroupChatUnreadCount>?>) {
            setUnreadCounts(value.orNull() ?: emptyList())
        }
    }

    private class NoticeChatsCallback : ResultSingleObserver<List<NoticeChat>>() {
        override fun onData(value: Optional<List<NoticeChat>>) {
            AppGlobalMessageUtil.noticeMessageCount = value.orNull()?.sumOf { it.unreadCount ?: 0 } ?: 0
        }
    }

    private class RemoveUserCallback : ResultSingleObserver<Any>() {
        override fun onData(value: Optional<Any>) {
        }

        override fun onFailure(code: Int, msg: String?) {
            msg?.let { AppToast.showToast(it) }
        }
    }
}
