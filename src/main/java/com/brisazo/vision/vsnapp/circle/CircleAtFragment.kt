/*
 * Shows the members of one circle as an alphabetically grouped list, lets the user pick one person
 * to mention, and returns that pick to the calling activity. The presenter loads members for the
 * circle id and calls showMembers. showMembers tags each member with an uppercase initial, sorts
 * them, keeps a full copy in allMembers and pushes displayMembers to the adapter. The side index
 * bar, the sticky letter headers and the search box all read these two lists: search narrows
 * displayMembers by nickname while allMembers stays whole. Recent picks are read in onViewCreated
 * before the first load, so each refresh can hand them to RecentPeopleUtils with the displayed
 * list.
 */
package com.brisazo.vision.vsnapp.circle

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
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.attention.QuickIndexBar
import com.brisazo.vision.vsnapp.circle.adapter.CircleAtAdapter
import com.brisazo.vision.vsnapp.circle.adapter.CircleMemberListener
import com.brisazo.vision.vsnapp.circle.presenter.CircleAtPresenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleFollowersView
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.utils.RecentPeopleUtils
import com.belromex.appframework.BaseFragment
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_circle_at.*
import java.util.Collections

// 圈子@好友
class CircleAtFragment : BaseFragment<CircleAtPresenter>(), CircleFollowersView {

