/*
 * Shows the user's joined group chats and a list of hot group chats, and keeps both current. A
 * load starts in refreshData, goes through MineGroupChatPresenter and comes back in
 * onGroupChatListLoaded, which fills the two adapters and then routes live room messages from
 * IMClientProxy into them. Later refreshes are requested by posting true to joinState, which
 * EventBus join and quit events and page key changes do. joinState lives only from onViewCreated
 * to onDestroyView, so the view setup there must run before any of those triggers can refresh.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.my

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.groupchat.GroupChat
import com.brisazo.data.groupchat.GroupChatList
import com.brisazo.data.groupchat.SocketGroupChatMessage
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatActivity
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatArgs
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity
import com.brisazo.vision.vsnapp.support.message.ChatMessageListener
import com.brisazo.vision.vsnapp.support.message.IMClientProxy
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_group_chat_my.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MineGroupChatFragment : VisionBaseFragment<MineGroupChatPresenter>(), MineGroupChatView, GroupChatOpenListener {

    companion object {

        fun newInstance(): MineGroupChatFragment {
            return MineGroupChatFragment()
        }
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so posts outside that span are dropped by
     * the safe calls. postValue may be called from any thread, and several posts made before the
     * main thread runs are merged into one refresh.
     */
    private var joinState: MutableLiveData<Boolean>? = null

    override fun getPageTitle(): String {
        return "我的群聊"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_chat_my
    }


    override fun createPresenter(): MineGroupChatPresenter {
        return MineGroupChatPresenter(this)
    }

    /**
     * Height above the hot list: only the title bar inside MineGroupChatActivity, otherwise the
     * search bar plus the top tab bar of the hosting page.
     */
    private fun getTopOffset(): Int {
        return if (isInGroupChatActivity()) {
            resources.getDimensionPixelSize(R.dimen.title_bar_height)
        } else {
            resources.getDimensionPixelSize(R.dimen.choice_home_search_height) + resources.getDimensionPixelSize(R.dimen.home_top_tab_bar_height)
        }
    }

    private fun initListeners() {

        title_bar.setLeftTextAction(View.OnClickListener { activity?.finish() })
        // Tapping the retry area of the progress view reloads both lists.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                refreshData()
            }
        })
    }

    /**
     * Readable from outside but only reassigned here; null until onViewCreated builds it.
     */
    var hotAdapter: HotGroupChatAdapter? = null
        private set

    private fun initHotList() {
        hotAdapter = HotGroupChatAdapter(getPageTitle())
        hotAdapter?.listener = this
        rv_hot.layoutManager = LinearLayoutManager(activity)
        rv_hot.adapter = hotAdapter
        adjustHotListHeight()
    }


    var joinedAdapter: MineGroupChatAdapter? = null
        private set

    private fun initJoinedList() {
        joinedAdapter = MineGroupChatAdapter(getPageTitle())
        joinedAdapter?.listener = this
        rv_join.adapter = joinedAdapter
        rv_join.layoutManager = LinearLayoutManager(activity)
    }


    private fun updateTitleBarVisibility() {
        if (!isInGroupChatActivity()) {
            title_bar.setVisible()
        } else {
            title_bar.show()
        }
    }


    private fun initViews() {
        updateTitleBarVisibility()
        initJoinedList()
        initHotList()
    }

    /**
     * Checks for MineGroupChatActivity, not GroupChatActivity; both the title bar setup and the
     * top offset depend on it.
     */
    private fun isInGroupChatActivity() = (activity is MineGroupChatActivity)

    fun refreshData() {
        presenter.loadGroupChats()
    }


    private val socketListener: ChatMessageListener = object : ChatMessageListener() {
        override fun onRoomMessage(message: SocketGroupChatMessage) {
            updateGroupMessage(message)
        }
    }

    // A socket message goes to the joined list first, the hot list only gets it when the joined list has no such room
    private fun updateGroupMessage(message: SocketGroupChatMessage) {
        // Adapter changes are made on the UI thread whatever thread delivered the socket message.
        ThreadUtils.runOnUiThread {
            // A null joinedAdapter yields null, not false, so the hot list is skipped as well.
            if (joinedAdapter?.updateRoomMessage(message) == false) {
                hotAdapter?.updateRoomMessage(message)
            }
        }
    }

    private fun bindHotGroups(list: List<GroupChat>?) {
        if (list.isNullOrEmpty()) {
            group_hot.setVisible()
        } else {
            group_hot.show()
            hotAdapter?.replaceData(list)
        }
        rv_hot.requestLayout()
    }


    /**
     * Caps the hot list at the screen height minus the top offset and the navigation bar, e.g.
     * 2340 - 132 - 126 = 2082 px; with no navigation bar the last term is 0.
     */
    private fun adjustHotListHeight() {
        val safeContext = requireContext()
        val titleOffset = getTopOffset()
        val hotTitleOffset = resources.getDimensionPixelSize(R.dimen.group_chat_level_title_height)
        val bottomMeitze = if (StatusBarHelper.hasNavigationBar(safeContext)) StatusBarHelper.getNavigationBarHeight(safeContext, false) else 0
        val maxHeight = safeContext.resources.displayMetrics.heightPixels - titleOffset - bottomMeitze
        rv_hot.maxHeight = maxHeight
    }

    /**
     * Switches the progress view to content even when this list is empty, since the hot list may
     * still have rows. Returns true for an empty list; the caller ignores the result.
     */
    private fun bindJoinedGroups(list: List<GroupChat>?): Boolean {
        showContent()
        if (list.isNullOrEmpty()) {
            group_joined.setVisible()
            return true
        }
        group_joined.show()
        joinedAdapter?.replaceData(list)
        return false
    }


    /**
     * Reloads every time the page is about to be shown and records a page view with no extra
     * properties.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        refreshData()
        val prop = HashMap<String?, Any?>()
        TrackHelper.trackAppPageView(getPageTitle(), prop)

    }


    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun onGroupChatListLoaded(list: GroupChatList?) {
        // A null list counts as empty on both sides, so it leads to the empty state.
        val emptyJoin = list?.joinedGroups.isNullOrEmpty()
        val emptyHot = list?.hotGroups.isNullOrEmpty()

        if (emptyJoin && emptyHot) { // 全为空
            showEmpty()
            return
        }

        showContent()
        IMClientProxy.checkConnection() //确保 IMClient 长连接
        // The socket listener is added only after a non-empty load and is removed in
        // onDestroyView.
        IMClientProxy.addListener(socketListener)

        // 填充数据
        bindJoinedGroups(list?.joinedGroups)
        bindHotGroups(list?.hotGroups)

    }

    /**
     * Opens the chat screen with the room id as a string; does nothing when the fragment has no
     * activity.
     */
    override fun openGroupChat(roomInfo: GroupChat) {
        activity?.let {
            val intent = GroupChatActivity.newIntent(it, roomInfo.id.toString())
            it.startActivity(intent)
        }
    }


    /**
     * A page key being loaded or cleared both trigger a reload through joinState.
     */
    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        joinState?.postValue(true)
    }

    override fun onPageKeyCleared() {
        super.onPageKeyCleared()
        joinState?.postValue(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress_content.reset()
        initViews()
        initListeners()
        joinState = MutableLiveData(false)
        // LiveData notifies even when true follows true, and the observer is bound to the view
        // lifecycle, so refreshes only reach a live view.
        joinState?.observe(viewLifecycleOwner, Observer<Boolean> { joinStateChange ->
            if (joinStateChange) {
                refreshData()
            }
        })
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun joinEvent(event: GroupChatArgs) {
        joinState?.postValue(true)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroyView; a view recreated from the
        // back stack registers again in onViewCreated.
        EventBus.getDefault().register(this)
    }

    /**
     * Tears down what onViewCreated and onGroupChatListLoaded set up, so events and room messages
     * stop reaching adapters tied to the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        joinState = null
        EventBus.getDefault().unregister(this)
        IMClientProxy.removeListener(socketListener)
    }

    @Subscribe
    fun onLoadAllMessage(event: GroupChatCounter) {
        joinedAdapter?.onUnreadCountEvent(event)
    }

    @Subscribe
    fun onQuitSuccess(event: GroupChatIdentity) {
        joinState?.postValue(true)  // 刷新数据
    }
}
