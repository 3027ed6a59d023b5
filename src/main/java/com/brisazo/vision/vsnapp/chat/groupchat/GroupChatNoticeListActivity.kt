/*
 * Shows a paged list of a group chat's notices and opens a notice's link when it is tapped. On
 * create it needs both a group id and a source id from its intent, then asks the presenter for
 * room info and a chat login at the same time. The login's session id is needed before any notice
 * page is requested, so notices load only after onLoginInfo. Room info only feeds page tracking
 * and the room id sent with TopicDataParser.submitTimestamp. The presenter reports back through
 * the GroupChatNoticeListView callbacks, and the list's load-more trigger asks for the next page.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.groupchat.GroupChatLogin
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.GroupChatNoticeListAdapter
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatSensorsTracker
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView
import kotlinx.android.synthetic.main.activity_group_chat_notice_list.*

class GroupChatNoticeListActivity : VisionBaseActivity<GroupChatNoticeListPresenter>(),
        GroupChatNoticeListView {

    private var adapter: GroupChatNoticeListAdapter? = null
    // Holds the login whose session id every notice request needs; it is null until onLoginInfo
    // runs, and the retry button uses that to decide whether to log in again.
    private var loginInfo: GroupChatLogin? = null
    private var roomInfo: GroupChatRoomInfo? = null
    // Set when the first notice page arrives before room info, so that onRoomInfo submits the
    // timestamp instead; cleared once submitted.
    private var timestampPending = false

    // Raw ids from the launching intent: groupId is used only to fetch room info and sourceId only
    // to log in, and both must be non-blank or the screen closes at once.
    private var groupId = ""
    private var sourceId = ""

    companion object IntentLauncher {
        private const val KEY_GROUP_ID = "key_group_id"
        private const val KEY_SOURCE_ID = "key_source_id"

        /**
         * Either id may be null; onCreate turns a missing extra into an empty string and then
         * finishes.
         */
        fun createIntent(context: Context, groupId: String?, sourceId: String?): Intent {
            val intent = Intent(context, GroupChatNoticeListActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_SOURCE_ID, sourceId)

            return intent
        }
    }

    override fun getTitleText(): String {
        return "公告列表"
    }

    override fun createPresenter(): GroupChatNoticeListPresenter {
        return GroupChatNoticeListPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat_notice_list)
        findViewById<ProgressContent>(R.id.progress_content).reset()

        groupId = intent.getStringExtra(KEY_GROUP_ID) ?: ""
        sourceId = intent.getStringExtra(KEY_SOURCE_ID) ?: ""

        if (groupId.isBlank() || sourceId.isBlank()) {
            finish()
            return
        }

        initNoticeList()
        setupListeners()

        // Both requests run in parallel and may finish in either order; the notice load waits for
        // the login, and the timestampPending flag covers room info arriving after the notices.
        presenter.loadRoomInfo(groupId)
        presenter.loadLogin(sourceId)
    }

    private fun setupListeners() {
        findViewById<TitleBar>(R.id.title_bar)
            .setLeftTextAction(View.OnClickListener { finish() })

        findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener{
            override fun onProgressItemClick() {
                showLoading()
                // Without a session id a retry must start from the login, whose callback then
                // loads the first page; otherwise only the first page is reloaded.
                if (loginInfo?.sessionId == null) {
                    presenter.loadLogin(sourceId)
                } else {
                    loadNotices(false)
                }
            }
        })
    }

    private fun initNoticeList() {
        adapter = GroupChatNoticeListAdapter()
        notice_list_rv.setAdapter(adapter)
        notice_list_rv.layoutManager = LinearLayoutManager(this)

        // Each tap is tracked with the current room info, which may still be null, before the link
        // is followed.
        adapter?.itemClickListener = {
            GroupChatSensorsTracker.trackClickNoticeItem(getTitleText(), roomInfo, it)
            handleNotice(it)
        }

        notice_list_rv.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // Asks for the page after the presenter's lastNoticeId cursor; does nothing if no
                // session id has arrived yet.
                loadNotices(true)
            }
        })
    }

    private fun handleNotice(notice: GroupChatNotice) {
        val url = notice.url ?: return
        if (url.startsWith("brisazo://")) {
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(url)
            if (jumpMessage != null) {
                // An unknown page type triggers an app update status check, yet the jump is still
                // launched afterwards.
                if (jumpMessage.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent()
                intent.putExtra("JumpMessage", jumpMessage)
                NotificationCenter.LaunchDispatcher.launchIntents(
                    this,
                    VisionNavigator.prepareIntents(this, intent)
                )
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            val intent = Intent(this@GroupChatNoticeListActivity, WebViewActivity::class.java)
            // Web links open in the in-app web view, which is allowed to show the page's own
            // title.
            val webData = WebViewData.Builder(url)
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.webDataKey, webData)
            startActivity(intent)
        }
    }

    private fun loadNotices(isMore: Boolean) {
        val sessionId = loginInfo?.sessionId
        // A missing session id silently drops the request, so calls made before the login arrives
        // do nothing.
        if (sessionId != null) {
            presenter.loadNotices(sessionId, isMore)
        }
    }

    private fun trackRoomInfo() {
        val properties = HashMap<String?, Any?>()
        properties.put("chatroomid", roomInfo?.id)
        properties.put("authorUserId", roomInfo?.belongTo)
        TrackHelper.trackAppPageView(getTitleText(), properties)
    }

    // Returns the numeric id from the loaded room info, not the groupId string from the intent; it
    // is null until room info arrives.
    fun getGroupId(): Int? {
        return roomInfo?.id
    }

    override fun onRoomInfo(roomInfo: GroupChatRoomInfo?) {
        this.roomInfo = roomInfo
        // Tracks a page view each time room info arrives, even when it is null, in which case both
        // properties are null.
        trackRoomInfo()
        if (timestampPending && getGroupId() != null) {
            timestampPending = false
            TopicDataParser.submitTimestamp(getGroupId())
        }
    }

    override fun onMoreNotices(dataList: List<GroupChatNotice>?) {
        // A null page is ignored, leaving the list and its paging state as they were.
        if (dataList != null) {
            adapter?.appendData(dataList)
            // A page shorter than the page size means there is nothing more to load
            if (dataList.size < presenter.pageSize) {
                notice_list_rv.reloadData()
            } else {
                notice_list_rv.stopLoading()
            }
        }
    }

    override fun onNotices(dataList: List<GroupChatNotice>?) {
        // The first page replaces the whole list; a null list changes nothing, so the progress
        // overlay keeps whatever state it had.
        if (dataList != null) {
            if (dataList.isEmpty()) {
                showEmpty()
            } else {
                showContent()
            }
            // The timestamp is submitted with the room id; if room info has not arrived yet,
            // since it loads in parallel, it is submitted when room info arrives.
            if (getGroupId() != null) {
                TopicDataParser.submitTimestamp(getGroupId())
            } else {
                timestampPending = true
            }
            adapter?.replaceData(dataList)
            // With pageSize 10, a first page of 7 notices counts as the end of the list, while
            // exactly 10 is treated as possibly having more.
            if (dataList.size < presenter.pageSize) {
                notice_list_rv.reloadData()
            } else {
                notice_list_rv.stopLoading()
            }
        }
    }

    override fun onLoginInfo(login: GroupChatLogin?) {
        // Stores even a null login; the first page is then requested only if a session id came
        // back.
        this.loginInfo = login
        loadNotices(false)
    }

    override fun showLoading() {
        findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun hideLoading() {
        findViewById<ProgressContent>(R.id.progress_content).hideLoading()
    }

    override fun showEmpty() {
        findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun showContent() {
        findViewById<ProgressContent>(R.id.progress_content).showContent()
    }

    override fun showError(message: String?) {
        showErrorToast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
