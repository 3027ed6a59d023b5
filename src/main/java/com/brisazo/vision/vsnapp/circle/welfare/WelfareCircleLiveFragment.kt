/*
 * Lists a circle's exclusive lives on top of BaseLoadMoreFragment, which drives paging through the
 * presenter. The presenter reads the circle id from getCircleId and hands pages back through
 * showLiveData. hasData lets the base class choose between the list and the empty state. A tap on
 * a row goes through openLive, which launches only app-scheme links, via the router and the
 * navigator.
 */
package com.brisazo.vision.vsnapp.circle.welfare

import android.content.Intent
import android.os.Bundle
import com.brisazo.data.circle.WelfareCircleLiveData
import com.brisazo.vision.vsnapp.circle.welfare.adapter.WelfareCircleLiveAdapter
import com.brisazo.vision.vsnapp.circle.welfare.presenter.WelfareCircleLivePresenter
import com.brisazo.vision.vsnapp.circle.welfare.presenter.WelfareCircleLiveView
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreRecycleView

/**
 * 福利 tab "专属直播": the circle's lives, newest page first; a tap opens the live by its jump url.
 */
class WelfareCircleLiveFragment : BaseLoadMoreFragment<WelfareCircleLivePresenter>(), WelfareCircleLiveView {

    /**
     * Null until initAdapter runs, so hasData reports false before that.
     */
    private var adapter: WelfareCircleLiveAdapter? = null

    override fun createPresenter(): WelfareCircleLivePresenter {
        return WelfareCircleLivePresenter(this)
    }

    override fun initAdapter(recyclerView: LoadMoreRecycleView?) {
        adapter = WelfareCircleLiveAdapter().apply {
            setListener { openLive(it) }
        }
        recyclerView?.adapter = adapter
    }

    override fun hasData(): Boolean {
        return adapter?.isNotEmpty() ?: false
    }

    override fun getCircleId(): String {
        // Empty when the fragment was not built through newInstance.
        return arguments?.getString("circle_id") ?: ""
    }

    override fun showLiveData(isLoadMore: Boolean, data: List<WelfareCircleLiveData>?) {
        // The presenter passes isStartPage here: true means the first page replaces the list.
        if (isLoadMore) {
            adapter?.replaceData(data ?: emptyList())
        } else {
            adapter?.appendItems(data ?: emptyList())
        }
    }

    private fun openLive(live: WelfareCircleLiveData) {
        // A row without a jump url, or a fragment no longer attached to an activity, ignores the
        // tap.
        val url = live.jumpUrl ?: return
        val context = activity ?: return
        // Only app links are opened, as the circle page opens its lives.
        if (!url.startsWith("brisazo://")) return
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(url) ?: return
        // A link type this build does not know triggers an update check, and the link is still
        // passed on to the navigator.
        if (jumpMessage.type == PageType.UN_KNOW) {
            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
        }
        val intent = Intent()
        intent.putExtra("JumpMessage", jumpMessage)
        // The navigator may build several intents from one jump message, and all of them are
        // launched together.
        LaunchDispatcher.launchIntents(context, *VisionNavigator.instance.buildIntents(context, intent))
    }

    companion object {
        fun newInstance(circleId: String): WelfareCircleLiveFragment {
            return WelfareCircleLiveFragment().apply {
                arguments = Bundle().apply {
                    putString("circle_id", circleId)
                }
            }
        }
    }
}
