/*
 * Shows search results as a paged comment list that reloads whenever the search keyword changes. A
 * keyword set through setKeyword is held in a LiveData, and its observer hands the keyword to the
 * adapter and asks the presenter for a fresh first search. Pull-to-refresh, load-more from the
 * recycler and the retry item all read the current keyword back from that LiveData and call the
 * presenter with different flags. The presenter reports back through setComments, appendComments
 * and the error and loading methods, which switch the progress container and the load-more footer.
 * A scroll listener toggles a shadow view while the fragment is shown.
 */
package com.brisazo.vision.vsnapp.search

import fc.recycleview.LoadMoreCombinationAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.VisionStock
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.search.adapter.SearchResultPointAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultPointPresenter
import com.brisazo.vision.vsnapp.search.view.CommentListView
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_search_result_point.*
import org.greenrobot.eventbus.EventBus

class SearchResultPointFragment : VisionBaseFragment<SearchResultPointPresenter>(),
                                  RecyclerViewOnTopListener.OnTopChangeListener,
                                  SearchKeywordListener,
                                  LoadMoreListener,
                                  CommentListView,
                                  OnRefreshListener,
                                  ProgressContent.ProgressItemClickListener {

    /**
     * Null until initAdapter runs in onViewCreated, so callbacks that arrive earlier reach it
     * through safe calls and do nothing.
     */
    private var adapter: SearchResultPointAdapter? = null

    /**
     * Before any view exists, setKeyword writes into this first instance with no observer
     * attached, so no search starts until onViewCreated replays the value.
     */
    private var keywordLiveData: MutableLiveData<String> = KeywordLiveData()

    /**
     * Reports whether the list is scrolled to its top; it is attached only while the fragment is
     * visible.
     */
    private val topListener = RecyclerViewOnTopListener()

    override fun getLayoutId(): Int = R.layout.fragment_search_result_point

    /**
     * Also passed to the adapter and used as the page name for shares.
     */
    override fun getPageTitle(): String = "搜索结果页"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // A new instance is created for each view so its observer is bound to the current
        // viewLifecycleOwner. A keyword set before is carried over, and setKeyword after this point
        // reaches the new instance.
        keywordLiveData = KeywordLiveData().apply { value = keywordLiveData.value }
        keywordLiveData.observe(viewLifecycleOwner, Observer {
            // Null covers clearSearch, and blank covers an empty query; neither triggers a search.
            if (it.isNullOrBlank()) {
                return@Observer
            }
            adapter?.setKeyword(it)
            // A new keyword always starts a non-load-more search with the reset flag set.
            presenter.search(it, false, true)
        })
    }

    private fun initViews() {
        initRefreshLayout()
        initAdapter()
        initProgressListener()
    }

    private fun initProgressListener() {
       progress_content.setProgressItemClickListener(this)
    }

    private fun initAdapter() {
        // The recycler view drives paging through setOnLoadMoreListener below, not through the
        // refresh layout.
        adapter = SearchResultPointAdapter(pageTitle)
        val recycleView = search_point_recycler
        recycleView.layoutManager = LinearLayoutManager(activity)
        recycleView.adapter = adapter
        recycleView.setOnLoadMoreListener(this)
        // Only five callbacks have bodies: image preview, collapse, share, reply list and
        // sub-comments; all other events are ignored.
        adapter!!.setCommentAdapter(object : CommentActionListener {
            override fun onAvatarClick(comment: NewComment) {
            }

            override fun onCommentDetailOpen(comment: NewComment) {
            }

            override fun onRetry() {
            }

            override fun onCommentTagClick(comment: NewComment, tag: String) {
            }

            override fun onCommentItemClick(comment: NewComment, index: Int) {
            }

            override fun anchorInfoClick(comment: NewComment, showInfo: Boolean) {
            }

            override fun onCommentLinkClick(item: NewComment, link: String) {
            }

            override fun onStockClick(stock: VisionStock) {
            }

            override fun onTopicClick(topic: String) {
            }

            override fun imageClick(urls: List<String>, index: Int, comment: NewComment?, withAnim: Boolean) {
                showImagePreview(urls, index, comment, withAnim)
            }

            override fun onCommentMentionClick(comment: NewComment, targetUid: String) {
            }

            override fun onCommentCollapse(comment: NewComment) {
                // The activity is cast directly to FragmentActivity, and the topicid parameter
                // falls back to 0 when the comment has no targetId.
                showPointBillShare((activity as FragmentActivity).supportFragmentManager,
                        createCommentShare(comment), comment = comment,
                        pageName = pageTitle, sensorParams = hashMapOf<String, Any>("topicid" to (comment.targetId ?: 0)))
            }

            override fun onCommentShareClick(comment: NewComment, shareType: String) {
                presenter.likeComment(comment)
            }

            override fun onCommentLikeClick(comment: NewComment) {
            }

            override fun onReplyListShow(comment: NewComment, revealType: String, replies: List<NewComment>) {
                if (activity != null) {
                    // Opens the detail page without scrolling to the comment, then posts an empty
                    // event on the default EventBus right after the start request.
                    startActivity(PointDetailActivity.createIntent(activity!!, comment.id.toString(), scrollToComment = false))
                    EventBus.getDefault().post(EmptyEventThree())
                }
            }

            override fun onCommentReplyClick(comment: NewComment) {
            }

            override fun onCommentDelete(comment: NewComment) {
            }

            override fun onCommentReport(comment: NewComment) {
            }

            override fun onSubCommentsLoaded(comment: NewComment, newComments: MutableList<NewComment>) {
                if (activity != null) {
                    // Uses the detail intent's default scroll behaviour, unlike onReplyListShow.
                    startActivity(PointDetailActivity.createIntent(activity!!, comment.id.toString()))
                }
            }

            override fun onRefresh() {
            }

            override fun onLoadMore() {
            }
        })
    }

    private fun initRefreshLayout() {
        // Load more is turned off here so that only the recycler's listener requests later pages.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchKeyword(false)
    }

    override fun onLoadMore() {
        searchKeyword(true)
    }

    /**
     * With no stored keyword, for example after clearSearch, refresh, load-more and retry all do
     * nothing. A blank keyword is still passed on, because only the observer filters blanks.
     */
    private fun searchKeyword(isLoadMore: Boolean, isReset: Boolean = false) {
        val keyword = keywordLiveData.value
        if (keyword != null) {
            presenter.search(keyword, isLoadMore, isReset)
        }
    }

    override fun setKeyword(keyword: String) {
        keywordLiveData.value = keyword
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener so it no longer refers to a recycler whose view has been destroyed.
        topListener.detach(search_point_recycler)
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Reattached on each show, matching the detach in onHiddenChanged and onDestroyView.
        topListener.attach(search_point_recycler, this)
    }

    fun showImagePreview(urls: List<String>, index: Int, comment: NewComment?, isThumbnail: Boolean) {
        if (activity != null) {
            // Only the URLs and the start index are used; the comment and thumbnail flag do not
            // affect the dialog.
            val dialog = MultiPictureDialog(activity!!)
            dialog.showImageUrls(urls, index)
        }
    }

    override fun onTopChanged(atTop: Boolean) {
        val shadowView = top_shadow
        // The shadow is hidden at the top of the list and shown once the list is scrolled down.
        if (atTop) {
            shadowView.hideView()
        } else {
            shadowView.showView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val recyclerView = search_point_recycler
        if (hidden) {
            topListener.detach(recyclerView)
        } else {
            topListener.attach(recyclerView, this)
        }
    }

    override fun onProgressItemClick() {
        // The retry item passes both the load-more and reset flags to the presenter.
        searchKeyword(isLoadMore = true, isReset = true)
    }

    override fun clearSearch() {
        adapter?.clearComments()
        // Setting null clears the stored keyword without starting a search, because the observer
        // returns early on null.
        keywordLiveData.value = null
    }

    override fun appendComments(newComments: List<NewComment>?) {
        // A null page is appended as nothing, but the raw null still goes to updateLoadMoreState,
        // so the footer only stops loading instead of showing no more.
        adapter?.appendComments(newComments.orEmpty())
        updateLoadMoreState(newComments)
    }

    override fun setComments(comments: List<NewComment>?) {
        // When the result is null or empty, the adapter is emptied and the empty state is shown.
        // In every other case the result replaces the adapter contents.
        if (comments.isNullOrEmpty()) {
            adapter?.clearComments()
            showContentState()
            // An empty list with a positive pageSize ends up in showNoMore, while null only stops
            // the loading footer.
            updateLoadMoreState(comments)
        } else {
            showSuccessState()
            adapter?.setComments(comments.orEmpty())
            updateLoadMoreState(comments)
        }
    }

    override fun showError() {
        // Ends any pull-to-refresh in progress so the header does not keep spinning after a
        // failure.
        progress_content.showError()
        finishRefresh()
    }

    private fun showContentState() {
        progress_content.showEmpty()
        finishRefresh()
    }

    private fun showSuccessState() {
        progress_content.showContent()
        finishRefresh()
    }

    override fun showLoading() {
        // With nothing listed yet (or no adapter), the full-page progress state is shown;
        // otherwise the lighter loading state keeps the existing rows visible.
        if ((adapter?.itemCount ?: 0) == 0) {
            progress_content.showProgress()
        } else {
            progress_content.showLoading()
        }
    }

    override fun showLoadMoreError() {
        (search_point_recycler.adapter as? LoadMoreCombinationAdapter<*>)?.showLoadMoreError()
        // The toast is shown even when the adapter is not a LoadMoreCombinationAdapter and the
        // footer cannot switch to its error state.
        showErrorToast()
    }

    private fun finishRefresh() {
        // Typed as nullable so that, if the synthetic view lookup finds no view, the call is
        // skipped instead of throwing.
        val layout : SmartRefreshLayout? = refresh_layout
        layout?.finishRefresh()
    }

    private fun updateLoadMoreState(result: List<NewComment>?) {
        // A short page means the list is finished. For example, with pageSize 20, a page of 7
        // shows "no more", while a full page of 20 or a null result only stops the loading
        // indicator.
        if (result != null && result.size < presenter.pageSize) {
            (search_point_recycler.adapter as? LoadMoreCombinationAdapter<*>)?.showNoMore()
        } else {
            search_point_recycler.stopLoading()
        }
    }

    /**
     * The presenter gets this fragment as its CommentListView, which is how search results come
     * back to the methods above.
     */
    override fun createPresenter(): SearchResultPointPresenter = SearchResultPointPresenter(this)

    companion object {
        // No arguments are set, so the keyword has to be supplied afterwards through setKeyword.
        fun newInstance(): SearchResultPointFragment = SearchResultPointFragment()
    }
}
