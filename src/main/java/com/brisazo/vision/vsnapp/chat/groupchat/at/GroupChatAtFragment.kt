/*
 * Lets the user pick a group-chat member to mention: it lists the room's members in a list with
 * sticky letter headers and a letter index bar, and offers a search box. Member pages arrive
 * through updateMembers and collect in data, while search keywords pass through a debounced RxJava
 * stream to the presenter and come back through showSearchResults. The showMode property decides
 * which of the two paths may redraw the adapter. Choosing a member, or pressing the title bar's
 * left action, posts an AtUserEvent on EventBus. Room and user come from newInstance arguments or
 * the setters, and the search stream lives from onViewCreated to onDestroyView.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.at

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.PowerfulStickyDecoration
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.AtUser
import com.brisazo.data.groupchat.ChatMemberData
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.attention.QuickIndexBar
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.AtUserAdapter
import com.brisazo.vision.vsnapp.chat.groupchat.adapter.OnAtUserSelectListener
import com.brisazo.vision.vsnapp.chat.groupchat.data.AtAllUser
import com.brisazo.vision.vsnapp.chat.groupchat.member.ShowMemberMode
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.databinding.FragmentGroupChatAtBinding
import com.brisazo.vision.vsnapp.eventbus.AtUserEvent
import com.belromex.appframework.LazyFragment
import com.belromex.logutil.LogUtil
import fc.recycleview.LoadMoreRecycleView
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

@NBSInstrumented
class GroupChatAtFragment : BaseLoadMoreFragment<GroupChatAtPresenter>(), GroupChatAtView, TextWatcher {

    /**
     * The user doing the mentioning; their own entry is filtered out of member pages, and
     * isTeacher() decides whether an AtAllUser row is added.
     */
    private var currentUser: GroupChatUser? = null
    private var roomInfo: GroupChatRoomInfo? = null

    /**
     * Delegates.observable runs the callback after every assignment, even when the value is
     * unchanged. Entering SEARCH_RESULT reloads the load-more list, and returning to MEMBER_LIST
     * stops any pending load.
     */
    private var showMode: ShowMemberMode by Delegates.observable(ShowMemberMode.MEMBER_LIST) { _, _, mode ->
        when (mode) {
            ShowMemberMode.SEARCH_RESULT -> recyclerView?.reloadData()
            ShowMemberMode.MEMBER_LIST -> recyclerView?.stopLoading()
            else -> {}
        }
    }

    private lateinit var binding: FragmentGroupChatAtBinding
    private var adapter: AtUserAdapter? = null
    /**
     * Captured when the Flowable is subscribed in setupSearchStream; before that it is null, so
     * the safe call drops keywords emitted earlier.
     */
    private var searchEmitter: io.reactivex.FlowableEmitter<String>? = null
    private var searchDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * All member pages received since the last load=true call, with an AtAllUser first for
     * teachers; the sticky headers and the letter index read positions from this list.
     */
    private val data: ArrayList<AtUser> = ArrayList()

    fun setCurrentUser(value: GroupChatUser) {
        currentUser = value
    }

    fun setRoomInfo(roomInfo: GroupChatRoomInfo) {
        this.roomInfo = roomInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to the view built by the base class; the non-null assertion assumes that the base
        // class always inflates a layout.
        binding = FragmentGroupChatAtBinding.bind(view!!)
        return view
    }

    override fun initAdapter(recyclerView: LoadMoreRecycleView?) {
        // Any change of scroll state, including the start of a drag, closes the keyboard.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideSoftInput()
            }
        })
        adapter = AtUserAdapter()
        setupStickyHeaders()
        updateListState()
        recyclerView?.setAdapter(adapter)
        adapter?.listener = (object : OnAtUserSelectListener {
            override fun onAtUserSelected(item: AtUser) {
                hideSoftInput()
                EventBus.getDefault().post(AtUserEvent(item))
            }
        })
    }

    override fun onPreCreate(instanceState: Bundle?) {
        super.onPreCreate(instanceState)
        // These keys must match those written in newInstance, or the fields stay null.
        roomInfo = arguments?.getParcelable("key_chat_room_info")
        currentUser = arguments?.getParcelable(CURRENT_USER_KEY)
    }

    override fun bindViews(view: View) {
        super.bindViews(view)
        setupLetterIndex()
        hideSoftInput()
        setupLeftAction()
        setupSearchInput()
        setupTouchToHide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchStream()
    }

    private fun setupSearchStream() {
        // LATEST keeps only the newest keyword under backpressure, and debounce(300 ms) forwards a
        // keyword only after 300 ms with no newer one. For example, emitting "ab" and then "abc"
        // 100 ms later sends only "abc". Results are delivered on the main thread.
        searchDisposable = io.reactivex.Flowable.create(io.reactivex.FlowableOnSubscribe<String> { emitter ->
            searchEmitter = emitter
        }, io.reactivex.BackpressureStrategy.LATEST)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<String> { keyword ->
                val showMode = showMode
                LogUtil.d("GroupChatAtFragment", "===emit search: $keyword")
                // The mode is checked again because the text may have been cleared during the
                // debounce window; a stale keyword then finds MEMBER_LIST and is dropped.
                if (showMode == ShowMemberMode.SEARCH_RESULT) {
                    presenter.searchMembers(getRoomId(), keyword)
                }
            })
    }

    private fun setupLeftAction() {
        binding.titleBar.setLeftTextAction(View.OnClickListener {
            hideSoftInput()
            // Posts an AtUserEvent that carries no user.
            EventBus.getDefault().post(AtUserEvent())
        })
    }

    private fun setupStickyHeaders() {
        val itemDecoration = PowerfulStickyDecoration.Builder.init(object : com.gavin.com.library.listener.PowerGroupListener {
            // Returns the atPinFirst of the row at position, and null when data is empty or the
            // position is past its end.
            override fun getGroupName(position: Int): String? {
                var category: String? = null
                if (data.isEmpty()) {
                    return null
                }
                if (position < data.size) {
                    category = data[position].atPinFirst
                }
                return category
            }

            // Inflates a fresh header view on each call and titles it with the row's atPinFirst;
            // positions outside data get no header.
            override fun getGroupView(position: Int): View? {
                if (data.size <= position) {
                    return null
                }
                val headerView = layoutInflater.inflate(R.layout.item_attention_friends_header, null, false)
                val tvAttentionHeadTitle = headerView.findViewById<View>(R.id.tv_attention_head_title) as TextView
                tvAttentionHeadTitle.text = data[position].atPinFirst
                return headerView
            }
        })
        // Header height is 24dp converted to pixels, drawn on a light gray background.
        itemDecoration.setGroupHeight(DensityUtils.dp2px(requireActivity(), 24f))
        itemDecoration.setGroupBackground(Color.parseColor("#f2f2f2"))
        recyclerView?.addItemDecoration(itemDecoration.build())
    }

    private fun setupLetterIndex() {
        binding.quickIndexBar.onLetterChangeListener = (object : QuickIndexBar.OnLetterChangeListener {
            override fun onLetterSelected(letter: String) {
                hideSoftInput()
                // findPositionOf returns -1 when no row has that letter, and in that case nothing
                // scrolls. Offset 0 puts the matching row at the top of the list.
                val pos = findPositionOf(letter)
                if (pos != -1) {
                    val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager?
                    layoutManager?.scrollToPositionWithOffset(pos, 0)
                }
            }

            override fun onTouchUp() {
            }
        })
    }

    private fun setupSearchInput() {
        binding.searchInput.addTextChangedListener(this)
        binding.searchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false lets the editor's default handling of the action continue after
                // the keyword is emitted.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    emitSearchKeyword(binding.searchInput.text?.toString()?.trim())
                }
                return false
            }
        })
        // Setting empty text fires afterTextChanged, which switches back to the full member list.
        binding.iconClear.setOnClickListener { binding.searchInput.setText("") }
    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the trimmed field text, so input made only of spaces counts as empty and restores
        // the member list.
        val keyword = binding.searchInput.text.toString().trim()
        if (keyword.isEmpty()) {
            showMode = ShowMemberMode.MEMBER_LIST
            binding.iconClear.gone()
            showMemberList()
        } else {
            binding.iconClear.visible()
            emitSearchKeyword(keyword)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Hides the magnifier icon before any edit; showMemberList and updateMembers make it
        // visible again.
        binding.searchIcon.gone()
    }

    private fun emitSearchKeyword(keyword: String?) {
        // Blank keywords are ignored. The mode is switched to SEARCH_RESULT before emitting so the
        // subscriber's mode check lets the keyword through.
        if (!keyword.isNullOrEmpty()) {
            showMode = ShowMemberMode.SEARCH_RESULT
            searchEmitter?.onNext(keyword)
        }
    }

    override fun updateMembers(load: Boolean, member: ChatMemberData?) {
        val currentUser = this.currentUser
        val memberList = member?.list ?: arrayListOf()
        val members = ArrayList(memberList.filter {
            // Drops the current user by comparing getGupaiUserId; when currentUser is null, each
            // id is compared with null.
            it.getGupaiUserId() != currentUser?.getGupaiUserId()
        })
        // load=true marks a fresh first page. Example: a teacher receives 20 members including
        // themself, so data becomes AtAllUser plus 19. A following page of 20 makes data 40 rows,
        // and the adapter is only appended those 20.
        if (load) {
            data.clear()
            if (currentUser?.isTeacher() == true) {
                data.add(AtAllUser())
            }
        }
        data += members
        // data keeps growing during a search, but the adapter changes only in list mode;
        // showMemberList later replaces the adapter contents with the whole of data.
        if (showMode == ShowMemberMode.MEMBER_LIST) {
            if (load) {
                adapter?.replaceData(data)
            } else {
                adapter?.appendItems(members)
            }
            refreshListUi()
            binding.labelSearchResult.gone()
            binding.searchIcon.visible()
            binding.labelSearchResult.gone()
            recyclerView?.visible()
        }
    }

    override fun isViewAttached(): Boolean {
        // Reports true only in MEMBER_LIST mode.
        return showMode == ShowMemberMode.MEMBER_LIST
    }

    override fun showSearchResults(members: List<GroupChatUser>?) {
        // Results that arrive after the user has gone back to the member list are discarded; a
        // null list counts as empty.
        if (showMode != ShowMemberMode.SEARCH_RESULT) {
            return
        }
        binding.labelSearchResult.visible()
        val searchResults = members ?: arrayListOf()
        updateResultState()
        if (searchResults.isEmpty()) {
            // With no matches the list is hidden and only the search-result label stays visible.
            showEmptyState()
        } else {
            recyclerView?.visible()
            updateEmptyView()
            adapter?.replaceData(searchResults)
            // The list is reloaded and scrolled to the top so that the best matches show first.
            binding.recyclerView.reloadData()
            binding.recyclerView.scrollToPosition(0)
        }
    }

    private fun showEmptyState() {
        binding.labelSearchResult.visible()
        getProgressContent()?.showContent()
        recyclerView?.gone()
    }

    private fun showMemberList() {
        binding.run {
            recyclerView.visible()
            updateListState()
            // Restores the accumulated members, replacing any search results shown in the adapter.
            adapter?.replaceData(data)
            recyclerView.stopLoading()
            refreshListUi()
            labelSearchResult.gone()
            labelSearchResult.gone()
            searchIcon.visible()
        }
    }

    private fun refreshListUi() {
    }

    private fun updateListState() {
    }

    private fun updateResultState() {
    }

    private fun updateEmptyView() {
    }

    fun findPositionOf(pinyinFirst: String): Int {
        // Gives the index of the first row in data whose atPinFirst equals the letter, or -1 if
        // there is none.
        return data.indexOfFirst { it.atPinFirst == pinyinFirst }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops debounced keywords from reaching the presenter after the view is gone;
        // onViewCreated builds a new stream.
        searchDisposable?.dispose()
        searchDisposable = null
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        hideSoftInput()
    }

    private fun setupTouchToHide() {
        binding.labelSearchResult.setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves the touch unconsumed, so the view still handles it after the
            // keyboard closes.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideSoftInput()
                return false
            }
        })
    }

    private fun hideSoftInput() {
        // requireContext and requireView throw if the fragment has no context or no view, so this
        // helper must run only while the view exists.
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    override fun hasData(): Boolean {
        // Returns false before initAdapter has created the adapter.
        return adapter?.isNotEmpty() ?: false
    }

    override fun createPresenter(): GroupChatAtPresenter {
        return GroupChatAtPresenter(this)
    }

    override fun getRoomId(): Int? {
        // Null until room info is supplied; this id is passed to searchMembers.
        return roomInfo?.id
    }

    /**
     * 群聊＠子界面，并不需要下拉刷新
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_chat_at
    }

    companion object Factory {
        private const val CURRENT_USER_KEY = "key_current_user"
        /**
         * Stores both parcelables under the keys onPreCreate reads back.
         */
        fun newInstance(roomInfo: GroupChatRoomInfo, currentUser: GroupChatUser): GroupChatAtFragment {
            val args = Bundle().apply {
                putParcelable("key_chat_room_info", roomInfo)
                putParcelable(CURRENT_USER_KEY, currentUser)
            }
            return GroupChatAtFragment().apply {
                arguments = args
            }
        }
    }
}
