/*
 * Feeds search-result posts into a RecyclerView, reusing the shared post row of PointViewHolder
 * with the search page type and the page title. The adapter owns a mutable list of NewComment plus
 * the current keyword and action listener, and onBindViewHolder hands all three to
 * SearchPointHolder.bind, which stores the keyword before delegating to the parent bind. The
 * holder overrides the text, header and image steps. These highlight the keyword in the body and
 * nickname, and show one cropped picture when a post has both text and images. Its selection and
 * top-comment checks return false.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.square.point.PageData
import com.brisazo.vision.vsnapp.square.point.PageType
import com.brisazo.vision.vsnapp.square.point.PointViewHolder
import com.belromex.expression.keyboard2.ExpressionSpanner
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer

/**
 * des：搜索结果帖子列表的adapter
 */
class SearchResultPointAdapter(private val pageTitle: String) : RecyclerView.Adapter<SearchResultPointAdapter.SearchPointHolder>() {
    /**
     * Replaced wholesale by setComments and grown by appendComments; its size is the item count.
     */
    private var comments: MutableList<NewComment> = arrayListOf()
    private var keyword = ""//关键字
    private var commentAdapter: CommentActionListener? = null
    fun appendComments(comments: List<NewComment>) {
        // The old size is read before adding so the insert range starts at the first new row: with
        // 10 rows and 5 new comments it notifies positions 10 to 14, and an empty list notifies a
        // range of zero.
        val size = this.comments.size
        this.comments.addAll(comments)
        notifyItemRangeInserted(size, comments.size)
    }
    fun clearComments() {
        comments.clear()
        notifyDataSetChanged()
    }
    fun hasComments(): Boolean {
        return comments.isNotEmpty()
    }

    override fun onViewAttachedToWindow(holder: SearchPointHolder) {
        super.onViewAttachedToWindow(holder)
        // The back-reference to this adapter exists only while the row is attached;
        // onViewDetachedFromWindow sets it back to null.
        holder.adapter = this
        holder.onPageHidden()
    }

    override fun onViewDetachedFromWindow(holder: SearchPointHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.adapter = null
        holder.onPageShown()
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchPointHolder {
        return SearchPointHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_point_search, parent, false), pageTitle)
    }

    override fun onBindViewHolder(holder: SearchPointHolder, position: Int) {
        // Keyword and listener are read at bind time, so a change to either reaches only rows
        // bound afterwards.
        holder.bind(comments[position], position, keyword, commentAdapter)
    }

    fun setCommentAdapter(commentActionListener: CommentActionListener?) {
        this.commentAdapter = commentActionListener
    }

    class SearchPointHolder(containerView: View, pageTitle: String) :
        PointViewHolder(containerView, PageData(pageType = PageType.SEARCH_INFO_FLOW, sensorPageName = pageTitle)), LayoutContainer {
        private var searchKeyword = ""//关键字

        override fun bindCommentText(textView: TextView, data: NewComment, commentAdapter: CommentActionListener?) {
            if (TextUtils.isEmpty(data.content?.text)) {
                constraintSet.setVisibility(textView.id, View.GONE)
            } else {
                textView.maxLines = columnCount(data)
                // Trims the text, collapses any whitespace run that ends in a line break into a
                // single line break, then strips every dollar sign, so trailing spaces and blank
                // lines before a break shrink to one break.
                val content = (data.content?.text?.trim()?.replace("\\s+\n".toRegex(), "\n") ?: "").replace("\$", "")
                val applicationContext = VisionApplication.getInstance().applicationContext
                // Highlighting runs first, then ExpressionSpanner builds the final spanned text at
                // the view's current text size.
                textView.text = ExpressionSpanner.buildSpannedText(applicationContext,
                    highlightKeyword(
                            content,
                            searchKeyword
                    ), textView.textSize)
                constraintSet.setVisibility(textView.id, View.VISIBLE)
            }
        }

        fun onContentToggled(isExpanded: Boolean) {

        }

        fun isBlocked(data: NewComment): Boolean {
            return false
        }

        override fun canShowSelected(): Boolean {
            return false
        }

        fun isExpandable(): Boolean {
            return false
        }

        fun isCollapsible(): Boolean {
            return false
        }

        override fun isTopComment(item: NewComment): Boolean {
            return false
        }

        fun bind(data: NewComment, position: Int, searchKeyword: String, itemClickListener: CommentActionListener?) {
            // The keyword is stored before super.bind so any override it reaches, such as
            // bindHeader or bindCommentText, reads this row's keyword rather than the previous
            // row's.
            this.searchKeyword = searchKeyword
            super.bind(data, position, null, false, itemClickListener)
        }

        override fun bindHeader(data: NewComment) {
            // The parent header binding runs first, then the name is overwritten with the
            // highlighted nickname, which is empty when the user or nickname is null.
            super.bindHeader(data)
            containerView.findViewById<TextView>(R.id.tv_name).text = highlightKeyword(data.user?.nickname
                    ?: "", searchKeyword)
            containerView.findViewById<TextView>(R.id.tv_date).text = formatPublishTime(data)
        }

        override fun bindImages(data: NewComment) {
            // Posts without images or without text fall back to the parent's image layout with the
            // single-picture frame hidden.
            if (!hasImages(data) || TextUtils.isEmpty(data.content?.text)) {
                constraintSet.setVisibility(R.id.fl_one_picture, View.GONE)
                super.bindImages(data)
                return
            }

            // Otherwise the picture group is hidden and only the first image is shown,
            // center-cropped with corners rounded by 3 dp converted to pixels; the non-null
            // assertions rely on hasImages having passed above.
            constraintSet.setVisibility(R.id.ll_picture, View.GONE)
            constraintSet.setVisibility(R.id.fl_one_picture, View.VISIBLE)
            val url = data.content!!.images!![0]
            GlideUtils.with2(containerView.findViewById<ImageView>(R.id.iv_one_picture).context)
                .load(url)
                    .placeholder(R.drawable.global_placeholder_small)
                    .error(R.drawable.global_placeholder_small)
                    .transform(CenterCrop(), RoundedCornersTransformation(DensityUtils.toPx(containerView.findViewById<View>(R.id.iv_one_picture).context, 3f), 0))
                    .into(containerView.findViewById<ImageView>(R.id.iv_one_picture))
        }

    }

    fun setComments(commentRes: List<NewComment>) {
        // Copies the input, so later appendComments or clearComments calls do not modify the
        // caller's list.
        this.comments = commentRes.toMutableList()
        notifyDataSetChanged()
    }

    fun setKeyword(keyword: String) {
        // Only stored, with no notify, so the new keyword shows once rows are bound again.
        this.keyword = keyword
    }
}
