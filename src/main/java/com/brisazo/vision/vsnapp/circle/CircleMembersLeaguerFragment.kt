/*
 * Shows one circle's member list with pull-to-refresh, paging and follow toggles, with the
 * presenter doing the loading and calling back through the CircleMembersView methods. onPreCreate
 * first restores the circle id and info, then onViewCreated wires the listeners, passes the circle
 * owner's id to the adapter and starts the first load. Results come back as showMembers or
 * appendMembers, or as showEmpty or showError. Follow taps go to presenter.toggleFollow, and
 * follow changes made elsewhere arrive as FollowAuthorEvent while the view exists. Both paths end
 * by redrawing a single row with a payload.
 */
package com.brisazo.vision.vsnapp.circle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.callback.ItemClickListener
import com.brisazo.vision.vsnapp.circle.adapter.CircleMembersLeaguerAdapter
import com.brisazo.vision.vsnapp.circle.presenter.CircleMembersPresenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleMembersView
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_circle_members.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleMembersLeaguerFragment : VisionBaseFragment<CircleMembersPresenter>(), CircleMembersView {
    
    override fun onKickSuccess(data: CircleMember, pos: Int) {
    }
    
    override fun onKickFail() {
    }
    
    /**
     * The toast text depends on the member's new isFollowed value. The row is redrawn only if the
     * adapter still holds a member with the same id at pos, so a list that was replaced or
     * shortened in the meantime is left alone.
     */
    override fun onFollowSuccess(circleMember: CircleMember, pos: Int) {
        if (circleMember.isFollowed) {
            AppToast.showToast("关注成功")
        } else {
            AppToast.showToast("取消关注")
        }
        val anchor = memberAdapter.data.getOrNull(pos) ?: return
        if (circleMember.id == anchor.id) {
            memberAdapter.notifyItemChanged(pos, "payload")
        }
        
    }
    
    override fun onHandleFollowSuccess(pos: Int) {
        if (pos > memberAdapter.data.size || pos < 0) return
        memberAdapter.notifyItemChanged(pos, "payload")
    }
    
    /**
     * A first page, or a refresh, replaces the whole list. A page of fewer than 20 items takes the
     * reloadData branch, and 20 or more takes stopLoading. For example, 12 members go to
     * reloadData.
     */
    override fun showMembers(dataList: MutableList<CircleMember>) {
        showContent()
        memberAdapter.replaceData(dataList)
        if (dataList.size < 20) {
            recycler_view.reloadData()
        } else recycler_view.stopLoading()
    }
    
    /**
     * Uses the same 20-item threshold as showMembers, but adds the page after the rows already
     * shown instead of replacing them.
     */
    override fun appendMembers(dataList: MutableList<CircleMember>) {
        memberAdapter.appendData(dataList)
        if (dataList.size < 20) {
            recycler_view.reloadData()
        } else {
            recycler_view.stopLoading()
        }
    }
    
    /**
     * showContent, showError and showEmpty all call finishRefresh, so the pull-to-refresh
     * indicator stops whichever way a load ends.
     */
    override fun showContent() {
        progress_content.showContent()
        smart_refresh_layout.finishRefresh()
    }
    
    override fun showLoading() {
        progress_content.showProgress()
    }
    
    override fun showError() {
        progress_content.showError()
        smart_refresh_layout.finishRefresh()
    }
    
    override fun onLoadMoreFailed() {
        recycler_view.stopLoading()
    }
    
    override fun showEmpty() {
        progress_content.showEmpty()
        smart_refresh_layout.finishRefresh()
    }
    
    private var circleId: String = ""
    private val memberAdapter = CircleMembersLeaguerAdapter()
    private var circleInfo: CircleInfo? = null
    /**
     * Saved state takes precedence over the fragment arguments. circleId falls back to an empty
     * string, and circleInfo may stay null.
     */
    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        circleId = savedInstanceState?.getString("CIRCLE_ID") ?: arguments?.getString("CIRCLE_ID")
                ?: ""
        circleInfo =
                savedInstanceState?.getParcelable<CircleInfo>("key_circle_info") ?: arguments?.getParcelable<CircleInfo>(
                        "key_circle_info")
    }
    
    override fun createPresenter(): CircleMembersPresenter {
        return CircleMembersPresenter(this)
    }
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_members
    }
    
    /**
     * The bundle keys must match the ones read in onPreCreate and written in onSaveInstanceState.
     */
    companion object MemberFragmentFactory {
        fun newInstance(
                squareId: String,
                info: CircleInfo?
        ): CircleMembersLeaguerFragment {
            val fragment = CircleMembersLeaguerFragment()
            val bundle = Bundle()
            bundle.putString(
                    "CIRCLE_ID",
                    squareId
            )
            bundle.putParcelable(
                    "key_circle_info",
                    info
            )
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Delivered on the main thread, so the presenter reads the adapter's current list on the UI
     * thread. It is only received between register in onViewCreated and unregister in
     * onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowResult(event: FollowAuthorEvent) {
        presenter.handleFollowEvent(memberAdapter.data, event)
    }
    
    /**
     * Pairs with the register call in onViewCreated, so a recreated view does not register the
     * same subscriber twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CIRCLE_ID", circleId)
        outState.putParcelable("key_circle_info", circleInfo)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // The retry action on the progress/error view reloads the first page.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadMembers()
            }
        })
    
        // The refresh layout's own load-more is turned off because paging comes from the recycler
        // view's LoadMoreListener.
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadMembers()
            }
        })
        
        with(recycler_view) {
            layoutManager = LinearLayoutManager(activity)
            
            memberAdapter.memberClickListener = (object : ItemClickListener {
                override fun onItemClick(view: View, pos: Int) {
                    //此处回调无事件
                }
            })
            
            memberAdapter.memberListener = (object:CircleMembersLeaguerAdapter.LeaguerListener{
                override fun onMemberClick(id: String) {
                    activity?.let {
                        startActivity(
                                AnchorHomeActivity.buildIntent(it,
                                        id
                                )
                        )
                    }
            
                }
                
                // getOrNull ignores a position outside the current list.
                override fun onFollowClick(position: Int) {
                    val member = memberAdapter.data.getOrNull(position)?:return
                    presenter.toggleFollow(member, position)
                }
            
            })
            adapter = memberAdapter
            setOnLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    presenter.loadMoreMembers(circleId)
                }
                
            })
        }
        // With no circleInfo, the adapter receives an empty author id.
        val authorId = circleInfo?.belongTo ?: ""
        memberAdapter.circleAuthorId = authorId
        loadMembers()
    }
    
    private fun loadMembers() {
        presenter.loadMembers(circleId)
    }
}
