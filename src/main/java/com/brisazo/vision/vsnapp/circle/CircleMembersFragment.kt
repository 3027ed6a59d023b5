/*
 * Shows a circle's members as a paged list driven by CircleMembersPresenter, which answers through
 * the CircleMembersView callbacks. The first load, pull-to-refresh and the retry tap all go
 * through fetchMembers, and a scroll to the end asks for the next page. Follow taps go to
 * presenter.toggleFollow and come back in onFollowSuccess. Follow changes made elsewhere arrive as
 * FollowAuthorEvent on EventBus and come back in onHandleFollowSuccess. The adapter lives as long
 * as the fragment, while the EventBus registration is tied to the view.
 */
package com.brisazo.vision.vsnapp.circle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.callback.ItemClickListener
import com.brisazo.vision.vsnapp.circle.adapter.CircleMembersAdapter
import com.brisazo.vision.vsnapp.circle.presenter.CircleMembersPresenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleMembersView
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_circle_members.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleMembersFragment : VisionBaseFragment<CircleMembersPresenter>(), CircleMembersView {

    private var circleId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_members
    }

    override fun createPresenter(): CircleMembersPresenter {
        return CircleMembersPresenter(this)
    }

    /**
     * showEmpty, showError and showContent end the pull-to-refresh animation; showLoading does
     * not.
     */
    override fun showEmpty() {
        progress_content.showEmpty()
        smart_refresh_layout.finishRefresh()
    }

    override fun showError() {
        progress_content.showError()
        smart_refresh_layout.finishRefresh()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun onPageHidden() {
        progress_content.hideLoading()
    }

    override fun showContent() {
        progress_content.showContent()
        smart_refresh_layout.finishRefresh()
    }

    /**
     * New items go after the existing ones. A page of 12 (under 20) calls reloadData, and a full
     * page of 20 calls stopLoading instead.
     */
    override fun appendMembers(dataList: MutableList<CircleMember>) {
        adapter.appendData(dataList)
        if (dataList.size < 20) {
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }

    /**
     * Ending the loading state lets the next scroll to the end ask for the same page again.
     */
    override fun onLoadMoreFailed() {
        recycler_view.stopLoading()
    }

    /**
     * i is the position from the click, and the list may have been replaced since. The row is
     * redrawn only when the member now at i has the same id; otherwise the toast still shows but
     * nothing is redrawn. The toast text follows the new isFollowed value.
     */
    override fun onFollowSuccess(circleMember: CircleMember, i: Int) {
        if (circleMember.isFollowed) {
            AppToast.showToast("关注成功")
        } else {
            AppToast.showToast("取消关注")
        }
        val member = adapter.data.getOrNull(i)
        if (member != null && circleMember.id == member.id) {
            adapter.notifyItemChanged(i, "payload")
        }
    }

    /**
     * The position comes from the presenter, so it is bounds-checked before notifyItemChanged.
     */
    override fun onHandleFollowSuccess(position: Int) {
        if (position < adapter.data.size && position >= 0) {
            adapter.notifyItemChanged(position, "payload")
        }
    }

    override fun onKickSuccess(data: CircleMember, i: Int) {
    }

    override fun onKickFail() {

    }

    /**
     * This pairs with the register call in onViewCreated. EventBus throws if a subscriber is
     * registered twice, so a re-created view needs this unregister first.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery keeps the adapter data the presenter reads on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowResult(event: FollowAuthorEvent) {
        presenter.handleFollowEvent(adapter.data, event)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CIRCLE_ID", circleId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        // The id comes from saved state first, then from the newInstance arguments, and is empty
        // if neither has one.
        circleId = savedInstanceState?.getString("CIRCLE_ID")
                ?: arguments?.getString("CIRCLE_ID") ?: ""
        trackPageView()
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                fetchMembers()
            }
        })

        // The refresh layout only refreshes; paging comes from the load-more listener on
        // recycler_view.
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setOnRefreshListener({ refreshLayout ->
            fetchMembers()
        })
        recycler_view.layoutManager = LinearLayoutManager(activity)
        adapter.memberClickListener = ItemClickHandler()
        adapter.memberListener = (object : CircleMembersAdapter.MemberListener {
            override fun onMemberClick(userId: String) {
                activity?.let {
                    startActivity(AnchorHomeActivity.buildIntent(it, userId))
                }
            }

            // getOrNull ignores a position that no longer exists in the list.
            override fun onFollowClick(position: Int) {
                val member = adapter.data.getOrNull(position)
                if (member != null) {
                    presenter.toggleFollow(member, position)
                }
            }

        })
        recycler_view.adapter = adapter
        recycler_view.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMoreMembers(circleId)
            }
        })
        // The first load runs after the adapter and all listeners are attached, so the callbacks
        // it triggers find them in place.
        fetchMembers()
    }

    private fun trackPageView() {
        TrackHelper.trackAppPageView("成员列表页", buildTrackParams())
    }

    /**
     * This runs after circleId is resolved, so "groupid" holds the real id next to the current
     * user's userId.
     */
    private fun buildTrackParams(): java.util.HashMap<String?, Any?> {
        val hashMap = HashMap<String?, Any?>()
        hashMap["userId"] = UserHelper.getUser().userId
        hashMap["groupid"] = circleId
        return hashMap
    }

    private fun fetchMembers() {
        presenter.loadMembers(circleId)
    }

    /**
     * showContent runs before the data is replaced; a refresh swaps the whole list, unlike
     * appendMembers.
     */
    override fun showMembers(dataList: MutableList<CircleMember>) {
        showContent()
        adapter.replaceData(dataList)
        // A refresh uses the same 20-item threshold as appendMembers; a first page of 5 calls
        // reloadData.
        if (dataList.size < 20) {
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }

    /**
     * The adapter is built with the fragment rather than the view, so a re-created view reattaches
     * the same adapter and data. It is set before onViewCreated even though it is declared below.
     */
    private val adapter = CircleMembersAdapter()

    class ItemClickHandler : ItemClickListener {
        override fun onItemClick(view: View, i: Int) {
        }
    }

    companion object Factory {
        /**
         * The id is stored under "CIRCLE_ID", the key onViewCreated reads back when there is no
         * saved state.
         */
        fun newInstance(squareId: String): CircleMembersFragment {
            val args = Bundle()
            args.putString("CIRCLE_ID", squareId)
            val fragment = CircleMembersFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
