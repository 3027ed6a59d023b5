/*
 * Shows one group chat room and runs its message flow. onViewCreated reads the group id, builds
 * the views and asks the presenter for room info. onRoomInfoLoaded then either logs the user into
 * the room (already joined) or shows the join prompt, and onLoginLoaded hands the login user and
 * room id to the adapter before history pages fill the list. Outgoing messages are built locally
 * as mock rows, shown at once and passed to the presenter; incoming socket messages are added on
 * the UI thread. The fields roomInfo, login, allMessages, atTop and skipNextScroll are shared by
 * these callbacks, and every listener registered while the view lives is removed in onDestroyView.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.AtUser
import com.brisazo.data.DialogParams
import com.brisazo.data.MuteGroupChat
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.data.groupchat.SocketGroupChatMessage
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.postDelay
import com.brisazo.vision.ktx.postUi
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.chat.ChatActivity
import com.brisazo.vision.vsnapp.chat.data.MockGroupChatHistory
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.ChatToolItem
import com.brisazo.vision.vsnapp.chat.groupchat.at.GroupChatAtDialogFragment
import com.brisazo.vision.vsnapp.chat.groupchat.widght.ActionListener
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatArgs
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatSensorsTracker
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.getGlobalViewHelper
import com.brisazo.vision.vsnapp.dialog.CommonDialog
import com.brisazo.vision.vsnapp.dialog.DialogListener
import com.brisazo.vision.vsnapp.eventbus.StatusEvent
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.support.dialog.ApplyJoinChatDialog
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.share.buildGroupChatShare
import com.brisazo.vision.vsnapp.support.sharesdk.GroupChatBillShareFragment
import com.brisazo.vision.vsnapp.support.message.RoomMessageListener
import com.brisazo.vision.vsnapp.support.message.IMClientProxy
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscriber
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscription
import com.brisazo.vision.vsnapp.support.mqtt.MuteGroupListener
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.ChatRefreshHeader
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.google.common.base.Optional
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.group_chat_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.brisazo.vision.vsnapp.eventbus.MarkerEvent
import java.io.File

class GroupChatFragment :
    VisionBaseFragment<GroupChatPresenter>(),
    GroupChatView,
    GroupChatDataView,
    View.OnClickListener,
    ActionListener {
    /**
     * Returns false until onLoginLoaded has stored a login with a user, so menus and voice
     * permission built earlier treat the user as a non-teacher.
     */
    private fun isTeacher(): Boolean {
        return getLoginUser()?.isTeacher() ?: false
    }

    /**
     * Waits 200 ms before it opens the keyboard and adds the mention; the LiveData observer in
     * onViewCreated uses this path.
     */
    fun insertAtUser(atUser: AtUser) {
        postDelay(200L) {
            input_panel.setKeyboardVisible()
            input_panel.addAtUser(atUser)
        }
    }

    companion object {
        /**
         * The id is stored under "groupId", the same key onViewCreated reads; a fragment created
         * without it ends up with an empty group id.
         */
        fun newInstance(groupChatId: String): GroupChatFragment {
            val fragment = GroupChatFragment()
            val bundle = Bundle()
            bundle.putString("groupId", groupChatId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.group_chat_fragment

    override fun getPageTitle(): String {
        return "群聊主页"
    }

    /**
     * Fires when refresh_layout's bottom edge moves up by more than 400 px, e.g. from 2000 to 1500
     * (a 500 px shrink when the keyboard or a panel opens), and then jumps to the newest message.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // A zero bottom on either side means a layout with no measured size, so comparing it
            // would look like a large jump.
            if (bottom != 0 && oldBottom != 0) {
                if (oldBottom - bottom > 400) scrollToBottom()
            }
        }
    }
    private var groupId = ""
    /**
     * Assigned only in initRecyclerView; reading it earlier, for example from scrollToBottom,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var manager: LinearLayoutManager
    private var adapter: GroupChatAdapter? = null
    /**
     * Listens for messages of one room. registerSocketListener sets the room id, and
     * handleSocketMessage moves all view work onto the UI thread with postUi.
     */
    private val socketListener = object : RoomMessageListener() {
        override fun onRoomMessage(chatMessage: SocketGroupChatMessage) {
            handleSocketMessage(chatMessage)
        }
    }

    private var panelController: ChatKeyboardDelegate? = null
    /**
     * One-shot flag: when set, the next scrollToBottom call clears it and does nothing.
     */
    private var skipNextScroll = false
    /**
     * True when adapter position 0, the newest message, is the first visible item. It is updated
     * each time scrolling goes idle and decides whether incoming messages pull the list down.
     */
    private var atTop = true
    /**
     * Reused buffer for getLocationOnScreen, so checkContentOverlap allocates nothing per call.
     */
    private val location = IntArray(2)
    private var roomInfo: GroupChatRoomInfo? = null
    private var login: GroupChatLogin? = null
    /**
     * When true, incoming socket messages not from a teacher are dropped. The flag is also passed
     * to loadChats and picks the icon and label of the message-type menu item.
     */
    private var allMessages = false
    /**
     * Created only in joinGroup for rooms that need an application; onJoinSuccess dismisses it and
     * showAtDialogError shows its error state.
     */
    private var dialog: ApplyJoinChatDialog? = null

    fun isAtTop() = atTop

    fun setAtTop(atTop: Boolean) {
        this.atTop = atTop
    }

    /**
     * Undoes everything registered while the view lived: event bus, layout listener, socket
     * listener and mute subscription. The unread event is posted while the adapter still holds its
     * items, and the keyboard delegate is released last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
        refresh_layout.removeOnLayoutChangeListener(layoutChangeListener)
        IMClientProxy.removeListener(socketListener)
        muteSubscription?.unsubscribe()
        muteSubscription = null
        postUnreadEvent()
        panelController?.release()
    }

    private fun previewPageName() = "群聊预览"

    private var muteSubscription: TopicSubscription? = null
    override fun currentLogin() = login

    /**
     * groupId must be set before fetchRoomInfo reads it, and initViews must run first so the
     * presenter's callbacks find the views built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupId = arguments?.getString("groupId") ?: ""
        registerEventBus()
        initViews()
        fetchRoomInfo()

        // The LiveData serves as a one-shot channel: after the user is inserted the value is reset
        // to null, so a new observer does not insert the same user again, and null values are
        // ignored.
        AtGroupMemberLiveData.getInstance().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                insertAtUser(it)
                AtGroupMemberLiveData.getInstance().postValue(null)
            }
        })
    }

    /**
     * Does nothing until a login room id exists; onSocketReady calls it. The listener gets the
     * room id as a string before it is added, and the connection is checked afterwards.
     */
    private fun registerSocketListener() {
        getLoginRoomId()?.run {
            socketListener.setRoomId("$this")
            IMClientProxy.addListener(socketListener)
            IMClientProxy.checkConnection()
        }
    }

    /**
     * 处理Socket消息
     */
    private fun handleSocketMessage(message: SocketGroupChatMessage) {
        val user = getLoginUser()
        // Own messages are skipped because the send methods already add a mock row for them. With
        // no login user the id is compared against null.
        if (message.getGupaiUserId() == user?.getGupaiUserId()) return
        // A delete message only passes its id to adapter.scrollToId on the UI thread; nothing is
        // added to the list.
        if (message.isDeleteMsg()) {
            postUi {
                adapter?.scrollToId(message.id)
            }
            return
        }

        if (allMessages && !message.fromTeacher()) return

        // The message is converted with the current login, then placed at position 0, the newest
        // slot. The list follows it only when the user was already at the newest message.
        val chat = message.coverToGroupChatHistory(login)
        postUi {
            adapter?.prependMockItem(chat)

            if (isAtTop()) {
                scrollToBottom()
            }
        }
    }

    /**
     * Returns silently when there is no login user or no file. The mock row is passed to the
     * presenter and shown at once; later its send state and progress change by position through
     * updateMockSendState and updateMockProgress.
     */
    private fun sendAudioMessage(file: File?, duration: Int) {
        val user = getLoginUser() ?: return
        val path = file?.absolutePath ?: return
        val chat = MockGroupChatHistory.mockAudioChat(path, duration, user)
        presenter?.dispatchMessage(chat)
        adapter?.prependMockItem(chat)
        scrollToBottom()
    }

    private fun sendImageMessage(imagePath: String?) {
        val user = getLoginUser() ?: return
        // A null, empty or whitespace-only path returns early, and that check smart-casts
        // imagePath to a non-null String.
        val path = if (imagePath.isNullOrBlank()) return else imagePath
        val chat = MockGroupChatHistory.mockImageChat(path, user)
        presenter?.dispatchMessage(chat)
        adapter?.prependMockItem(chat)
        scrollToBottom()
    }

    private fun sendTextMessage(content: String?, atList: List<AtUser>?) {
        val user = getLoginUser() ?: return
        // Whitespace-only text is dropped. The mention list is passed on unchanged and may be
        // null.
        val message = if (content.isNullOrBlank()) return else content
        val historyItem = MockGroupChatHistory.mockTextChat(message, user, atList)
        presenter?.dispatchMessage(historyItem)
        adapter?.prependMockItem(historyItem) // 立刻展示
        scrollToBottom()
    }

    private fun sendVideoMessage(videoPath: String?) {
        val user = getLoginUser() ?: return
        // Blank video paths are ignored in the same way as blank image paths.
        val path = if (videoPath.isNullOrBlank()) return else videoPath
        val historyItem = MockGroupChatHistory.mockVideoChat(path, user)
        presenter?.dispatchMessage(historyItem)
        adapter?.prependMockItem(historyItem) // 立刻展示
        scrollToBottom()
    }

    /**
     * Because the layout is reversed, position 0 with offset 0 puts the newest message flush at
     * the bottom. A pending skipNextScroll swallows exactly one call.
     */
    private fun scrollToBottom() {
        if (skipNextScroll) {
            skipNextScroll = false
            return
        }

        LogUtil.info("GroupChatFragment", "===scrollToBottom")
        manager.scrollToPositionWithOffset(0, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keyboard delegate keeps its own panel state, so saving and restoring are forwarded
        // to it.
        panelController?.onSaveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        panelController?.onRestoreState(savedInstanceState)
    }

    private fun initViews() {
        // The loading view stays up until the presenter reports content, empty or error.
        progress_content.showLoading()
        initRefreshLayout()
        refresh_layout.addOnLayoutChangeListener(layoutChangeListener)
        initProgressContent()
        initRecyclerView()
        bindClickListeners()
        initInputPanel()
    }

    private fun initInputPanel() {
        input_panel.mAtListener = this
        // The delegate gets references to the input, more, expression, voice-touch, content and
        // hint views before init(). Its listener turns panel events into sends, tracking and
        // history reloads.
        panelController = ChatKeyboardDelegate(this).apply {
            inputPanel = input_panel
            morePanel = more_panel
            expressView = express_panel
            voiceTouchPanel = mock_touch_panel
            contentView = refresh_layout
            keyboardView = risk_hint
            init()
            listener = object : ChatKeyboardListener {
                override fun onKeyboardShown() {
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击添加表情", buildSensorsParams())
                }

                override fun onPanelClosed() {
                    scrollToBottom()
                }

                override fun onPopupShown() {
                    adapter?.stopAudio()
                }

                override fun onSendText(content: String, atList: List<AtUser>?) {
                    sendTextMessage(content, atList)
                    GroupChatSensorsTracker.trackSendChat(getPageTitle(), roomInfo)
                }

                // Starting voice opens the report list activity and tracks a report click; no
                // recording is started here.
                override fun onVoiceStart() {
                    openReportList()
                    GroupChatSensorsTracker.trackClickReport(getPageTitle(), roomInfo)
                }

                // Stores the new filter and shows the loading view, then reloads history with
                // isInit false, whereas pull-to-refresh passes true.
                override fun onVoiceStateChanged(allMessages: Boolean) {
                    this@GroupChatFragment.allMessages = allMessages
                    this@GroupChatFragment.showLoading()
                    loadHistory(allMessages, false)
                }

                override fun onSendRecord(recordFile: File, duration: Int) {
                    sendAudioMessage(recordFile, duration)
                }

                override fun onImageSelected(imagePath: String) {
                    sendImageMessage(imagePath)
                }

                override fun onVideoSelected(videoPath: String) {
                    sendVideoMessage(videoPath)
                }

                override fun onExpressionOpened() {
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击加号", buildSensorsParams())
                }

                override fun onMoreOpened() {
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击添加图片", buildSensorsParams())
                }
            }
        }
    }

    private fun initProgressContent() {
        progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            // Retry from the error view logs in to the room again and re-enables pull-to-refresh,
            // which an empty page may have turned off.
            override fun onProgressItemClick() {
                loadGroupInfo()
                refresh_layout.setEnableRefresh(true)
            }
        })
    }

    fun loadGroupInfo() {
        // Passes a null source id when room info has not loaded yet.
        presenter.login(roomInfo?.sourceId)
    }

    private fun initRecyclerView() {
        // Returns early when the fragment is detached, which leaves adapter null and manager
        // unassigned.
        adapter = GroupChatAdapter(activity ?: return).apply {
            setChatListener(this@GroupChatFragment)
        }

        // reverseLayout puts position 0 at the bottom, and stackFromEnd keeps a short list against
        // the input area instead of the top.
        manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true).apply {
            stackFromEnd = true
        }
        recycler_view.apply {
            enableFixedNestedRefresh = true
            layoutManager = manager
            adapter = this@GroupChatFragment.adapter

            addItemDecoration(GroupChatItemDecoration())

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Only idle states are checked. For example, after scrolling up until position
                    // 5 is the first visible item, atTop becomes false and new socket messages no
                    // longer move the list.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val lastItemPosition = manager.findFirstVisibleItemPosition()
                        LogUtil.debug(
                            "${lastItemPosition}lastItemPositionitemCount${manager.itemCount}"
                        )
                        atTop = lastItemPosition == 0
                    }
                }
            })

            // Any down touch on the list closes the panels and description. Returning false lets
            // the RecyclerView still scroll and its children still receive clicks.
            setOnTouchListener { _, event ->
                val action = event.action
                LogUtil.info("GroupChatFragment", "===recyclerView clicked, action: $action")
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                    collapsePanels()
                }
                false
            }
        }
    }

    /**
     * 判断最新一条消息是否会被输入区域遮挡
     */
    override fun checkContentOverlap() {
        // Example: screen 2000 px, input 150 px gives inputTop 1850; hint 50 px and panel 600 px
        // give a threshold of 1200. A child at y 1000 that is 250 px tall ends at 1250, which is
        // at least 1200, so it counts as overlapped.
        val context = context ?: return
        val childAt = recycler_view.getChildAt(0) ?: return
        childAt.getLocationOnScreen(location)
        val childBottom = location[1] + childAt.measuredHeight
        val heightPixels = context.resources.displayMetrics.heightPixels
        // The input panel's height wins when positive; otherwise the expression panel's height is
        // used.
        val panelHeight = if (input_panel.panelHeight > 0) {
            input_panel.panelHeight
        } else {
            express_panel.panelHeight
        }
        val inputTop = heightPixels - input_panel.measuredHeight
        val overlapped = childBottom >= inputTop - risk_hint.measuredHeight - panelHeight
        // The result is reported only while no panel is open.
        if (panelController?.isPanelOpen() != true) {
            panelController?.updateContentOverlap(overlapped)
        }
    }

    /**
     * 折叠面板和详情区域
     */
    private fun collapsePanels() {
        // Hides the description and resets the keyboard delegate, so the two closed states stay in
        // step.
        hideDescription()
        panelController?.reset()
    }

    private fun bindClickListeners() {
        title_notice.setOnClickListener(this)
        // 分享
        title_share.setOnClickListener {
            shareGroup()
        }
        // 展开/收起群介绍
        des_place_view.setOnClickListener {

            GroupChatSensorsTracker.trackClickIntro(getPageTitle(), roomInfo)

            // The arrow is turned to 180 when the description is about to open and back to 0 when
            // it closes, based on the visibility before the toggle.
            if (all_des_include.isVisible()) {
                icon_des_down.rotation = 0F
            } else {
                icon_des_down.rotation = 180F
            }
            all_des_include.visibleIf(!all_des_include.isVisible())
        }

        // 返回
        icon_back.setOnClickListener {
            // BaseActivity hosts get their own back handling; any other host is simply finished.
            val activity = activity
            if (activity is BaseActivity<*>) {
                activity.handleBack()
            } else {
                activity?.finish()
            }
        }
    }

    private fun initRefreshLayout() {
        refresh_layout.setRefreshHeader(ChatRefreshHeader(requireContext()))
        // Load-more stays off because older pages come through the pull-down refresh, which calls
        // loadHistory with the current filter and isInit true.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { loadHistory(allMessages, true) }
    }

    override fun createPresenter() = GroupChatPresenter(this)

    override fun onSocketReady() {
        registerSocketListener()
    }

    override fun onMockHistoryLoaded(mock: MockGroupChatHistory) {
        // The mock row is passed straight back to the presenter.
        presenter.dispatchMessage(mock)
    }

    private fun fetchRoomInfo() {
        presenter.fetchRoomInfo(groupId)
    }

    override fun onRoomInfoLoaded(roomInfo: GroupChatRoomInfo?) {
        // A null result keeps the previous room state and view unchanged.
        roomInfo ?: return
        // roomInfo must be stored first, because buildMoreItems, updateJoinState and
        // subscribeMuteEvents all read it.
        this.roomInfo = roomInfo

        group_chat_intro.text = roomInfo.description
        group_chat_name.text = roomInfo.title

        buildMoreItems()

        group_num?.text = "(${roomInfo.memberCount})"
        updateJoinState()
        bindRoomHeader(roomInfo)
        subscribeMuteEvents()
    }

    private fun updateJoinState() {
        roomInfo?.apply {
            // A null isJoinRoom counts as not joined and shows the join prompt.
            if (isJoinRoom == true) {
                loadGroupInfo()
            } else {
                showEmpty()
            }
        }
    }

    override fun onLoginLoaded(login: GroupChatLogin?) {
        // The room user's avatar is replaced with the locally stored profile avatar before the
        // adapter gets the user, so the user's own rows show that avatar.
        this.login = login
        getLoginUser()?.avatar = UserHelper.getUser().avatar
        adapter?.currentUser = getLoginUser()
        getLoginRoomId()?.let { adapter?.updateChatRoomId(it) }

        // The latest notice is fetched only when room info marks it as updated.
        if (roomInfo?.isNoticeUpdated == true) {
            presenter.loadLatestNotice(login)
        }

        // Runs, at most once, the work onJoinSuccess deferred because the room id was unknown,
        // then clears it.
        pendingAction?.invoke()
        pendingAction = null

        // 更新更多菜单（根据角色显示）
        buildMoreItems()

        // Voice sending is allowed only for teachers and is updated on every login.
        panelController?.setCanSendVoice(isTeacher())
    }

    fun getRoomId() = roomInfo?.id

    override fun getLoginRoomId(): Int? {
        return this.login?.roomId
    }

    override fun getLoginUser(): GroupChatUser? {
        return this.login?.user
    }

    override fun onBackClick() {
        activity?.onBackPressed()
    }

    /**
     * 加载历史消息
     */
    private fun loadHistory(allMessage: Boolean = false, isInit: Boolean = false) =
        presenter.loadChats(allMessage, isInit)

    override fun onHistoriesLoaded(histories: ArrayList<GroupChatHistory>?) {
        // The loading view is replaced even when the result is null.
        showContent()
        histories ?: return

        if (histories.isNotEmpty()) {
            adapter?.replaceItems(histories)
            // The last item of a page is the oldest, so its id becomes the cursor for the next
            // older page.
            presenter.cursor = histories.last().id.toString()
            recycler_view.scrollToPosition(0)
        }

        // An empty page turns pull-to-refresh off, since there is nothing older to fetch.
        refresh_layout.setEnableRefresh(histories.size > 0)
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun onNoticeLoaded(notice: GroupChatNotice?) {
        if (notice != null) {
            val activity = activity ?: return
            val title = activity.getString(R.string.group_chat_notice)
            val btn = activity.getString(R.string.i_see)
            // A notice without text shows an empty body.
            val content = notice.originContent ?: ""
            val detailBtn = activity.getString(R.string.review_notice)
            val dialogParams = DialogParams(title, btn, content, detailBtn, notice)
            val dialog = CommonDialog(activity, dialogParams)
            dialog.setContentGravity(3)
            dialog.setListener(object : DialogListener {
                override fun onConfirm(dialogParams: DialogParams) {
                    val url = (dialogParams.extra as? GroupChatNotice)?.url
                    val localActivity = getActivity() ?: return

                    if (url.isNullOrEmpty()) {
                        startActivity(
                            GroupChatNoticeListActivity.createIntent(
                                localActivity,
                                getRoomId()?.toString(),
                                roomInfo?.sourceId
                            )
                        )
                    } else {
                        when {
                            url.startsWith("brisazo://") -> {
                                val jumpMessage: JumpMessage? = BrisazoUrlRouter.getJumpMessage(url)
                                if (jumpMessage != null) {
                                    // An unknown page type triggers an update check, and the jump
                                    // is still launched.
                                    if (jumpMessage.type === PageType.UN_KNOW) {
                                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                    }
                                    val intent = Intent()
                                    intent.putExtra("JumpMessage", jumpMessage)
                                    val intentForJumpMessage =
                                        VisionNavigator.buildLaunchIntent(activity, intent)
                                    NotificationCenter.launch(
                                        activity,
                                        intentForJumpMessage
                                    )
                                }
                            }
                            url.startsWith("http://") ||
                                url.startsWith("https://") -> {
                                val intent = Intent(activity, WebViewActivity::class.java)
                                val webViewData = WebViewData.Builder(url).canShowH5Title(true).build()
                                intent.putExtra(WebViewActivity.webDataKey, webViewData)
                                activity.startActivity(intent)
                            }
                        }
                    }
                }

                override fun onCancel(dialogParams: DialogParams) {
                }
            })
            dialog.show()
            // Showing the notice records the current time as the room's notice check time; the
            // response is ignored.
            getRoomId()?.let {
                ApiManager.relationApi.updateGroupNoticeCheckTime(it, System.currentTimeMillis())
                    .subscribe(object : ResultSingleObserver<Any>() {
                        override fun onData(value: Optional<Any>) {
                        }
                    })
            }
        }
    }

    override fun onHistoriesLoadedMore(histories: ArrayList<GroupChatHistory>?) {
        // The refresh spinner is stopped before the null check, so it stops even when no page
        // comes back.
        finishRefresh()
        histories ?: return

        if (histories.isNotEmpty()) {
            // Older messages go after the current items, which in the reversed list means above
            // them.
            adapter?.appendItems(histories)
            presenter.cursor = histories.last().id.toString()
        }
        refresh_layout.setEnableRefresh(histories.size > 0)
    }

    override fun showAtDialogError() {
        dialog?.showError()
    }

    override fun showError() {
        // Stopping the refresh first keeps the spinner from running behind the error view.
        finishRefresh()
        progress_content.showError()
    }

    override fun onRoomNotFound() {
        showError()
    }

    override fun onRoomError() {
        showError()
    }

    override fun showContent() {
        // A page view is tracked every time content is shown, including after each history reload.
        trackPageView()
        progress_content.showContent()
    }

    override fun onHistoryFailed(chat: GroupChatHistory) {
        presenter.updateChatStatus(chat)
    }

    override fun onMessageDeleted(id: Int?) {
        // A null id is ignored. Otherwise the id goes to the adapter and a MarkerEvent is posted.
        if (id != null) {
            adapter?.scrollToId(id)
            EventBus.getDefault().post(MarkerEvent())
        }
    }

    override fun updateMockSendState(position: Int, success: Boolean, item: GroupChatHistory?) {
        adapter?.updateMockSendState(position, success, item)
    }

    override fun updateMockProgress(position: Int, send: Long, total: Long) {
        adapter?.updateMockProgress(position, send, total)
    }

    override fun onHistoryRemoved(history: GroupChatHistory) {
        GroupChatSensorsTracker.trackClickChatContent(getPageTitle(), roomInfo, "图片")
    }

    /**
     * Set by onJoinSuccess and consumed once by onLoginLoaded.
     */
    private var pendingAction: (() -> (Unit))? = null

    /**
     * Hides the join button, logs in again, re-enables input and closes the apply dialog.
     * GroupChatArgs is posted now if a login room id already exists; otherwise it waits until
     * onLoginLoaded.
     */
    override fun onJoinSuccess() {
        join_chat.visibility = View.GONE
        loadGroupInfo()
        enableNotice()
        dialog?.dismiss()

        if (null == getLoginRoomId()) {
            pendingAction = {
                getLoginRoomId()?.let {
                    EventBus.getDefault().post(
                        GroupChatArgs(it, groupId, roomInfo, login)
                    )
                }
            }
        } else {
            getLoginRoomId()?.let {
                EventBus.getDefault().post(GroupChatArgs(it, groupId, roomInfo, login))
            }
        }
    }

    private fun shareGroup() {
        val title = "${roomInfo?.belongToUser?.nickname}的群聊: ${roomInfo?.title}"
        val content = roomInfo?.description
        val image = roomInfo?.avatar

        // The share bean gets the title, description, avatar and room id, and the share choice is
        // passed to tracking.
        val shareBean = buildGroupChatShare(title, content, image, getRoomId().toString())
        GroupChatBillShareFragment.show(childFragmentManager, shareBean, roomInfo) {
            GroupChatSensorsTracker.trackShare(getPageTitle(), roomInfo, it)
        }
    }

    override fun showToast(message: String) {
        // requireActivity throws when the fragment is detached.
        requireActivity().showErrorToast(message)
    }

    /**
     * The not-joined state: tracks the preview page, turns off settings and input, and shows the
     * join button.
     */
    override fun showEmpty() {
        progress_content.showEmpty()
        trackRoomView()
        disableNotice()

        // the join entry is the room's own 加入 under the input panel (the plain empty hint holds none)
        join_chat.visibility = View.VISIBLE
        join_chat.setOnClickListener {
            GroupChatSensorsTracker.trackClickJoinGroup(previewPageName(), roomInfo)
            joinGroup()
        }
    }

    private fun trackRoomView() {
        // Same parameters as trackPageView but under the preview page name.
        val params = HashMap<String?, Any?>()
        params["chatroomid"] = getRoomId()
        params["authorUserId"] = roomInfo?.belongTo
        TrackHelper.trackAppPageView(previewPageName(), params)
    }

    private fun trackPageView() {
        val params = HashMap<String?, Any?>()
        params["chatroomid"] = getRoomId()
        params["authorUserId"] = roomInfo?.belongTo
        TrackHelper.trackAppPageView(getPageTitle(), params)
    }

    private fun disableNotice() {
        // Removing the click listener also blocks the settings screen until enableNotice runs.
        title_notice.setOnClickListener(null)
        panelController?.isInputEnabled = false
    }

    private fun enableNotice() {
        title_notice.setOnClickListener(this)
        panelController?.isInputEnabled = true
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        adapter?.stopAudio()
        // Audio stops and the room's user data is refreshed each time the fragment is hidden.
        presenter.refreshUserRoom()
    }

    private fun requestLogin() {
        val activity = activity ?: return
        // The activity is passed to the login helper only when it is a BaseActivity; otherwise
        // null is passed.
        BindPhoneLoginUtil.setLoadingActivity(activity as? BaseActivity<*>)
        BindPhoneLoginUtil.showLogin(activity)
    }

    private fun joinGroup() {
        // Users who are not logged in are sent to login, and the join is not retried afterwards.
        if (BindPhoneLoginUtil.isLoggedIn().not()) {
            requestLogin()
            return
        }
        // Rooms with entryType 2 need application text from the dialog; all other rooms are joined
        // directly.
        if (roomInfo?.entryType == 2) { // 申请加群
            dialog = ApplyJoinChatDialog(requireActivity()).apply {
                listener = object : ApplyJoinChatDialog.InputListener {
                    override fun onSubmit(value: String) {
                        presenter.joinRoom(groupId, value)
                    }
                }
            }
            dialog?.show()
            GroupChatSensorsTracker.trackJoinVerifyShown(getPageTitle(), roomInfo)
        } else {
            presenter.joinRoom(groupId)
        }
    }

    private fun openReportList() {
        activity?.let {
            // The report list gets the presenter's session id and the current room info.
            it.startActivity(
                GroupChatReportListActivity.createIntent(it, presenter.sessionId, roomInfo)
            )
        }
    }

    private fun finishRefresh() {
        refresh_layout.finishRefresh()
    }

    private fun postUnreadEvent() {
        // The unread counter is posted only for joined rooms that have at least one item and a
        // login room id.
        if (roomInfo?.isJoinRoom == true && (adapter?.itemCount ?: 0) > 0) {
            getLoginRoomId()?.let { EventBus.getDefault().post(GroupChatCounter(it)) }
        }
    }

    override fun onHistoryAdded(chat: GroupChatHistory) {
        // Whatever the branch, the avatar click is tracked only when an activity is attached and
        // the id has the prefix.
        val avatar = chat.gupaiUserId
        // Only ids starting with brisazo_ (any case) react. Your own avatar opens your anchor home;
        // a private chat opens only when you or the sender is a teacher.
        if (avatar != null && avatar.startsWith("brisazo_", true)) {
            val user = getLoginUser()
            activity?.let {
                if (avatar == user?.getGupaiUserId()) {
                    it.startActivity(AnchorHomeActivity.buildIntent(it, avatar))
                } else if (user?.isTeacher() == true || chat.isTeacher) {
                    it.startActivity(ChatActivity.createIntent(it, ChatUser(avatar, chat.nickname, chat.picUrl)))
                }
                GroupChatSensorsTracker.trackClickAvatar(getPageTitle(), roomInfo)
            }
        }
    }

    override fun onHistoryRevoked(chat: GroupChatHistory) {
        GroupChatSensorsTracker.trackClickChatContent(getPageTitle(), roomInfo, "视频")
        // A null content opens the video screen with an empty string.
        requireActivity().startActivity(GroupChatVideoActivity.build(requireActivity(), chat.content ?: ""))
    }

    override fun onHistoryUpdated(chat: GroupChatHistory) {
        GroupChatSensorsTracker.trackClickChatContent(getPageTitle(), roomInfo, "语音")
        // The global audio view is hidden after the click is tracked.
        getGlobalViewHelper()?.hideView(GlobalViewType.AUDIO)
    }

    override fun onHistoryRead(item: GroupChatHistory) {
        // Set so that the next scrollToBottom, such as the one the layout listener fires when the
        // keyboard shrinks the content, is skipped and the list stays where the user tapped.
        skipNextScroll = true
        input_panel.setKeyboardVisible()
        input_panel.addAtUser(item.toAtUser())
    }

    override fun onSearchText(link: String) {
        GroupChatSensorsTracker.trackClickChatContent(getPageTitle(), roomInfo, "链接")
        val activity = activity ?: return
        // runCatching swallows any exception thrown while routing or launching, so a bad link does
        // nothing.
        kotlin.runCatching {
            when {
                link.startsWith("brisazo://") -> {
                    val jumpMessage = BrisazoUrlRouter.getJumpMessage(link)
                    if (jumpMessage != null) {
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent()
                        intent.putExtra("JumpMessage", jumpMessage)
                        val intentForJumpMessage = VisionNavigator.buildLaunchIntent(activity, intent)
                        NotificationCenter.launch(
                            activity,
                            intentForJumpMessage
                        )
                    }
                }
                link.startsWith("http://") ||
                    link.startsWith("https://") -> {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(link).canShowH5Title(true).build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    activity.startActivity(intent)
                }
            }
        }
    }

    fun onHistoryPosted() {
        progress_content.showContent()
    }

    private fun buildMoreItems() {
        val context = context ?: return

        // The picture item is always first. Video is added for teachers, reports when the room has
        // them, and the message-type item always comes last; a teacher in a room with reports sees
        // four items.
        val items = mutableListOf<ChatToolItem>(
            ChatToolItem(
                "ID_PICTURE",
                context.getString(R.string.icon_live_picture),
                "照片"
            )
        )

        if (isTeacher()) {
            items += ChatToolItem(
                "ID_VIDEO",
                context.getString(R.string.icon_video),
                "视频"
            )
        }

        if (isReportEnabled()) {
            items += ChatToolItem(
                "ID_RESEARCH",
                context.getString(R.string.icon_research),
                "查看研报"
            )
        }
        // 消息类型
        val messageItemIcon = if (allMessages) {
            context.getString(R.string.icon_all_messages)
        } else {
            context.getString(R.string.icon_group_owner)
        }
        val messageItemName = if (allMessages) {
            context.getString(R.string.group_message_all)
        } else {
            context.getString(R.string.group_message_only_teacher)
        }
        items += ChatToolItem(
            "ID_MESSAGE_TYPE",
            messageItemIcon,
            messageItemName
        )
        panelController?.setMoreItems(items)
    }

    /**
     * False until room info has loaded.
     */
    fun isReportEnabled() = roomInfo?.hasReport ?: false

    private fun hideDescription() {
        all_des_include.gone()
        icon_des_down.rotation = 0f
    }

    private fun subscribeMuteEvents() {
        // Only room info fields change here. Muting everyone also posts a StatusEvent; a per-user
        // mute applies only when the current user's id is in the list.
        getRoomId()?.let { roomId ->
            muteSubscription = TopicSubscriber.subscribeGroupChat(
                "$roomId",
                object : MuteGroupListener() {
                    override fun onMuteGroupChat(data: MuteGroupChat) {
                        if (data.targetType == "all") {
                            roomInfo?.muteAll = data.mute
                            getRoomId()?.let { EventBus.getDefault().post(StatusEvent(it, data.mute)) }
                        } else {
                            val users = data.userIds
                            if (users != null && users.contains(UserHelper.getUser().userId)) {
                                roomInfo?.mute = data.mute
                            }
                        }
                    }
                }
            )
        }
    }

    private fun buildSensorsParams(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        // Uses the room id from roomInfo, which is null before room info loads.
        params["chatroomid"] = roomInfo?.id
        return params
    }

    private fun bindRoomHeader(roomInfo: GroupChatRoomInfo) {
        group_all_des_des.text = roomInfo.description
        group_all_des_teacher_name.text = roomInfo.belongToUser?.nickname
        group_all_des_title.text = roomInfo.title

        // The default avatar shows while the image loads and when no avatar is given.
        GlideApp.with(this).load(roomInfo.avatar).centerCrop()
            .placeholder(R.drawable.img_avatar_default)
            .into(group_all_des_head)
    }

    override fun onClick(v: View?) {
        // Only the notice title is routed here, and it opens settings with the current login and
        // room.
        when (v) {
            title_notice -> {
                val activity = activity ?: return
                activity.startActivity(
                    GroupChatSettingActivity.createIntent(activity, this.login, roomInfo)
                )
            }
        }
    }

    @Subscribe
    fun onQuitSuccess(event: GroupChatIdentity) {
        // Quit events for other rooms are ignored.
        val isSame = event.roomId == getRoomId()
        if (isSame) {
            (activity as? BaseActivity<*>)?.handleBack()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 交给键盘委托处理
        panelController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAction() {
        // Does nothing until room info, login and login user all exist.
        val currentRoom = roomInfo ?: return
        val currentLogin = login ?: return
        val currentUser = currentLogin.user ?: return

        //  隐藏表情输入框
        input_panel.resetEmojiEditor()

        GroupChatAtDialogFragment.show(childFragmentManager, currentRoom, currentUser)
    }

    override fun onRemoveUser(data: GroupChatUser) {
        // Removal goes through GroupChatUtil with the current room info.
        GroupChatUtil.removeFriend(roomInfo, data)
    }
}
