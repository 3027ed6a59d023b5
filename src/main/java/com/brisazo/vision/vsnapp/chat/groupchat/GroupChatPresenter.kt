/*
 * Drives a group chat screen: it logs into a room, loads and pages message history, sends text,
 * image, audio and video messages, deletes messages and fetches room info, the latest notice and
 * join results. Results are posted under the string keys below, and dispatchEvent maps each key to
 * one view callback. Image, audio and video messages go to OssUploader first; its callbacks on
 * this presenter finish the send through sendMessage, with the pending MockGroupChatHistory passed
 * along as the upload's extra. login stores sessionId, which loadChats then uses as the room id.
 * Chat and notice loads keep their own disposables so a reload or fragment stop can cancel them;
 * other requests are tracked with addDisposable and cleared on destroy.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.AtUser
import com.brisazo.data.ChatType
import com.brisazo.data.GroupChatResult
import com.brisazo.data.JinDaShiResult
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatMsgType
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.GsonProvider
import com.brisazo.vision.ktx.NetworkUtils
import com.brisazo.vision.vsnapp.ApiException
import com.brisazo.vision.vsnapp.GroupChatSingleObserver
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.chat.data.MockGroupChatHistory
import com.brisazo.vision.vsnapp.chat.groupchat.config.ApiConfig
import com.brisazo.vision.vsnapp.chat.persistence.AppDataBase
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.expression.data.Expression
import com.belromex.logutil.LogUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GroupChatPresenter(view: GroupChatView) : LazyFragmentPresenter<GroupChatView>(view), OssUploader.Listener {
    private val logTag = "GroupChatPresenter"
    /**
     * Event keys for postEvent; each one is matched in dispatchEvent to a single view callback.
     */
    private val chatsKey = "live_data_chats"
    private val initSocketKey = "live_data_init_socket"
    private val moreChatsKey = "live_data_more_chats"
    private val loginKey = "live_data_login"
    private val roomInfoKey = "live_data_room_info"
    private val joinRoomKey = "live_data_join_room"
    private val joinRoomFailKey = "live_data_join_room_fail"
    private val latestNoticeKey = "live_data_latest_notice"
    private val deleteMsgKey = "live_data_delete_msg"
    /**
     * Clears the unread count for the current user in the room the view is logged into. It returns
     * quietly when either id is missing, and the response is ignored through SilentResultCallback.
     */
    fun refreshUserRoom() {
        val roomId = view.getLoginRoomId() ?: return
        val userId = UserHelper.user.userId ?: return
        ApiManager.jinDaShiApi.clearUnreadCount(roomId.toString(), userId)
                .subscribe(SilentResultCallback())
    }

    /**
     * Passed as lastId to getRoomMessage. It is public so callers can set it; in this class it is
     * only reset to empty, by loadChats when loadMore is false.
     */
    var cursor = ""
    /**
     * Empty until login succeeds; loadChats uses it as the room id for history requests.
     */
    var sessionId = ""

    /**
     * Held apart from addDisposable so that a new loadChats or onFragmentStop can cancel an
     * unfinished request.
     */
    private var chatDisposable: Disposable? = null
    private var noticeDisposable: Disposable? = null

    /**
     * Failure code from fetchRoomInfo that selects onRoomNotFound instead of onRoomError.
     */
    private val roomNotFoundCode = 40002

    /**
     * Nulling the field makes a second call do nothing.
     */
    private fun disposeNoticeSubscription() {
        noticeDisposable?.dispose()
        noticeDisposable = null
    }

    private fun disposeChatSubscription() {
        chatDisposable?.dispose()
        chatDisposable = null
    }

    /**
     * Read inside fetchHistory's map step, which runs on the io scheduler.
     */
    private val chatDao = AppDataBase.getDatabase(VisionApplication.getInstance()).readChatDao()

    /**
     * after is passed as isTeacher and before as lastId, as they stand. The request runs on the io
     * scheduler, and the map step changes read flags on the returned items before any observer
     * sees them.
     */
    private fun fetchHistory(roomId: String, after: String? = null, before: String? = null): Single<GroupChatResult<ArrayList<GroupChatHistory>>> {
        return ApiManager
                .jinDaShiApi
                .getRoomMessage(roomId, isTeacher = after, lastId = before)
                .subscribeOn(Schedulers.io())
                .map {
                    val histories = it.result
                    // Older messages and own or already-read audio messages are marked as read
                    if (it.isSuccess && !histories.isNullOrEmpty()) {
                        val userId = UserHelper.user.userId ?: ""
                        val audioList = ArrayList<GroupChatHistory>()
                        // Only audio from other users is kept as a candidate. Older items of any
                        // type, and own audio, are marked read and dropped. Example: an old text,
                        // an own audio and another user's audio with id 7 leave chatIds [7].
                        // toList forces the filter's side effects to run before the DAO query.
                        val chatIds = histories
                                .asSequence()
                                .filter { item ->
                                    if (item.msgTimeNotNull < AppUtil.getInitialTime()) {
                                        item.markRead()
                                        false
                                    } else if (item.msgType == GroupChatMsgType.AUDIO && item.gupaiUserId != userId) {
                                        audioList.add(item)
                                        return@filter true
                                    } else {
                                        if (item.msgType == GroupChatMsgType.AUDIO)
                                            item.markRead()
                                        false
                                    }
                                }
                                .map { chat -> chat.id ?: 0 }
                                .toList()
                        // Only candidates that have a stored read record for this user are marked
                        // read; in the example, item 7 is marked read only if the DAO returns
                        // chatId 7.
                        val readChats = chatDao.findReadChats(ChatType.GROUP_CHAT, userId, chatIds)
                        readChats.forEach { readChat ->
                            audioList.firstOrNull { chat -> chat.id == readChat.chatId }
                                    ?.markRead()
                        }
                    }
                    // The same result object is returned, with its items changed in place.
                    it
                }
    }

    /**
     * Returns null for a null or empty list. Otherwise it drops null or empty ids and removes
     * duplicates while keeping first-seen order: users a, b, a and "" give "a,b".
     */
    private fun joinAtUserIds(atUsers: List<AtUser>?): String? {
        if (atUsers.isNullOrEmpty())
            return null
        val userIds = LinkedHashSet<String>()
        atUsers.forEach { atUser ->
            val atUserId = atUser.atUserId
            if (!atUserId.isNullOrEmpty())
                userIds.add(atUserId)
        }
        return userIds.joinToString(",")
    }

    /**
     * content holds the local file path. The presenter registers itself as OssUploader's listener
     * before each upload, and the history rides along as extra so the upload callbacks can find
     * it.
     */
    private fun dispatchAudio(history: MockGroupChatHistory) {
        val audioPath = history.content
        if (audioPath.isNullOrBlank() || history.msgType != GroupChatMsgType.AUDIO)
            return
        OssUploader.listener = this
        OssUploader.upload(audioPath, history)
    }

    private fun dispatchImage(history: MockGroupChatHistory) {
        val imagePath = history.content
        if (imagePath.isNullOrBlank() || history.msgType != GroupChatMsgType.IMAGE)
            return
        // GIF emotion URLs are sent as they are, with no upload.
        if (Expression.isGifEmotionUrl(imagePath)) {
            sendMessage(history, imagePath)
        } else {
            OssUploader.listener = this
            OssUploader.upload(imagePath, history)
        }
    }

    /**
     * Serialized with Gson into textFormat after an upload, so its field names become the JSON
     * keys.
     */
    class ImageSize(val width: Int, val height: Int)

    /**
     * Returns without changing the mock's send state if the login, user id, source id or message
     * type is missing. On a response, the mock with the same mockId is marked sent together with
     * the server's history, or marked failed with the server message shown as a toast.
     */
    private fun sendMessage(chat: MockGroupChatHistory, ossUrl: String? = null) {
        val loginInfo = view.currentLogin() ?: return
        val userId = loginInfo.user?.id?.toString() ?: return
        val sourceId = loginInfo.source?.id ?: return
        val msgType = chat.msgType ?: return
        /**
         * For text, ossUrl is null so the text content itself is sent; for uploaded media, the
         * uploaded URL replaces the local path.
         */
        val imageUrl = if (ossUrl.isNullOrEmpty()) chat.content else ossUrl
        /**
         * Converted to text for every message type, not only audio.
         */
        val audioLength = chat.audioLength.toString()
        if (imageUrl.isNullOrEmpty())
            return
        val atUserIds = joinAtUserIds(chat.atUsers)
        ApiManager
                .jinDaShiApi
                .sendGroupChat(userId, sourceId, msgType.value, imageUrl, voiceLength = audioLength, textFormat = chat.textFormat, atUserIds = atUserIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WrapSingleObserver<JinDaShiResult<GroupChatHistory>>() {
                    override fun onValue(value: Optional<JinDaShiResult<GroupChatHistory>>) {
                        if (value.orNull()?.isSuccess == true) {
                            view.updateMockSendState(chat.mockId, true, value.orNull()?.result)
                        } else {
                            view.updateMockSendState(chat.mockId, false, null)
                            value.orNull()?.message?.let {
                                view.showToast(it)
                            }
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.updateMockSendState(chat.mockId, false, null)
                        message?.let { view.showToast(it) }
                    }
                })
                .also { addDisposable(it) }
    }

    private fun dispatchText(history: MockGroupChatHistory) {
        val text = history.content
        if (text.isNullOrBlank() || history.msgType != GroupChatMsgType.TEXT)
            return
        sendMessage(history)
    }

    private fun dispatchVideo(history: MockGroupChatHistory) {
        val video = history.content
        if (video.isNullOrBlank() || history.msgType != GroupChatMsgType.VIDEO)
            return
        OssUploader.listener = this
        OssUploader.upload(video, history)
    }

    /**
     * The reported width and height are written into textFormat for every upload type, audio and
     * video included, replacing any earlier value.
     */
    override fun onUploadSuccess(path: String, ossUrl: String, width: Int, height: Int, extra: Any?) {
        LogUtil.info(logTag, "===onLoadSuccess: $ossUrl")
        val chat = extra as? MockGroupChatHistory ?: return
        chat.textFormat = GsonProvider.gson().toJson(ImageSize(width, height))
        sendMessage(chat, ossUrl)
    }

    /**
     * A failed upload marks the mock as failed without a toast.
     */
    override fun onLoadFailed(path: String, extra: Any?) {
        val chat = extra as? MockGroupChatHistory ?: return
        view.updateMockSendState(chat.mockId, false, null)
    }

    override fun onProgress(path: String, loadSize: Long, totalSize: Long, extra: Any?) {
        super.onProgress(path, loadSize, totalSize, extra)
        val chat = extra as? MockGroupChatHistory ?: return
        view.updateMockProgress(chat.mockId, loadSize, totalSize)
    }

    /**
     * Deletes a message by sending status 2 with belong 5. The signature is the MD5 of the
     * parameter string followed by the secret; for chatId 12 and user u1 it hashes
     * "belong=5&id=12&status=2&userId=u1" plus the secret. The values in that string must stay the
     * same as the arguments passed to deleteRoomMessage.
     */
    fun updateChatStatus(chat: GroupChatHistory) {
        val chatId: Int = chat.id ?: return
        val userId = view.getLoginUser()?.getGupaiUserId() ?: return
        val params = "belong=5&id=$chatId&status=2&userId=$userId"
        val secret = ApiConfig.instance.secret
        val signature = NetworkUtils.Md5Hasher.md5("$params$secret")
        ApiManager.jinDaShiApi.deleteRoomMessage(chatId, userId, 5, 2, signature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : GroupChatSingleObserver<Any>() {
                    // The deleted id is posted rather than sent to the view directly;
                    // dispatchEvent passes it to onMessageDeleted.
                    override fun onData(value: Optional<Any>) {
                        postEvent(deleteMsgKey, chatId)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        AppToast.showToast(message ?: "网络异常")
                    }
                })
    }

    fun fetchRoomInfo(roomId: String) {
        ApiManager.relationApi.getGroupChatRoomInfo(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<GroupChatRoomInfo>() {
                    override fun onData(value: Optional<GroupChatRoomInfo>) {
                        postEvent(roomInfoKey, value.orNull())
                    }

                    override fun onFailure(code: Int, message: String?) {
                        message?.let { view.showToast(it) }
                        // The error toast is shown first, then exactly one of the two view states
                        // is chosen by the code.
                        if (code == roomNotFoundCode)
                            view.onRoomNotFound()
                        else
                            view.onRoomError()
                    }
                })
                .also { addDisposable(it) }
    }

    fun joinRoom(roomId: String, remark: String? = null) {
        ApiManager.relationApi.joinGroupChat(roomId, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    // Shows the content before posting the join event that calls onJoinSuccess.
                    override fun onData(value: Optional<Any>) {
                        view.showContent()
                        postEvent(joinRoomKey, value.orNull())
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showToast(message ?: "")
                        // Posted with no payload; dispatchEvent handles this key by calling
                        // showAtDialogError.
                        postEvent(joinRoomFailKey)
                    }

                })
                .also { addDisposable(it) }
    }

    /**
     * When loadMore is false, the cursor is cleared so the newest page is fetched and sent through
     * chatsKey; when it is true, the current cursor pages further and results go through
     * moreChatsKey. Any earlier chat request is disposed first so a stale response cannot be
     * posted.
     */
    fun loadChats(after: Boolean, loadMore: Boolean) {
        if (!loadMore)
            cursor = ""

        disposeChatSubscription()

        // after=true sends "1" in the after slot, otherwise an empty string.
        val afterTime = if (after) "1" else ""
        fetchHistory(sessionId, afterTime, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : GroupChatSingleObserver<ArrayList<GroupChatHistory>>() {
                    override fun onData(value: Optional<ArrayList<GroupChatHistory>>) {
                        if (loadMore)
                            postEvent(moreChatsKey, value.orNull())
                        else
                            postEvent(chatsKey, value.orNull())
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showToast(message ?: "")
                    }
                })
                .also { chatDisposable = it }
    }

    /**
     * Requests the notice list with arguments 1 and "" for the room's sessionId, and posts only
     * its first item. A null or empty list posts nothing, and failures are left to the observer's
     * inherited handling.
     */
    fun loadLatestNotice(loginInfo: GroupChatLogin?) {
        if (loginInfo == null)
            return
        val roomId = loginInfo.sessionId ?: return
        disposeNoticeSubscription()
        ApiManager.jinDaShiApi.getRoomNoticeList(roomId, 1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : GroupChatSingleObserver<List<GroupChatNotice>>() {
                    override fun onData(value: Optional<List<GroupChatNotice>>) {
                        val notice = value.orNull()?.run {
                            if (isNotEmpty())
                                get(0)
                            else null
                        }
                        notice?.let { postEvent(latestNoticeKey, it) }
                    }
                })
                .also { noticeDisposable = it }
    }

    /**
     * Logs in with UserHelper.token3. On success, the login result is posted and sessionId is
     * stored on the main thread; then the first history page is fetched on the io scheduler, using
     * the current cursor. A failed login throws ApiException, which skips the history fetch and
     * reaches onFailure.
     */
    fun login(roomId: String?) {
        if (roomId == null)
            return
        ApiManager.jinDaShiApi.roomLogin(roomId, UserHelper.token3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    if (it.isSuccess) {
                        postEvent(loginKey, it.result)
                        sessionId = it.result?.sessionId ?: ""
                    } else
                        throw  ApiException(it.message ?: "登录聊天室失败")
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    if (it.isSuccess) {
                        val sessionId = it.result?.sessionId ?: ""
                        fetchHistory(sessionId, before = cursor)
                    } else {
                        throw ApiException(it.message ?: "登录聊天室失败")
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : GroupChatSingleObserver<ArrayList<GroupChatHistory>>() {
                    // Histories are posted before initSocketKey, so the view receives the message
                    // list before onSocketReady.
                    override fun onData(value: Optional<ArrayList<GroupChatHistory>>) {
                        postEvent(chatsKey, value.orNull())
                        postEvent(initSocketKey, value.orNull())
                    }

                    // Failures from the login step and from the history step both end here.
                    override fun onFailure(code: Int, message: String?) {
                        view.showToast(message ?: "")
                        view.showError()
                    }
                })
                .also { addDisposable(it) }
    }

    /**
     * Message types other than these four are ignored. Each dispatcher checks the type again and
     * skips blank content.
     */
    fun dispatchMessage(chat: MockGroupChatHistory) {
        when (chat.msgType) {
            GroupChatMsgType.TEXT -> dispatchText(chat)
            GroupChatMsgType.IMAGE -> dispatchImage(chat)
            GroupChatMsgType.AUDIO -> dispatchAudio(chat)
            GroupChatMsgType.VIDEO -> dispatchVideo(chat)
            else -> {}
        }
    }

    /**
     * Releases the uploader and clears the requests tracked with addDisposable. The chat and
     * notice loads are cancelled in onFragmentStop.
     */
    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        OssUploader.release()
        clearDisposables()
    }

    /**
     * Payloads are cast with as?, so a payload of the wrong type reaches the view as null. The
     * initSocketKey and joinRoomKey handlers ignore their payload.
     */
    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            chatsKey -> view.onHistoriesLoaded(data[0] as? ArrayList<GroupChatHistory>)
            moreChatsKey -> view.onHistoriesLoadedMore(data[0] as? ArrayList<GroupChatHistory>)
            loginKey -> view.onLoginLoaded(data[0] as? GroupChatLogin)
            initSocketKey -> view.onSocketReady()
            roomInfoKey -> view.onRoomInfoLoaded(data[0] as? GroupChatRoomInfo)
            joinRoomKey -> view.onJoinSuccess()
            joinRoomFailKey -> view.showAtDialogError()
            latestNoticeKey -> view.onNoticeLoaded(data[0] as? GroupChatNotice)
            deleteMsgKey -> view.onMessageDeleted(data[0] as? Int)
        }
    }

    /**
     * Cancels only the chat and notice loads; requests tracked with addDisposable keep running
     * until onDestroy.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposeNoticeSubscription()
        disposeChatSubscription()
    }
}
