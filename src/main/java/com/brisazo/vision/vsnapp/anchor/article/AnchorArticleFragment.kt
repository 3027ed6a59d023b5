/*
 * Shows an anchor's article list as a load-more page, driven by AnchorArticlePresenter, which
 * fetches pages and hands them back through showArticles. newInstance writes the anchor id and
 * article type into the arguments, and onPreCreate reads them back; the presenter is built with
 * that type. Row actions from AnchorArticleAdapter reach the listener set in initAdapter, which
 * mostly records tracking events and sends sharing through a login check. An EventBus
 * subscription, live while the view exists, reloads the list one second after a matching column
 * purchase. onDestroyView releases the bus, the dialog helper and that delayed reload.
 */
package com.brisazo.vision.vsnapp.anchor.article

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.google.common.base.Optional
import com.brisazo.data.VisionStock
import com.brisazo.data.pay.ProductType
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.data.video.ArticleType
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.anchor.AnchorTopDialog
import com.brisazo.vision.vsnapp.anchor.widght.AnchorTrackReporter
import com.brisazo.vision.vsnapp.anchor.widght.TrackSource
import com.brisazo.vision.vsnapp.common.adapter.ArticleActionListener
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.eventbus.ProductOrderEvent
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.ktx.createArticleShare
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.sharesdk.ArticleBillShareFragment
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.BaseVideoItemDecoration
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.widget.ProgressContent
import com.belromex.nativeshare.lib.ShareChannel
import fc.recycleview.LoadMoreRecycleView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AnchorArticleFragment : BaseLoadMoreFragment<AnchorArticlePresenter>(), AnchorArticleView {
    /**
     * Empty when no id argument was given. The presenter treats a blank id as nothing to load, so
     * no page is ever fetched.
     */
    private var anchorId = ""
    private var articleType = ArticleType.COMMON
    private var adapter: AnchorArticleAdapter? = null
    /**
     * Holds the pending delayed reload from onOrderEnsureEvent so that onDestroyView can dispose
     * it.
     */
    private var disposable: Disposable? = null
    private var sparseCache: SparseArray<Any?>? = null
    /**
     * Dialog helper used by the like-at callback and released in onDestroyView.
     */
    private val helper = AnchorTopDialog()

    /**
     * Records a forward event, then opens the share sheet for the article id. The callback shows a
     * toast on success and tracks which channel was picked.
     */
    private fun showShareSheet(share: Share?, article: Article) {
        AnchorTrackReporter.trackArticleForward(TrackSource(pageTitle, "文章"), article)
        ArticleBillShareFragment.show(
                childFragmentManager,
                share,
                article.id,
                object : ShareCallback {
                    override fun onSuccess(data: HashMap<String, Any>?) {
                        AppToast.showToast("分享成功")
                    }

                    override fun onItemClick(itemName: String) {
                        // The two chat channel labels get their own tracking names. Any other
                        // label, including unknown ones, is tracked under the copy-link name.
                        val method = when (itemName) {
                            ShareChannel.Wechat.getLabel() -> "微信聊天"
                            ShareChannel.WechatMoments.getLabel() -> "朋友圈"
                            else -> "复制链接"
                        }
                        AnchorTrackReporter.trackArticleShare(pageTitle, article, method, "分享弹窗")
                    }

                    override fun onResult(result: HashMap<String, out Any>) {
                        //do nothing
                    }
                }
        )
    }

    /**
     * A free article, or any article when the user is logged in, goes straight to the share sheet.
     * A locked article for a guest starts the login flow instead. On success that flow opens the
     * article in the web view with an immediate share, not the sheet.
     */
    private fun checkLoginAndShare(share: Share?, article: Article) {
        if (!article.needUnlock() || UserHelper.isLoginUser2()) {
            showShareSheet(share, article)
        } else {
            LoginHelper.ensureLoginSuccess(this) { openWebView(article) }
        }
    }

    /**
     * Does nothing when the fragment has no activity. The share is built from the article's share
     * URL, flagged immediately and stored in the web data passed under WebViewActivity.webDataKey.
     */
    private fun openWebView(article: Article) {
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            val data = WebViewDataFactory.createArticleData(article)
            val url = AppUtil.buildArticleShareUrl(article, false)
            val share = createArticleShare(article, url).apply {
                immediately = true
            }
            data.setShare(share)
            intent.putExtra(WebViewActivity.webDataKey, data)
            it.startActivity(intent)
        }
    }

    private fun trackArticle(article: Article) {
        // The builder may be null; then neither the source tag nor track3 runs.
        val builder = EventTracker.buildArticleClickEvent(pageTitle, article)
        builder?.put("source", "文章")
        builder?.track3()
    }

    private fun openPaidArticle(article: Article) {
        EventTracker.buildUnlockArticleEvent(pageTitle, article)?.track3()
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Missing arguments fall back to an empty id, and a null parse result falls back to
        // COMMON. These keys must match the ones written in newInstance.
        anchorId = arguments?.getString(ARGUMENT_ANCHOR_ID) ?: ""
        articleType = ArticleType.parse(arguments?.getInt("key_article_type")) ?: ArticleType.COMMON
    }

    override fun initProgress(progress: ProgressContent?) {
        super.initProgress(progress)
        progress?.setEmptyViewRes(R.layout.widget_empty_view_254)
        progress?.setErrorViewRes(R.layout.widget_error_view_254)
    }

    override fun getAnchorId(): String? {
        return anchorId
    }

    /**
     * A refresh replaces all rows and scrolls back to the top; any other page is appended and
     * keeps the scroll position. Both do nothing if initAdapter never created an adapter.
     */
    override fun showArticles(refresh: Boolean, articles: List<Article>) {
        if (refresh) {
            adapter?.replaceData(articles)
        } else {
            adapter?.appendItems(articles)
        }
        if (refresh) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so each view subscribes once.
        // EventBus throws if the same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this)
    }

    override fun initAdapter(recyclerView: LoadMoreRecycleView?) {
        // With no recycler view no adapter is created, so hasData stays false and showArticles has
        // no effect.
        if (recyclerView != null) {
            adapter = AnchorArticleAdapter(pageTitle)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(BaseVideoItemDecoration())
            // The callbacks do what their bodies show, whatever their names: several only record
            // tracking events, onShare goes through checkLoginAndShare, and onArticleLikeAt opens
            // the top dialog.
            adapter?.setListener(object : ArticleActionListener {
                override fun onArticleShare(article: Article) {
                    //do nothing
                }

                override fun onArticleComment(article: Article) {
                    //do nothing
                }

                override fun onArticleCollect(article: Article) {
                    AnchorTrackReporter.trackAudioPlay(TrackSource(pageTitle, "文章"), article)
                }

                override fun onArticleShareAt(article: Article, position: Int) {
                    // A free article logs an article click; a locked one logs an unlock event
                    // instead.
                    if (!article.needUnlock()) {
                        trackArticle(article)
                    } else {
                        openPaidArticle(article)
                    }
                }

                override fun onShare(article: Article, shareicopath: String?, shareicoText: String?, share: Share?) {
                    checkLoginAndShare(share, article)
                }

                override fun onArticleDetail(article: Article) {
                    EventTracker.trackTopicTagChat(pageTitle, article.topic, articleId = article.id.toString())
                }

                override fun onArticleLikeAt(article: Article, position: Int) {
                    // Opens the top dialog with the article's current top flag and author uid. Its
                    // callback calls loadData(true) to reload the list.
                    helper.show(activity!!, pageTitle, article.isTop(), article.authorUid, "article", article.id.toString()) {
                        loadData(true)
                    }
                }

                override fun onObjectAction(infoFlow: Any, item: String) {
                    EventTracker.buildMoreClickEvent(pageTitle, infoFlow)?.track3()
                }

                override fun onObjectTrack(infoFlow: Any, item: String) {
                    //do nothing
                }

                override fun onArticleClickAt(article: Article, clickAvatar: Int) {
                    AnchorTrackReporter.trackArticleCommentClick(TrackSource(pageTitle, "文章"), article)
                }

                override fun onArticlePositionAction(article: Article, position: Int) {
                    AnchorTrackReporter.trackArticleLike(TrackSource(pageTitle, "文章"), article)
                }

                override fun onRoomAuthorAction(anchor: RoomAuthor, media: String) {
                    //do nothing
                }

                override fun onFollowChanged(followed: Boolean) {
                    //do nothing
                }

                override fun onRoomAuthorArticleAction(author: RoomAuthor, position: Int, article: Article) {
                    //do nothing
                }

                override fun onStockArticleAction(stock: VisionStock, article: Article) {
                    SensorsCommentEvents.stockClickEvent(pageTitle, stock, "文章").track3()
                }

                override fun onRoomAuthorFollow(author: RoomAuthor) {
                    //do nothing
                }

                override fun onStockShare(stock: VisionStock, article: Article) {
                    //do nothing
                }

                override fun onRoomAuthorShare(anchor: RoomAuthor, media: String) {
                    //do nothing
                }
            })
        }
    }

    override fun hasData(): Boolean {
        // False both when the adapter is empty and when it was never created.
        return adapter?.isNotEmpty() ?: false
    }

    override fun needsVisibleRefresh(): Boolean {
        return false
    }

    /**
     * Passes the articleType field that onPreCreate fills from the arguments; it decides which API
     * the presenter calls.
     */
    override fun createPresenter(): AnchorArticlePresenter {
        return AnchorArticlePresenter(this, articleType)
    }

    override fun getScrollableView(): LoadMoreRecycleView? {
        return recyclerView
    }

    override fun onFloatObservableReady(observable: HomeFloatObservable?) {
        observable?.setAutoHideEnabled(true)
    }

    /**
     * Tears down everything tied to the view: the bus subscription paired with onViewCreated, the
     * dialog helper, and any pending delayed reload. Disposing the reload keeps it from calling
     * loadData after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        helper.release()
        disposable?.dispose()
        disposable = null
        clearViewCache()
    }

    override fun clearViewCache() {
        sparseCache?.clear()
    }

    override fun needFloat(): Boolean {
        return true
    }

    override fun getPageTitle(): String {
        return "播主主页"
    }

    @Subscribe
    fun onOrderEnsureEvent(event: ProductOrderEvent) {
        // Only a selected anchor-column order whose payload equals this page's anchor id triggers
        // a reload; all other orders are ignored.
        if (event.selected
                && event.productType == ProductType.ANCHOR_COLUMN
                && event.payload == anchorId) {
            val observer = object : WrapSingleObserver<Int>() {
                override fun onValue(value: Optional<Int>) {
                    loadData(true)
                }
            }
            // The reload waits one second, then runs on the main thread. The emitted value is
            // ignored and only serves to fire onValue.
            io.reactivex.Single.just(1)
                    .delay(1L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(observer)
            disposable = observer
        }
    }

    companion object {
        private const val ARGUMENT_ANCHOR_ID = "ANCHOR_ID"

        /**
         * Stores the user id and the type's int value under the keys onPreCreate reads back. The
         * type defaults to COMMON.
         */
        fun newInstance(userId: String, articleType: ArticleType = ArticleType.COMMON): AnchorArticleFragment {
            return AnchorArticleFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_ANCHOR_ID, userId)
                    putInt("key_article_type", articleType.value)
                }
            }
        }
    }
}
