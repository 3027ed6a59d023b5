/*
 * Hosts the anchor page, which shows a hot-author ranking list above a row of category tabs paged
 * by a ViewPager, with one FollowAnchorListFragment per category. The presenter drives it through
 * the FollowAnchorView callbacks: ranking data, categories and loading, error or empty states.
 * Follow toggles from the ranking go through SocialActions, and success is posted as a
 * FollowAuthorEvent that this fragment also receives, so the ranking adapter refreshes its follow
 * state. The EventBus registration in onViewCreated is paired with the unregister in
 * onDestroyView, and a one-shot layout listener sizes the pager once the scroll view has a height.
 */
package com.brisazo.vision.vsnapp.follow

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.follow.FollowCategory
import com.brisazo.data.follow.HotAuthorRankData
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.follow.adapter.HotAuthorRankAdapter
import com.brisazo.vision.vsnapp.follow.presenter.FollowAnchorPresenter
import com.brisazo.vision.vsnapp.follow.view.FollowAnchorView
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.ktx.gotoHotAuthorRank
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.FollowPagerTitleView
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_follow_anchor.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowAnchorFragment : VisionBaseFragment<FollowAnchorPresenter>(), FollowAnchorView,
        FragmentCallbacks<SimpleTabItem>, HotAuthorRankAdapter.AuthorFollowListener {

    /**
     * Built anew by each setupViewPager call and constructed with this fragment as its
     * FragmentCallbacks, so the pages it creates come from findFragment.
     */
    private var tabAdapter: TabStatePagerAdapter<SimpleTabItem>? = null

    /**
     * Stays null until a non-empty ranking arrives, so onFollowAuthorSuccess does nothing before
     * that.
     */
    private var hotAuthorRankAdapter: HotAuthorRankAdapter? = null

    /**
     * Last measured scroll view height, written by the layout listener before its zero check.
     */
    private var nestedScrollHeight = 0

    override fun getPageTitle(): String {
        return "播主列表页"
    }

    /**
     * An empty list hides the whole ranking group; otherwise each call installs a new layout
     * manager and a new adapter bound to this fragment as the listener.
     */
    override fun showHotAuthorRank(list: List<HotAuthorRankData>) {
        val show = list.isNotEmpty()
        group_hot_author_rank.setVisible(show)
        if (show) {
            rv_hot_author_rank.layoutManager = LinearLayoutManager(requireActivity())
            hotAuthorRankAdapter = HotAuthorRankAdapter().apply {
                listener = this@FollowAnchorFragment
                setItems(list)
            }
            rv_hot_author_rank.adapter = hotAuthorRankAdapter
        }
    }

    /**
     * Opens the author's live room when the author is live and their home page otherwise, then
     * records which of the two was entered; it does nothing once the fragment is detached.
     */
    override fun onFollowAuthor(data: HotAuthorRankData) {
        activity?.let { activity ->
            val isLiving = data.author?.isLiving() ?: false
            if (isLiving) {
                gotoLiveRoom(activity, liveId = data.author?.liveInfo?.id.toString())
            } else {
                gotoAnchorHome(activity, data.authorUid)
            }
            data.author?.trackAnchorEnter(isLiving)
        }
    }

    override fun onUnfollowAuthor(e: HotAuthorRankData) {
        val followUserId = e.authorUid ?: ""
        // Flips the current state, and a null isFollowed counts as not followed, so that case
        // sends a follow request.
        val needFollow = !(e.isFollowed ?: false)
        SocialActions.followUser(userId = followUserId, isFollow = needFollow, onSuccess = {
            if (needFollow) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            EventBus.getDefault().post(FollowAuthorEvent(needFollow, followUserId))
            e.author?.trackFollow()
        })
    }

    /**
     * The indicator is set up before the pager adapter exists; title clicks only set
     * view_pager.currentItem when tapped, so this order does not matter for them.
     */
    override fun showFollowCategories(list: List<FollowCategory>) {
        setupMagicIndicator(list)
        setupViewPager(list)
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun hideLoading() {
        progress_content.hideLoading()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun findFragment(tab: SimpleTabItem, i: Int): Fragment? {
        // Turns the string id back into a number: a category with id 5 was stored as "5" in
        // setupViewPager and comes back here as 5.
        return FollowAnchorListFragment.newInstance(tab.id.toInt(), tab.name)
    }

    override fun createPresenter(): FollowAnchorPresenter = FollowAnchorPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_follow_anchor

    companion object {

        fun newInstance(): FollowAnchorFragment = FollowAnchorFragment()
    }

    private fun setupMagicIndicator(list: List<FollowCategory>) {
        // Returns without building tabs when the fragment has no activity; setupViewPager still
        // runs afterwards.
        val activity = activity ?: return
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = list.size

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val commonPagerTitleView = FollowPagerTitleView(context, i, list)
                commonPagerTitleView.onTitleClickListener = { view_pager.currentItem = i }
                return commonPagerTitleView
            }

            // Returns no indicator, so nothing is drawn under the tabs and FollowPagerTitleView
            // alone shows the selected state.
            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        magic_indicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection to the indicator, keeping the highlighted tab
        // in step with swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageSelected(p0: Int) {
                trackCategorySwitch(list[p0].name)
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

        })
        // Records the starting category right away, and later switches are recorded from
        // onPageSelected; this reads list[0], so it expects at least one category.
        trackCategorySwitch(list[0].name)
    }

    private fun setupViewPager(list: List<FollowCategory>) {
        val tabItemList = ArrayList<SimpleTabItem>(list.size)
        list.forEach {
            tabItemList.add(SimpleTabItem(it.id.toString(), it.name ?: ""))
        }
        tabAdapter = TabStatePagerAdapter<SimpleTabItem>(childFragmentManager, this@FollowAnchorFragment)
        // Keeps every category page alive, so switching tabs never recreates a list fragment.
        view_pager.offscreenPageLimit = tabItemList.size
        view_pager.adapter = tabAdapter
        // Tabs are passed in after the adapter is attached to the pager, and this step is what
        // fills the pages.
        tabAdapter?.setTabs(tabItemList)
    }

    private fun trackCategorySwitch(hotListName: String?) {
        val props = HashMap<String, String>()
        props["navigationname"] = hotListName ?: ""
        TrackHelper.trackNativeAppClick("播主列表页", "切换播主分类", props)
    }

    // Once the scroll view is measured, sizes the view pager to fill it below the tab indicator
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Runs on every layout pass until it succeeds. It returns early while the scroll view is
        // gone, the indicator is missing or the height is still 0. Otherwise the pager gets the
        // leftover height, for example 1600 - 120 = 1480, and the listener removes itself so it
        // sizes the pager only once.
        override fun onGlobalLayout() {
            if (nested_scroll_view == null) return
            nested_scroll_view?.height?.let {
                nestedScrollHeight = it
                val magicIndicatorHeight = magic_indicator?.height ?: return
                if (nestedScrollHeight == 0) {
                    return
                }
                val viewHeight = nestedScrollHeight - magicIndicatorHeight
                setViewPagerHeight(viewHeight)
                nested_scroll_view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register in onViewCreated so a destroyed view no longer receives events;
        // the next line also drops the layout listener if it never reached a non-zero height.
        EventBus.getDefault().unregister(this)
        nested_scroll_view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }


    /**
     * Runs on the main thread because it touches the adapter; it fires for every FollowAuthorEvent
     * posted, including ones posted by onUnfollowAuthor here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        hotAuthorRankAdapter?.updateFollowStatus(event.userId, event.followed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check skips a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {

            override fun onProgressItemClick() {
                // Tapping the progress view retries the whole load through the presenter.
                presenter?.loadHomeData()
            }
        })
        nested_scroll_view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        tv_more_text.setThrottledClickListener {
            activity?.let {
                gotoHotAuthorRank(it)
            }
        }
    }

    private fun setViewPagerHeight(height: Int) {
        // Writes straight into the existing layout params, so requestLayout is needed for the new
        // height to take effect.
        view_pager.layoutParams.height = height
        view_pager.requestLayout()
    }

    private fun FollowAnchorInfo.trackAnchorEnter(isLive: Boolean) {
        val properties = hashMapOf<String, String>()
        properties.put("authorUserId", userId ?: "")
        properties.put("authorname", nickname ?: "")
        properties.put("from", "榜单")
        TrackHelper.trackNativeAppClick(getPageTitle(), if (isLive) "点击进入直播室" else "点击进入播主主页", properties)
    }

    private fun FollowAnchorInfo.trackFollow() {
        val properties = hashMapOf<String, String>()
        properties.put("authorUserId", userId ?: "")
        properties.put("authorname", nickname ?: "")
        properties.put("from", "榜单")
        // Builds the tracking result from this author's own isFollowed field, recording "是" when
        // it is false, and not from the ranking item's isFollowed.
        properties.put("followresult", if (!isFollowed) "是" else "否")
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击关注播主", properties)
    }

}
