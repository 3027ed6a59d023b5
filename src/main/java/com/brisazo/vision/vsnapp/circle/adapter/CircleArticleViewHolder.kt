package com.brisazo.vision.vsnapp.circle.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.VisionStock
import com.brisazo.data.video.Article
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.ArticleViewHolder
import com.brisazo.vision.vsnapp.eventbus.LikeDynamicArticleEvent
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.LinkTextView
import com.brisazo.vision.vsnapp.support.widget.TagUserName
import com.brisazo.vision.vsnapp.support.widget.TagUserNameListener
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@NBSInstrumented
class CircleArticleViewHolder(containerView: View, adapter: CircleDynamicListAdapter) :
        ArticleViewHolder(containerView), TagUserNameListener {

    /**
     * Held weakly so a recycled or detached holder does not keep the adapter alive; getAdapter()
     * returns null once it is collected, and the callers that need it then do nothing.
     */
    private val adapterRef: WeakReference<CircleDynamicListAdapter?> = WeakReference(adapter)
    private var tagUserName: TagUserName? = null
    private var actionListener2: CircleFeedListener? = null
    /**
     * Created on first findView call; caches lookups by id, including ones that resolve to views
     * inflated later from stubs.
     */
    private var viewCache: SparseArray<View?>? = null
    /**
     * Backs isSelfPage/setSelfPage and defaults to true.
     */
    private var clickable: Boolean = true
    /**
     * Backs isFollowEnabled/setFollowEnabled and defaults to false.
     */
    private var expanded: Boolean = false

    private var rewardContainer: ViewGroup? = null
    private var purchaseCover: ViewGroup? = null
    private var exposeCommentContainer: ViewGroup? = null


    override fun refreshShareArea() {
        getArticle()?.let {
            // Only host authors get the reward area; for others it is hidden, which does nothing
            // if the stub was never inflated.
            if (it.author?.isHost != true) {
                hideRewardContainer()
            } else {
                ensureShareContainer()
                showRewardContainer()
                // A missing localDynamic or rewardCount counts as zero, which shows the plain
                // label instead of a count.
                val rewardCount = it.getLocalDynamic()?.rewardCounts
                        ?: 0
                val tv = findView(R.id.tv_reward_amount) as TextView
                tv.text = if (rewardCount == 0) {
                    "打赏"
                } else {
                    rewardCount.formatTenThousands()
                }
            }

        }
    }


    override fun ensureShareContainer() {
        // A ViewStub can be inflated only once, so later calls reuse the inflated container.
        if (rewardContainer != null) return
        val inflated = containerView.findViewById<ViewStub>(R.id.reward_container).inflate()
        inflated.setOnClickListener(this)
        rewardContainer = inflated as ViewGroup
    }

    private fun showRewardContainer() {
        rewardContainer?.show()
    }

    private fun hideRewardContainer() {
        rewardContainer?.hide()
    }


    override fun bind(item: Article) {
        // The base bind runs first so getArticle() below returns the item being bound.
        super.bind(item)
        bindTagUserName()
        bindExposeComment()
        bindPurchaseState()
    }

    private fun bindTagUserName() {
        getArticle()?.let { article ->
            article.getLocalDynamic()?.let {
                inflateTagUserName()
                tagUserName?.setCircleDynamicList(it)
                tagUserName?.listener = this
            }
        }
    }

    private fun bindExposeComment() {
        getArticle()?.let { article ->
            article.getLocalDynamic()?.let {
                // Recycled holders may still show another item's comment, so the container is
                // hidden when this item has none.
                if (!it.hasExposeComment()) {
                    hideExposeComment()
                    return
                }
                it.exposeComment?.let { exposeComment ->
                    inflateExposeComment()
                    showExposeComment()
                    val name = exposeComment.nickname
                    // With no text, an empty image list gives an empty body and a non-empty one
                    // gives an image placeholder; null images also give empty.
                    val textContent = if (exposeComment.content?.text.isNullOrEmpty()) {
                        exposeComment.content?.images?.let { imagesList->
                            if(imagesList.isEmpty()){
                                ""
                            }else{
                                "「图片」"
                            }
                        } ?: ""
                    } else {
                        // Dollar signs are stripped from the comment text before display.
                        exposeComment.content?.text?.replace("$", "") ?: ""
                    }
                    val message = "$name: $textContent"
                    val spannableMessage = SpannableString(message)
                    // Colours the name plus the ": " separator, hence the +2; for a 4-char name
                    // this covers indices 0..6.
                    SpanUtils.setColorSpan(spannableMessage, 0, name.length + 2, Color.parseColor("#333333"))

                    val nameSpan = object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }

                        override fun onClick(widget: View) {
                            actionListener2?.let { myListener ->
                                val author = article.author
                                if (author != null) {
                                    myListener.onRoomAuthorFollow(author)
                                }
                            }
                        }
                    }
                    // The clickable span covers only the name, not the separator.
                    spannableMessage.setSpan(nameSpan, 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findView(R.id.tv_expose_comment).let { it as LinkTextView }.text = spannableMessage
                    // Taps outside the name span go to requestPurchase, which either asks to buy
                    // or opens the article.
                    findView(R.id.tv_expose_comment).let { it as LinkTextView }.setParentClick { requestPurchase() }
                }
            }
        }
    }

    private fun requestPurchase() {
        getArticle()?.let { article ->
            article.getLocalDynamic()?.let {
                if (it.needPurchase()) {
                    onPurchaseClick()
                } else {
                    openArticleWeb(false)
                }
            }
        }
    }


    private fun bindPurchaseState() {
        getArticle()?.let { article ->
            article.getLocalDynamic()?.let {
                if (it.needPurchase()) {
                    inflatePurchaseCover()
                    showPurchaseCover()
                } else {
                    hidePurchaseCover()
                }
            }
        }
    }

    private fun hideExposeComment() {
        exposeCommentContainer?.hide()
    }

    private fun showExposeComment() {
        exposeCommentContainer?.show()
    }

    private fun hidePurchaseCover() {
        purchaseCover?.hide()
    }

    private fun showPurchaseCover() {
        purchaseCover?.show()
    }

    private fun inflatePurchaseCover() {
        if (purchaseCover != null) return
        // Inflated once; the cover itself is the click target matched in onClick.
        purchaseCover = containerView.findViewById<ViewStub>(R.id.cl_purchase_cover).inflate().also {
            it.setOnClickListener(this)
        } as ViewGroup
    }

    private fun onRewardClick() {
        getArticle()?.getLocalDynamic()?.let {
            // Only dynamics with this exact status string can be opened from the reward area; all
            // others show a toast.
            if (it.status == "审核通过") {
                actionListener2?.onDynamicClick(it, adapterPosition)
            } else {
                AppToast.showToast("该动态还未通过审核")
            }
        }
    }

    private fun inflateExposeComment() {
        if (exposeCommentContainer != null) return
        // Inflated without a click listener; clicks come through the text view's parent-click
        // handler.
        exposeCommentContainer = containerView.findViewById<ViewStub>(R.id.expose_comment_container).inflate() as ViewGroup
    }

    private fun onPurchaseClick() {
        getArticle()?.let {
            actionListener2?.onArticleClick(it, adapterPosition)
        }
    }


    private fun inflateTagUserName() {
        if (tagUserName != null) return
        tagUserName = containerView.findViewById<ViewStub>(R.id.tag_user_name).inflate() as TagUserName
    }


    fun setActionListener2(anActionListener: CircleFeedListener?) {
        // Also passed to the base class so its own handlers reach the same listener.
        super.setActionListener(anActionListener)
        this.actionListener2 = anActionListener
    }

    fun refreshArticle(newArticle: Article?) {
        newArticle?.let {
            // The article is set before refreshing so each refresh reads the new data; a null
            // argument changes nothing.
            setArticle(it)
            refreshShareArea()
            refreshCommentCount()
            refreshLikeArea()
        }
    }

    fun refreshPurchaseState(newArticle: Article?) {
        newArticle?.let { article ->
            setArticle(article)
            bindPurchaseState()
        }
    }

    override fun onLikeClick() {
        getArticle()?.let {
            actionListener2?.onArticlePositionAction(it, adapterPosition)
        }
    }

    override fun onContentClick() {
        getArticle()?.let { article ->
            getArticle()?.getLocalDynamic()?.let {
                if (it.status == "审核通过") {
                    if (it.needPurchase()) {
                        actionListener2?.onArticleClick(article, adapterPosition)
                    } else {
                        super.onContentClick()
                    }
                } else {
                    AppToast.showToast("该动态还未通过审核")
                }
            }
        }
    }

    override fun onStockTagClick(stock: VisionStock, reference: Article) {
        getArticle()?.let { article ->
            getArticle()?.getLocalDynamic()?.let {
                if (it.status == "审核通过") {
                    if (it.needPurchase()) {
                        actionListener2?.onArticleClick(article, adapterPosition)
                    } else {
                        // The current article is passed rather than the reference argument.
                        super.onStockTagClick(stock, article)
                    }
                } else {
                    AppToast.showToast("该动态还未通过审核")
                }
            }
        }
    }

    override fun refreshLikeArea() {
        // After the base refresh, the like state is copied into localDynamic so it matches the
        // article, with null read as false or zero.
        super.refreshLikeArea()
        getArticle()?.let { article ->
            article.getLocalDynamic()?.let {
                it.isLiked = article.isLiked ?: false
                it.likeCount = article.likeCount ?: 0
            }
        }
    }

    override fun onCommentClick() {
        getArticle()?.let { article ->
            getArticle()?.getLocalDynamic()?.let {
                if (it.status == "审核通过") {
                    if (it.needPurchase()) {
                        actionListener2?.onArticleClick(article, adapterPosition)
                    } else {
                        super.onCommentClick()
                    }
                } else {
                    AppToast.showToast("该动态还未通过审核")
                }
            }
        }
    }


    override fun refreshTopicTag(article: Article) {
        // Topic tags are not shown in this list.
    }

    fun getAdapter(): CircleDynamicListAdapter? {
        return this.adapterRef.get()
    }


    /**
     * Backed by the expanded field.
     */
    override fun isFollowEnabled(): Boolean {
        return this.expanded
    }

    override fun setFollowEnabled(value: Boolean) {
        this.expanded = value
    }

    /**
     * Backed by the clickable field.
     */
    override fun isSelfPage(): Boolean {
        return this.clickable
    }

    override fun setSelfPage(value: Boolean) {
        this.clickable = value
    }

    override fun onConfirmed() {
        getArticle()?.let {
            actionListener2?.onArticleShare(it, adapterPosition)
        }
    }

    override fun onCancelled() {
        getArticle()?.let { article ->
            actionListener2?.onArticleLike(article, adapterPosition)
        }
    }

    override fun refreshTopReportIcon() {
        val context = containerView.context
        (findView(R.id.iv_top_report).let { it as IconFontView }).show()
        (findView(R.id.iv_top_report).let { it as IconFontView }).text = context.getString(R.string.icon_more)
    }

    override fun findView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = SparseArray()
            viewCache = cache
        }

        // A miss on a view that does not exist yet is not cached, so a view from a stub inflated
        // later can still be found.
        var v = cache[id]
        if (v == null) {
            v = containerView?.findViewById(id) ?: return null
            cache.put(id, v)
        }
        return v
    }

    override fun openArticleWeb(showComment: Boolean) {
        val adapter: CircleDynamicListAdapter? = getAdapter()
        // With the adapter collected, the tap is ignored and no toast is shown.
        if (adapter == null) {
            return
        }
        // Only normal users can open articles; others get a not-joined toast. onAudioClick applies
        // the same rule.
        if (adapter.isNormalUser()) {
            super.openArticleWeb(showComment)
        } else {
            AppToast.showToastRes(R.string.circle_notify_not_join)
        }
    }

    override fun onAudioClick() {
        val adapter: CircleDynamicListAdapter? = getAdapter()
        if (adapter == null) {
            return
        }
        if (adapter.isNormalUser()) {
            super.onAudioClick()
        } else {
            AppToast.showToastRes(R.string.circle_notify_not_join)
        }
    }

    override fun onClick(v: View?) {
        // The base class handles its own views first; only the two inflated containers are matched
        // here, by identity.
        super.onClick(v)
        when (v) {
            rewardContainer -> {
                onRewardClick()
            }
            purchaseCover -> {
                onPurchaseClick()
            }
        }
    }

    /**************EventBus********************/
    @Subscribe
    fun onLikeDynamicEvent(likeDynamicArticleEvent: LikeDynamicArticleEvent) {
        // A holder whose host activity is gone or not an Activity unregisters itself instead of
        // updating views.
        var activity: Activity? = null
        if (itemView.context is Activity) {
            activity = itemView.context as Activity
        }
        if (activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        getArticle()?.let {
            it.getLocalDynamic()?.let { localDynamic ->
                if (localDynamic.id != likeDynamicArticleEvent.id) {
                    return
                }
                it.isLiked = likeDynamicArticleEvent.isLike
                it.likeCount = likeDynamicArticleEvent.likeCount
                refreshLikeArea()
            }
        }
    }

}
