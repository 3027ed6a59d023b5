/*
 * Shows the followed users as a list grouped by the uppercase pinyin initial of each nickname,
 * with sticky group headers, a letter index bar and a nickname search; tapping a row hands that
 * user back to the host activity as its result. onViewCreated wires the views and asks the
 * presenter to load. The presenter answers through showAttentions, which assigns an initial to
 * each item, sorts by it, keeps a sorted copy in allAttentions, and then refreshList fills the
 * adapter. displayList is what the adapter and headers read; search replaces its contents with
 * matches, and clearing the search restores it from allAttentions.
 */
package com.brisazo.vision.vsnapp.attention

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.PowerfulStickyDecoration
import com.github.promeg.pinyinhelper.Pinyin
import com.brisazo.data.user.Attention
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.utils.RecentPeopleUtils
import com.belromex.appframework.BaseFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import fc.recycleview.LoadMoreRecycleView
import java.util.Collections

/**
 * 关注好友列表
 */
class AttentionFriendsFragment : BaseFragment<AttentionFriendsPresenter>(), AttentionView {

    /**
     * Always attaches an empty arguments Bundle; no values are read from it.
     */
    companion object {
        fun newInstance(): AttentionFriendsFragment {
            return AttentionFriendsFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Backs both the adapter and the sticky header callbacks, so it must hold the same rows in the
     * same order as the adapter.
     */
    private var displayList: MutableList<Attention> = ArrayList()//列表
    /**
     * Sorted copy taken before refreshList passes displayList to mergeRecentAttentions, so its
     * indexes count from the first sorted row.
     */
    private var allAttentions: MutableList<Attention> = ArrayList()
    private var adapter: AttentionFriendsAdapter? = null
    private var stickyDecoration: PowerfulStickyDecoration? = null
    /**
     * Initials outside these 26 letters are stored as "#".
     */
    private val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * Only ever appended to and never cleared, so letters found in earlier loads stay on the index
     * bar.
     */
    private var letters: MutableList<String> = ArrayList<String>()
    //最常联系人
    private var recentContacts: List<Attention>? = null
    //最近一次计算出的首字母
    private var currentInitial: Char? = null

    override fun getLayoutId(): Int = R.layout.fragment_attention_friends

    /**
     * 设置重新加载
     */
    private fun setupProgressContent() {
        // Clicking the progress view asks the presenter to load the list again.
        val progressContent: ProgressContent = requireView().findViewById(R.id.progress_content)
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter?.loadFriends()
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = AttentionFriendsAdapter()

        //initialize sticky decoration
        val stickyDecorationBuilder = PowerfulStickyDecoration.Builder.init(object : com.gavin.com.library.listener.PowerGroupListener {

            // The header library groups rows by this name, so all rows sharing one initial fall
            // under a single header. It returns null when the list is empty or the position is
            // past its end.
            override fun getGroupName(i: Int): String? {
                if (displayList.isEmpty()) {
                    return null
                }

                return if (i < displayList.size) {
                    displayList[i].pinyinFirst
                } else null

            }

            override fun getGroupView(i: Int): View? {
                var view: View? = null
                if (displayList.size > i) {
                    // A new header view is inflated on each call, and its title is set to that
                    // row's initial.
                    view = layoutInflater.inflate(R.layout.item_attention_friends_header, null, false)
                    (view.findViewById<View>(com.brisazo.vision.vsnapp.R.id.tv_attention_head_title) as TextView).text = displayList[i].pinyinFirst
                }
                return view
            }
        })
        // Headers are 24dp tall with a light grey background.
        stickyDecorationBuilder.setGroupHeight(DensityUtils.dpToPx(activity!!, 24.0f))//设置Decoration高度
                .setGroupBackground(Color.parseColor("#f2f2f2"))//设置Decoration颜色

        stickyDecoration = stickyDecorationBuilder.build()

        val recyclerView = view?.findViewById<LoadMoreRecycleView>(R.id.recycler_view)
        recyclerView?.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))

        // The decoration is kept in a field so searchAttentions can remove it and
        // showAllAttentions can add the same instance back.
        if (stickyDecoration != null) {
            recyclerView?.addItemDecoration(stickyDecoration!!)
        }

        recyclerView?.adapter = adapter
        // A row tap stores the user as a recent contact. It then returns the user under
        // "recent_contacts_data" with RESULT_OK and finishes the host activity.
        adapter?.setListener(object : AttentionClickListener {
            override fun onAttentionClick(data: Attention) {
                RecentPeopleUtils.saveRecentAttention(data)
                val resultIntent = Intent().apply {
                    putExtra("recent_contacts_data", data)
                }
                activity!!.setResult(Activity.RESULT_OK, resultIntent)
                activity!!.finish()
            }
        })
    }


