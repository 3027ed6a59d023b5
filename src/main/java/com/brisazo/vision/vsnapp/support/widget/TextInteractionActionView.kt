/*
 * A row of like, comment and share actions. Clicks on the three action views are forwarded to
 * listener, and updateLike and setComment refresh the counts shown beside the icons. The view
 * keeps no state of its own, so callers must call these setters after every change.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.setOnSingleClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.ktx.setLikeIconState
import com.brisazo.vision.vsnapp.ktx.setNumText

class TextInteractionActionView : ConstraintLayout {

    var listener: TextInteractionListener? = null

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        // The two-argument inflate attaches the layout to this view because the root is non-null,
        // so the ids below can be found.
        LayoutInflater.from(context).inflate(R.layout.widget_news_interaction_actions, this)
        // listener is read at click time, so it can be set after construction. A null listener
        // drops the click.
        findViewById<View>(R.id.like_action).setOnSingleClickListener {
            listener?.onLikeClick()
        }
        findViewById<View>(R.id.comment_action).setOnSingleClickListener {
            listener?.onCommentClick()
        }
        findViewById<View>(R.id.share_action).setOnSingleClickListener {
            listener?.onShareClick()
        }
    }

    fun updateLike(likes: Int?, isLiked: Boolean) {
        // A null count is shown as 0, together with the 赞 label text.
        setNumText(findViewById<TextView>(R.id.tv_like_value), likes ?: 0, "赞")
        setLikeIconState(isLiked, findViewById<IconFontView>(R.id.ifv_like))
    }
    fun setComment(comment: Int?) {
        // Elvis binds tighter than !=, so this tests (comment ?: 0) != 0. A count of 12 shows the
        // formatted count, while null or 0 shows the 评论 label instead.
        if (comment?: 0 != 0) {
            findViewById<TextView>(R.id.tv_comment_value)
                ?.text  = comment?.formatCountCapped()
        } else {
            findViewById<TextView>(R.id.tv_comment_value)
                ?.text = "评论"
        }
    }
}
