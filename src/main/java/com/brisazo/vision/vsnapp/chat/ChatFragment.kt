/*
 * Shows a one-to-one chat with the user held in chatUser: a reversed RecyclerView of records,
 * filled by ChatFragmentPresenter through the ChatView callbacks, plus an input area driven by
 * ChatKeyboardDelegate. Sending builds a MockChat and hands it to the presenter; outside examine
 * safe mode it is also prepended to the adapter, so the presenter's send-result and progress
 * callbacks can update that row. Loads start from pull-to-refresh or the progress item, and
 * results return through showLatestRecords, showHistoryRecords or dismissDialog. EventBus is
 * registered in onViewCreated and unregistered in onDestroyView, where the session is also marked
 * read.
 */
package com.brisazo.vision.vsnapp.chat

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.AtUser
import com.brisazo.data.chat.CallPhonePermission
import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.chat.ChatUser
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.chat.adapter.ChatActionListener
import com.brisazo.vision.vsnapp.chat.adapter.ChatAdapter
import com.brisazo.vision.vsnapp.chat.adapter.ChatPhoneNumber
import com.brisazo.vision.vsnapp.chat.data.MockChat
import com.brisazo.vision.vsnapp.chat.groupchat.ChatKeyboardDelegate
import com.brisazo.vision.vsnapp.chat.groupchat.ChatKeyboardListener
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.ChatToolItem
import com.brisazo.vision.vsnapp.eventbus.MarkerEvent
import com.brisazo.vision.vsnapp.eventbus.SessionEvent
import com.brisazo.vision.vsnapp.eventbus.SessionListEvent
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.ktx.toast
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.pdf.PDFActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ChatRefreshHeader
import com.belromex.appframework.LazyFragment
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_chat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import java.io.File

class ChatFragment : VisionBaseFragment<ChatFragmentPresenter>(), ChatView, ChatActionListener {

