/*
 * Shows a paged list of private and group chat sessions and adapts the title bar, unread badges,
 * paging and pull-to-refresh to the activity that hosts it. Loading goes through
 * ChatListPresenter.loadSessions, which reports back through showChats, showMoreChats and the
 * show* state methods. After a first page arrives, the fragment registers a socket listener with
 * IMClientProxy so that room messages reach the adapter. EventBus events either go straight to
 * adapter hooks or post true to joinState to reload the first page. onViewCreated must finish its
 * setup before events matter, and onDestroyView removes the socket listener, unregisters from
 * EventBus and drops joinState.
 */
package com.brisazo.vision.vsnapp.me.noticev2.chat

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.ChatType
import com.brisazo.data.NoticeChat
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.groupchat.SocketGroupChatMessage
import com.brisazo.data.user.ChatSession
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.MainActivity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.chat.ChatActivity
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatActivity
import com.brisazo.vision.vsnapp.chat.groupchat.mainTab.GroupChatListActivity
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatArgs
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatBadge
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatConstants
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity
import com.brisazo.vision.vsnapp.eventbus.ChatMessageInsertedEvent
import com.brisazo.vision.vsnapp.eventbus.ChatUserEvent
import com.brisazo.vision.vsnapp.eventbus.MarkerEvent
import com.brisazo.vision.vsnapp.eventbus.SessionEvent
import com.brisazo.vision.vsnapp.eventbus.SessionListEvent
import com.brisazo.vision.vsnapp.eventbus.UserFollowStateEvent
import com.brisazo.vision.vsnapp.me.notice.NoticeActivity
import com.brisazo.vision.vsnapp.me.notice.NoticeFragment
import com.brisazo.vision.vsnapp.me.notice.NoticeTracker
import com.brisazo.vision.vsnapp.me.noticev2.chat.presenter.ChatListPresenter
import com.brisazo.vision.vsnapp.me.noticev2.chat.contract.ChatListView
import com.brisazo.vision.vsnapp.support.message.ChatMessageListener
import com.brisazo.vision.vsnapp.support.message.IMClientProxy
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_notice_chat_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts both as the presenter's view and as the adapter's item listener, so row clicks and
 * deletions come back here through onChatSelected and onChatRemoved.
 */
class ChatListFragment : VisionBaseFragment<ChatListPresenter>(), ChatListView, ChatItemListener {

