/*
 * Holds the views of one author card inside the given root view and fills them from an author
 * record. bind keeps the record, sets the name, brief, article text and avatar, and ends by
 * calling updateAttentionState. That method reads only the stored record, so after the follow flag
 * on that same object changes, it can refresh the follow button without binding again.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.View
import android.widget.TextView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.QuoteAvatar
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisibility
import com.brisazo.vision.ktx.show

class AuthorView(val view: View) {

    private val avatarView: QuoteAvatar = view.findViewById(R.id.iv_author_avatar)
    private val authorNameView: TextView = view.findViewById(R.id.tv_author_name)
    private val authorDescView: TextView = view.findViewById(R.id.tv_author_desc)
    val authorAttentionView: TextView = view.findViewById(R.id.tv_author_attention)
    private val authorArticleTitleView: TextView = view.findViewById(R.id.tv_author_article_title)
    private val authorArticleDescView: TextView = view.findViewById(R.id.tv_author_article_desc)

    /**
     * Last record passed to bind; it stays null until bind runs, and until then
     * updateAttentionState returns without touching the button.
     */
    private var author: XuanGuHomeData.AuthorInfoDTOS? = null

    fun bind(data: XuanGuHomeData.AuthorInfoDTOS) {
        author = data
        authorNameView.text = data.nickName
        authorDescView.text = data.brief
        // A POINT item has no title row, so its description gets three lines. Any other type shows
        // the title and limits the description to two lines.
        if (data.type == XuanGuHomeData.Type.POINT) {
            authorArticleTitleView.hide()
            authorArticleDescView.maxLines = 3
        } else {
            authorArticleTitleView.show()
            authorArticleTitleView.text = data.title
            authorArticleDescView.maxLines = 2
        }
        authorArticleDescView.text = data.content
        avatarView.loadAvatar(data.avatar, data.vipLevel, false)
        updateAttentionState()
    }

    fun updateAttentionState() {
        val author = author ?: return
        // Text, selected state and visibility all come from one flag. A followed author gets "已关注"
        // and selected = true, and setVisibility is passed false.
        authorAttentionView.text = if (author.isFollow) "已关注" else "关注"
        authorAttentionView.isSelected = author.isFollow
        authorAttentionView.setVisibility(!author.isFollow)
    }

    /**
     * Returns the same object as the public authorAttentionView property.
     */
    fun getAttentionView(): TextView {
        return authorAttentionView
    }
}
