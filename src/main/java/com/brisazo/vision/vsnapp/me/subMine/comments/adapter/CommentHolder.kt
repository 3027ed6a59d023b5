/*
 * Fills one row of a list of the user's own comments: the comment text with expression images, its
 * first picture, the creation time, a swipe-menu delete action, and a lower area that depends on
 * what was commented on. bind runs the binders in a fixed order. bindTargetType splits on
 * parentId: a reply shows its parent comment (bindReplyTarget) plus one row click handler covering
 * every target type (bindArticleClick). A top-level comment shows the target card through a
 * per-type binder and then loadCover. Actions go to the nullable CommentActionListener, and a
 * target that is unavailable shows a toast instead.
 */
package com.brisazo.vision.vsnapp.me.subMine.comments.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.brisazo.data.user.Comment
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan
import com.brisazo.vision.vsnapp.videodetail.newcomment.loadExpressionImage
import com.belromex.expression.keyboard2.ExpressionSpanner
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_mine_comment.view.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Pixel sizes are computed once per holder from the application context. A null listener makes
 * every click except the toasts do nothing, since each call goes through listener?.
 */
class CommentHolder(override val containerView: View, val listener: CommentActionListener?) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * The 24dp size is used as the Glide override for the parent comment's avatar.
     */
    private val avatarSize = DensityUtils.dpToPx(VisionApplication.appContext(), 24f)

    /**
     * The 80x45dp cover size, a 16:9 box, is the Glide override for the target cover in loadCover.
     */
    private val coverWidth = DensityUtils.dpToPx(VisionApplication.appContext(), 80f)
    private val coverHeight = DensityUtils.dpToPx(VisionApplication.appContext(), 45f)

    /**
     * bindTargetType runs last because it decides which of the two lower sections is visible and
     * sets the row click handler.
     */
    fun bind(item: Comment, position: Int) {
        bindReplyContent(item)
        bindImages(item)
        bindDate(item)
        bindDelete(item)
        bindTargetType(item)
    }

    private fun bindReplyContent(c: Comment) {
        // TextUtils.isEmpty is true for null, so a missing content or missing text hides the reply
        // view.
        if (TextUtils.isEmpty(c.content?.text)) {
            containerView.tv_observer_reply.hide(true)
        } else {
            // Expression codes in the text become image spans sized to the view's current
            // textSize.
            containerView.tv_observer_reply.text = ExpressionSpanner.buildSpannedText(containerView.context, c.content?.text ?: "", containerView.tv_observer_reply.textSize)
            containerView.tv_observer_reply.show()
        }
    }

    private fun bindImages(c: Comment) {
        // Only the first image is shown; getOrNull gives null for an empty or short list, which
        // takes the hide branch.
        val url = c.content?.images?.getOrNull(0)
        //没有图片不显示
        if (url.isNullOrEmpty()) {
            containerView.iv_observer.hide(true)
            return
        }
        containerView.iv_observer.show()
        containerView.iv_observer.setThrottleClickListener(500) {
            //点击图片查看大图，评论图的大图是origin
            val url = c.content?.originImages?.getOrNull(0) ?: url
            listener?.onImageClick(url)
        }
        // Width and height may be null; they are passed through to loadExpressionImage as they
        // are.
        val width = c.content?.imageWidth?.getOrNull(0)
        val height = c.content?.imageHeight?.getOrNull(0)
        loadExpressionImage(url, width, height, containerView.iv_observer, 90f)
    }

    private fun bindDate(c: Comment) {
        // A missing createdAt shows the current time. Otherwise the timestamp is parsed and moved
        // to the Asia/Shanghai zone, so formatting uses Shanghai wall-clock fields whatever the
        // device zone is.
        val date: DateTime = if (c.createdAt == null) {
            DateTime.now()
        } else {
            DateTime.parse(c.createdAt)
                    .withZone(DateTimeZone.forID("Asia/Shanghai"))
        }

        containerView.tv_observer_date.text = date.formatTimeForApp()
    }

    private fun bindDelete(c: Comment) {
        // adapterPosition is read at click time, so it reflects moves since binding. The row root
        // must be a SwipeMenuLayout, or the cast throws.
        containerView.tv_delete.setThrottleClickListener(500) {
            listener?.onDeleteClick(c, adapterPosition)
            (itemView as SwipeMenuLayout).quickClose()
        }
    }

    private fun bindTargetType(c: Comment) {
        // A null parentId counts as 0, a top-level comment; parentId 15, for example, takes the
        // reply branch.
        if ((c.parentId ?: 0) > 0) {
            bindReplyTarget(c)
            bindArticleClick(c)
        } else {
            containerView.view_comment_video.show()
            containerView.view_comment_replay.hide(true)
            //评论对象类型 video,article,topic,posts 也可能为null
            when (c.targetType) {
                "video" -> {
                    bindVideo(c)
                }
                "article" -> {
                    bindArticle(c)
                }
                "topic" -> {
                    bindTopic(c)
                }
                "posts" -> {
                    bindPosts(c)
                }
            }
            // The cover is loaded for every top-level comment, including a null or unrecognised
            // targetType.
            loadCover(c)
        }
    }

    /**
     * 文章选中的评论，跳转文章
     */
    private fun bindArticle(c: Comment) {
        containerView.layout_view.setThrottleClickListener(500) {
            // Only an explicit false blocks the click here. A null isPublished still opens the
            // article, whereas bindArticleClick treats null as unavailable.
            if (c.target?.isPublished == false) {
                AppToast.showToast("该文章已下架")
            } else {
                listener?.onArticleClick(c)
            }
        }

        containerView.tv_observable_content.apply {
            maxLines = 2
            text = c.target?.title
        }
        containerView.icon_video.hide(true)
        containerView.see_video.text = "看文章"
        containerView.see_video.show()
        containerView.see_video.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
        // Card taps reuse layout_view's handler, so both paths share the same published check.
        containerView.view_comment_video.setOnClickListener { containerView.layout_view.performClick() }
    }

    /**
     * 二级评论：展示被回复的评论，点击内容跳转，点击头像回调
     */
    private fun bindReplyTarget(c: Comment) {
        containerView.view_comment_video.hide(true)
        containerView.view_comment_replay.show()
        containerView.icon_video.hide(true)
        // The avatar request is made before the parent null check; when parent is null the avatar
        // view is hidden just below.
        GlideUtils.with(itemView.context)
                .load(c.parent?.user?.avatar)
                .override(avatarSize, avatarSize)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(containerView.iv_head_observable)

        /**
         * 评论的评论有三种类型：
         * 1. 该评论被删除 parent为空
         * 2. 该评论的用户被删除 nickname、avatar为null
         * 3. 正常评论
         */
        if (c.parent != null) {
            containerView.iv_head_observable.show()
            containerView.tv_observable_content_replay.apply {
                text = buildReplyText(c.parent!!, listener, containerView.tv_observable_content_replay.textSize)
                setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
                // Tapping the quoted text runs the row handler installed by bindArticleClick.
                setOnClickListener { containerView.layout_view.performClick() }
            }
            containerView.iv_head_observable.setOnClickListener {
                // The callback receives the parent comment, not the reply being shown.
                listener?.onParentAvatarClick(c.parent!!)
            }
        } else {
            //评论清空，用户信息也清空
            containerView.iv_head_observable.hide(true)
            containerView.tv_observable_content_replay.apply {
                text = "[该评论已删除]"
                setTextColor(ContextCompat.getColor(containerView.context, R.color.color_999999))
            }
        }
    }

    /**
     * 二级评论点击整条，按评论对象类型跳转
     */
    private fun bindArticleClick(c: Comment) {
        containerView.layout_view.setThrottleClickListener(500) {
            // With a deleted parent the row click does nothing at all. Otherwise each type needs
            // its own flag: article and video need isPublished == true, posts need status exactly
            // 2, and topic needs onOff == true; null fails every one of these checks.
            if (c.parent != null) {
                when (c.targetType) {
                    "article" -> {
                        if (c.target?.isPublished == true) {
                            listener?.onArticleClick(c)
                        } else {
                            AppToast.showToast("该文章已下架")
                        }
                    }
                    "posts" -> {
                        if (c.target?.status != 2) {
                            AppToast.showToast("该动态不存在")
                        } else {
                            listener?.onArticleClick(c)
                        }
                    }
                    "topic" -> {
                        if (c.target?.onOff == true) {
                            listener?.onTopicClick(c)
                        } else {
                            AppToast.showToast("该话题已下架")
                        }
                    }
                    "video" -> {
                        if (c.target?.isPublished == true) {
                            listener?.onVideoClick(c)
                        } else {
                            AppToast.showToast("该视频已删除")
                        }
                    }
                }
            }
        }
        // view_comment_video is hidden on the reply path but still forwards to the row handler.
        containerView.view_comment_video.setOnClickListener { containerView.layout_view.performClick() }
    }

    private fun bindVideo(c: Comment) {
        containerView.tv_observable_content.maxLines = 1
        // The branch both returns the title text and sets icon and button visibility. A deleted
        // video shows the bracketed placeholder with the button and icon hidden.
        containerView.tv_observable_content.text = if (c.target?.isPublished == true) {
            containerView.icon_video.show()
            containerView.see_video.show()
            containerView.see_video.text = "看视频"
            containerView.tv_observable_content.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
            c.target?.title

        } else {
            containerView.see_video.hide(true)
            containerView.icon_video.hide(true)
            "[该视频已删除]"
        }

        // Availability is checked again at click time against the Comment captured at bind time.
        containerView.layout_view.setThrottleClickListener(500) {
            if (c.target?.isPublished == true) {
                listener?.onVideoClick(c)
            } else {
                AppToast.showToast("该视频已删除")
            }
        }
        containerView.view_comment_video.setOnClickListener { containerView.layout_view.performClick() }
    }

    /**
     * 话题评论：targetId 为 0 时不显示下部分栏view_comment_video
     */
    private fun bindTopic(c: Comment) {
        // The row handler is set before the targetId check, so the row still opens the topic when
        // the card is hidden.
        containerView.layout_view.setThrottleClickListener(500) {
            if (c.target?.onOff != true) {
                AppToast.showToast("该话题已下架")
            } else {
                listener?.onTopicClick(c)
            }
        }
        if (c.targetId == 0) {
            containerView.view_comment_video.hide()
            return
        }
        containerView.tv_observable_content.apply {
            maxLines = 1
            text = c.target?.title
        }
        containerView.icon_video.hide(true)
        containerView.see_video.text = "进话题"
        containerView.see_video.show()
        containerView.see_video.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_333333))
        // The card opens the topic through onTopicEnterClick, a separate callback from the row's
        // onTopicClick, using the helper's default interval.
        containerView.view_comment_video.setThrottleClickListener {
            if (c.target?.onOff != true) {
                AppToast.showToast("该话题已下架")
            } else {
                listener?.onTopicEnterClick(c)
            }
        }
    }

    private fun bindPosts(c: Comment) {
        containerView.layout_view.setThrottleClickListener(500) {
            // Only status 2 counts as an existing post; null or any other value shows the toast.
            if (c.target?.status != 2) {
                AppToast.showToast("该动态不存在")
            } else {
                listener?.onPostsClick(c)
            }
        }
        // Posts have no card or reply block, but loadCover still runs afterwards into
        // bg_observable.
        containerView.view_comment_video.hide()
        containerView.view_comment_replay.hide()
    }

    /**
     * 加载封面
     */
    private fun loadCover(c: Comment) {
        GlideUtils.with(itemView.context)
                .load(getCoverUrl(c))
                .override(coverWidth, coverHeight)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(containerView.bg_observable)
    }

    private fun getCoverUrl(c: Comment): String? {
        // Articles keep their thumbnail in cover; every other type, including null, uses image.
        return if (c.targetType == "article") {
            c.target?.cover
        } else {
            c.target?.image
        }
    }

    /**
     * The result is built as "nickname: " followed by the content, a space, and optionally a
     * picture icon with a label. Each piece gets its own spans, because EXCLUSIVE_EXCLUSIVE spans
     * do not grow when text is appended later.
     */
    private fun buildReplyText(c: Comment, listener: CommentActionListener?, textSize: Float): SpannableStringBuilder {
        val spanText = SpannableStringBuilder()
        val spanStart = spanText.length
        spanText.append(c.user?.nickname ?: "").append(": ")
        val spanEnd = spanText.length
        // At this point length equals spanEnd, so the blue covers only the name prefix. For
        // example, nickname "Li" gives "Li: " with both spans over 0..4, and a null nickname gives
        // just ": ".
        spanText.setSpan(ForegroundColorSpan(Color.parseColor("#406599")), 0, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                containerView.layout_view.performClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Dropping the underline without calling super also skips the default link colour,
                // leaving the ForegroundColorSpan colour visible.
                ds.isUnderlineText = false
            }
        }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        var start = spanText.length
        // The content's expression codes become image spans sized to the given textSize, and the
        // whole content run becomes clickable too.
        spanText.append(ExpressionSpanner.buildSpannedText(itemView.context, c.content?.text ?: "", textSize)).append(" ")
        spanText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                containerView.layout_view.performClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if ((c.content?.images?.size ?: 0) > 0) {
            var start = spanText.length
            // The four placeholder characters are drawn as the picture icon by the image span set
            // over exactly that range.
            spanText.append("icon")
            spanText.setSpan(VerticallyCenteredImageSpan(VisionApplication.appContext(),
                    R.mipmap.ic_comment_picture, ImageSpan.ALIGN_BASELINE), start, spanText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    containerView.layout_view.performClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            start = spanText.length
            spanText.append(" 查看图片")
            // The label after the icon gets its own colour but no ClickableSpan.
            spanText.setSpan(ForegroundColorSpan(Color.parseColor("#4D97FE")),
                    start, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spanText.append(" ")
        }
        return spanText
    }
}
