/*
 * Shows everything one anchor has posted, as a video list driven by AnchorAllPresenter and
 * rendered by AnchorAllAdapter. The anchor id arrives as the ANCHOR_ID argument from newInstance
 * and is read in onBundleReady, with the saved state as a fallback. It is written back in
 * onSaveInstanceState and handed to the presenter when the presenter is created. Most callbacks
 * only turn user actions into tracking events tagged with this page's name and the tab value from
 * createPageParams. A matching order event on the EventBus schedules a delayed reload, whose
 * subscription is kept in disposable and disposed when the view is destroyed.
 */
package com.brisazo.vision.vsnapp.anchor.all

import android.os.Bundle
import android.view.View
import com.google.common.base.Optional
import com.brisazo.data.live.NPlayback
import com.brisazo.data.pay.ProductType
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.anchor.widght.AnchorTrackReporter
import com.brisazo.vision.vsnapp.anchor.widght.TrackSource
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.AnchorFullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.fragment.BaseVideoFragment
import com.brisazo.vision.vsnapp.eventbus.ProductOrderEvent
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.widget.ProgressContent
import com.belromex.nativeshare.lib.ShareChannel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe

class AnchorAllFragment : BaseVideoFragment<AnchorAllPresenter>(), AnchorAllView {
    companion object {
        /**
         * Stores the id under ANCHOR_ID, the same key that onBundleReady and onSaveInstanceState
         * use.
         */
        fun newInstance(userId: String): AnchorAllFragment {
            val fragment = AnchorAllFragment()
            val bundle = Bundle()
            bundle.putString("ANCHOR_ID", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until onBundleReady runs; a null id reaches the presenter as-is and is then requested
     * as an empty string.
     */
    private var anchorId: String? = null
    /**
     * Holds only the latest pending delayed reload from onOrderEnsureEvent.
     */
    private var disposable: Disposable? = null

    private fun getAnchorId() = anchorId

    /**
     * Uses requireView, so it must run only after the view exists; otherwise requireView throws
     * IllegalStateException.
     */
    override fun createVideoAdapter(): BaseVideoAdapter {
        val adapter = AnchorAllAdapter(requireActivity(), requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view)
                , createPageParams())
        adapter.setListener(this)
        adapter.setCompact(true)
        return adapter
    }

    /**
     * The presenter captures anchorId at the moment of creation, so onBundleReady must have set it
     * first or the presenter keeps null for its lifetime.
     */
    override fun createPresenter() = AnchorAllPresenter(this, anchorId)

    override fun createFullScreenParams(item: ShortVideo): AnchorFullScreenParams {
        return FullScreenVideoFactory.createAnchorParams(item)
    }

    override fun getPageTitle() = "播主主页"

    override fun onPlaybackSelected(playback: NPlayback?) {
        AnchorTrackReporter.trackPlaybackClick(createPageParams(), playback);
    }

    override fun trackPointDetailOpen(comment: NewComment) {
        val event = SensorsCommentEvents.viewpointClickEvent("播主主页", comment)
        event.put("switchresult", "全部")
        event.put("source", "全部")
        attachTraceId(event)
        event?.track3()
    }

    override fun trackCommentClick(comment: NewComment) {
        AnchorTrackReporter.trackCommentLike(createPageParams(), comment)
    }

    override fun trackCommentPraise(comment: NewComment?) {
        if (comment != null) {
            val event = SensorsCommentEvents.picClickEvent("播主主页", comment)
            event.put("switchresult", "全部")
            event.put("source", "全部")
            attachTraceId(event)
            event?.track3()
        }
    }

    override fun trackArticleDetailLike(article: Article) {
        AnchorTrackReporter.trackArticleCommentClick(createPageParams(), article)
    }

    fun trackArticleShare(article: Article) {
        AnchorTrackReporter.trackArticleShareClick(createPageParams(), article)
    }

    /**
     * Builds a new TrackSource on each call, so the adapter and every AnchorTrackReporter call get
     * the same page name and tab value.
     */
    fun createPageParams() = TrackSource("播主主页", "全部")

    override fun trackArticleComment(article: Article) {
        AnchorTrackReporter.trackArticleForward(createPageParams(), article)
    }

    fun trackArticleLike(article: Article) {
        AnchorTrackReporter.trackArticleLike(createPageParams(), article)
    }

    override fun trackArticleShareChannel(itemName: String, article: Article) {
        val channel = shareChannelLabel(itemName)
        AnchorTrackReporter.trackArticleShare(getPageTitle(), article, channel, "分享弹窗")
    }

    /**
     * Articles that need unlocking are reported through trackLockedArticleClick instead. Other
     * articles get a click event built by EventTracker, with the trace id and a source field
     * added.
     */
    override fun onArticleShareAt(article: Article, position: Int) {
        if (!article.needUnlock()) {
            val event = EventTracker.buildArticleClickEvent(getPageTitle(), article)
            attachTraceId(event)
            event?.let {
                it.put("source", "全部")
                it?.track3()
            }
        } else {
            trackLockedArticleClick(article)
        }
    }

    override fun trackPointClick(comment: NewComment) {
        AnchorTrackReporter.trackCommentButtonWithSource(createPageParams(), comment)
    }

    /**
     * Playbacks without permission never reach the base handler; the user sees a toast instead.
     */
    override fun onItemClick(item: NPlayback) {
        if (item.hasPermission()) {
            super.onItemClick(item)
        } else {
            AppToast.showToastRes(R.string.no_permission_for_playback)
        }
    }

    override fun onRoomAuthorFollow(item: RoomAuthor) {}

    override fun onRoomAuthorArticleAction(item: RoomAuthor, position: Int, article: Article) {}

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
    }

    /**
     * Maps a share menu label to the channel name used in tracking; any label other than the two
     * WeChat ones, including an unknown one, falls back to the copy-link name.
     */
    fun shareChannelLabel(itemName: String): String {
        val channelLabel = when (itemName) {
            ShareChannel.Wechat.getLabel() -> "微信聊天"
            ShareChannel.WechatMoments.getLabel() -> "朋友圈"
            else -> "复制链接"
        }
        return channelLabel
    }

    /**
     * Arguments take priority over the saved bundle: a fragment made by newInstance always reads
     * its id from arguments, and the saved state is used only when no ANCHOR_ID argument exists.
     */
    override fun onBundleReady(bundle: Bundle?) {
        val args = arguments
        if (args != null && args.containsKey("ANCHOR_ID")) {
            anchorId = args.getString("ANCHOR_ID")
        } else {
            anchorId = bundle?.getString("ANCHOR_ID")
        }
    }

    override fun onFloatObservableReady(observable: HomeFloatObservable?) {
        observable?.setAutoHideEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resetTopLineAlpha()
        setRefreshEnabled(true)
    }

    /**
     * Disposing here cancels a reload still waiting out its delay, so the presenter is not asked
     * to reload after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        disposable = null
    }

    @Subscribe
    fun onOrderEnsureEvent(event: ProductOrderEvent) {
        // Reloads only for a selected order of type ANCHOR_COLUMN whose payload equals this page's
        // anchor id; orders for other anchors or product types are ignored.
        if (event.selected && event.productType == ProductType.ANCHOR_COLUMN && event.payload == getAnchorId()) {
            // Waits one second before reloading on the main thread. A second event that arrives in
            // time disposes the earlier pending subscription before replacing it.
            Single.just(1).delay(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : WrapSingleObserver<Int>() {
                        override fun onValue(value: Optional<Int>) {
                            presenter?.reloadData(false)
                        }
                    }.apply {
                        disposable?.dispose()
                        disposable = this
                    })
        }
    }

    /**
     * Saving the id lets onBundleReady restore it when the fragment has no arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        anchorId?.let {
            outState.putString("ANCHOR_ID", it)
        }
    }
}
