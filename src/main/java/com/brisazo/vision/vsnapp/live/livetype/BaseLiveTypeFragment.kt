/*
 * Shows one tab's paged list of live anchors and leaves the item adapter, its load-more wrapper
 * and the layout manager to subclasses through three factory methods. After the view is created,
 * initViews builds both adapters, installs the wrapper on the RecyclerView and sends load-more and
 * error-retry taps to the presenter. The presenter answers through setAnchors, which replaces
 * items, or appendAnchors, which adds them, and each then sets paging state from the returned
 * count.
 */
package com.brisazo.vision.vsnapp.live.livetype

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.brisazo.data.live.LiveHallData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.live.BaseLiveActivity
import com.brisazo.vision.vsnapp.live.livetype.adapter.LiveAnchorAdapter
import com.brisazo.vision.vsnapp.live.livetype.adapter.PersonalLiveAdapter
import com.brisazo.vision.vsnapp.live.livetype.adapter.PlatformLiveAdapter
import com.brisazo.vision.vsnapp.live.livetype.view.LiveTypeView
import com.brisazo.vision.vsnapp.live.livetype.presenter.LiveTypePresenter
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreAdapter
import fc.recycleview.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_live_type.*

open class BaseLiveTypeFragment : VisionBaseFragment<LiveTypePresenter>(), LiveTypeView {

    companion object

    ////////////////////////////////////////////////////////////////
    ///////////////////////变量//////////////////////////
    //////////////////////////////////////////////////////////////////
    private var tabType : String? = null

    // Item adapter from createLiveAdapter, which setAnchors and appendAnchors fill directly.
    private var liveAdapter : LiveAnchorAdapter? = null

    // Load-more wrapper installed on the RecyclerView; it gets paging state from updateLoadState
    // and scroll state from the scroll listener.
    private var listAdapter : LoadMoreAdapter<Any>? = null

    ////////////////////////////////////////////////////////////////
    ///////////////////////重写//////////////////////////
    //////////////////////////////////////////////////////////////////
    override fun createPresenter(): LiveTypePresenter {
        return LiveTypePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_type
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)

        // Read from the fragment's own arguments; stays null when no "tab_type" string is present,
        // and getTabType hands it out as is.
        tabType = this.arguments?.getString("tab_type")
    }

    ////////////////////////////////////////////////////////////////
    ///////////////////////init//////////////////////////
    //////////////////////////////////////////////////////////////////
    private fun initViews() {
        // Must come before createListAdapter, because subclasses wrap and attach click handling to
        // the adapter built here; in the other order their wrapper would receive a null inner
        // adapter.
        liveAdapter = createLiveAdapter()

        listAdapter = createListAdapter()

        listAdapter?.setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore() {
                presenter.loadData(isLoadMore = true)
            }
        })

        // 直播列表
        rv_live_type?.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Forwards each scroll-state change, with the current layout manager, to the
                // wrapper.
                listAdapter?.onScrollStateChanged(recyclerView.layoutManager, newState)
            }
        })
        rv_live_type?.layoutManager = createLayoutManager(rv_live_type)
        rv_live_type.adapter = listAdapter

        // load
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener{
            override fun onErrorClick() {
                // Tapping the error view asks the presenter to load again.
                presenter.loadData(true)
            }
        })
    }

    ////////////////////////////////////////////////////////////////
    ///////////////////////接口实现//////////////////////////
    //////////////////////////////////////////////////////////////////

    override fun getTabType(): String? = tabType

    override fun setAnchors(data: LiveHallData) {
        if (data.list != null){
            // Only the two known adapter types receive data; any other LiveAnchorAdapter a
            // subclass returns is left untouched.
            liveAdapter?.let {
                when(it){
                    is PlatformLiveAdapter -> it.setData(data.list!!)
                    is PersonalLiveAdapter -> it.setData(data.list!!)
                }
            }
        }

        // Runs even when the list is null, which marks the end of paging while leaving the shown
        // items as they were.
        updateLoadState(data)
    }

    override fun appendAnchors(data: LiveHallData) {
        if (data.list != null){
            liveAdapter?.let {
                when(it){
                    is PlatformLiveAdapter -> it.appendData(data.list!!)
                    is PersonalLiveAdapter -> it.appendData(data.list!!)
                }
            }
        }

        // A short appended page stops paging just as a short first page does.
        updateLoadState(data)
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showError() {
        progress_content.showError()
    }

    ////////////////////////////////////////////////////////////////
    ///////////////////////方法//////////////////////////
    //////////////////////////////////////////////////////////////////
    open fun createListAdapter() : LoadMoreAdapter<Any>?{
        // The base returns null for all three factories; subclasses supply the real objects.
        return null
    }

    open fun createLiveAdapter() : LiveAnchorAdapter?{
        return null
    }

    open fun createLayoutManager(recyclerView : RecyclerView) : RecyclerView.LayoutManager?{
        return null
    }

    // Does nothing while the fragment has no activity, since the intent is built from it.
    open fun openAnchorRoom(data: NLiveAnchor){
        activity?.let {
            startActivity(BaseLiveActivity.createIntent(it, data))
        }
    }

    /**
     * 根据返回数量更新加载更多状态
     */
    private fun updateLoadState(data: LiveHallData){
        // A null list, or one with fewer than 10 items, ends paging: 9 items calls setNoMoreData,
        // while 10 or 25 items calls setLoadMoreComplete instead.
        if(data.list == null){
            listAdapter?.setNoMoreData()
        }else if(data.list!!.size < 10){
            listAdapter?.setNoMoreData()
        }else{
            listAdapter?.setLoadMoreComplete()
        }
    }

    ////////////////////////////////////////////////////////////////
    ///////////////////////成员//////////////////////////
    //////////////////////////////////////////////////////////////////
    private val presenter : LiveTypePresenter
        get() = this.basePresenter as LiveTypePresenter
}