    private fun setupViews() {
        // 加载常联系人
        recentContacts = RecentPeopleUtils.loadRecentAttentions("recent_contacts")
        val quickIndexBar: QuickIndexBar? = view?.findViewById<QuickIndexBar>(R.id.quick_index_bar)
        quickIndexBar?.onLetterChangeListener = (object : QuickIndexBar.OnLetterChangeListener {
            /**
             * 当字母被选中
             * @param letter String
             */
            override fun onLetterSelected(letter: String) {
                hideKeyboard()
                // Only the first matching attention is used, and then the loop breaks. If no
                // attention has the tapped letter, nothing scrolls.
                for (attention in allAttentions) {
                    if (letter == "${attention.pinyinFirst}") {
                        attention.pinyinFirst?.let {
                            val indexOfFirst = indexOfPinyin(it)
                            if (indexOfFirst != -1) {
                                val recentContacts = recentContacts
                                val recyclerView = view?.findViewById<LoadMoreRecycleView>(R.id.recycler_view)
                                val layout = recyclerView?.getLayoutManager() as? LinearLayoutManager
                                // 为空或者常联系人为0
                                if (recentContacts.isNullOrEmpty()) {
                                    layout?.scrollToPositionWithOffset(indexOfFirst, 0)
                                } else {
                                    // Adds the number of recent contacts, capped at 5, to the
                                    // sorted index. For example, a first "C" at index 7 with 3
                                    // recent contacts scrolls to 10; with 8 recent contacts it
                                    // scrolls to 12.
                                    val offset = if (recentContacts.size < 5) recentContacts.size else 5
                                    layout?.scrollToPositionWithOffset(indexOfFirst + offset, 0)
                                }
                            }
                        }
                        break
                    }
                }
            }

            override fun onTouchUp() {
            }
        })

        hideKeyboard()

        // The left title action hides the keyboard before finishing, so the keyboard does not
        // linger over the closing screen.
        requireView().findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(View.OnClickListener { v ->
            hideKeyboard()
            activity?.finish()
        })


        setupSearch()

        val recyclerView = view?.findViewById<LoadMoreRecycleView>(R.id.recycler_view)
        // Any change in scroll state, including the start of a drag, hides the keyboard.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard()
            }
        })

        val viewNoResult = view?.findViewById<ConstraintLayout>(R.id.view_no_result)
        // Returns false so the touch is not consumed and still reaches other handlers.
        viewNoResult?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideKeyboard()
                return false
            }
        })
    }


    private fun setupSearch() {
        val etSearch = view?.findViewById<EditText>(R.id.et_search)
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // The search icon is hidden as soon as typing starts. showAllAttentions and
                // showContent show it again.
                view?.findViewById<IconFontView>(R.id.icon_search)?.hide()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every edit reruns the search with the full current text.
            override fun afterTextChanged(s: Editable) {
                onSearchInput(s)
            }
        })
    }


    /**
     * 按昵称搜索关注
     */
    private fun searchAttentions(keyword: String) {
        // Uses a case-sensitive substring match on the nickname, and attentions without a nickname
        // never match. Matches keep their sorted order from allAttentions, but recent contacts are
        // not merged in.
        displayList.clear()
        for (attention in allAttentions) {
            if (attention.user?.nickname?.contains(keyword) == true) {
                displayList.add(attention)
            }
        }
        view?.findViewById<TextView>(R.id.tv_attention_search_result)?.show()//搜索结果
        if (displayList.isEmpty())
            view?.findViewById<ConstraintLayout>(R.id.view_no_result)?.show()
        else
            view?.findViewById<ConstraintLayout>(R.id.view_no_result)?.hide()
        // While searching, headers are removed and the index bar is hidden, so results show as a
        // flat list.
        if (stickyDecoration != null) {
            view?.findViewById<LoadMoreRecycleView>(R.id.recycler_view)?.removeItemDecoration(stickyDecoration!!)
        }

        adapter?.replaceData(displayList)
        requireView().findViewById<LoadMoreRecycleView>(R.id.recycler_view).stopLoading()
        view?.findViewById<QuickIndexBar>(R.id.quick_index_bar)?.hide()
    }

    /**
     * 刷新
     */
    private fun refreshList() {
        // 有索引的列表
        val indexes = listOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")

        // Only the 26 letters and "#" are added, each once, in the order they first appear.
        // Because "#" sorts before "A", it comes first when present.
        displayList.forEach {
            if (indexes.contains(it.pinyinFirst.orEmpty()) && !letters.contains(it.pinyinFirst.orEmpty())) {
                letters.add(it.pinyinFirst.orEmpty())
            }
        }
        // 如果常联系人存在，则加到头部
        recentContacts?.also {
            if (it.isNotEmpty()) {
                RecentPeopleUtils.mergeRecentAttentions(it, displayList)
            }
        }
        // If letters is empty, the bar is not updated and keeps whatever it showed before.
        updateLetterBar()
        adapter?.replaceData(displayList)
        requireView().findViewById<LoadMoreRecycleView>(R.id.recycler_view).stopLoading()
    }

    /**
     * For a Chinese character, Pinyin.toPinyin yields its pinyin. The first letter is then kept if
     * it is A–Z, and anything else becomes "#". For example, "张三" gives "ZHANG" and then "Z",
     * "abc" gives "A", and "1号" gives "#". An empty or null nickname also gives "#".
     */
    private fun computePinyinFirst(attention: Attention) {
        val name = attention.user?.nickname
        if (name.isNullOrEmpty()) {
            attention.pinyinFirst = "#"
            return
        }
        val firstLetter = name.substring(0, 1)
        if (firstLetter.isEmpty()) {
            attention.pinyinFirst = "#"
            return
        }

        // toUpperCase runs before the check, so lowercase Latin initials count as letters.
        val pinyinFirstString = Pinyin.toPinyin(firstLetter[0]).toUpperCase()

        if (pinyinFirstString.isNullOrEmpty()) {
            attention.pinyinFirst = "#"
            return
        }

        val pinyinFirst = pinyinFirstString[0]
        currentInitial = pinyinFirst
        if (alphabet.contains(pinyinFirst.toString())) {
            attention.pinyinFirst = pinyinFirst.toString()
        } else {
            attention.pinyinFirst = "#"
        }
    }

    //查询第一个包含的出现位置
    fun indexOfPinyin(pinyinFirst: String): Int {
        // Uses a linear scan. Because allAttentions is sorted by initial, the first match is the
        // start of that group; it returns -1 when the initial is absent.
        for (i in 0 until allAttentions.size) {
            if (allAttentions[i].pinyinFirst == pinyinFirst) {
                return i
            }
        }
        return -1
    }

    /**
     * 显示所有关注
     */
    private fun showAllAttentions() {
        // Rebuilds from the sorted master list. refreshList then merges recent contacts at the
        // head again.
        displayList.clear()
        displayList.addAll(allAttentions)

        refreshList()
        view?.findViewById<QuickIndexBar>(R.id.quick_index_bar)?.show()
        view?.findViewById<TextView>(R.id.tv_attention_search_result)?.hide() //搜索结果
        if (stickyDecoration != null) {
            view?.findViewById<LoadMoreRecycleView>(R.id.recycler_view)?.addItemDecoration(stickyDecoration!!)
        }
        view?.findViewById<ConstraintLayout>(R.id.view_no_result)?.hide()
        view?.findViewById<IconFontView>(R.id.icon_search)?.show()
    }


    private fun onSearchInput(text: Editable) {
        // Typing before the first successful load does nothing.
        if (allAttentions.size == 0) return
        val key = text.toString()
        if (TextUtils.isEmpty(key)) {
            showAllAttentions()
        } else {
            searchAttentions(key)
        }
    }


    private fun hideKeyboard() {
        // Requires the fragment to be attached and to have a view, because both are dereferenced
        // with !!.
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }


    /**
     * Compares the initials as strings, so "#" (code 35) sorts before "A" (code 65).
     * Collections.sort is stable, so items with the same initial keep their incoming order. A null
     * initial on either side returns 1.
     */
    class PinyinComparator : Comparator<Attention> {
        override fun compare(o1: Attention, o2: Attention): Int {
            if (o1.pinyinFirst != null && o2.pinyinFirst != null) {
                return o1.pinyinFirst!!.compareTo(o2.pinyinFirst!!)
            }
            return 1
        }
    }

    override fun createPresenter(): AttentionFriendsPresenter {
        return AttentionFriendsPresenter(this)
    }


    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()

        // 神策埋点
        val pageData = hashMapOf<String?, Any?>()
        // Records a page view tagged with the current user's id.
        pageData["userId"] = UserHelper.getUser().userId
        TrackHelper.trackAppPageView("评论@好友页", pageData)
    }


    /**
     * 显示loading
     */
    override fun showLoading() {
        // Loading and error states hide the index bar, search field and icon, so the list cannot
        // be searched or indexed during them.
        requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
        view?.findViewById<QuickIndexBar>(R.id.quick_index_bar)?.hide()
        view?.findViewById<EditText>(R.id.et_search)?.hide()
        view?.findViewById<IconFontView>(R.id.icon_search)?.hide()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
        view?.findViewById<QuickIndexBar>(R.id.quick_index_bar)?.hide()
        view?.findViewById<EditText>(R.id.et_search)?.hide()
        view?.findViewById<IconFontView>(R.id.icon_search)?.hide()
    }

    override fun showEmpty() {
        // Unlike the loading and error states, the empty state hides only the index bar.
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
        view?.findViewById<QuickIndexBar>(R.id.quick_index_bar)?.hide()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
        view?.findViewById<QuickIndexBar>(R.id.quick_index_bar)?.show()
        view?.findViewById<EditText>(R.id.et_search)?.show()
        view?.findViewById<IconFontView>(R.id.icon_search)?.show()
        view?.findViewById<ConstraintLayout>(R.id.view_no_result)?.hide()
    }

    override fun onPageHidden() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).hideLoading()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: recent contacts and listeners are set up first, and the adapter
        // exists before loadData, so results can be shown when they arrive.
        setupViews()
        setupProgressContent()
        setupRecyclerView()
        loadData()
    }

    private fun loadData() {
        presenter?.loadFriends()
    }

    private fun updateLetterBar() {
        if (letters.isEmpty()) {
            return
        }
        val quickIndexBar: QuickIndexBar? = view?.findViewById(R.id.quick_index_bar)
        quickIndexBar?.setLetters(letters)
    }

    override fun showAttentions(attentions: List<Attention>) {
        showContent()
        // displayList now refers to the caller's list when it is mutable, so sorting and merging
        // below also change it.
        val data = attentions as? MutableList<Attention> ?: attentions.toMutableList()
        displayList = data
        // Every item gets an initial before the sort, which means the comparator never sees a null
        // initial here.
        for (attention in data) {
            computePinyinFirst(attention)
        }
        //对list进行排序
        Collections.sort(displayList, PinyinComparator())
        // The copy is taken after sorting and before refreshList merges recent contacts, which
        // keeps allAttentions as the unmerged sorted list.
        allAttentions.clear()
        allAttentions.addAll(displayList)
        refreshList()
    }

}
