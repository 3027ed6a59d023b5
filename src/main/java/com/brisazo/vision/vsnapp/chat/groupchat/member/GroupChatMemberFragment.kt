/*
 * Shows a group chat's members in a paged list with a search box, and opens chats or removes
 * members when they are tapped. Pages come from the presenter through onMemberListLoaded.
 * Submitting a keyword switches listMode to SEARCH_RESULT, saves the current list and scroll spot
 * in memberState, and asks the presenter for matches, which arrive in showMembers. Clearing the
 * search text replays the saved list and scroll spot, and while search results show, getHasMore
 * stops further paging. A successful removal updates the adapter, the saved list and the count in
 * the title.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.member

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.groupchat.ChatMemberData
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.chat.ChatActivity
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.support.widget.ClearEnableEditText
import com.brisazo.vision.vsnapp.support.widget.TouchLocationCallback
import com.brisazo.vision.vsnapp.support.widget.TouchableConstraintLayout
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.TitleBar
import com.belromex.logutil.LogUtil
import fc.recycleview.LoadMoreRecycleView

/**
 * 群聊成员
 */
class GroupChatMemberFragment : BaseLoadMoreFragment<GroupChatMemberPresenter>(),
        GroupChatMemberView, TextWatcher, GroupChatMemberCallback {

    /**
     * Holds the member count for the title and, during a search, the saved member list, the saved
     * pixel offset (page) and the saved adapter position (pageSize); it is also handed to
     * onMemberListLoaded as the ChatMemberData when the saved list is replayed.
     */
    private val memberState = MemberPageState()
    private var memberAdapter: GroupChatMemberAdapter? = null
    private var roomInfo: GroupChatRoomInfo? = null
    private var currentUser: GroupChatUser? = null
    /**
     * MEMBER_LIST allows paging; SEARCH_RESULT means the adapter holds search matches and
     * memberState holds the saved full list.
     */
    private var listMode: MemberListMode = MemberListMode.MEMBER_LIST

    companion object {

        /**
         * Both values travel as parcelables under fixed keys; onPreCreate and onSaveInstanceState
         * use the same keys, so they must stay in step.
         */
        fun newInstance(currentUser: GroupChatUser, roomInfo: GroupChatRoomInfo):
                GroupChatMemberFragment {
            val args = Bundle()
            args.putParcelable("key_current_user", currentUser)
            args.putParcelable("key_chat_room_info", roomInfo)
            val fragment = GroupChatMemberFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Records the scroll spot: the top pixel offset of the first attached child goes into
     * memberState.page and that child's adapter position into memberState.pageSize. Without a
     * LinearLayoutManager or any attached child it returns and leaves the earlier values.
     */
    private fun saveScrollPosition(view: RecyclerView?) {
        val layoutManager = view?.layoutManager
        if(layoutManager !is LinearLayoutManager) return
        val firstChild = layoutManager.getChildAt(0) ?: return
        val offset = firstChild.top
        val position = layoutManager.getPosition(firstChild)
        memberState.page = offset
        memberState.pageSize = position
    }



    /**
     * Calls the base showRefreshing, makes the list visible and hides the no-result view;
     * showNoResult does the reverse.
     */
    private fun showEmptyState() {
        super.showRefreshing()
        recyclerView?.show()
        val vew = requireView().findViewById<ConstraintLayout>(R.id.view_no_result)
        vew.hide()
    }

    override fun bindViews(view: View) {
        super.bindViews(view)

        view.findViewById<TitleBar>(R.id.title_bar)
                .setLeftTextAction(View.OnClickListener {
                    val activity = activity as? BaseActivity<*>
                    activity?.handleBack()
                })

        // Any touch inside the member container closes the soft keyboard.
        view.findViewById<TouchableConstraintLayout>(R.id.member_container)
                .setTouchLocCallback(object : TouchLocationCallback {
                    override fun onTouchLocation(event: MotionEvent) {
                       hideKeyboard()
                    }
                })


        // The keyboard's search action runs performSearch; returning false leaves the event to the
        // default handling as well.
        view.findViewById<ClearEnableEditText>(R.id.et_search)
                .setOnEditorActionListener{
                    _, actionId, _ ->
                    if(actionId == EditorInfo.IME_ACTION_SEARCH) performSearch()
                    return@setOnEditorActionListener false
                }
        val etSearch = view.findViewById<ClearEnableEditText>(R.id.et_search)
        etSearch.addTextChangedListener(this)
        // The clear icon follows the edit text's own clear-button visibility.
        etSearch.setVisibleChangeListener(object : ClearEnableEditText.VisibleChangeListener {
            override fun onVisibleChanged(visible: Boolean) {
                view.findViewById<IconFontView>(R.id.clear_tv).setVisible(visible)
            }
        })
    }

    /**
     * Empty or whitespace-only text, or no room id, ends here once the keyboard is hidden. Only
     * the first search made from the full list saves adapter data and scroll. Later searches keep
     * that first snapshot, so clearing the text still returns to the full list.
     */
    private fun performSearch() {
        val view = requireView()
        val editText = view.findViewById<ClearEnableEditText>(R.id.et_search)
        editText.isCursorVisible = false
        hideKeyboard()
        val text = editText.text.toString().trim()
        if(text.isEmpty()) return
        // getMemberCount gives the room id, which the search request needs.
        val roomId = getMemberCount() ?: return
        if(listMode == MemberListMode.MEMBER_LIST) {
            listMode = MemberListMode.SEARCH_RESULT
            memberState.list = ArrayList(memberAdapter?.data ?: emptyList())
            saveScrollPosition(recyclerView)
        }
        val presenter = presenter
        presenter.searchMembers(roomId, text)
    }

    /**
     * The adapter is given the current user and uses this fragment as its callback for member
     * taps.
     */
    override fun initAdapter(getParams: LoadMoreRecycleView?) {
        memberAdapter = GroupChatMemberAdapter()
        memberAdapter?.setSelectedUser(currentUser)
        memberAdapter?.setListener(this)
        recyclerView?.adapter = memberAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_chat_member
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun createPresenter(): GroupChatMemberPresenter {
        return GroupChatMemberPresenter(this)
    }

    /**
     * fetchPage checks this before each page, so no pages load while search results are shown.
     */
    override fun getHasMore(): Boolean {
        return listMode == MemberListMode.MEMBER_LIST
    }

    /**
     * Runs for each fetched page, with isRefresh true for the start page, and when a search is
     * cleared. Null data keeps the old count and adds no items. A refresh replaces the adapter
     * list; otherwise items are appended. Which view shows afterwards depends on whether the
     * adapter holds any item, not on this page alone.
     */
    override fun onMemberListLoaded(isRefresh: Boolean, data: ChatMemberData?) {
        data?.let { memberState.memberCount = it.memberCount }
        updateTitle()
        val list = data?.list ?: arrayListOf()
        if(isRefresh)  {
            memberAdapter?.replaceData(list)
        } else {
            memberAdapter?.appendItems(list)
        }
        requireView().findViewById<TextView>(R.id.tv_search_result).hide()
        if(hasData()) {
            showEmptyState()
        } else {
            showNoResult()
        }
    }

    /**
     * An empty or null result shows the no-result view and leaves the adapter's previous items in
     * place; otherwise the matches replace the list and it scrolls to the top.
     */
    override fun showMembers(list: List<GroupChatUser>?) {
        val searchList = list ?: emptyList()
        requireView().findViewById<TextView>(R.id.tv_search_result).show()
        if(searchList.isEmpty()) {
            showNoResult()
        } else {
            showEmptyState()
            memberAdapter?.replaceData(searchList)
            recyclerView?.reloadData()
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Returns the room's id, not a count; null stops both paging and searching.
     */
    override fun getMemberCount(): Int? {
        return roomInfo?.id
    }


    /**
     * Only ids starting with "brisazo_" (case ignored) lead anywhere. Your own entry opens your
     * anchor home. Another user opens a private chat only when you or that user is a teacher.
     */
    override fun onMemberRemoved(item: GroupChatUser) {
        val activity = activity ?: return
        val gupaiUserId = item.getGupaiUserId() ?: return
        val isCurrent = gupaiUserId == currentUser?.getGupaiUserId()
        if(gupaiUserId.startsWith("brisazo_", true)) {
            if(isCurrent) {
                activity.startActivity(AnchorHomeActivity.buildIntent(activity, gupaiUserId))
            } else if(currentUser?.isTeacher() == true || item.isTeacher()) {
                val chatUser = ChatUser(gupaiUserId, item.nickname, item.avatar)
                activity.startActivity(ChatActivity.createIntent(activity, chatUser))
            }
        }
    }

    /**
     * Runs after the presenter's removal request succeeds. The count drops by one but never below
     * zero: 1 becomes 0, and 0 stays 0.
     */
    override fun showSelectedMember(user: GroupChatUser?) {
        user?.let {
            var count = memberState.memberCount - 1
            if(count < 0) count = 0
            memberState.memberCount = count
            updateTitle()
            memberAdapter?.removeMember(it)
            // The copy kept for the search drops the member too.
            memberState.list = memberState.list?.filterNot {
                item -> item.getGupaiUserId() == user.getGupaiUserId()
            }
        }
    }

    /**
     * Tapping a member's avatar asks the presenter to remove that member from the room.
     */
    override fun onMemberAvatarClick(data: GroupChatUser) {
        presenter.defriendUser(roomInfo, data)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int,
                                   count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int,
                               before: Int, count: Int) {
        LogUtil.log("GroupChatMemberFragment", "===onTextChanged")
        // Reacts only when the text becomes empty during a search. It replays the saved list as a
        // refresh, returns to the saved scroll spot, drops the snapshot and stops any load-more
        // indicator. The list must be back in the adapter before scrolling, and the snapshot is
        // cleared only after the replay has read it.
        if(s.isNullOrEmpty() && listMode == MemberListMode.SEARCH_RESULT) {
            listMode = MemberListMode.MEMBER_LIST
            onMemberListLoaded(true, memberState)
            restoreScrollPosition()
            memberState.list = null
            recyclerView?.stopLoading()
        }
    }

    /**
     * Scrolls the saved adapter position (memberState.pageSize) to the saved pixel offset
     * (memberState.page), then zeroes both so this runs once. A saved position of 0 counts as
     * nothing saved, so a list that was at its first item is not moved.
     */
    private fun restoreScrollPosition() {
        val layoutManager = recyclerView?.layoutManager
        if(layoutManager is LinearLayoutManager && memberState.pageSize > 0) {
            val paddingTop = memberState.pageSize
            val offset = memberState.page
            memberState.pageSize = 0
            memberState.page = 0
            layoutManager.scrollToPositionWithOffset(paddingTop, offset)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Puts memberState.memberCount into the title through the chat_member_count string; skipped
     * when not attached to an activity.
     */
    private fun updateTitle() {
        val activity = activity ?: return
        requireView().findViewById<TitleBar>(R.id.title_bar)
                .setTitle(activity.getString(R.string.chat_member_count, memberState.memberCount))
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // After recreation the saved bundle is used instead of the original arguments.
        val args = savedInstanceState ?: arguments
        currentUser = args?.getParcelable("key_current_user")
        roomInfo = args?.getParcelable("key_chat_room_info")
    }

    private fun showNoResult() {
        stopRefreshing()
        getProgressContent()?.showContent()
        recyclerView?.hide()
        requireView().findViewById<ConstraintLayout>(R.id.view_no_result).show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_current_user", currentUser)
        outState.putParcelable("key_chat_room_info", roomInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.clearOnScrollListeners()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        hideKeyboard()
    }

    /**
     * Uses requireView, so it must only run while the view exists; without a context it does
     * nothing.
     */
    private fun hideKeyboard() {
        val context = context ?: return
        val inputMethodManager = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * A missing adapter counts as having no data.
     */
    override fun hasData(): Boolean {
        return memberAdapter?.isNotEmpty() ?: false
    }

}
