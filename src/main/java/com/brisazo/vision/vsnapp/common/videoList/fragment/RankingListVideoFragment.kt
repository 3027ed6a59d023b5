/*
 * Shows a ranking video list for one ranking type, with load-more on, pull-to-refresh off and the
 * top listener off. onBundleReady reads the type from saved state or arguments before the
 * presenter is created from it. The full-screen params also use the type, and it is saved again on
 * state save, so a restored fragment keeps it.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import android.view.View
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.callback.ShortVideoLiveView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.videoList.adater.RankingListVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.RankingListVideoFragmentPresenter
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView

/**
 * # 视频列表
 *
 * @see RankingListVideoFragmentPresenter
 */
class RankingListVideoFragment : BaseVideoFragment<RankingListVideoFragmentPresenter>(),
    ShortVideoLiveView {

    /**
     * Defaults to "hour" and stays so if neither bundle carries RANKING_TYPE.
     */
    private var rankingType: String = "hour"

    override fun isTopListenerEnabled(): Boolean = false

    override fun isLoadMoreEnabled(): Boolean = true

    override fun getPageTitle(): String {
        return "必看榜页"
    }

    override fun createPresenter() = RankingListVideoFragmentPresenter(this, rankingType)

    override fun createVideoAdapter(): RankingListVideoAdapter {
        // Throws if the fragment has no activity when the adapter is created.
        val context = activity!!
        val view = requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view)
        return RankingListVideoAdapter(context, view)
    }

    override fun createFullScreenParams(model: ShortVideo): FullScreenParams? =
        FullScreenVideoFactory.createRankingListParams(model, rankingType)

    override fun onBundleReady(bundle: Bundle?) {
        // Any non-null saved bundle is used even without RANKING_TYPE, and then getString's
        // default keeps the current value.
        val data = bundle ?: arguments
        rankingType = data?.getString(RANKING_TYPE, rankingType) ?: rankingType
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(RANKING_TYPE, rankingType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is switched off after the base setup, regardless of any saved state.
        setRefreshEnabled(false)
    }


    companion object {
        private const val RANKING_TYPE = "ranking_type"

        fun create(rankingType: String) =
            RankingListVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(RANKING_TYPE, rankingType)
                }
            }
    }
}
