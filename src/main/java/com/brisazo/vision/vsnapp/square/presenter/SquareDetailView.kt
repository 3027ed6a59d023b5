/*
 * Callbacks a comment detail page implements: the comment thread, title, banners, tags, stock,
 * reply target, like updates, retry state and toasts, besides PageStateView's page states.
 */
package com.brisazo.vision.vsnapp.square.presenter

import com.lorneza.data.Stock
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.user.NewComment
import com.belromex.mvpframework.view.PageStateView

interface SquareDetailView : PageStateView {
    /**
     * comment and relatedComment default to null, but hotComments has no default, so every call
     * must pass it, even if only as null.
     */
    fun showCommentThread(comment: NewComment? = null, relatedComment: List<NewComment>? = null, hotComments: List<NewComment>?)

    override fun showLoading()

    fun showCommentDetail(comment: NewComment?)

    fun showTitle(title: String?)

    fun showBanners(banners: List<NLiveBanner>?)

    fun showRelatedComments(relatedComments: List<NewComment>?)

    fun showTags(tags: ArrayList<String>)

    fun showStock(stock: Stock?)

    fun showRetry()

    fun showToast(message: String?)

    fun showReplyTarget(replyTarget: NewComment?)

    fun updateCommentLike(comment: NewComment, isLike: Boolean = true)

}