    private var adapter: ChatAdapter? = null
    /**
     * Last permission reported by onCallPermissionResult; onVoiceStart reads it, and a null value
     * is refused with the no-permission toast.
     */
    private var callPhonePermission: CallPhonePermission? = null
    private var groupChatPresenter: ChatKeyboardDelegate? = null
    private var chatUser = ChatUser("")
    /**
     * Reused buffer for getLocationOnScreen in checkLatestChatCovered, so no new array is
     * allocated on each check.
     */
    private val locationArray = IntArray(2)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onPreCreate reads, so a restored fragment gets the same
        // chat partner back.
        outState.putParcelable(KEY_WITH_USER, chatUser)
        groupChatPresenter?.onSaveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        groupChatPresenter?.onRestoreState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        groupChatPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat
    }

    @Subscribe
    fun onNewChatMessage(event: SessionListEvent) {
        val needRefresh: Boolean
        val ids = event.ids
        if (ids != null && ids.contains(chatUser.userId)) {
            needRefresh = true
        } else {
            needRefresh = OnlineConfigFlags.isExamineSafeModel() &&
                ids != null && ids.contains(UserHelper.getUser().userId)
        }
        if (needRefresh) {
            presenter.loadLatestChatsIfIdle()
        }
    }

    override fun sendChatCallback(count: Int, result: Boolean, resultChat: ChatRecord?) {
        // In safe mode the send methods never prepend mock rows, so there is no row to update and
        // a toast reports the result instead.
        if (OnlineConfigFlags.isExamineSafeModel()) {
            // 送审安全模式下，使用提示代替正常的聊天
            toast(if(result) R.string.send_success_for_safe_mode else R.string.send_chat_message_failed)
            return
        }

        // Outside safe mode the adapter updates the row of the mock chat that was prepended when
        // sending.
        adapter?.updateSendResult(count, result, resultChat)
    }

    override fun onRecordsRangeChanged(position: Int, progress: Long, total: Long) {
        // Skipped in safe mode for the same reason as sendChatCallback: no mock row exists to show
        // progress on.
        if (OnlineConfigFlags.isExamineSafeModel()) return

        adapter?.updateUploadProgress(position, progress, total)
    }

    override fun onResendChat(chat: MockChat) {
        presenter.sendMockChat(chat)
    }

    override fun hideLoading() {
        // loadChats(true) calls this before the first load starts, so the progress state shows;
        // showLatestRecords or dismissDialog switch back to the content.
        progress_content.showLoading()
    }

    override fun getChatTitle(): String? {
        // Null when the adapter has not been created yet.
        return adapter?.getFirstRecordTimeUtc()
    }

    override fun getRecordCount(): Int {
        return adapter?.getRecordCount() ?: 0
    }

    override fun showToast(contentResource: String?) {
        showErrorToast(contentResource)
    }

    override fun getChatUserId(): String {
        // Returns the adapter's latest created-at value, or the current time as a DateTime string
        // when the adapter is missing or has none.
        var timestamp: String? = null
        this.adapter?.let {
            timestamp = it.getLatestCreatedAt()
        }
        return timestamp ?: DateTime.now().toString()
    }

    /**
     * Null or empty history leaves the list untouched, so existing rows are kept.
     */
    override fun showHistoryRecords(records: List<ChatRecord>?) {

        if (records == null || records.isEmpty()) {
            return
        }

        adapter?.refreshWithRecords(records)
    }

    override fun showPhoneNumbers(phoneNumbers: List<ChatPhoneNumber>?) {
        if (phoneNumbers.isNullOrEmpty()) {
            AppToast.showToast("暂无绑定手机号可用于拨打电话")
            return
        }

        // The list is copied into an ArrayList before being handed to the dialog together with the
        // partner's id.
        PhoneNumberDialogFragment.show(
            childFragmentManager,
            chatUser.userId,
            ArrayList(phoneNumbers)
        )
    }

    override fun onLinkClicked(link: String, urlId: String?) {
        // The trimmed string is used for routing and the pdf suffix check, while the scheme check
        // and the launched screens use link as received.
        val cStr = link.trim()
        activity?.let { act ->

            try {
                val jumpMessage = BrisazoUrlRouter.getJumpMessage(cStr)
                if (jumpMessage != null) {
                    // An UN_KNOW page type starts an update-status query but still falls through
                    // to launching the routed intent.
                    if (jumpMessage.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val intent = Intent().apply {
                        putExtra("JumpMessage", jumpMessage)
                    }
                    val uIIntent = VisionNavigator.buildIntent(act, intent)
                    NotificationCenter.launch(act, uIIntent)
                } else if (link.startsWith("https://") || link.startsWith("http://")) {
                    // The suffix check is case-sensitive except for the two spellings listed, so
                    // "report.PDF" opens PDFActivity while "report.Pdf" opens the web view.
                    if (cStr.endsWith("pdf") || cStr.endsWith("PDF")) {
                        act.startActivity(PDFActivity.createIntent(act, link, urlId))
                    } else {
                        val intent = Intent(act, WebViewActivity::class.java).apply {
                            val webViewData = WebViewData.Builder(link).canShowH5Title(true).build()
                            putExtra(WebViewActivity.webDataKey, webViewData)
                        }
                        act.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                // Any failure while routing or starting an activity is only printed, so a bad link
                // never reaches the caller.
                e.printStackTrace()
            }
            // Makes the let block end in Unit instead of the if expression's value.
            Unit
        }
    }

    override fun onDeleteChat(chat: ChatRecord) {
        presenter.deleteChat(chat)
    }

    override fun onCallPermissionResult(permission: CallPhonePermission?) {
        callPhonePermission = permission
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Clears the adapter's group-chat state each time the page is about to hide.
        adapter?.clearGroupChatState()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // The tool items are rebuilt on every show, so they follow the user's current anchor and
        // TG-id state.
        refreshMoreItems()
    }

    private fun refreshMoreItems() {
        buildMoreItems()
        // Voice sending is allowed only for anchor users, matching the video item in
        // buildMoreItems.
        groupChatPresenter?.setCanSendVoice(UserHelper.getUser().isAnchorUser())
    }

    private fun buildMoreItems() {
        // With no context attached nothing is rebuilt and the delegate keeps its previous items.
        context?.let { ctx ->

            val baseItems = mutableListOf(
                ChatToolItem("ID_PICTURE", ctx.getString(R.string.icon_live_picture), "照片")
            )

            // 1. 插入视频，主播可见
            if (UserHelper.getUser().isAnchorUser()) baseItems.add(
                ChatToolItem("ID_VIDEO", ctx.getString(R.string.icon_video), "视频")
            )

            // 2. 插入电话
            if (UserHelper.hasTgId()) baseItems.add(
                ChatToolItem("id_phone_call", ctx.getString(R.string.icon_call), "电话")
            )

            // 3. 列表重置并刷新
            groupChatPresenter?.setMoreItems(baseItems)
        }
    }

    companion object {

        const val KEY_WITH_USER = "key_with_user"

        /**
         * The partner is passed through arguments so onPreCreate can read it when the fragment is
         * created.
         */
        fun newInstance(withUser: ChatUser): ChatFragment {
            val dialog = ChatFragment()
            val args = Bundle()
            args.putParcelable(KEY_WITH_USER, withUser)
            dialog.arguments = args
            return dialog
        }
    }

    override fun showWarning(records: String?) {
        // Stores the value as the session id that postSessionRead later uses to mark the session
        // read.
        chatUser.sessionId = records
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Saved state wins over arguments; if neither holds a ChatUser, the empty ChatUser("")
        // default stays.
        chatUser = (savedInstanceState ?: arguments)?.getParcelable<ChatUser>(KEY_WITH_USER) ?: chatUser
    }

    override fun onUnreadCountChanged(type: Int) {
        AppToast.showToast("删除成功")
        // Removes the record by the given id and posts a MarkerEvent for other subscribers.
        adapter?.removeRecordById(type)
        EventBus.getDefault().post(MarkerEvent())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Added here and removed in onDestroyView, so each view instance has exactly one
        // registration.
        refresh_layout.addOnLayoutChangeListener(layoutChangeListener)
        registerEventBus()
    }

    private fun initViews() {
        // Order matters: initInputPanels passes refresh_layout to the delegate as its content
        // view, and the adapter must exist before loads start.
        initRefreshLayout()
        initChatItemSwipeRefreshLayout()
        initRecyclerView()
        initInputPanels()
    }

    private fun loadData() {
        presenter.loadChats()
    }

    private fun initRefreshLayout() {
        refresh_layout.setRefreshHeader(ChatRefreshHeader(requireContext()))
        // Only pull-down refresh is used; showLatestRecords turns it off when a load returns no
        // records.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            loadData()
        }
    }

    private fun initChatItemSwipeRefreshLayout() {
        progress_content.setProgressItemClickListener {
            // Retries a full load and re-enables the refresh that an empty result may have
            // disabled.
            presenter.loadChats(true)
            refresh_layout.setEnableRefresh(true)
        }
    }

    private fun initRecyclerView() {
        adapter = ChatAdapter(chatUser)
        adapter?.setListener(this)
        // Reverse layout with stackFromEnd draws adapter position 0 at the bottom, so new items
        // prepended at index 0 appear at the bottom edge and scrollToTop brings them into view.
        val llm = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, true)
        llm.stackFromEnd = true

        recycler_view.enableFixedNestedRefresh = true
        recycler_view.layoutManager = llm
        recycler_view.adapter = adapter

        recycler_view.setOnTouchListener { _, event ->
            val action = event.action
            LogUtil.log("ChatFragment", "===recyclerView clicked, action: $action")

            // 视图点击时，退出语音及键盘面板

            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                // Resets the keyboard delegate on each down or pointer-down event.
                stopVoicePlayback()
            }

            // 不接管 touch 事件
            false
        }
    }

    private fun postSessionRead() {
        // Without a session id, set through showWarning, neither the read mark nor the
        // SessionEvent is sent.
        val chatSessionId = chatUser.sessionId ?: return

        presenter.markChatRead(chatSessionId)
        val sessionEvent = SessionEvent(chatSessionId)
        EventBus.getDefault().post(sessionEvent)
    }

    private fun initInputPanels() {
        val keyboardListener = object : ChatKeyboardListener {

            override fun onSendText(text: String, atList: List<AtUser>?) {
                sendTextMessage(text)
            }

            override fun onSendRecord(recordFile: File, recordTimeSec: Int) {
                sendAudioMessage(recordFile, recordTimeSec)
            }

            override fun onVoiceStart() {

                // Both flags must be true; a missing permission object fails the first check. The
                // numbers arrive later through showPhoneNumbers.
                if (callPhonePermission?.isHasRelation != true) {
                    AppToast.showToast("无拨打权限")
                    return
                }

                if (callPhonePermission?.isHasPhone != true) {
                    AppToast.showToast("对方没有绑定手机号")
                    return
                }

                presenter.loadPhoneNumbers()
            }

            override fun onPopupShown() {
                adapter?.resetGroupChatState()
            }

            override fun onPanelClosed() {
                scrollToTop()
            }

            override fun onImageSelected(path: String) {
               sendImageMessage(path)
            }

            override fun onVideoSelected(path: String) {
                sendVideoMessage(path)
            }
        }

        // The views are assigned before init() runs, and the listener is attached only after
        // init() returns.
        groupChatPresenter = ChatKeyboardDelegate(this).apply {
            inputPanel = input_panel
            morePanel = more_panel
            expressView = express_panel
            voiceTouchPanel = mock_touch_panel
            contentView = refresh_layout
            keyboardView = risk_hint
        }
        groupChatPresenter?.init()
        groupChatPresenter?.listener = keyboardListener
    }

    private fun sendAudioMessage(audioFile: File?, recordTimeSec: Int) {
        // A null file is dropped silently; the image, text and video senders likewise drop null or
        // blank input.
        if (audioFile == null) return

        val chats = ArrayList<MockChat>()
        val chat = MockChat.mockAudioChat(chatUser, audioFile.absolutePath, recordTimeSec)
        chats.add(0, chat)
        // Sent in every mode, while the local row below is added only outside safe mode, matching
        // sendChatCallback.
        presenter?.sendMockChat(chat)
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            adapter?.prependMockChats(chats)
        }
        // Brings position 0, where the new row was prepended, into view.
        scrollToTop()
    }

    private fun sendImageMessage(path: String?) {
        if (path.isNullOrBlank()) return

        val chats = ArrayList<MockChat>()
        val chat = MockChat.mockImageChat(path, chatUser)
        chats.add(0, chat)
        presenter?.sendMockChat(chat)
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            adapter?.prependMockChats(chats)
        }
        scrollToTop()
    }

    private fun sendTextMessage(text: String?) {
        if (text.isNullOrBlank()) return

        val chats = ArrayList<MockChat>()
        val chat = MockChat.mockTextChat(text, chatUser)
        // add(chat) and add(0, chat) give the same result here because the list holds a single
        // item.
        chats.add(chat)
        presenter?.sendMockChat(chat)
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            adapter?.prependMockChats(chats)
        }
        scrollToTop()
    }

    private fun sendVideoMessage(path: String?) {
        if (path.isNullOrBlank()) return

        val chats = ArrayList<MockChat>()
        val chat = MockChat.mockVideoChat(chatUser, path)
        chats.add(0, chat)
        presenter?.sendMockChat(chat)
        if (!OnlineConfigFlags.isExamineSafeModel()) {
            adapter?.prependMockChats(chats)
        }
        scrollToTop()
    }

    private fun trackPageView() {
        // Sends the page title with the partner's id and nickname as properties; called from
        // onAfterShow, so once per show.
        TrackHelper.trackAppPageView(getPageTitle(), HashMap<String?, Any?>().apply {
            put("authorUserId", chatUser.userId)
            put("authorname", chatUser.nickName)
        })
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        trackPageView()
    }

    override fun dismissDialog() {
        refresh_layout.finishRefresh()
        // Both branches show the content; only when the adapter already has rows does an error
        // toast appear too.
        if (adapter?.hasItems() == true) {
            progress_content.showContent()
            showErrorToast()
        } else {
            progress_content.showContent()
        }
    }

    override fun showLatestRecords(records: List<ChatRecord>?) {
        refresh_layout.finishRefresh()
        // A null list counts as Integer.MAX_VALUE, so refresh stays on; an empty list gives 0, so
        // refresh is turned off. For example, records = [] leads to setEnableRefresh(false).
        val shouldNext = (records?.size ?: Integer.MAX_VALUE) > 0
        if (!shouldNext) refresh_layout.setEnableRefresh(false)
        val hasCachedItems = adapter?.hasItems() == true

        if (records == null || records.isEmpty()) {
            // showEmptyState also calls showContent, so both branches show the same view.
            if (hasCachedItems) {
                showContent()
            } else {
                showEmptyState()
            }
            return
        }
        showContent()
        adapter?.appendRecords(records)
        // The list is scrolled only on the first filled load, so a user reading older rows is not
        // moved by later loads.
        if(!hasCachedItems) scrollToTop()
    }

    override fun createPresenter(): ChatFragmentPresenter = ChatFragmentPresenter(this, chatUser)

    private fun showEmptyState() {
        progress_content.showContent()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    private fun stopVoicePlayback() {
        groupChatPresenter?.reset()
    }

    override fun getPageTitle(): String = "私信发布页"

    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > 400 ) {
            scrollToTop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before the session is marked read, EventBus is unregistered and
        // the delegate is released.
        refresh_layout.removeOnLayoutChangeListener(layoutChangeListener)
        postSessionRead()
        unregisterEventBus()
        groupChatPresenter?.release()
    }

    private fun scrollToTop() {
        // Safe call, so a view that is already gone is skipped.
        recycler_view?.scrollToPosition(0)
    }

    override fun checkLatestChatCovered() {
        val context = context ?: return
        val rView: ViewGroup = recycler_view

        // Bottom edge on screen of the recycler's first child; with no children the check ends
        // here.
        val lastChild = rView.getChildAt(0)?.let {
            it.getLocationOnScreen(locationArray)
            it.measuredHeight + locationArray[1]
        } ?: return

        // Uses the input panel's height when positive, otherwise the expression panel's height.
        val panelHeight = if(input_panel.panelHeight > 0) input_panel.panelHeight else express_panel.panelHeight

        val displayMetrics = context.resources.displayMetrics
        val screenHeight: Int = displayMetrics.heightPixels

        val limit = screenHeight - input_panel.measuredHeight
        // For example, screen 2000, input panel 120, risk_hint 40 and panel 600 give a threshold
        // of 1240; a child bottom at 1300 sets toLoadMore to true.
        val toLoadMore = lastChild >= limit - risk_hint.measuredHeight - panelHeight

        val keyboardDelegate = groupChatPresenter
        // The value is computed before this check but discarded while the keyboard is showing, so
        // updateContentOverlap gets results only from checks made while it is not showing.
        if(keyboardDelegate?.isKeyboardShowing() == true) {
            // 键盘显示过程中不监听任何改变
            return
        }

        keyboardDelegate?.updateContentOverlap(toLoadMore)
    }

}