    // 字母
    private var letters: MutableList<String> = ArrayList()
    /**
     * Built once in setupRecyclerView. During a search it is removed from the list, and it is
     * added back when the search text is emptied.
     */
    private var stickyDecoration: PowerfulStickyDecoration? = null
    /**
     * Scratch value used only inside nextInitial while it works out one member's initial.
     */
    private var currentInitial: Char? = null
    private var adapter: CircleAtAdapter? = null
    /**
     * Full sorted member list. Searches filter from it, and index-bar jumps look up positions in
     * it.
     */
    private var allMembers: MutableList<CircleMember> = ArrayList()
    /**
     * Stays null until onViewCreated reads the saved recent picks. When it is not empty, the
     * index-bar scroll is shifted by its size, capped at 5.
     */
    private var recentMembers: List<CircleMember>? = null
    /**
     * The list the adapter and the sticky headers read. After showMembers it is the same list
     * object the presenter passed in.
     */
    private var displayMembers: MutableList<CircleMember> = ArrayList()
    private var circleId = ""

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Reads the id stored by newInstance; if there are no arguments, the id is an empty
        // string.
        circleId = arguments?.getString("circleId") ?: ""
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        val userId = UserHelper.getUser().userId
        val map = HashMap<String?, Any?>()
        map["userId"] = userId
        TrackHelper.trackAppPageView("评论@好友页", map)
    }

    override fun showLoading() {
        progress_content.showProgress()
        quick_index_bar?.hide()
        et_search?.hide()
        icon_search?.hide()
    }

    override fun showError() {
        progress_content.showError()
        quick_index_bar?.hide()
        et_search?.hide()
        icon_search?.hide()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showContent() {
        progress_content.showContent()
        quick_index_bar?.show()
        et_search?.show()
        icon_search?.show()

        view_no_result?.hide()
    }

    override fun onPageHidden() {
        progress_content.showEmpty()
    }

    override fun showMembers(data: MutableList<CircleMember>) {
        showContent()
        // Each member gets pinyinFirst here, before sorting, because PinyinComparator and the
        // sticky headers both depend on it.
        displayMembers = data
        for (item in data) {
            nextInitial(item)
        }

        Collections.sort(displayMembers, PinyinComparator())
        allMembers.clear()
        allMembers.addAll(displayMembers)
        refreshDisplay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recentMembers = RecentPeopleUtils.loadRecentCircleMembers(RECENT_CONTACTS_KEY)
        quick_index_bar?.onLetterChangeListener = (object :
            QuickIndexBar.OnLetterChangeListener {
            override fun onTouchUp() {
            }

            // Finds the first member in allMembers whose initial equals the tapped letter and
            // scrolls so that member sits at the top. For example, if the letter's first member is
            // at index 12 and 8 recent picks are stored, the target is 12 + 5 = 17.
            override fun onLetterSelected(letter: String) {
                // 收键盘
                hideKeyboard()
                for (item in allMembers) {
                    if (letter == item.pinyinFirst + "") {
                        val position = getPositionByLetter(item.pinyinFirst ?: return)
                        if (position != -1) {
                            if (recentMembers.isNullOrEmpty()) {
                                val layoutManager = recycler_view?.layoutManager
                                if (layoutManager is LinearLayoutManager) {
                                    layoutManager.scrollToPositionWithOffset(position, 0)
                                }
                            } else {
                                // 显示最近@用户后+位置
                                val size = if (recentMembers!!.size < 5) recentMembers!!.size else 5
                                val layoutManager = recycler_view?.layoutManager
                                if (layoutManager is LinearLayoutManager) {
                                    layoutManager.scrollToPositionWithOffset(position + size, 0)
                                }
                            }
                        }
                        break
                    }
                }
            }
        })

        // 收键盘
        hideKeyboard()
        // The keyboard is hidden before finishing; hideKeyboard needs the fragment's view to still
        // exist.
        title_bar.setLeftTextAction(View.OnClickListener {
            hideKeyboard()
            (activity ?: return@OnClickListener).finish()
        })

        setupSearchInput()

        // 滑动时收键盘
        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard()
            }
        })

        view_no_result?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // 收键盘
                hideKeyboard()
                return false
            }

        })

        // The retry tap on the error or empty state reloads the same circle.
        progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter?.loadAtMembers(circleId)
            }
        })

        // The adapter and decoration are set up before the first load, so they already exist
        // whenever showMembers delivers data.
        setupRecyclerView()
        presenter?.loadAtMembers(circleId)
    }

    private fun setupRecyclerView() {
        adapter = CircleAtAdapter()

        stickyDecoration = PowerfulStickyDecoration.Builder.init(object :
            PowerGroupListener {

            // The header group of a row is its member's initial, so consecutive rows with the same
            // initial share one sticky header. Positions past the end of the list get no group.
            override fun getGroupName(position: Int): String? {
                if (displayMembers.isEmpty()) {
                    return null
                }
                return if (position < displayMembers.size)
                    displayMembers[position].pinyinFirst else null
            }

            override fun getGroupView(position: Int): View? {
                if (displayMembers.size > position) {
                    val inflate = layoutInflater.inflate(
                        R.layout.item_attention_friends_header,
                        null,
                        false
                    )
                    val head = inflate.findViewById<TextView>(R.id.tv_attention_head_title)
                    head.text = displayMembers[position].pinyinFirst
                    return inflate
                }
                return null
            }
        })
            .setGroupHeight(DensityUtils.dpToPx(activity!!, 24f))
            .setGroupBackground(Color.parseColor("#f2f2f2"))
            .build()

        recycler_view?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        stickyDecoration?.let {
            recycler_view?.addItemDecoration(it)
        }
        recycler_view?.adapter = adapter

        adapter?.listener = (object : CircleMemberListener {
            // Stores the chosen member as a recent pick, returns it under the extra key with
            // RESULT_OK, and closes the activity.
            override fun onMemberSelected(data: CircleMember) {
                // 保存在本地最近@好友
                RecentPeopleUtils.saveRecentCircleMember(data)
                val intent = Intent()
                intent.putExtra("recent_circle_contacts_data", data)
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
            }
        })
    }

    private fun setupSearchInput() {
        et_search?.addTextChangedListener(object : TextWatcher {
            // Every edit reruns the search on the whole text, so results always reflect the
            // current input and never build on the previous filter.
            override fun afterTextChanged(s: Editable) {
                applySearch(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                icon_search?.hide()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun applySearch(editable: Editable) {
        // Before the first load there is nothing to filter, so edits are ignored.
        if (allMembers.isEmpty()) {
            return
        }
        val text = editable.toString()
        if (TextUtils.isEmpty(text)) {
            // Empty text restores the full list and the grouped view: index bar, letter headers
            // and search icon come back.
            displayMembers.clear()
            displayMembers.addAll(allMembers)
            refreshDisplay()

            quick_index_bar?.show()
            tv_attention_search_result?.hide()
            stickyDecoration?.let {
                recycler_view?.addItemDecoration(it)
            }
            view_no_result?.hide()
            icon_search?.show()
            return
        }

        filterMembers(text)
    }

    private fun filterMembers(text: String) {
        displayMembers.clear()
        // Keeps members whose nickname contains the text as an exact, case-sensitive substring.
        // Members with no nickname are skipped.
        allMembers.forEach { member ->
            if (member.nickname?.contains(text) ?: return@forEach) {
                displayMembers.add(member)
            }
        }
        tv_attention_search_result?.show()
        if (displayMembers.isEmpty()) {
            // 显示搜索无结果的图片
            view_no_result?.show()
        } else {
            view_no_result?.hide()
        }
        // While a search is active, letter headers and the index bar are removed, so the filtered
        // list shows as a flat list.
        stickyDecoration?.let {
            recycler_view?.removeItemDecoration(it)
        }
        adapter?.replaceData(displayMembers)
        recycler_view.stopLoading()
        // 隐藏右侧索引
        quick_index_bar?.hide()
    }

    override fun createPresenter() = CircleAtPresenter(this)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_at
    }

    private val LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    private fun updateLetterBar() {
        if (letters.isNullOrEmpty()) {
            return
        }
        quick_index_bar?.setLetters(letters)
    }

    /**
     * Collects the initials present in displayMembers into letters, skipping duplicates and
     * anything outside A–Z or "#". Because the list is already sorted, letters come out in
     * ascending order with "#" last. It then hands the recent picks to RecentPeopleUtils, updates
     * the index bar and replaces the adapter data.
     */
    private fun refreshDisplay() {
        // 维护存在的字母
        val LETTER = arrayListOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
        for (data in displayMembers) {
            if (LETTER.indexOf(data.pinyinFirst) == -1 || letters.contains(data.pinyinFirst ?: return)) {
                continue
            }
            letters.add(data.pinyinFirst ?: return)
        }

        // 最近@好友
        if (!recentMembers.isNullOrEmpty()) {
            RecentPeopleUtils.mergeRecentCircleMembers(recentMembers!!, displayMembers, circleId)
        }

        updateLetterBar()
        adapter?.replaceData(displayMembers)
        recycler_view.stopLoading()
    }

    /**
     * Sets pinyinFirst from the nickname's first character. The character is converted with the
     * Pinyin helper and uppercased, and the first character of the result is kept when it is in
     * A–Z. An empty or missing nickname, or a result starting with anything else, such as a digit,
     * yields "#".
     */
    private fun nextInitial(item: CircleMember) {
        if (item.nickname == null || item.nickname!!.isEmpty()) {
            item.pinyinFirst = "#"
            return
        }
        val initialChar = item.nickname!![0].toString()
        if (initialChar.isEmpty()) {
            item.pinyinFirst = "#"
            return
        }
        val c = com.github.promeg.pinyinhelper.Pinyin.toPinyin(initialChar[0]).toUpperCase()
        if (c.isEmpty()) {
            item.pinyinFirst = "#"
            return
        }
        currentInitial = c[0]
        if (currentInitial == null) {
            item.pinyinFirst = "#"
            return
        }
        // 在A-Z区间
        if (LETTERS.contains(currentInitial!!)) {
            item.pinyinFirst = currentInitial.toString()
        } else {
            item.pinyinFirst = "#"
        }
    }

    // 获取 字母在List的第一次出现索引
    fun getPositionByLetter(pinyinFirst: String): Int {
        for (i in 0 until allMembers.size) {
            if (allMembers[i].pinyinFirst == null) {
                continue
            }
            if (allMembers[i].pinyinFirst == pinyinFirst) {
                return i
            }
        }
        return -1
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Uses !! on both context and view, so it must run only while the fragment is attached and
        // its view exists.
        val manager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    companion object {
        private const val RECENT_CONTACTS_KEY = "recent_contacts_circle"

        /**
         * The only way the circle id reaches the fragment; onPreCreate reads it back from the
         * arguments.
         */
        fun newInstance(circleId: String): CircleAtFragment {
            val fragment = CircleAtFragment()
            val bundle = Bundle().apply {
                putString("circleId", circleId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    class PinyinComparator : Comparator<CircleMember> {

        /**
         * Orders members by initial, with "#" placed after every letter. For example, "B" against
         * "#" returns -1, so B comes first, and two "#" members compare equal. If either initial
         * is null the result is 1.
         */
        override fun compare(o1: CircleMember, o2: CircleMember): Int {
            if (o1.pinyinFirst != null && o2.pinyinFirst != null) {
                if (o1.pinyinFirst!!.startsWith("#") && o2.pinyinFirst!!.startsWith("#")) {
                    return 0
                } else if (o1.pinyinFirst!!.startsWith("#")) {
                    return 1
                } else if (o2.pinyinFirst!!.startsWith("#")) {
                    return -1
                } else {
                    return o1.pinyinFirst!!.compareTo(o2.pinyinFirst!!)
                }
            } else {
                return 1
            }
        }
    }
}
