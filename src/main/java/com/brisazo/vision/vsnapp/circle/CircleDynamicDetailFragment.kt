/*
 * Shows one circle dynamic with its comments beneath it, driven by CircleDynamicDetailPresenter.
 * The first showing without a dynamic calls loadDynamic. showDynamic then keeps the dynamic, puts
 * a placeholder row in the adapter for it and asks for page 1 of the comments, and the replies
 * come back through showComments, showCommentList or showCommentEmpty. Taps on the dynamic and on
 * comments arrive through the two listener interfaces and mostly open another screen. Three
 * EventBus handlers, registered from onViewCreated to onDestroyView, patch the held dynamic when
 * likes, rewards or purchases happen elsewhere.
 */
package com.brisazo.vision.vsnapp.circle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleDynamicCommentList
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.circle.adapter.CircleDynamicDetailAdapter
import com.brisazo.vision.vsnapp.circle.presenter.CircleDynamicCommentView
import com.brisazo.vision.vsnapp.circle.presenter.CircleDynamicDetailPresenter
import com.brisazo.vision.vsnapp.ktx.toUser
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.eventbus.LikeDynamicVideoEvent
import com.brisazo.vision.vsnapp.pay.reward.RewardGiftDialog
import com.brisazo.vision.vsnapp.pay.reward.RewardType
import com.brisazo.vision.vsnapp.pay.reward2.DynamicEntry
import com.brisazo.vision.vsnapp.pay.reward2.RewardDynamicEntry
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.pdf.PDFActivity
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * 圈子动态详情: the dynamic on top (row 0 of CircleDynamicDetailAdapter), its comments paged below.
 */
