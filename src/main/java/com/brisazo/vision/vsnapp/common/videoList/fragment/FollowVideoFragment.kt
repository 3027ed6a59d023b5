/*
 * Home follow tab: lists videos from followed authors with load-more turned off. New content
 * arrives only through pull-to-refresh via refreshHelper or a reload after a follow event. The
 * base class builds the adapter through createVideoAdapter, which keeps it in followAdapter with
 * this fragment as listener. onViewCreated then sets the loaded-all footer and attaches
 * refreshHelper to the same recycler. Author clicks are forwarded to the base class and also
 * tracked.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.IVideoItem
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.callback.ShortVideoFeedView
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FollowFullScreenParams
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.FollowVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.FollowVideoPresenter
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.follow.FollowVideoListFragment
import com.brisazo.vision.vsnapp.support.widget.BaseVideoItemDecoration
import fc.recycleview.LoadMoreCombinationAdapter
import kotlinx.android.synthetic.main.fragment_follow_video.*

/**
 * 首页-关注
 */
class FollowVideoFragment : BaseVideoFragment<FollowVideoPresenter>(), ShortVideoFeedView {
    // Assigned only in createVideoAdapter.
    private var followAdapter: FollowVideoAdapter? = null

    // Resets the refresh helper before reloading; if the presenter is null, only the reset
    // happens.
    override fun onRefreshed() {
        refreshHelper.reset()
        presenter?.reloadData()
    }

    // Runs after super and relies on the recycler's adapter being a LoadMoreCombinationAdapter by
    // then, because the unchecked cast throws for any other type. The 92dp offset is converted to
    // pixels and becomes null without a context.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (recycler_view.adapter as LoadMoreCombinationAdapter<*>).setLoadedAllLayout(R.layout.widget_follow_loaded_all)
        refreshHelper.attachRecyclerView(this,
                recycler_view,
                context?.dpToPx(92f)
        )
    }

    // requireActivity means this must run while attached. The non-null assertion relies on the
    // assignment just above.
    override fun createVideoAdapter(): BaseVideoAdapter {
        followAdapter = FollowVideoAdapter(requireActivity(), recycler_view).apply {
            setListener(this@FollowVideoFragment)
        }
        return followAdapter!!
    }


    override fun showVideoData(data: VideoData<IVideoItem>?) {
        val adapter = followAdapter
        super.showVideoData(data)
    }

    override fun createPresenter() = FollowVideoPresenter(this)

    override fun createFullScreenParams(item: ShortVideo): FollowFullScreenParams {
        return FullScreenVideoFactory.createFollowParams(item)
    }

    // Tracking runs after the base handling, on every author click.
    override fun anchorInfoClick(comment: NewComment, needTrack: Boolean) {
        super.anchorInfoClick(comment, needTrack)
        //用户点击进入播主的埋点
        trackAuthorClick(comment)
    }

    // Author id and name are sent as null when the comment has no user.
    private fun trackAuthorClick(newComment: NewComment) {
        EventBuilder("NativeAppClick").apply {
            setEventName("点击进入播主主页")
            setTitle(pageTitle)
            put("traceid", traceId)
            put("commentid", newComment.id)
            put("media", "观点")
            put("authorUserId", newComment.user?.userId)
            put("authorname", newComment.user?.nickname)
            track3()
        }
    }

    // hasFirstOffset adds spacing ahead of the first item.
    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return BaseVideoItemDecoration(hasFirstOffset = true)
    }

    companion object {
        fun newInstance() = FollowVideoFragment()
    }

    // The bundle is ignored, so the fragment needs no arguments.
    override fun onBundleReady(bundle: Bundle?) {

    }

    override fun getLayoutId() = R.layout.fragment_follow_video

    // With load-more off, the list changes only through refresh or reload.
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    // Also used as the title in trackAuthorClick.
    override fun getPageTitle(): String = "关注首页"

    /****************************************订阅之后刷新列表****************************************/
    override fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // Refreshes after any successful follow so newly followed authors' videos appear.
        presenter.refresh()
    }

    /****************************************选择关注***********************************************/
    override fun onRoomAuthorFollow(author: RoomAuthor) {
        super.onRoomAuthorFollow(author)
        // 通知父页面选中该作者, 来源为视频列表
        (parentFragment as? FollowVideoListFragment)?.trackAnchorEntrance("视频列表", author.nickname, author.userId)
    }

    /****************************************回顶部***********************************************/
    fun scrollToTop() {
        // Null-checked because the view may not exist yet.
        recycler_view?.scrollToPosition(0)
    }
}
