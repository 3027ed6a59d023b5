/*
 * Shows one live room's gift ranking of anchors and opens an anchor's home page when a row is
 * tapped. The room id is read from the arguments in onPreCreate; onViewCreated then builds the
 * adapter with its click handler, attaches it to the list and asks the presenter for the ranking.
 * The presenter answers through the GiftListView methods, with showAnchorRank filling the adapter
 * and the other four switching the ProgressContent states. A tap on the progress widget and a
 * LiveAnchorEvent both repeat the load for the same room.
 */
package com.brisazo.vision.vsnapp.live.video.list

import com.brisazo.vision.vsnapp.eventbus.LiveAnchorEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveAnchorRank
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.gotoAnchorHome
import com.brisazo.vision.vsnapp.live.video.list.adapter.GiftListAdapter
import com.brisazo.vision.vsnapp.live.video.list.adapter.OnItemClickListener
import com.brisazo.vision.vsnapp.live.video.list.presenter.GiftListPresenter
import com.brisazo.vision.vsnapp.live.video.list.presenter.GiftListView
import com.belromex.appframework.widget.ProgressContent

/**
 * The day's gift ranking of the live room's anchors; a row opens that anchor's home page.
 */
class GiftListFragment : VisionBaseFragment<GiftListPresenter>(), GiftListView {

    /**
     * Filled from the arguments in onPreCreate; each stays empty when its argument is missing.
     */
    private var roomId = ""
    private var anchorUserId = ""
    private var adapter: GiftListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_rank_list

    override fun createPresenter(): GiftListPresenter = GiftListPresenter(this)

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        roomId = arguments?.getString(KEY_ROOM_ID).orEmpty()
        anchorUserId = arguments?.getString(KEY_ANCHOR_USER_ID).orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = GiftListAdapter().apply {
            listener = object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // A position outside the adapter's data, for example a tap while the list is
                    // being replaced, is ignored instead of throwing.
                    val item = data.getOrNull(position) ?: return
                    gotoAnchorHome(activity, item.userId)
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_rank).apply {
            layoutManager = LinearLayoutManager(context)
            // The labelled this picks the fragment's adapter, not the RecyclerView's own property
            // of the same name.
            adapter = this@GiftListFragment.adapter
        }
        progressContent()?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.loadRankList(roomId)
            }
        })
        presenter.loadRankList(roomId)
    }

    /** The room's anchor changed (a new broadcast in the same room): the ranking is asked again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(event: LiveAnchorEvent) {
        presenter.loadRankList(roomId)
    }

    /**
     * Returns null once the view is destroyed, so late presenter callbacks become no-ops.
     */
    private fun progressContent(): ProgressContent? = view?.findViewById(R.id.progress_content)

    override fun showAnchorRank(data: LiveAnchorRank) {
        showContent()
        // A null leaderboard becomes an empty list, which clears the old rows instead of keeping
        // the previous ranking on screen.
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

        /**
         * The arguments Bundle is restored with the fragment after recreation, so the room id read
         * in onPreCreate is still there.
         */
        fun create(roomId: String, anchorUserId: String): GiftListFragment {
            return GiftListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ROOM_ID, roomId)
                    putString(KEY_ANCHOR_USER_ID, anchorUserId)
                }
            }
        }
    }
}
