/*
 * Drives one chat screen with a single other user: it loads history and newer records, sends text,
 * image, audio and video messages, and relays call-permission, phone-number and delete results to
 * the ChatView. Each load result goes through postEvent under one of the string keys, and
 * dispatchEvent maps those same keys to view callbacks. A send starts as a MockChat whose mockId
 * becomes the request id, so the view can match later success, failure and progress calls to the
 * placeholder it shows. Media is uploaded first, through OssUploader for images and audio or
 * through mediaLoader for video, and the upload callbacks then call sendChatParam.
 * pendingRequestCount counts unfinished sends so that loadLatestChatsIfIdle can delay a reload
 * until the count reaches zero. onFragmentStop cancels all requests and resets that counter.
 */
package com.brisazo.vision.vsnapp.chat

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.Gson
import com.brisazo.data.Result
import com.brisazo.data.chat.CallPhonePermission
import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.chat.ChatResult
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.chat.SendChatParam
import com.brisazo.data.follow.FollowResponse
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.adapter.ChatPhoneNumber
import com.brisazo.vision.vsnapp.chat.data.MockChat
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.upload.OssUploader
import com.brisazo.elderwand.camera.support.upload.data.ErrorType
import com.brisazo.elderwand.httpprovider.data.ewd.VideoFile
import com.brisazo.vision.vsnapp.support.camera.upload.listener.VideoUploadListener
import com.brisazo.vision.vsnapp.support.camera.uploader.VideoUploader2
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.httpprovider.api.ApiManager
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.expression.data.Expression
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ChatFragmentPresenter(view: ChatView, private val withUser: ChatUser) : LazyFragmentPresenter<ChatView>(view),
        OssUploader.Listener {
    val tag: String = "ChatFragmentPresenter"
    /**
     * Page size for loadChats only; loadLatestDataImpl asks for 50 records.
     */
    private val pageSize = 20
    /**
     * The six keys below are posted by the load methods and matched in dispatchEvent, so each key
     * must stay the same in both places.
     */
    private val chatsKey = "live_data_chats" //数据加载
    private val latestChatsKey = "live_data_latest_chats"
    private val sessionIdKey = "live_data_session_id"
    private val removeChatKey = "live_data_remove_chat"
    private val callPermissionKey = "live_data_call_permission"
    private val showPhoneNumbersKey = "live_data_show_phone_numbers"
    // number of chat sends still in flight
    private val pendingRequestCount: AtomicInteger = AtomicInteger(0)
    /**
     * Flipped once by followAnchorIfNeeded, so the auto-follow check runs at most once for the
     * life of this presenter.
     */
    private var requestSent = AtomicBoolean(false)
    private var chatsDisposable: Disposable? = null
    private var latestChatsDisposable: Disposable? = null
    private var phoneNumbersDisposable: Disposable? = null
    /**
     * Built with the application context; its callbacks reach downloadListener only between
     * onFragmentStart and onFragmentStop.
     */
    private val mediaLoader = VideoUploader2(VisionApplication.from().applicationContext)
    // reload deferred until all pending sends have finished
    private var pendingLoadAction: (() -> Unit)? = null

    override fun onFragmentStart(owner: LifecycleOwner?) {
        super.onFragmentStart(owner)
        // Must be registered before any video send, or onVideoFile never fires and the video
        // message is never posted.
        mediaLoader.addListener(downloadListener)
        loadCallPermission()
    }

    /**
     * Video upload key is the MockChat mockId as a string (set in sendVideoChat), so key.toInt()
     * gives back the request id the view uses to find the placeholder.
     */
    private val downloadListener = object : VideoUploadListener() {
        override fun onVideoFile(key: String, filePath: String, videoFile: VideoFile) {
            sendChatParam(SendChatParam.buildVideoParam(withUser.userId, videoFile.id, key.toInt()))
        }

        override fun onProgress(key: String, filePath: String, current: Long, total: Long) {
            view.onRecordsRangeChanged(key.toInt(), current, total)
        }

        override fun onError(key: String, errorType: ErrorType, detail: String?, originObj: Any?) {
            view.sendChatCallback(key.toInt(), false)
            // A failed upload never reaches sendChatParam, so the pending count is lowered here
            // instead.
            onRequestFinished()
        }
    }

    /**
     * OssUploader has one listener slot; it is cleared on each result so a later upload is not
     * reported to this presenter unless it registers again.
     */
    override fun onLoadFailed(path: String, originObj: Any?) {
        OssUploader.listener = null
        LogUtil.debug(tag, "===onLoadFailed")
        (originObj as? MockChat)?.let {
            view.sendChatCallback(it.mockId, false)
            onRequestFinished()
        }
    }

    override fun onProgress(path: String, current: Long, total: Long, originObj: Any?) {
        super.onProgress(path, current, total, originObj)
    }

    override fun onUploadSuccess(path: String, url: String, imageWidth: Int, imageHeight: Int, originObj: Any?) {
        LogUtil.debug(tag, "===onLoadSuccess: ${url}")
        (originObj as? MockChat)?.let {
            OssUploader.listener = null
            val param = when (it.type) {
                "image" -> {
                    SendChatParam.buildImageParam(withUser.userId, url, imageWidth, imageHeight, it.mockId)
                }
                "audio" -> {
                    // A missing duration is sent as 0.
                    val duration = it.content?.duration ?: 0
                    SendChatParam.buildAudioParam(withUser.userId, url, duration, it.mockId)
                }
                else -> {
                    // Other types send nothing from here.
                    null
                }
            }
            param?.also {
                sendChatParam(it)
            }
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadChats(true)
    }

    private fun followAnchorIfNeeded() {
        // getAndSet(true) returns the old value, so only the first successful send enters this
        // block.
        if (!requestSent.getAndSet(true)) {
            // Only a chat with no records yet triggers an auto-follow, and only when the current
            // user is not an anchor.
            if (view.getRecordCount() == 0 && !UserHelper.getUser().isAnchorUser()) {
                // Called from sendChatParam before view.sendChatCallback, so getRecordCount reads
                // the view before it handles the confirmed record.
                SocialActions.sendFollowRequest(withUser.userId, true, { _: FollowResponse? ->
                    EventBus.getDefault()
                            .post(FollowAuthorEvent(true, withUser.userId))
                }, null)
            }
        }
    }

    private fun disposeChatsRequest() {
        chatsDisposable?.dispose()
        chatsDisposable = null
    }

    private fun disposeLatestChatsRequest() {
        latestChatsDisposable?.dispose()
        latestChatsDisposable = null
    }

    fun loadCallPermission() {
        val tgId = UserHelper.getTgId2()
        // Skipped when there is no id, either null or empty.
        if (tgId.isNullOrEmpty()) {
            return
        }
        // retry(3) resubscribes after an error up to three times, so the request is tried at most
        // four times before it fails.
        val observer = ApiManager.gpUserApi.getRelationPhone(tgId, withUser.userId)
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CallPhonePermission>() {

                    override fun onData(value: Optional<CallPhonePermission>) {
                        // The result may be null; it is still posted, so the view receives null.
                        postEvent(callPermissionKey, value.orNull())
                    }
                })

        addDisposable(observer)
    }

    fun loadChats(isFirstLoad: Boolean = false) {
        if (isFirstLoad) {
            view.hideLoading()
        }
        // Only one history request is live at a time; starting a new one disposes the old one so a
        // stale response can't post over a newer one.
        disposeChatsRequest()
        val sessionId = view.getChatUserId()
        // Not passed to addDisposable; disposeChatsRequest cancels it, and onFragmentStop calls
        // that.
        chatsDisposable = ApiManager.relationApi.getChatListNew(withUser.userId, sessionId, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ChatResult>() {
                    override fun onData(value: Optional<ChatResult>) {
                        postEvent(chatsKey, value.orNull()?.data)
                        postEvent(sessionIdKey, value.orNull()?.sessionId)
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        view.dismissDialog()
                    }
                })
    }

    /**
     * Example: with two sends in flight the count is 2, so the reload is stored; the first
     * finished send lowers it to 1, and the second lowers it to 0 and runs the stored reload. A
     * later call while busy replaces any reload already stored.
     */
    fun loadLatestChatsIfIdle() {
        if (pendingRequestCount.get() <= 0) {
            loadLatestDataImpl()
        } else {
            pendingLoadAction = this::loadLatestDataImpl
        }
    }

    private fun loadLatestDataImpl() {
        // Without a value from the view no request is made.
        val currentSessionId = view.getChatTitle() ?: return
        disposeLatestChatsRequest()
        latestChatsDisposable = ApiManager.relationApi.getChatList(withUser.userId, currentSessionId, 50)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ChatResult>() {
                    override fun onData(value: Optional<ChatResult>) {
                        postEvent(latestChatsKey, value.orNull()?.data)
                    }
                })
    }

    fun loadPhoneNumbers() {
        val tgId = UserHelper.getTgId2()
        // Unlike loadCallPermission, an empty id still makes the request.
        if (tgId != null) {
            phoneNumbersDisposable?.dispose()
            // The mapper turns each number string into a ChatPhoneNumber before switching to the
            // main thread.
            phoneNumbersDisposable = ApiManager.gpUserApi.getPhones(userId = tgId)
                    .map(PhoneNumberMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : ResultSingleObserver<List<ChatPhoneNumber>?>() {
                        override fun onData(value: Optional<List<ChatPhoneNumber>?>) {
                            postEvent(showPhoneNumbersKey, value.orNull())
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            AppToast.showErrorToast(msg)
                        }
                    })

            // Assigned just above, so it is non-null here.
            addDisposable(phoneNumbersDisposable!!)
        }
    }

    fun deleteChat(chat: ChatRecord) {
        // A record with no id is neither deleted nor removed from the view.
        val id = chat.id ?: return
        ApiManager.relationApi.deleteChat(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, msg: String?) {
                        AppToast.showErrorToast(msg)
                    }

                    override fun onData(value: Optional<Any>) {
                        postEvent(removeChatKey, id)
                    }
                })
    }

    fun markChatRead(id: String?) {
        if (id != null) {
            ApiManager.relationApi.markSessionRead(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NoOpChatCallback())
        }
    }

    /**
     * Each of the four known types raises the pending count before its helper runs. Every path
     * then lowers it once through onRequestFinished, either at once on empty input, after an
     * upload error, or when sendChatParam gets its reply. Any other type does nothing.
     */
    fun sendMockChat(chat: MockChat) {
        Expression.isGifEmotionUrl(chat.image)
        when (chat.type) {
            "text" -> {
                pendingRequestCount.getAndIncrement()
                sendTextChat(chat)
            }
            "image" -> {
                pendingRequestCount.getAndIncrement()
                sendImageChat(chat)
            }
            "audio" -> {
                pendingRequestCount.getAndIncrement()
                sendAudioChat(chat)
            }
            "video" -> {
                pendingRequestCount.getAndIncrement()
                sendVideoChat(chat)
            }
        }
    }

    private fun sendTextChat(chat: MockChat) {
        // This early return, like those in the other send helpers, happens after the counter was
        // raised, so onRequestFinished lowers it again first.
        if (chat.text.isNullOrBlank()) {
            onRequestFinished()
            return
        }

        // Uses mockId as requestId so the reply can be matched to the placeholder.
        val param = SendChatParam.buildTextParam(withUser.userId, chat.text!!, chat.mockId)
        sendChatParam(param)
    }

    private fun sendAudioChat(chat: MockChat) {
        if (chat.content?.url.isNullOrBlank()) {
            onRequestFinished()
            return
        }

        // Registers this presenter in OssUploader's single listener slot right before the upload,
        // so onUploadSuccess or onLoadFailed receives this chat as originObj.
        OssUploader.listener = this
        OssUploader.upload(chat.content?.url!!, chat)
    }

    private fun sendImageChat(chat: MockChat) {
        if (chat.image.isNullOrBlank()) {
            onRequestFinished()
            return
        }

        val imagePath = chat.image!!
        // GIF emotion URLs are sent as they are, at a fixed 112 dp square converted to pixels,
        // without an upload.
        if (Expression.isGifEmotionUrl(imagePath)) {
            val context = VisionApplication.from().applicationContext
            val width = DensityUtils.dpToPx(context, 112f)
            val height = DensityUtils.dpToPx(context, 112f)
            val param = SendChatParam.buildImageParam(withUser.userId, imagePath, width, height, chat.mockId)
            sendChatParam(param)
        } else {
            OssUploader.listener = this
            OssUploader.upload(imagePath, chat)
        }
    }

    private fun sendVideoChat(mockChat: MockChat) {
        if (mockChat.content?.url.isNullOrBlank()) {
            onRequestFinished()
            return
        }
        // The mockId string is the upload key that downloadListener turns back into an Int.
        mediaLoader.upload(mockChat.mockId.toString(), mockChat?.content?.url!!)
    }

    private fun sendChatParam(param: SendChatParam) {
        // Added to the shared disposables, so onFragmentStop also cancels sends in flight.
        addDisposable(ApiManager.relationApi.sendChat(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<ChatRecord>() {
                    override fun onData(value: Optional<ChatRecord>) {
                        LogUtil.debug(tag, "===send text chat success: ${Gson().toJson(value)}")
                        // Called before sendChatCallback on purpose; see followAnchorIfNeeded.
                        followAnchorIfNeeded()
                        view.sendChatCallback(param.requestId, true, value.orNull())
                        onRequestFinished()
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        LogUtil.error(tag, "===send text chat error, code: $code, msg: $msg")
                        // A failed send is reported to the view before the count drops, and a
                        // toast is shown only when the server gives a message.
                        view.sendChatCallback(param.requestId, false)
                        onRequestFinished()
                        msg?.also { view.showToast(it) }
                    }
                }))
    }

    /**
     * Runs after every finished or abandoned send. The stored reload runs only when the count
     * reaches zero or less, and it is cleared after it runs so it fires once.
     */
    private fun onRequestFinished() {
        val count = pendingRequestCount.decrementAndGet()
        if (count <= 0) {
            pendingLoadAction?.invoke()
            pendingLoadAction = null
        }
    }

    /**
     * data[0] is the single value given to postEvent; each cast uses as?, so a value of the wrong
     * type reaches the view as null.
     */
    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            chatsKey -> {
                view.showLatestRecords(data[0] as? List<ChatRecord>)
            }
            latestChatsKey -> {
                view.showHistoryRecords(data[0] as? List<ChatRecord>)
            }
            sessionIdKey -> {
                view.showWarning(data[0] as? String)
            }
            removeChatKey -> {
                // An id that is not an Int is ignored.
                val id = data[0] as? Int ?: return
                view.onUnreadCountChanged(id)
            }
            callPermissionKey -> {
                view.onCallPermissionResult(data[0] as? CallPhonePermission)
            }
            showPhoneNumbersKey -> {
                @Suppress("UNCHECKED_CAST")
                view.showPhoneNumbers(data[0] as? List<ChatPhoneNumber>)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // Clears the shared upload listener so OssUploader does not keep calling this presenter
        // after it is destroyed.
        OssUploader.listener = null
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposeChatsRequest()
        disposeLatestChatsRequest()
        // Stopping cancels all requests, including sends in flight. pendingLoadAction is then
        // dropped and the pending count reset, because their callbacks will not arrive to run it.
        clearDisposables()
        // Drops the deferred reload and resets the count because the cancelled sends will never
        // call onRequestFinished.
        pendingLoadAction = null
        pendingRequestCount.set(0)
        // Pairs with addListener in onFragmentStart.
        mediaLoader.removeListener(downloadListener)
    }

    /**
     * Copies code and message as they are; null data stays null, and each number string becomes
     * one ChatPhoneNumber.
     */
    private object PhoneNumberMapper : Function<Result<List<String>?>, Result<List<ChatPhoneNumber>?>> {
        override fun apply(it: Result<List<String>?>): Result<List<ChatPhoneNumber>?> {
            val result = Result<List<ChatPhoneNumber>?>().apply {
                this.code = it.code
                this.message = it.message
            }

            val list = it.data?.map { number ->
                ChatPhoneNumber(number)
            }

            result.data = list

            return result
        }
    }


    /**
     * Used for markChatRead, where neither success nor failure changes anything.
     */
    private class NoOpChatCallback : ResultSingleObserver<Any>() {
        override fun onData(value: Optional<Any>) {
        }

        override fun onFailure(code: Int, msg: String?) {
        }
    }
}
