/*
 * Shows a live room's anchor popularity ranking for a day or a week and opens an anchor's home
 * page on a row tap. Room id, anchor user id and period come from the arguments in onPreCreate;
 * onViewCreated picks the adapter type from the period, wires clicks, registers with EventBus and
 * starts the first load. The presenter replies through PopularityView: showAnchorRank fills the
 * adapter and the other methods switch the ProgressContent states. A LiveAnchorEvent, received
 * while the view exists, and a tap on the progress widget both reload with the same room and
 * period.
 */
package com.brisazo.vision.vsnapp.live.video.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveAnchorRank
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.LiveAnchorEvent
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.live.video.list.adapter.OnItemClickListener
import com.brisazo.vision.vsnapp.live.video.list.adapter.PopularityListAdapter
import com.brisazo.vision.vsnapp.live.video.list.adapter.RankListType
import com.brisazo.vision.vsnapp.live.video.list.presenter.PopularityPresenter
import com.brisazo.vision.vsnapp.live.video.list.presenter.PopularityView
import com.belromex.appframework.widget.ProgressContent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One tab of the live room's anchor ranking: the anchors' popularity over a day or a week, with
 * the current room's anchor; a row opens that anchor's home page.
 */
class PopularityListFragment : VisionBaseFragment<PopularityPresenter>(), PopularityView {

    private var roomId = ""
    private var anchorUserId = ""
    private var period = ""
    private var adapter: PopularityListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_anchor_rank_list

    override fun createPresenter(): PopularityPresenter = PopularityPresenter(this)

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        roomId = arguments?.getString(KEY_ROOM_ID).orEmpty()
        anchorUserId = arguments?.getString(KEY_ANCHOR_USER_ID).orEmpty()
        period = arguments?.getString(KEY_PERIOD).orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only "weekly" picks the weekly type; "daily", an empty period or any other value falls
        // back to the daily one.
        adapter = PopularityListAdapter(
            if (period == "weekly") RankListType.PopularityWeeklyList else RankListType.PopularityDailyList
        ).apply {
            listener = object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Positions outside the current data are ignored, so a stale tap cannot index
                    // past the list.
                    val item = data.getOrNull(position) ?: return
                    gotoAnchorHome(activity, item.userId)
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_rank).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PopularityListFragment.adapter
        }
        progressContent()?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.loadRankList(roomId, period)
            }
        })
        // Registration is tied to the view: it happens once for each created view and is undone in
        // onDestroyView, because EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)
        presenter.loadRankList(roomId, period)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this the bus would keep a reference to the fragment and keep calling updateData
        // after its view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The room's anchor changed (a new broadcast in the same room): the ranking is asked again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(event: LiveAnchorEvent) {
        presenter.loadRankList(roomId, period)
    }

    /**
     * Returns null after the view is destroyed, so every show method below does nothing at that
     * point.
     */
    private fun progressContent(): ProgressContent? = view?.findViewById(R.id.progress_content)

    override fun showAnchorRank(data: LiveAnchorRank) {
        showContent()
        // A null leaderboard becomes an empty list, so the old rows are cleared rather than kept.
        adapter?.replaceData(data.leaderboard.orEmpty())
    }

    override fun showContent() {
        progressContent()?.showContent()
    }

    override fun showError() {
        progressContent()?.showError()
    }

    override fun showEmpty() {
        progressContent()?.showEmpty()
    }

    override fun showLoading() {
        progressContent()?.showProgress()
    }

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_ANCHOR_USER_ID = "key_anchor_user_id"
        private const val KEY_PERIOD = "key_period"

        /**
         * All three values go into the arguments Bundle so that they survive the system recreating
         * the fragment.
         */
        fun createInstance(roomId: String, anchorUserId: String, period: String): PopularityListFragment {
            return PopularityListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ROOM_ID, roomId)
                    putString(KEY_ANCHOR_USER_ID, anchorUserId)
                    putString(KEY_PERIOD, period)
                }
            }
        }
    }
}
