/*
 * Shows a paged list of notices of one type, taken from the "type" argument, and picks the title
 * and analytics page name from that type. onViewCreated reads the type, sets up the title bar and
 * list, and asks NoveltyPresenter for the first page. The presenter answers through the
 * NoveltyView methods (showLiveList, showMoreList, showError and the progress states), and
 * getLastTime gives it the createdAt of the last loaded item. Reaching the list end requests the
 * next page, and tapping a row tracks the click and may launch a routed page.
 */
package com.brisazo.vision.vsnapp.me.noticev2.novelty

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.user.MessageData
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.me.notice.NoticeTracker
import com.brisazo.vision.vsnapp.me.noticev2.novelty.presenter.NoveltyPresenter
import com.brisazo.vision.vsnapp.me.noticev2.novelty.view.NoveltyView
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_novelty.*

class NoveltyFragment : VisionBaseFragment<NoveltyPresenter>(), NoveltyView {

    companion object {
        fun newInstance(type: String) = NoveltyFragment().apply {
            arguments = Bundle().apply {
                // onViewCreated reads this same literal key, so if the two differ noticeType stays
                // empty and the title and page name both become "".
                putString("type", type)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_novelty
    private var adapter: NoticeNoveltyAdapter? = null

    protected override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // This runs on every show, so a page view is recorded each time the fragment becomes
        // visible, named from the current noticeType.
        TrackHelper.trackAppPageView(getPageName())
    }

    override fun createPresenter() = NoveltyPresenter(this)
    // Holds "" until onViewCreated fills it from the arguments. Any unmatched value also maps to
    // "" in getPageName and titleOf.
    private var noticeType = ""
    fun getPageName() = when (noticeType) {
        "app_notice_system" -> {
            "公告大事页"
        }
        "app_notice_welfare" -> {
            "股拍福利页"
        }
        "app_notice_hot" -> {
            "热门资讯页"
        }
        "warning" -> {
            "盯盘提醒提醒页"
        }
        else -> {
            ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress view stays until a presenter callback switches it to content, empty or
        // error.
        base_notice_progress_content.showProgress()
        // The type must be read before setupTitleBar and loadFirstPage, since both use it.
        noticeType = arguments?.getString("type") ?: ""
        setupTitleBar()
        setupRecyclerView()
        loadFirstPage()
        setupProgressListener()
    }

    private fun setupProgressListener() {
        base_notice_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // On retry the view first switches to the loading state, then the first page is
                // requested again.
                showLoading()
                loadFirstPage()
            }

        })
    }

    private fun setupRecyclerView() {
        adapter = NoticeNoveltyAdapter()
        base_notice_rv.adapter = adapter
        base_notice_rv.layoutManager = LinearLayoutManager(activity)
        adapter?.itemClickListener = itemClick@{
            // The click is tracked before the link check, so rows without a link are still
            // tracked.
            NoticeTracker.trackAnnouncementClick(getPageName(), it)
            if (it.link.isNullOrEmpty()) return@itemClick//防止空跳转

            // A link that yields no jump message does nothing.
            val jumpMessage = BrisazoUrlRouter.getJumpMessage(it.link)
            if (jumpMessage != null) {
                val activity = requireActivity()
                // An UN_KNOW page type starts an app update status query, and the intents are
                // still launched afterwards.
                if (jumpMessage.type === PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }

                val intents = Intent()
                intents.putExtra("JumpMessage", jumpMessage)
                // The jump message rides in an Intent under "JumpMessage" as input to
                // VisionNavigator.buildIntents. The resulting array is spread into launchIntents.
                LaunchDispatcher.launchIntents(activity, *VisionNavigator.buildIntents(activity, intents))
            }
        }
        base_notice_rv.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                this@NoveltyFragment.loadMore()
            }

        })
    }

    private fun setupTitleBar() {

        title_bar.setTitle(titleOf(noticeType))
        title_bar.setLeftTextAction {
            // Back finishes the whole host activity rather than popping this fragment.
            requireActivity().finish()

        }
    }

    private fun titleOf(s: String?): String {

        return when (s) {
            "app_notice_system" -> {
                "公告大事"
            }
            "app_notice_welfare" -> {
                "股拍福利"
            }
            "app_notice_hot" -> {
                "热门资讯"
            }
            "warning" -> {
                "盯盘提醒"
            }
            else -> {
                ""
            }
        }
    }

    private fun loadFirstPage() {
        // false asks for the first page, whose result arrives through showLiveList and replaces
        // the list.
        presenter.loadNotices(false, noticeType)
    }

    fun loadMore() {
        //加载更多
        presenter.loadNotices(true, noticeType)
    }

    override fun showLoading() {
        base_notice_progress_content.showLoading()
    }

    override fun showErrorView() {
        base_notice_progress_content.showError()
    }

    override fun showEmpty() {
        base_notice_progress_content.showEmpty()
    }

    override fun showContent() {
        base_notice_progress_content.showContent()
    }

    override fun showLiveList(list: List<MessageData>) {
        // The adapter's data is replaced, and an empty result switches to the empty view instead
        // of content.
        adapter?.replaceData(list)
        if (list.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
    }

    override fun getLastTime(): String {
        // isNullOrEmpty covers both a null adapter and an empty list, and either returns "". A
        // last item with no createdAt also gives "".
        return if (adapter?.data.isNullOrEmpty()) {
            ""
        } else {
            adapter?.data!![adapter?.data!!.size - 1].createdAt ?: ""
        }
    }

    override fun showMoreList(list: List<MessageData>) {
        adapter?.appendData(list)
        // A page of fewer than 10 items, such as 7, takes the reloadData path. A page of 10 or
        // more calls stopLoading, so another load-more can fire.
        if (list.size < 10) {
            base_notice_rv.reloadData()
        } else {
            base_notice_rv.stopLoading()
        }
    }

    override fun showError() {
        // Called when loading more fails; the list's load-more state is reset so the next scroll
        // can make another attempt.
        base_notice_rv.stopLoading()
    }
}
