/*
 * Shows one period's viewer contribution ranking for a live room and passes the viewer's own rank
 * up to the parent ranking fragment. Room id and period come from the arguments set by newInstance
 * and are read in onPreCreate, before onViewCreated builds the adapter and asks the presenter for
 * the list. The presenter answers through the ContributionListView methods: showList fills the
 * adapter, showUserRank goes to the parent, and the other four switch the ProgressContent states.
 * A tap on that widget and a LiveAnchorEvent both repeat the same load.
 */
package com.brisazo.vision.vsnapp.live.video.list

import com.brisazo.vision.vsnapp.eventbus.LiveAnchorEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveUserRankList
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.live.video.list.adapter.ContributionListAdapter
import com.brisazo.vision.vsnapp.live.video.list.adapter.RankListType
import com.brisazo.vision.vsnapp.live.video.list.presenter.ContributionListPresenter
import com.brisazo.vision.vsnapp.live.video.list.presenter.ContributionListView
import com.belromex.appframework.widget.ProgressContent

/**
 * One tab of the live room's viewer ranking: the viewers' contribution to this room over one
 * period ("timely" for this broadcast, "weekly", "monthly"); the viewer's own place goes up to the
 * ranking dialog.
 */
class ContributionListFragment : VisionBaseFragment<ContributionListPresenter>(), ContributionListView {

    /**
     * Filled from the arguments in onPreCreate; orEmpty keeps them non-null and empty when an
     * argument is missing.
     */
    private var roomId = ""
    private var period = ""
    private var adapter: ContributionListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_user_rank_list

    override fun createPresenter(): ContributionListPresenter = ContributionListPresenter(this)

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        roomId = arguments?.getString(KEY_ROOM_ID).orEmpty()
        period = arguments?.getString(KEY_PERIOD).orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ContributionListAdapter(rankListType(period))
        view.findViewById<RecyclerView>(R.id.rv_rank).apply {
            layoutManager = LinearLayoutManager(context)
            // The labelled this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@ContributionListFragment.adapter
        }
        progressContent()?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.loadRankList(roomId, period)
            }
        })
        presenter.loadRankList(roomId, period)
    }

    /** The room's anchor changed (a new broadcast in the same room): the ranking is asked again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(event: LiveAnchorEvent) {
        presenter.loadRankList(roomId, period)
    }

    /**
     * Looked up on each call, so a presenter callback that arrives after the view is gone finds
     * null and does nothing.
     */
    private fun progressContent(): ProgressContent? = view?.findViewById(R.id.progress_content)

    override fun showList(data: ArrayList<LiveUserRankList>) {
        // The content state is switched on before the rows are replaced, so new rows are not left
        // under a loading or error cover.
        showContent()
        adapter?.replaceData(data)
    }

    /**
     * Only a PortraitRankListFragment parent receives the rank; under any other parent the call is
     * dropped, and a null rank is passed on as null.
     */
    override fun showUserRank(rank: LiveUserRankList?) {
        (parentFragment as? PortraitRankListFragment)?.dispatchRankSelected(rank?.rank)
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
        private const val KEY_PERIOD = "key_period"

        /**
         * "weekly", "monthly" and "daily" each pick their own row type; any other value, such as
         * "timely" or an empty period, falls to the timely type.
         */
        private fun rankListType(period: String): RankListType = when (period) {
            "weekly" -> RankListType.ContributionWeeklyList
            "monthly" -> RankListType.ContributionMonthlyList
            "daily" -> RankListType.ContributionDailyList
            else -> RankListType.ContributionTimelyList
        }

        /**
         * The room and period travel in the arguments Bundle because the system restores arguments
         * when it recreates the fragment, which constructor parameters would not survive.
         */
        fun newInstance(roomId: String, period: String): ContributionListFragment {
            return ContributionListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ROOM_ID, roomId)
                    putString(KEY_PERIOD, period)
                }
            }
        }
    }
}