    companion object Factory {
        /**
         * The two keys are read back in onPreCreate; the false defaults hide the status bar strip
         * and disable pull-to-refresh.
         */
        fun newInstance(
            showStatusBar: Boolean = false,
            canRefresh: Boolean = false
        ): ChatListFragment {
            val fragment = ChatListFragment()
            val bundle = Bundle()
            bundle.putBoolean("key_show_status_bar", showStatusBar)
            bundle.putBoolean("key_can_refresh", canRefresh)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: ChatListAdapter? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var showStatusBar: Boolean = false
    private var canRefresh: Boolean = false
    /**
     * Created with false in onViewCreated and set to null in onDestroyView; posting true reloads
     * the first page while the view is alive, and posts made while it is null are dropped by the
     * safe call.
     */
    private var joinState: MutableLiveData<Boolean>? = null

    /**
     * Picks the title from the host: NoticeActivity gets the notice title, every other host the
     * private-message title, which is also what pageName always returns for tracking.
     */
    override fun getPageTitle(): String = if (isNoticeMode()) "消息通知页" else "私信列表页"

    private val socketListener = object : ChatMessageListener() {

        override fun onRoomMessage(message: SocketGroupChatMessage) {
            addSocketMessage(message)
        }
    }

    /**
     * Maps each session one-to-one and in order to a PRIVATE_CHAT NoticeChat; a null session id
     * gives a null chatId, and a missing user gives null nickname and cover.
     */
    private fun toNoticeChats(list: List<ChatSession>): List<NoticeChat> {
        return ArrayList<NoticeChat>(list.size).apply {
            list.forEach {
                add(
                    NoticeChat(
                        chatId = it.id?.toString(),
                        unreadCount = it.unReadCount,
                        chatNickName = it.user?.nickname,
                        cover = it.user?.avatar,
                        lastMsg = it.lastMessage,
                        lastChatTimeStr = it.lastMessageAt,
                        chatType = ChatType.PRIVATE_CHAT,
                        withUserId = it.withUser,
                        sessionId = it.sessionId
                    )
                )
            }
        }
    }

    private fun isNotInMainActivity(): Boolean {
        return activity !is com.brisazo.vision.vsnapp.MainActivity
    }

    /**
     * false asks the presenter for the first page; loadNextPage passes true for the following
     * page.
     */
    private fun reloadFirstPage() {
        presenter.loadSessions(false)
    }

    private fun setupProgressContent() {
        base_notice_progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                reloadFirstPage()
            }
        })
    }

    // 设置下拉刷新
    private fun setupRefreshLayout() {
        refresh_layout.setEnableRefresh(canRefresh)
        // The refresh layout's own load-more stays off because paging is driven by the
        // LoadMoreCombinationAdapter footer.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                reloadFirstPage()
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = ChatListAdapter()
        // Unread counts are hidden when the host is MainActivity and shown for any other host.
        adapter?.setUnreadVisible(isNotInMainActivity())
        // The RecyclerView gets the wrapper, not ChatListAdapter itself, so footer states such as
        // no-more and load errors come from the wrapper.
        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(requireActivity(), adapter)
        base_notice_rv.adapter = loadMoreAdapter
        base_notice_rv.layoutManager = LinearLayoutManager(activity)
        loadMoreAdapter?.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }
        })
        adapter?.setListener(this)
        // Paging is enabled only under NoticeActivity; other hosts only ever request the first
        // page.
        loadMoreAdapter?.setLoadMoreEnabled(isNoticeMode())
        base_notice_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // The wrapper checks the layout manager and the new scroll state to decide whether
                // to fire onLoadMore, which leads to loadNextPage.
                getLoadMoreAdapter()?.checkLoadMore(recyclerView.layoutManager, newState)
            }
        })
        setupRefreshLayout()
    }

    private fun isNoticeMode(): Boolean {
        return activity is NoticeActivity
    }

    private fun shouldShowStatusBar(): Boolean {
        // Both conditions are required: a MainActivity host and the show-status-bar argument.
        return activity is com.brisazo.vision.vsnapp.MainActivity && showStatusBar
    }

    private fun addSocketMessage(message: SocketGroupChatMessage) {
        adapter?.onGroupChatMessage(message)
    }

    /**
     * Sends the adapter's row count to a parent NoticeFragment as a height input, and only in
     * notice mode; with any other parent nothing happens.
     */
    private fun updateNoticeUnreadCount() {
        if (isNoticeMode()) {
            val adapter = adapter
            // Reads ChatListAdapter's count rather than the wrapper's, giving 0 when the adapter
            // has not been created yet.
            val count = adapter?.itemCount ?: 0
            (parentFragment as? NoticeFragment)?.setChatHeight(count)
        }
    }

    private fun setupTitleBar() {
        // The strip's height matches the system status bar, but its visibility follows the
        // argument alone, not shouldShowStatusBar.
        status_bar.layoutParams.height =
            StatusBarHelper.getStatusBarHeight(requireActivity())
        status_bar.setVisible(showStatusBar)
        // The divider and title bar show for GroupChatListActivity, or for MainActivity when the
        // status bar argument is set.
        val visible = isGroupStyle()
        line.setVisible(visible)
        title_bar.setVisible(visible)
        title_bar.setStyle(getTitleBarStyle())
        title_bar.setLeftTextAction(View.OnClickListener {
            (activity as? VisionBaseActivity<*>)?.handleBack()
        })
    }

    private fun getTitleBarStyle(): Int {
        // Style 0 applies only with MainActivity plus the argument; a GroupChatListActivity host
        // shows the title bar with style 2.
        return if (shouldShowStatusBar()) 0 else 2
    }

    private fun isGroupStyle(): Boolean {
        return activity is GroupChatListActivity || shouldShowStatusBar()
    }

    override fun getLastChat(): NoticeChat? {
        return adapter?.getLastChat()
    }

    override fun getLayoutId(): Int = R.layout.fragment_notice_chat_list

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Every show reloads the first page, so returning to the page refreshes the list.
        reloadFirstPage()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        TrackHelper.trackAppPageView(pageName)
    }

    override fun onPreCreate(savedInstance: Bundle?) {
        super.onPreCreate(savedInstance)
        // Missing arguments fall back to false for both flags.
        showStatusBar = arguments?.getBoolean("key_show_status_bar") ?: false
        canRefresh = arguments?.getBoolean("key_can_refresh") ?: false
    }

    override fun createPresenter() = ChatListPresenter(this)

    fun getLoadMoreAdapter(): LoadMoreCombinationAdapter<Any>? {
        return loadMoreAdapter
    }

    val pageName: String
        get() = "私信列表页"

    /**开始加载数据*/
    override fun showLoading() {
        base_notice_progress_content.showLoading()
    }

    fun loadNextPage() {
        presenter.loadSessions(true)
    }

    /**
     * Every terminal state also calls finishRefresh() on the refresh layout, so a pull-to-refresh spinner
     * never stays open after a load ends.
     */
    override fun showError() {
        base_notice_progress_content.showError()
        refresh_layout.finishRefresh()
    }

    override fun showEmpty() {
        base_notice_progress_content.showEmpty()
        refresh_layout.finishRefresh()
    }

    override fun showContent() {
        base_notice_progress_content.showContent()
        refresh_layout.finishRefresh()
    }

    /**
     * Replaces the whole list, then picks the empty or content state and closes any refresh
     * spinner.
     */
    override fun showChats(chats: List<NoticeChat>) {
        adapter?.setChats(chats)
        updateNoticeUnreadCount()
        if (chats.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
        // A page shorter than the page size ends paging; for example, with a page size of 20, 12
        // rows show no-more while 20 rows leave loading possible.
        if (chats.size < presenter.getPageSize()) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.stopLoading()
        }
        // The socket listener is added only once a first page has arrived, and the connection is
        // checked on each first-page result.
        IMClientProxy.apply {
            addListener(socketListener)
            checkConnection()
        }
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        // Both a loaded and a cleared page key trigger a first-page reload through joinState.
        joinState?.postValue(true)
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        joinState?.postValue(true)
    }

    override fun showMoreChats(chats: List<NoticeChat>) {
        // Appends the next page asynchronously; only an empty page marks the end of paging here.
        adapter?.loadSessionsAsync(chats)
        updateNoticeUnreadCount()
        if (chats.isEmpty()) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.stopLoading()
        }
    }

    //加入群聊
    @Suppress("unused")
    @Subscribe
    fun joinEvent(event: GroupChatArgs) {
        joinState?.postValue(true)
    }

    override fun showRefreshError() {
        // Failures show only on the load-more footer and leave the main progress state as it is.
        loadMoreAdapter?.showLoadMoreError()
    }

    override fun onChatSelected(data: NoticeChat) {
        when (data.chatType) {
            ChatType.PRIVATE_CHAT -> {
                val user: ChatUser = ChatUser(
                    userId = data.withUserId ?: "",
                    nickName = data.getNickname(),
                    avatar = data.getFixedAvatar(),
                    sessionId = data.sessionId
                )
                requireActivity().startActivity(ChatActivity.createIntent(requireActivity(), user))
                NoticeTracker.trackChatNotice(pageTitle, "私信消息", data)
            }
            ChatType.GROUP_CHAT -> {
                // Returns without navigating if the fragment is no longer attached.
                val context = activity ?: return
                context.startActivity(GroupChatActivity.newIntent(context, data.id.toString()))
            }
            // A chat with no type is ignored.
            null -> {}
        }
    }

    // 列表非空且内容页未显示时切换到内容页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageInserted(event: ChatMessageInsertedEvent) {
        if (adapter?.itemCount != 0 && !base_notice_progress_content.isShowingContent()) {
            showContent()
        }
    }

    @Subscribe
    fun onDeleteChatMsg(event: MarkerEvent) {
        joinState?.postValue(true)
    }

    @Suppress("unused")
    @Subscribe
    fun onDeleteGroupChat(event: GroupChatConstants) {
        joinState?.postValue(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The socket listener is removed and EventBus unregistered with the view, and joinState is
        // cleared so later reload posts go nowhere.
        IMClientProxy.removeListener(socketListener)
        unregisterEventBus()
        joinState = null
    }

    @Subscribe
    fun onLoadAllMessage(event: GroupChatCounter) {
        adapter?.onGroupChatEvent(event)
    }

    //收到私信
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onNewChatMessage(event: SessionListEvent) {
        // Runs on an EventBus background thread, so submitSessions is called off the main thread;
        // null or empty session lists are ignored.
        val sessions = event.sessions
        if (sessions.isNullOrEmpty()) {
            return
        }
        adapter?.submitSessions(toNoticeChats(sessions))
        // The row count is read on the main thread after submitSessions. The parent
        // only gets a height when the host is NoticeActivity.
        activity?.runOnUiThread {
            // The row count is read on the UI thread, and the callback is skipped if the fragment
            // has no activity.
            updateNoticeUnreadCount()
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onQuitSuccess(event: GroupChatIdentity) {
        // Also runs on a background thread, like onNewChatMessage.
        adapter?.onGroupRoomRemoved(event)
    }

    @Subscribe
    fun onReadAllChatMessage(event: SessionEvent) {
        adapter?.onPrivateSessionEvent(event)
    }

    //修改备注内容
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSaveRemarkSuccess(event: ChatUserEvent) {
        adapter?.onUserInfoChanged(event)
    }

    //设置置顶
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToggleTop(event: GroupChatBadge) {
        adapter?.onGroupChatTopChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToggleTop(event: UserFollowStateEvent) {
        adapter?.onPrivateChatTopChanged(event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the progress state before any setup, until the first load reports a result.
        base_notice_progress_content.showProgress()
        setupTitleBar()
        setupRecyclerView()
        setupProgressContent()
        // EventBus is registered before joinState exists, so reload events that arrive in between
        // are dropped.
        registerEventBus()
        joinState = MutableLiveData(false)
        // The observer is bound to the view lifecycle; the initial false does nothing, because the
        // first load comes from onBeforeShow.
        joinState?.observe(viewLifecycleOwner, Observer { joinStateChange ->
            if (joinStateChange) {
                reloadFirstPage()
            }
        })
    }

    override fun removeChat(chat: NoticeChat?) {
        // View callback that removes a single row from the adapter.
        adapter?.removeChat(chat)
    }

    override fun onChatRemoved(data: NoticeChat) {
        // The adapter's delete request goes to the presenter instead of changing the list here.
        presenter.deleteChat(data)
    }

}