class CircleDynamicDetailFragment : VisionBaseFragment<CircleDynamicDetailPresenter>(), CircleDynamicCommentView,
    CircleDynamicDetailAdapter.DynamicActionListener, CommentActionListener {

    /**
     * Read from the DYNAMIC_ID argument in onViewCreated; it is empty when the argument is absent
     * and is sent as is with every load.
     */
    private var dynamicId: String = ""
    private var commentId: String? = null
    /**
     * Null until showDynamic runs. onBeforeShow uses this to load only once, and the tap and event
     * handlers return early while it is null.
     */
    private var dynamic: CircleDynamic? = null
    /**
     * Created with the fragment, so it outlives the view; onViewCreated sets it on each new
     * recycler.
     */
    private val adapter = CircleDynamicDetailAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_dynamic_detail
    }

    override fun createPresenter(): CircleDynamicDetailPresenter {
        return CircleDynamicDetailPresenter(this)
    }

    override fun getPageTitle(): String {
        return "圈子动态详情页"
    }

    fun getDynamic(): CircleDynamic? = dynamic

    /**
     * Looked up again on each call and null once the view is gone, so replies that arrive after
     * onDestroyView change nothing on screen.
     */
    private fun recyclerView(): LoadMoreRecycleView? = view?.findViewById(R.id.recycler_view)

    private fun progressContent(): ProgressContent? = view?.findViewById(R.id.progress_content)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
        dynamicId = arguments?.getString("DYNAMIC_ID") ?: ""
        commentId = arguments?.getString("COMMENT_ID")
        adapter.listener = this
        adapter.commentListener = this
        val recyclerView = view.findViewById<LoadMoreRecycleView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // Later pages come from scrolling to the end; the presenter keeps the page number.
        recyclerView.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadComments(dynamicId, true)
            }
        })
        // The error page's retry reloads the dynamic itself, and showDynamic then reloads the
        // comments.
        view.findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener {
            showLoading()
            presenter.loadDynamic(dynamicId)
        }
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Only a showing with no dynamic yet starts a load; after that the held dynamic stays
        // until the retry button reloads it.
        if (dynamic == null) {
            showLoading()
            presenter.loadDynamic(dynamicId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun showDynamic(circleDynamic: CircleDynamic) {
        dynamic = circleDynamic
        showContent()
        // the adapter's row 0 (its base item) is the dynamic: a placeholder holds its place in the data
        adapter.replaceData(listOf(NewComment()))
        adapter.setCircleDynamic(circleDynamic)
        showCommentLoading()
        // A fresh load: the presenter goes back to page 1 and drops any comment request still
        // running.
        presenter.loadComments(dynamicId, false)
    }

    override fun showImages(images: ArrayList<String>) {
        onImageClick(images, 0)
    }

    override fun showLoadError() {
        recyclerView()?.stopLoading()
    }

    override fun showCommentLoading() {
        // showLoading only shows the footer; startLoading would also fire the load-more listener
        // and send a second comments request next to the one showDynamic starts.
        (recyclerView()?.adapter as? LoadMoreCombinationAdapter<*>)?.showLoading()
    }

    override fun showLikeState(liked: Boolean) {
        // Updates the held dynamic, then hands it to the adapter again so the dynamic's row is
        // redrawn.
        dynamic?.isLiked = liked
        dynamic?.let { adapter.setCircleDynamic(it) }
    }

    override fun hideLoading() {
        showContent()
    }

    override fun showNewComment(newComment: NewComment) {
        adapter.insertComment(newComment)
    }

    /**
     * A later page is appended after the existing rows. An empty page calls reloadData, which this
     * fragment uses at the end of the list; otherwise stopLoading lets the next scroll ask for
     * more.
     */
    override fun showCommentList(list: MutableList<NewComment>) {
        adapter.appendData(list)
        if (list.isEmpty()) recyclerView()?.reloadData() else recyclerView()?.stopLoading()
    }

    override fun setCommentLiked(liked: Boolean) {
        // Marks only adapter.currentComment, which showComments sets to the hot comment, and
        // redraws every row.
        adapter.currentComment?.isLiked = liked
        adapter.notifyDataSetChanged()
    }

    /**
     * First page: replaces every row and keeps the placeholder first. With pager.total 45 and 20
     * comments, 20 < 45, so stopLoading runs and scrolling fetches page 2; with 45 of 45, or with
     * none, reloadData ends paging.
     */
    override fun showComments(pager: CircleDynamicCommentList.Pager, list: MutableList<NewComment>, hotComment: NewComment?, commentCount: Long) {
        adapter.currentComment = hotComment
        adapter.commentBaseCount = commentCount.toInt()
        adapter.updateTotalCount(list)
        adapter.replaceData(listOf(NewComment()) + list)
        // The last page is reached once every comment the pager counts is shown.
        if (list.size >= pager.total || list.isEmpty()) recyclerView()?.reloadData() else recyclerView()?.stopLoading()
    }

    override fun hideCommentLoading() {
        recyclerView()?.stopLoading()
    }

    override fun showCommentEmpty() {
        // No comments: only the dynamic's row is left.
        adapter.replaceData(listOf(NewComment()))
        recyclerView()?.reloadData()
    }

    override fun showCommentResult(isSuccess: Boolean, message: String) {
        // Only the message is shown, whatever isSuccess is.
        AppToast.showToast(message)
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
        progressContent()?.showLoading()
    }

    // DynamicActionListener

    override fun onImageClick(images: List<String>?, index: Int) {
        val activity = activity ?: return
        // Nothing opens once the fragment is detached or when there are no images.
        if (images.isNullOrEmpty()) return
        MultiPictureDialog(activity).showImageUrls(images, index)
    }

    override fun onVideoClick(video: ShortVideo) {
        // Opening the video needs the held dynamic's qId and id, so a tap before the dynamic has
        // loaded does nothing.
        val dynamic = dynamic ?: return
        CircleDynamicListFragment.openVideoFullScreen(activity ?: return, video, dynamic.qId, dynamic.id)
    }

    override fun onPdfClick(dynamic: CircleDynamic) {
        startActivity(PDFActivity.createIntent(activity ?: return, dynamic.pdfOssLink, dynamic.linkTitle))
    }

    override fun onAvatarClick(authorId: String) {
        // Avatar, @user, mention and author taps all end here; a blank id opens nothing.
        if (authorId.isBlank()) return
        startActivity(AnchorHomeActivity.buildIntent(activity ?: return, authorId))
    }

    override fun onStockClick(stock: VisionStock) {
        VisionNavigator.instance.navigateToQuoteDetail(activity ?: return, StockHelper.toParamMap(stock))
    }

    override fun onRewardClick(dynamic: CircleDynamic) {
        val activity = activity ?: return
        // An id that is not a number is passed as null; the callback given does nothing.
        RewardGiftDialog.show(activity, dynamic.toUser(), RewardType.DYNAMIC, dynamic.id.toIntOrNull(), {})
    }

    override fun onLinkClick(dynamic: CircleDynamic) {
        CircleDynamicListFragment.openLink(activity ?: return, dynamic)
    }

    override fun onAtUserClick(userId: String) {
        onAvatarClick(userId)
    }

    // CommentActionListener

    override fun onLoadMore() {
        // Footer taps share the presenter's page counter with the scroll listener, so both ask for
        // the same next page.
        presenter.loadComments(dynamicId, true)
    }

    override fun onRetry() {
        // Retry starts again from page 1 instead of the page that failed.
        presenter.loadComments(dynamicId, false)
    }

    override fun onCommentItemClick(comment: NewComment, index: Int) {
    }

    override fun onCommentCollapse(comment: NewComment) {
    }

    override fun onAvatarClick(comment: NewComment) {
        // A comment with no user or no user id opens nothing.
        onAvatarClick(comment.user?.userId ?: return)
    }

    override fun onCommentDelete(comment: NewComment) {
    }

    override fun onCommentDetailOpen(comment: NewComment) {
    }

    override fun onCommentShareClick(comment: NewComment, platform: String) {
    }

    override fun onReplyListShow(comment: NewComment, title: String, list: List<NewComment>) {
    }

    override fun onCommentMentionClick(comment: NewComment, account: String) {
        onAvatarClick(account)
    }

    override fun onCommentLinkClick(comment: NewComment, link: String) {
    }

    override fun imageClick(imageList: List<String>, index: Int, comment: NewComment?, isResponse: Boolean) {
        onImageClick(imageList, index)
    }

    override fun anchorInfoClick(comment: NewComment, needResponse: Boolean) {
        onAvatarClick(comment.user?.userId ?: return)
    }

    override fun onTopicClick(topicId: String) {
        // an @user in a comment: its id is the user's
        onAtUserClick(topicId)
    }

    // EventBus (VisionSubscriberIndex registers these three)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeDynamicVideo(event: LikeDynamicVideoEvent) {
        // Patches only the held dynamic's video, and only when its id matches the event's.
        val video = dynamic?.content?.video ?: return
        if (video.id == event.videoId) {
            video.isDigged = event.isDigged
            video.diggCount = event.likeCount
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleRewardEvent(event: RewardDynamicEntry) {
        val current = dynamic ?: return
        if (event.selected && event.dynamic.id == current.id) {
            // A selected reward adds one to the count, with null counted as 0: 3 becomes 4, null
            // becomes 1.
            current.rewardCounts = (current.rewardCounts ?: 0) + 1
            adapter.setCircleDynamic(current)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlePurchaseEvent(event: DynamicEntry) {
        val current = dynamic ?: return
        // A selected purchase of this dynamic marks it bought and redraws it.
        if (event.selected && event.dynamic.id == current.id) {
            current.isPurchased = true
            adapter.setCircleDynamic(current)
        }
    }

    companion object {
        /**
         * commentId may be null; the key is then stored with a null value.
         */
        fun newInstance(dynamicId: String, commentId: String?): CircleDynamicDetailFragment {
            return CircleDynamicDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("DYNAMIC_ID", dynamicId)
                    putString("COMMENT_ID", commentId)
                }
            }
        }
    }
}
