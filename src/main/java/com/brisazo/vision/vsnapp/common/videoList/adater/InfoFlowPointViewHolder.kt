/*
 * Binds one comment row in an info-flow list on top of PointViewHolder. It adds a bottom row with
 * nickname, publish time and top labels, and a report button. It also reports each comment's first
 * exposure to a CommentActionListener that it holds weakly. On each bind, onBindExtra hides the
 * bottom row and then lets bindReportAction show it again. The comment's isTrackShown flag is the
 * shared exposure state: setPosition sets it and notifies the listener, and onHidden clears it so
 * the next setPosition reports again. Report options need setEnabled(true), and the signed-in user
 * must be the comment's anchor author.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import android.widget.TextView
import com.brisazo.data.user.NewComment
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PointViewHolder
import com.brisazo.vision.vsnapp.support.widget.ShareExpandLayout
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import java.lang.ref.WeakReference

open class InfoFlowPointViewHolder(containerView: View, pageData: PageData, listener: CommentActionListener) : PointViewHolder(containerView, pageData), ItemVisibilityHolder {

    /**
     * Held weakly so this holder never keeps the listener alive. getListener can therefore return
     * null, and every caller then skips its notification.
     */
    private val listenerRef = WeakReference(listener)

    /**
     * Starts false, so isReportEnabled is false until setEnabled(true) is called.
     */
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    open fun isEnabled() = enabled

    /**
     * True only when a comment is bound and its isTrackShown is exactly false. A missing comment
     * gives false, so setPosition reports nothing.
     */
    override fun isItemVisible() = comment?.isTrackShown == false

    /**
     * Hides the nickname, time, support and top views first; bindReportAction shows them again
     * only when not truncating, that is when the header is shown.
     */
    override fun onBindExtra(comment: NewComment) {
        super.onBindExtra(comment)
        bindInstitution()
        setBottomVisibility(false)
        updateTopLabel()
        // The question label follows isAnchorUser2, which by default is the same check as
        // isReportEnabled.
        constraintSet.setVisibility(R.id.tv_question, if (isAnchorUser2()) View.VISIBLE else View.GONE)
        bindReportAction(!shouldShowHeader(comment))
    }

    /**
     * Replies open from the reply row unless a page turns them off.
     */
    open fun isReplyEnabled(): Boolean = true

    override fun bindClickListeners() {
        super.bindClickListeners()
        if (!isReplyEnabled()) {
            // Runs after super.bindClickListeners, so any click listener the base set on
            // reply_container is dropped. The safe call skips layouts that lack this view.
            itemView.findViewById<View>(R.id.reply_container)?.setOnClickListener(null)
        }
    }

    override fun formatPublishTime(comment: NewComment) = comment.publishDateTime.formatTimeForApp()

    override fun onHidden() {
        comment?.isTrackShown = false
    }

    /**
     * The position argument is unused; the bound comment is reported to the listener as added
     * once, until onHidden clears its shown flag.
     */
    override fun setPosition(position: Int?) {
        comment?.let {
            if (isItemVisible()) {
                // The flag is set before the callback. A second setPosition for the same comment
                // then finds isItemVisible false and reports nothing until onHidden runs.
                it.isTrackShown = true
                getListener()?.onCommentAdded(it)
            }
        }
    }

    protected open fun bindReportAction(truncating: Boolean) {
        if (!truncating) {
            setBottomVisibility(true)
            bindNickname()
            bindPublishTime()
            updateTopVisibility()
            // Runs after setBottomVisibility(true), so rvb_support stays hidden even when the rest
            // of the bottom row is shown.
            hideBottomIcon()
            itemView.findViewById<IconFontView?>(R.id.iv_bottom_report)?.setOnClickListener {
                openMoreOptionDialog()
            }
        }
    }

    /**
     * Example: after setEnabled(true), a signed-in user whose userId equals the comment's userId
     * and whose isAnchorUser is true gives true. Failing any one of the three checks gives false,
     * as does a null comment.
     */
    override fun isReportEnabled() = isEnabled() && comment?.userId == UserHelper.getUser().userId && UserHelper.getUser().isAnchorUser()

    /**
     * Shows the short share popup for a comment not yet liked before the base class likes it.
     */
    override fun onLikeClick() {
        updateShareIcon()
        super.onLikeClick()
    }

    /**
     * The more button of one's own anchor comment reports it to the listener after the base
     * class's handling.
     */
    override fun onReplyMoreClick(data: NewComment) {
        super.onReplyMoreClick(data)
        // Called after the base handling on every call, whatever isReportEnabled returns. It is
        // skipped only when the listener has been collected.
        getListener()?.onCommentRemoved(data)
    }

    override fun bindHeader(comment: NewComment) {
        super.bindHeader(comment)
        if (isReportEnabled()) {
            // The icon is chosen from isReportEnabled at bind time, so a later setEnabled call
            // changes it only at the next bind.
            itemView.findViewById<IconFontView>(R.id.iv_reply_more_option).text = itemView.resources.getString(R.string.icon_more)
        } else {
            itemView.findViewById<IconFontView>(R.id.iv_reply_more_option).text = itemView.resources.getString(R.string.icon_arrow_down)
        }
    }

    protected open fun isTopComment() = comment?.isTop == true

    private fun bindNickname() {
        comment?.let {
            itemView.findViewById<TextView>(R.id.tv_bottom_nickname).text = it.user?.nickname
        }
    }

    private fun bindPublishTime() {
        comment?.let {
            itemView.findViewById<TextView>(R.id.tv_bottom_publish_time).text = formatPublishTime(it)
        }
    }

    /**
     * Defaults to isReportEnabled; subclasses may widen who sees the question label.
     */
    open fun isAnchorUser2() = isReportEnabled()

    private fun updateShareIcon() {
        comment?.let {
            if (!it.isLiked) {
                // Checked before super.onLikeClick runs, so the popup appears only while the
                // comment is still unliked.
                itemView.findViewById<ShareExpandLayout>(R.id.se_icon_share).showShortPopWindow()
            }
        }
    }

    private fun hideBottomIcon() {
        constraintSet.setVisibility(R.id.rvb_support, View.GONE)
    }

    protected fun getListener(): CommentActionListener? = listenerRef.get()

    fun setSelectionState(isDottedLineVisible: Boolean) {

    }

    private fun updateTopVisibility() {
        comment?.let {
            // A null isTop counts as not top and hides tv_top.
            if (it.isTop == true) {
                constraintSet.setVisibility(R.id.tv_top, View.VISIBLE)
            } else {
                constraintSet.setVisibility(R.id.tv_top, View.GONE)
            }
        }
    }

    protected open fun hasInstitution() = false

    private fun bindInstitution() {
        comment?.let { comment ->
            val institution = comment.user?.organizationName
            // Both conditions are needed. A subclass must return true from hasInstitution, and the
            // author's organization name must be non-blank. A null user gives a null name and
            // hides ll_institution.
            if (!institution.isNullOrBlank() && hasInstitution()) {
                constraintSet.setVisibility(R.id.ll_institution, View.VISIBLE)
                itemView.findViewById<TextView>(R.id.tv_institution).text = institution
            } else {
                constraintSet.setVisibility(R.id.ll_institution, View.GONE)
            }
        }
    }

    private fun updateTopLabel() {
        comment?.let {
            // Goes through the open isTopComment, so subclasses can change which comments show
            // tv_bottom_top.
            if (isTopComment()) {
                constraintSet.setVisibility(R.id.tv_bottom_top, View.VISIBLE)
            } else {
                constraintSet.setVisibility(R.id.tv_bottom_top, View.GONE)
            }
        }
    }

    /**
     * Toggles tv_top as well, which is why updateTopVisibility must run after
     * setBottomVisibility(true) to apply the comment's own isTop.
     */
    private fun setBottomVisibility(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        constraintSet.setVisibility(R.id.ll_nickname, visibility)
        constraintSet.setVisibility(R.id.tv_bottom_publish_time, visibility)
        constraintSet.setVisibility(R.id.rvb_support, visibility)
        constraintSet.setVisibility(R.id.tv_top, visibility)
    }

}
