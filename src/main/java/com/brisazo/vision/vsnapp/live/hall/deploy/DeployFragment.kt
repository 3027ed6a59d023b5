/*
 * Shows one category's live rooms in a two-column grid with paging. The category id travels from
 * newInstance through the arguments bundle into the presenter. Each time the fragment is shown it
 * asks the presenter to refresh, and the presenter answers through showAnchors for the first page,
 * appendAnchors for later pages, or the loading, empty and error calls shown in progress_content.
 * loadMoreAdapter wraps listAdapter, and its load-more check runs on scroll and calls
 * presenter.loadMore.
 */
package com.brisazo.vision.vsnapp.live.hall.deploy

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.live.hall.LiveListAdapter
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_deploy.*

//非推荐分类


class DeployFragment : VisionBaseFragment<DeployPresenter>(), DeployView {

    companion object Factory {
        //直播间列表
        fun newInstance(categoryId: String): DeployFragment {
            val fragment = DeployFragment()
            val bundle = Bundle()
            // The key "categoryId" written here must match the one onPreCreate reads back.
            bundle.putString("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var listAdapter: LiveListAdapter? = null
    // It has a public getter and a private setter, and it is the adapter actually attached to
    // recycler_view, wrapping listAdapter.
    var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
        private set
    private var categoryId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_deploy
    }


    // Replaces the list after a refresh. A page of 20 or more keeps paging open through
    // loadMoreComplete, while fewer, including zero, ends it with loadMoreEnd. For example, 20
    // items allow another loadMore, but 19 do not.
    override fun showAnchors(data: List<NLiveAnchor>) {
        progress_content.showContent()
        listAdapter?.replaceData(data)
        if (data.size > 0 && data.size >= 20) {
            loadMoreAdapter?.loadMoreComplete()
        } else {
            loadMoreAdapter?.loadMoreEnd()
        }
    }

    // Adds a later page below the current rows and uses the same 20-item rule to decide whether
    // paging continues.
    override fun appendAnchors(data: List<NLiveAnchor>) {
        listAdapter?.appendData(data)//分页
        if (data.size > 0 && data.size >= 20) {
            loadMoreAdapter?.loadMoreComplete()
        } else {
            loadMoreAdapter?.loadMoreEnd()
        }
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun hideLoading() {
        progress_content.hideProgress()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun onPageHidden() {
        progress_content.showError()
    }

    override fun createPresenter(): DeployPresenter {
        return DeployPresenter(this)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Passes true when listAdapter has no items yet or is not set up, and false once rows
        // exist.
        presenter.refresh((listAdapter?.itemCount ?: 0) <= 0)
    }

    override fun onPreCreate(saveState: Bundle?) {
        super.onPreCreate(saveState)
        // The categoryId read here is what onViewCreated hands to presenter.setLiveId, and a
        // missing argument leaves it null.
        categoryId = arguments?.getString("categoryId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.setLiveId(categoryId)
        setupProgressContent()
        setupRecyclerView()
    }

    private fun setupProgressContent() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Every tap on the progress view refreshes with true, the same flag onAfterShow
                // uses for an empty list.
                presenter.refresh(true)
            }
        })
    }


    private fun setupRecyclerView() {
        listAdapter = LiveListAdapter()
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, listAdapter)
        loadMoreAdapter!!.setLastLoadingItem(10)
        // Two columns: the lookup below gives rows of view type 1 both spans so they fill the
        // width, and every other row takes one column.
        val linearLayoutManager = GridLayoutManager(this.activity, 2)
        linearLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (listAdapter?.getItemViewType(position) == 1) {
                    2
                } else {
                    1
                }
            }
        })
        recycler_view.setLayoutManager(linearLayoutManager)
        recycler_view.setAdapter(loadMoreAdapter)
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // No load-more check runs while listAdapter is empty, so paging starts only after
                // a page is shown.
                if ((listAdapter?.itemCount ?: 0) <= 0) {
                    return
                }
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, recyclerView.scrollState)

            }
        })
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Both pixel sizes are computed once per decoration: a 10dp side gap and a 15dp gap
            // above the first grid row.
            private val spacing = DensityUtils.dp2px(VisionApplication.getInstance(), 10f)
            private val topSpacing = DensityUtils.dp2px(VisionApplication.getInstance(), 15f)

            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildAdapterPosition(view)
                //最后一项是加载更多，无需间距
                if (itemPosition == loadMoreAdapter!!.itemCount - 1) {
                    return;
                }
                // The layout depends on whether listAdapter reports a leading item, and when it
                // does, position 0 gets no offsets.
                val isFirstItemList = listAdapter!!.isFirstItemList()
                if (isFirstItemList && itemPosition <= 0) {
                    return
                }
                // With the leading item at 0, odd positions get the side gap on their left, even
                // positions get it on their right, and positions 1 and 2 get topSpacing. For
                // example, position 1 gets left 10dp and top 15dp, while position 4 gets right
                // 10dp and top 0.
                if (isFirstItemList) {
                    when (itemPosition % 2) {
                        1 -> {
                            outRect.left = spacing
                            outRect.right = 0
                        }
                        else -> {
                            outRect.right = spacing
                            outRect.left = 0
                        }
                    }
                    //判断是否包含头部
                    if (itemPosition < 3) {
                        outRect.top = topSpacing
                    } else {
                        outRect.top = 0
                    }
                } else {
                    //没有头部时的间距
                    when (itemPosition % 2) {
                        // Without the leading item the parity flips: even positions get the left
                        // gap, odd ones get the right gap, and positions 0 and 1 get topSpacing.
                        0 -> {
                            outRect.left = spacing
                            outRect.right = 0
                        }
                        1 -> {
                            outRect.right = spacing
                            outRect.left = 0
                        }
                    }
                    if (itemPosition < 2) {
                        outRect.top = topSpacing
                    } else {
                        outRect.top = 0
                    }
                }
            }

        })

        // Only onAnchorSelected (a room row's tap) is tracked as a room entry; onAuthorItemClick
        // opens the same room without sending an event.
        listAdapter?.listener = (object : LiveListAdapter.AnchorActionListener {
            override fun onAnchorSelected(nLiveAnchor: NLiveAnchor) {
                trackRoomEnter(nLiveAnchor, "非推荐位")
                gotoLiveRoom(activity, nLiveAnchor)

            }

            override fun onAuthorItemClick(nLiveAnchor: NLiveAnchor) {
                gotoLiveRoom(activity, nLiveAnchor)
            }

            override fun onProgramOrdered(data: NLiveAnchor) {}
        })

        loadMoreAdapter?.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore()
            }
        })
    }

    // Sends one NativeAppClick event with a fixed event name and title, the room's type, status,
    // title, id and live type, and s as pagemodule. The only caller here passes "非推荐位".
    private fun trackRoomEnter(anchor: NLiveAnchor, s: String) {
        val builder = EventBuilder("NativeAppClick")
        builder.setEventName("点击进入直播室")
        builder.setTitle("直播大厅")
        builder.put("authortype", anchor.roomType)
        builder.put("livestatus", anchor.getLiveStatusStr())
        builder.put("roomtitle", anchor.title)
        builder.put("roomid", anchor.id.toString())
        builder.put("livetype", anchor.getLiveType())
        builder.put("pagemodule", s)
        builder.track()
    }

    // Tells loadMoreAdapter through loadMoreFail that the page load failed.
    override fun onLoadMoreError() {
        loadMoreAdapter?.loadMoreFail()
    }
}
