/*
 * Shows the user's joined and created circles in two vertical lists, each a CircleMyAdapter
 * wrapped in a LoadMoreCombinationAdapter that draws the paging footer. CircleMyPresenter sends
 * the first page through onUserCircleLoaded, which replaces list data. It sends later pages
 * through onListLoaded, which appends to the list named by the key "myJoin" or "myCreation".
 * onViewCreated must build the adapters before any callback arrives, since callbacks reach them
 * through nullable fields and do nothing while these are unset. The full load starts from
 * onAfterShow or from a tap on the progress view.
 */
package com.brisazo.vision.vsnapp.circle.usercircle

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.UserCircleInfo
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.CircleDetailActivity
import com.brisazo.vision.vsnapp.circle.usercircle.tracking.CircleTracker
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener

class CircleMyFragment: VisionBaseFragment<CircleMyPresenter>(), CircleMyView {


    companion object Factory {
        fun newInstance() = CircleMyFragment()
    }

    /**
     * Set once in initRecyclerViews; the join and create pairs stay separate so each list pages
     * and shows its footer state on its own.
     */
    private var joinLoadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var createLoadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var joinAdapter: CircleMyAdapter? =null
    private var createAdapter: CircleMyAdapter? = null

    private fun getPageName(): String = "我的圈子"

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Records a page view on each show, adding userId to the common parameters only when the
        // current user has one.
        TrackHelper.trackAppPageView(getPageName(),getPageViewCommonParam().also {
            UserHelper.getUser().userId?.let { userId -> it.put("userId", userId) }
        })
    }

    private fun initRecyclerViews() {
        joinAdapter = CircleMyAdapter()
        createAdapter = CircleMyAdapter()
        // The wrapper is what the RecyclerView displays; the inner adapter keeps the circle items
        // that replaceData and appendData change.
        joinLoadMoreAdapter = LoadMoreCombinationAdapter<Any>(activity, joinAdapter)
        configureLoadMore(joinLoadMoreAdapter!!)
        createLoadMoreAdapter = LoadMoreCombinationAdapter<Any>(activity, createAdapter)
        configureLoadMore(createLoadMoreAdapter!!)
        // Each footer asks the presenter for its next page with the same key that onListLoaded and
        // onLoadError later match on.
        createLoadMoreAdapter!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore("myCreation") //加载更多
            }
        })
        joinLoadMoreAdapter!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore("myJoin") //加载更多
            }
        })
        requireView().findViewById<FixedRecyclerView>(R.id.create_rv).adapter = createLoadMoreAdapter
        requireView().findViewById<FixedRecyclerView>(R.id.create_rv).layoutManager = LinearLayoutManager(activity)
        createAdapter?.itemClickListener = { circleInfo ->
            openCircleDetail(circleInfo)
        }
        requireView().findViewById<FixedRecyclerView>(R.id.join_rv).adapter = joinLoadMoreAdapter
        requireView().findViewById<FixedRecyclerView>(R.id.join_rv).layoutManager = LinearLayoutManager(activity)
        joinAdapter?.itemClickListener = { circleInfo ->
            openCircleDetail(circleInfo)
        }
    }

    private fun configureLoadMore(loadMoreCombinationAdapter: LoadMoreCombinationAdapter<Any>) {
        loadMoreCombinationAdapter.setNormalLayout(R.layout.load_more_normal_circle)
        loadMoreCombinationAdapter.setErrorLayout(R.layout.load_more_normal_circle)
        loadMoreCombinationAdapter.setLoadedAllLayout(R.layout.load_more_loaded_all_circle)
        loadMoreCombinationAdapter.setLoadingLayout(R.layout.load_more_loading_circle)
    }

    override fun createPresenter()= CircleMyPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page stays in its progress state until onUserCircleLoaded calls showContent or the
        // presenter reports an error through showError.
        requireView().findViewById<ProgressContent>(R.id.circle_my_progress_content).showProgress()//显示加载中
        initRecyclerViews()
        bindProgressClick()
    }

    private fun bindProgressClick() {
        requireView().findViewById<ProgressContent>(R.id.circle_my_progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // A tap on the progress view switches it to loading and repeats the full load, whose
            // result again arrives through onUserCircleLoaded.
            override fun onProgressItemClick() {
                showLoading() //加载页面
                presenter.loadUserCircles()
            }

        })
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Reloads on show only while the joined adapter reports 20 or fewer items, so once later
        // pages push it past 20 the appended rows are kept.
        if ((joinAdapter?.getItemCount() ?: 0) <= 20) {
            presenter.loadUserCircles()
        }
    }

    /**
     * 圈子列表数据回调
     */
    override fun onListLoaded(type: String, list: List<CircleInfo>?) {
        // Pages are appended, not replaced; a type other than the two keys changes no list but
        // still reaches the toast below.
        when(type){
            "myJoin" -> {
                joinAdapter?.appendData(list?: emptyList())
                updateLoadMoreState(joinLoadMoreAdapter, list)
            }

            "myCreation" -> {
                createAdapter?.appendData(list?: emptyList())
                updateLoadMoreState(createLoadMoreAdapter, list)
            }
        }
        // A null or empty page shows the no-more toast whichever list asked for it.
        if(list.isNullOrEmpty()){
            AppToast.showToast("没有更多了")
        }
    }
    fun openCircleDetail(info: CircleInfo){
        // The click is tracked before the detail screen opens with the circle's id;
        // requireActivity throws if the fragment is detached.
        CircleTracker.trackCircleEvent(getPageName(), info)
        activity?.startActivity(CircleDetailActivity.newIntent(requireActivity(),info.id))
    }

    /**
     * 满一页（20条）时认为还有更多数据
     */
    private fun updateLoadMoreState(loadMoreCombinationAdapter: LoadMoreCombinationAdapter<Any>?, list: List<CircleInfo>?) {
        // A full page keeps paging open: 20 items calls loadMoreComplete, while 7 items, an empty
        // list or null calls showNoMore.
        if(!list.isNullOrEmpty() && list.size >= 20){
            loadMoreCombinationAdapter?.loadMoreComplete()
        }else{
            loadMoreCombinationAdapter?.showNoMore()
        }
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.circle_my_progress_content).showLoading()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.circle_my_progress_content).showError()
    }
    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.circle_my_progress_content).showEmpty()
    }

    override fun onLoadError(type: String, error: String) {
        // Only the footer of the failing list switches to its error state, and the message is
        // toasted even when it is empty.
        when(type){
            "myJoin" -> joinLoadMoreAdapter?.showLoadMoreError()
            "myCreation" -> createLoadMoreAdapter?.showLoadMoreError()
        }
        AppToast.showToast(error)
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.circle_my_progress_content).showContent()
    }

    /**
     * 圈子数据加载回调
     */
    override fun onUserCircleLoaded(info: UserCircleInfo?) {
        // Content is shown even for a null result, which leaves both lists as they were.
        showContent()
        if(info != null){
            // An empty created list hides the layout and clears the adapter's old data.
            if(info.myCreation.isNullOrEmpty()){
                createAdapter?.replaceData(emptyList())
                requireView().findViewById<ConstraintLayout>(R.id.circle_create_layout).visibility = View.GONE
            }else{
                createAdapter?.replaceData(info.myCreation)
                requireView().findViewById<ConstraintLayout>(R.id.circle_create_layout).show()
            }
            // Paging state follows the first-page size, so a created list with fewer than 20 items
            // starts with the no-more footer.
            updateLoadMoreState(createLoadMoreAdapter,info.myCreation)
            if(info.myJoin.isNullOrEmpty()){
                requireView().findViewById<ProgressContent>(R.id.my_join_progress_content).showEmpty()
            }else{
                requireView().findViewById<ProgressContent>(R.id.my_join_progress_content).showContent()
                joinAdapter?.replaceData(info.myJoin)
            }
            updateLoadMoreState(joinLoadMoreAdapter,info.myJoin)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_circle_my
}
