/*
 * Base view holder for one group chat message. bind stores the message, refreshes the send-state
 * indicator, then fills in the avatar, nickname and time. Helper methods build styled message
 * text, turning matched img tags and image links into clickable spans that report back to the
 * adapter. Clicks and long clicks on the avatar and the resend indicator go to adapter callbacks.
 * The adapter is held weakly, so each callback does nothing once the adapter is gone. Subclasses
 * read the bound message through getChat, isSelf and getBackgroundRes.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.data.MockGroupChatHistory
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.substringWithEllipsis
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.ImagePayload
import com.brisazo.vision.vsnapp.support.widget.LoadStateView
import com.brisazo.vision.vsnapp.support.widget.MultiPictureDialog
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan
import com.brisazo.vision.vsnapp.utils.LinkPatterns
import com.belromex.expression.data.Expression

import java.lang.ref.WeakReference

import kotlinx.android.extensions.LayoutContainer

abstract class BaseGroupChatViewHolder(
        override val containerView: View,
        chatAdapter: GroupChatAdapter
) : RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener, View.OnLongClickListener {

    /**
     * Held weakly so the holder does not keep the adapter alive; every use goes through the
     * adapter getter with a safe call.
     */
    private val adapterRef = WeakReference<GroupChatAdapter>(chatAdapter)

    private val avatar = containerView.findViewById<BigVAvatar>(R.id.avatar)

    private val nickNameView = containerView.findViewById<TextView>(R.id.nick_name)

    private val chatDataView = containerView.findViewById<TextView>(R.id.chat_data)

    /**
     * The safe cast leaves this null when the layout has no LoadStateView, and updateSendState
     * then does nothing.
     */
    private val loadStateView = containerView.findViewById<View>(R.id.iv_load_state) as? LoadStateView

    private var chatHistory: GroupChatHistory? = null

    open fun bind(chat: GroupChatHistory) {
        // Must be stored first, because updateSendState, isSelf and the click handlers all read
        // chatHistory.
        this.chatHistory = chat
        updateSendState()
        bindMessage(chat)

        avatar.setOnClickListener(this)
        avatar.setOnLongClickListener(this)
    }

    /**
     * Replaces each img-tag match with a six-character clickable label. The first two characters
     * are spaces that carry the link icon, and the last four are a fixed label in a fixed colour.
     * Clicking the label passes the original tag to adapter.onInternalLinkClicked.
     */
    fun buildLinkSpans(text: String): SpannableStringBuilder {
        val matcher = LinkPatterns.imgTagPattern.matcher(text)
        val builder = SpannableStringBuilder(text)

        while (matcher.find()) {
            val matched = matcher.group()

            // The matcher scans the original text while the builder shrinks or grows, so matcher
            // offsets are stale and the position is found with indexOf. For example, a 20-char tag
            // at index 5 becomes indexes 5..10 and every later character moves back 14.
            val start = builder.indexOf(matched)
            val end = start + matched.length

            /* 链接img图标 */
            val image = VisionApplication.from()
            val span = VerticallyCenteredImageSpan(image, R.mipmap.ic_link, ImageSpan.ALIGN_BASELINE)
            // The replacement is always six characters long, and the offsets start+2 and start+6
            // below depend on that length.
            builder.replace(start, end, "  查看链接")
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#4C97FF")), start + 2, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(span, start, start + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    adapter?.onInternalLinkClicked(matched)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return builder
    }

    fun buildUrlSpans(internalSpannable: SpannableStringBuilder): SpannableStringBuilder {
        if (internalSpannable.startsWith("http://", true) || internalSpannable.startsWith("https://", true)) {
            val matcher = LinkPatterns.imagePattern.matcher(internalSpannable.toString())
            val builder = SpannableStringBuilder(internalSpannable)

            while (matcher.find()) {
                val matched = matcher.group()
                val start = matcher.start()
                val end = matcher.end()

                builder.setSpan(ForegroundColorSpan(Color.parseColor("#488AE5")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        adapter?.onInternalLinkClicked(matched)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        } else {
            return internalSpannable

        }
    }

    protected val adapter: GroupChatAdapter?
        get() = adapterRef.get()

    /**
     * Returns null for the user's own messages and when nothing is bound. Otherwise teachers get
     * the orange left bubble and everyone else gets the plain left bubble.
     */
    protected fun getBackgroundRes(): Int? {
        if (isSelf()) {
            return null
        }

        return when {
            chatHistory != null -> when {
                chatHistory!!.isTeacher -> R.drawable.bg_chat_text_left_orange
                else -> R.drawable.bg_chat_text_left
            }
            else -> null
        }

    }

    protected fun getChat() = chatHistory

    /**
     * A null or blank path is ignored instead of opening an empty dialog.
     */
    fun showPictureDialog(path: String?) {
        if (path.isNullOrBlank()) {
            return
        }

        val dialog = MultiPictureDialog(itemView.context)
        val payload = ImagePayload(path)
        dialog.showBigImage(payload)
    }

    /**
     * False when no chat is bound. Otherwise it compares the sender's gupaiUserId with the
     * adapter's current user.
     */
    protected fun isSelf() = chatHistory?.let { it.gupaiUserId == adapter?.currentUser?.getGupaiUserId() } ?: false

    protected fun showReportWindow(anchor: View, url: String? = null) {
        // ignore gif images
        if (Expression.isGifEmotionUrl(url)) {
            return
        }

        // Does nothing when no chat is bound or the adapter has been collected.
        chatHistory?.let { adapter?.showPopWindow(it, anchor, url) }
    }

    /**
     * Open so subclasses can change how the avatar and its pendant load; bindMessage calls it on
     * every bind.
     */
    protected open fun loadAvatar(picUrl: String?, pendantImageUrl: String?) {
        avatar.bindUrl(picUrl, 0, false, pendantUrl = pendantImageUrl)
    }

    /**
     * Only the avatar handles long clicks; any other view gets false, so its normal click handling
     * still runs.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v) {
            avatar -> {
                onLongClickAvatar()
                return true // 消费长按事件，避免再触发点击
            }
        }

        return false
    }

    /**
     * Both the resend indicator and the avatar use this holder as their click listener. Tapping
     * the indicator retries the send, and tapping the avatar asks the adapter to reply to the
     * message.
     */
    override fun onClick(v: View?) {
        when {
            v == loadStateView -> resendMessage()
            v == avatar -> onAvatarClick()
        }
    }

    /**
     * Long-pressing your own avatar does nothing; another user's avatar hands the message to
     * adapter.onHistoryClicked.
     */
    private fun onLongClickAvatar() {
        if (isSelf()) {
            return
        }

        chatHistory?.let {
            adapter?.onHistoryClicked(it)
        }
    }

    /**
     * The separator dot sits on the side away from the avatar. Own messages give "<time> · " and
     * others give "· <time>". A missing createTime is formatted as 0.
     */
    private fun formatTimeText(history: GroupChatHistory): String {
        return if (isSelf()) {
            "${TimeFormatter.formatChatTime(history.createTime ?: 0)} · "
        } else {
            "· ${TimeFormatter.formatChatTime(history.createTime ?: 0)}"
        }
    }

    /**
     * The initial space is where the role icon goes. Names are shortened by
     * substringWithEllipsis(0, 8). With nickname Amy and a role icon, another user shows the icon
     * then " Amy". Your own message shows " Amy " followed by the icon on one extra space. With no
     * icon the result is " Amy".
     */
    private fun buildNicknameSpan(history: GroupChatHistory): SpannableStringBuilder {
        val builder = SpannableStringBuilder(" ") // 占位文字

        // 身份图标
        val roleIcon = GroupChatUtil.getRoleIcon(history.userType)

        val name = history.nickname?.substringWithEllipsis(0, 8) ?: ""
        if (roleIcon != null) {
            val app = VisionApplication.from()
            val span = VerticallyCenteredImageSpan(app.applicationContext, roleIcon, ImageSpan.ALIGN_BASELINE)
            if (!isSelf()) {
                // 讲身份提示设置为icon
                builder.setSpan(span, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(" $name")
            } else {
                // 讲我的身份move设置为图标
                builder.append("$name ")
                val start = builder.length
                builder.append(" ")
                builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            builder.append(name)
        }

        return builder
    }

    private fun onAvatarClick() {
        chatHistory?.let { adapter?.onHistoryReply(it) }
    }

    private fun resendMessage() {
        when {
            // Only locally created mock messages that have failed can be resent; anything else is
            // ignored.
            chatHistory !is MockGroupChatHistory -> return
            else -> {
                val history = chatHistory as MockGroupChatHistory
                if (!history.isFailed) {
                    return
                }

                // The state is changed and the indicator redrawn before the adapter is notified,
                // so the view already shows the new state when onMockClicked runs.
                history.sendState = 1
                updateSendState()
                adapter?.onMockClicked(history)
            }
        }
    }

    private fun bindMessage(history: GroupChatHistory) {
        loadAvatar(history.picUrl, history.pendantImgUrl)
        nickNameView.text = buildNicknameSpan(history)
        chatDataView.text = formatTimeText(history)
    }

    /**
     * The indicator follows the bound message: sending shows loading, failed shows the resend
     * control, and sent or any other state calls setVisible. The listener is set again on every
     * bind, so a recycled indicator always reports to this holder.
     */
    private fun updateSendState() {
        loadStateView?.let {
            chatHistory?.let { history ->
                when {
                    history.isSent -> it.setVisible()
                    history.isSending -> it.showLoading()
                    history.isFailed -> it.showResend()
                    else -> it.setVisible()
                }

                // 设置点击事件
                it.setOnClickListener(this)
            }
        }
    }

}
