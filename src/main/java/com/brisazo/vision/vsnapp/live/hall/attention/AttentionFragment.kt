/*
 * Shows the user's followed live rooms in a two-column grid with a load-more footer. When there
 * are none, it shows a one-column list with a hint and, if any, recommended anchors.
 * AttentionPresenter drives it through the AttentionView callbacks: showAnchorsWithState gets the
 * first page, showRecommendAnchors gets each later page, and isDestroyed marks a failed later
 * page. Both adapters are built on first use, and onDestroyView clears them so a recreated view
 * gets fresh ones. A tap on a grid room or a recommended anchor records a tracking event and then
 * opens the live room.
 */
package com.brisazo.vision.vsnapp.live.hall.attention

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.live.hall.LiveListAdapter
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_live_attention.*

class AttentionFragment : VisionBaseFragment<AttentionPresenter>(), AttentionView {

    // Holds the grid's data. The null check in initRecyclerView makes the grid setup run only once
    // per view.
    private var liveAdapter: LiveListAdapter? = null
    private var noAttentionAdapter: NoAttentionRecommendLiveAdapter? = null
    // Wraps liveAdapter and adds the footer row, so its itemCount is one more than the number of
    // rooms.
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initProgressListener()
        initRecyclerView()

    }

    private fun initProgressListener() {
        // Tapping the progress view reloads the first page and shows the loading state again.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.refresh(true)
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_attention

    override fun createPresenter(): AttentionPresenter = AttentionPresenter(this)

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun hideLoading() {
        progress_content.showContent()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    // Only a failed later page lands here and marks the footer as failed. A failed first page goes
    // through the presenter's showError instead.
    override fun isDestroyed() {
        loadMoreAdapter?.loadMoreFail()
    }

    override fun onPageHidden() {
        progress_content.showEmpty()
    }

    private fun initRecyclerView() {
        if (liveAdapter == null) {

            liveAdapter = LiveListAdapter()
            loadMoreAdapter = LoadMoreCombinationAdapter(activity, liveAdapter)
            loadMoreAdapter!!.setLastLoadingItem(10)

            recycler_view.layoutManager = GridLayoutManager(activity, 2).also {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // view type 1 takes the full row
                        return if (liveAdapter?.getItemViewType(position) == 1) {
                            2
                        } else {
                            1
                        }
                    }
                }
            }

            recycler_view.adapter = loadMoreAdapter

            recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Skips the load-more check while the grid is empty, so scrolling cannot ask
                    // for a second page before the first one is in.
                    if ((liveAdapter?.itemCount ?: 0) > 0) {
                        loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, recyclerView.scrollState)
                    }
                }
            })

            // Spacing is converted from dp to px once and captured by the decoration below.
            val horizontalSpacing = DensityUtils.dp2px(VisionApplication.getInstance(), 10f)
            val verticalSpacing = DensityUtils.dp2px(VisionApplication.getInstance(), 15f)

            recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    // The last position of the wrapper is the footer, so it gets no offsets.
                    if (position == loadMoreAdapter!!.itemCount - 1) {
                        return
                    }

                    // When this is true, position 0 gets no offsets and the column pairs start at
                    // 1. For example, position 1 is the left column (odd, left gap) and position 2
                    // is the right column (right gap), and both get top spacing because they are
                    // below 3. Otherwise the pairs start at 0 and positions 0 and 1 get the top
                    // spacing.
                    val isLandscapeMode = liveAdapter!!.isFirstItemList()
                    if (isLandscapeMode && position <= 0) {
                        return
                    }

                    if (isLandscapeMode) {
                        outRect.left = if (position % 2 == 1) horizontalSpacing else 0
                        outRect.right = if (position % 2 == 0) horizontalSpacing else 0
                        outRect.top = if (position < 3) verticalSpacing else 0
                    } else {
                        outRect.left = if (position % 2 == 0) horizontalSpacing else 0
                        outRect.right = if (position % 2 == 1) horizontalSpacing else 0
                        outRect.top = if (position < 2) verticalSpacing else 0
                    }
                }
            })

            // Selecting a room is tracked before the room opens. An author click opens the room
            // without tracking, and ordering a program does nothing.
            liveAdapter?.listener = object : LiveListAdapter.AnchorActionListener {
                override fun onAnchorSelected(nLiveAnchor: NLiveAnchor) {
                    trackRoomEnter(nLiveAnchor, "关注")
                    gotoLiveRoom(activity, nLiveAnchor)
                }

                override fun onAuthorItemClick(nLiveAnchor: NLiveAnchor) {
                    gotoLiveRoom(activity, nLiveAnchor)
                }

                override fun onProgramOrdered(data: NLiveAnchor) {}
            }

            // Fires when the footer is reached and asks the presenter for the next page.
            loadMoreAdapter?.setOnLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    presenter.loadMore()
                }
            })
        }
    }

    // Builds the click event from the room's type, status, title, id and live type, plus the
    // caller's module label, then sends it.
    private fun trackRoomEnter(anchor: NLiveAnchor, pageModule: String) {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击进入直播室")
        builder.setTitle("直播大厅")
        builder.put("authortype", anchor.roomType)
        builder.put("livestatus", anchor.getLiveStatusStr())
        builder.put("roomtitle", anchor.title)
        builder.put("roomid", anchor.id.toString())
        builder.put("livetype", anchor.getLiveType())

        builder.put("pagemodule", pageModule)
        builder.track()
    }

    // Builds the one-column empty-state list once. A tap on a recommended anchor is tracked and
    // opened the same way as a grid room.
    private fun initNoAttentionView() {
        if (noAttentionAdapter == null) {
            noAttentionAdapter = NoAttentionRecommendLiveAdapter()
            no_recycler_view.layoutManager = LinearLayoutManager(activity)
            no_recycler_view.adapter = noAttentionAdapter
            noAttentionAdapter?.setListener(object : NoAttentionRecommendLiveAdapter.OnAnchorClickListener {
                override fun onAnchorClick(nLiveAnchor: NLiveAnchor) {
                    trackRoomEnter(nLiveAnchor, "关注")
                    gotoLiveRoom(activity, nLiveAnchor)
                }

            })
        }
    }

    // Handles a first page or a refresh. A non-empty roomList replaces the grid data, and a null
    // or empty one switches to the empty-state list.
    override fun showAnchorsWithState(roomList: MutableList<NLiveAnchor>?, recommendList: MutableList<NLiveAnchor>?, hasNext: Boolean?) {
        progress_content.showContent()


        if (roomList?.isNotEmpty() == true) {

            initRecyclerView()

            recycler_view.setVisible(true)
            no_recycler_view.setVisible(false)

            liveAdapter?.replaceData(roomList)
            // The footer stops only when there are fewer than 20 rooms and hasNext is not true.
            // For example, 12 rooms with hasNext false or null shows no more. Twenty rooms, or 12
            // rooms with hasNext true, leaves load-more open.
            if (roomList.size < 20 && hasNext != true) {
                loadMoreAdapter?.showNoMore()
            } else {
                loadMoreAdapter?.loadMoreComplete()
            }

        } else {
            initNoAttentionView()

            recycler_view.setVisible(false)
            no_recycler_view.setVisible(true)

            // The hint is always the first row. The title and the recommended anchors follow only
            // when recommendList is non-empty.
            val list = mutableListOf<Any>()
            list.add(NoAttentionHint())
            if (recommendList != null && recommendList.isNotEmpty()) {
                list.add(TitleItem("推荐播主"))
                list.addAll(recommendList)
            }
            noAttentionAdapter?.setItems(list)
        }
    }

    // Handles each later page. A null or empty page ends load-more, and any other page is appended
    // below the existing rooms.
    override fun showRecommendAnchors(roomList: MutableList<NLiveAnchor>?, recommendList: MutableList<NLiveAnchor>?) {
        if (roomList == null || roomList.isEmpty()) {
            loadMoreAdapter?.showNoMore()
        } else {
            liveAdapter?.appendData(roomList)
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    // Clearing the adapters lets the next onViewCreated build new ones bound to the new views.
    override fun onDestroyView() {
        super.onDestroyView()
        liveAdapter = null
        noAttentionAdapter = null
        loadMoreAdapter = null
    }

    companion object {
        fun newInstance(): AttentionFragment = AttentionFragment()
    }
}
